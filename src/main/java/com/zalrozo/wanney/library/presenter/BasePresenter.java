/*
 * Presenter contract with paired subscribe and unSubscribe lifecycle calls.
 */
package com.zalrozo.wanney.library.presenter;

/**
 * 桥梁，连接View与Model的桥梁 P接口
 */

public interface BasePresenter {
    void subscribe();
    void unSubscribe();

}
