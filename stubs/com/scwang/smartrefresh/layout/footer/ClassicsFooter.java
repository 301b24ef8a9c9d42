// Replacement of SmartRefreshLayout (not served): the classic text footer, built in code.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * 经典上拉尾部：一行状态文字。
 */
public class ClassicsFooter extends TextView implements RefreshFooter {

    public ClassicsFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.parseColor("#666666"));
        onFinish();
    }

    /** 只有 Translate 一种方式：尾部总是随内容平移 */
    public ClassicsFooter setSpinnerStyle(SpinnerStyle style) {
        // The style is dropped here; the library's ClassicsFooter keeps it and lays itself out by
        // it.
        return this;
    }

    @Override
    public void onPulling(boolean ready) {
        setText(ready ? "释放立即加载" : "上拉加载更多");
    }

    @Override
    public void onLoading() {
        setText("正在加载...");
    }

    @Override
    public void onFinish() {
        setText("上拉加载更多");
    }
}
