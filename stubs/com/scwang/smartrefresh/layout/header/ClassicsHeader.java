// Replacement of SmartRefreshLayout (not served): the classic text header, built in code.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * 经典下拉头部：一行状态文字。
 */
public class ClassicsHeader extends TextView implements RefreshHeader {

    public ClassicsHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.parseColor("#666666"));
        onFinish();
    }

    /** 只有 Translate 一种方式：头部总是随内容平移 */
    public ClassicsHeader setSpinnerStyle(SpinnerStyle style) {
        // The style is dropped here; the library's ClassicsHeader keeps it and lays itself out by
        // it.
        return this;
    }

    @Override
    public void onPulling(boolean ready) {
        setText(ready ? "释放立即刷新" : "下拉可以刷新");
    }

    @Override
    public void onRefreshing() {
        setText("正在刷新...");
    }

    @Override
    public void onFinish() {
        setText("下拉可以刷新");
    }
}
