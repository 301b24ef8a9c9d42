// Replacement of SmartRefreshLayout (not served): what the layout tells its header view.
package com.scwang.smartrefresh.layout.api;

/**
 * 下拉头部，由 SmartRefreshLayout 通知状态。
 */
public interface RefreshHeader {
    /** 拖动中；ready 为 true 时松开即刷新 */
    void onPulling(boolean ready);

    void onRefreshing();

    void onFinish();
}
