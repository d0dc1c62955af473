/* Stand-in for the SmartRefreshLayout library (not served by any registry): only the members this app calls. */
package com.scwang.smartrefresh.layout.api;

/**
 * A layout that refreshes on a pull down and loads more on a pull up; handed to its listeners.
 */
public interface RefreshLayout {
    boolean isRefreshing();

    boolean isLoading();

    void finishRefresh();

    void finishLoadmore();
}
