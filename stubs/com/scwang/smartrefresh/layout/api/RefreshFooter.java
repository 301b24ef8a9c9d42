// Replacement of SmartRefreshLayout (not served): what the layout tells its footer view.
package com.scwang.smartrefresh.layout.api;

/**
 * 上拉尾部，由 SmartRefreshLayout 通知状态。
 */
public interface RefreshFooter {
    /** 拖动中；ready 为 true 时松开即加载 */
    void onPulling(boolean ready);

    void onLoading();

    void onFinish();
}
