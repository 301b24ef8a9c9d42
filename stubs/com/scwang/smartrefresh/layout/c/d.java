// Replacement of SmartRefreshLayout (not served): the obfuscated refresh / load-more listener the app implements.
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * 刷新和加载更多的监听（OnRefreshLoadmoreListener 的混淆名）。
 */
public interface d {
    /** 上拉加载更多 */
    void a(RefreshLayout refreshLayout);

    /** 下拉刷新 */
    void b(RefreshLayout refreshLayout);
}
