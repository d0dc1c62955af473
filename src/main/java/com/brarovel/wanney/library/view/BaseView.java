/*
 * Declares a generic contract through which a view receives a presenter of type T.
 */
package com.brarovel.wanney.library.view;

public interface BaseView<T> {

    void setPresenter(T presenter);
}
