// Replacement of SmartRefreshLayout (not served): the layout interface handed to the listener.
package com.scwang.smartrefresh.layout.api;

/**
 * 监听回调里拿到的刷新布局。
 */
public interface RefreshLayout {
    /** 延迟 delayed 毫秒结束加载更多 */
    RefreshLayout finishLoadmore(int delayed);

    /** 延迟 delayed 毫秒结束刷新 */
    RefreshLayout finishRefresh(int delayed);

    /** 立即结束加载更多 */
    RefreshLayout finishLoadmore();
}
