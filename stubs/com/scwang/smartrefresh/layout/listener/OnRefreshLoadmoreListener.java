// Replacement of SmartRefreshLayout (not served): the refresh / load-more listener the app implements.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * 刷新和加载更多的监听。
 */
public interface OnRefreshLoadmoreListener {
    /** 上拉加载更多 */
    void onLoadmore(RefreshLayout refreshLayout);

    /** 下拉刷新 */
    void onRefresh(RefreshLayout refreshLayout);
}
