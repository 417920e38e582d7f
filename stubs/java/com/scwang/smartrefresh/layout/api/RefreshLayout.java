// Stand-in for the SmartRefreshLayout library (not served by any registry): the refresh layout
// handed to OnRefreshLoadmoreListener callbacks.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    void finishRefresh();

    void finishLoadmore();
}
