/*
 * Configures a RecyclerView for a plain vertical list: it fixes its size, uses a
 * LinearLayoutManager that measures its own content, sets the default item animations and draws a
 * divider between items. setAdapter only passes the adapter on to RecyclerView.
 */
package cn.albeza.superrepay.view;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class CommonLinerRecyclerView extends RecyclerView {
    public CommonLinerRecyclerView(Context context) {
        this(context, null);
    }

    public CommonLinerRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonLinerRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout(context);
    }

    private void initLayout(Context context) {
        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip a
        // relayout of itself on such changes.
        setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setAutoMeasureEnabled(true);//是否自动计算RecyclerView的高度。
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        setLayoutManager(manager);


        //设置Item增加、移除动画
        setItemAnimator(new DefaultItemAnimator());
        /**
         * Item间的分割线
         */
        addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
    }



}
