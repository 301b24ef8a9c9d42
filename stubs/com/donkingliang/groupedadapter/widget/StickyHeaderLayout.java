// Replacement of GroupedRecyclerViewAdapter (not served): the layout that pins the current group's header over its RecyclerView.
package com.donkingliang.groupedadapter.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;

/**
 * 包住一个使用 GroupedRecyclerViewAdapter 的 RecyclerView；列表滚动时，把第一个可见项所在组的头部钉在顶部，
 * 下一组的头部到达时把它顶上去。
 */
public class StickyHeaderLayout extends FrameLayout {
    private boolean sticky = true;
    private RecyclerView recyclerView;
    private BaseViewHolder stickyHolder;
    /** 钉住的头部绑定的组；-1 表示没有绑定，或列表数据变了须重新绑定 */
    private int boundGroup = -1;
    private RecyclerView.Adapter<?> observed;

    public StickyHeaderLayout(Context context) {
        this(context, null);
    }

    public StickyHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSticky(boolean sticky) {
        this.sticky = sticky;
        updateStickyHeader();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (recyclerView == null) {
            recyclerView = findRecyclerView(this);
            if (recyclerView != null) {
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView view, int dx, int dy) {
                        updateStickyHeader();
                    }
                });
            }
        }
        updateStickyHeader();
    }

    private static RecyclerView findRecyclerView(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecyclerView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void updateStickyHeader() {
        int group = -1;
        View first = null;
        GroupedRecyclerViewAdapter adapter = null;
        if (sticky && recyclerView != null && recyclerView.getVisibility() == VISIBLE && recyclerView.getChildCount() > 0
                && recyclerView.getAdapter() instanceof GroupedRecyclerViewAdapter) {
            adapter = (GroupedRecyclerViewAdapter) recyclerView.getAdapter();
            first = recyclerView.getChildAt(0);
            int position = recyclerView.getChildAdapterPosition(first);
            if (position != RecyclerView.NO_POSITION) {
                group = adapter.getGroupPositionForPosition(position);
            }
            // 第一项就是完整露出的组头部时，不需要再钉一个
            if (group >= 0 && (!adapter.hasHeader(group)
                    || position == adapter.getPositionForGroupHeader(group) && first.getTop() >= 0)) {
                group = -1;
            }
        }
        if (group < 0) {
            if (stickyHolder != null) {
                stickyHolder.itemView.setVisibility(GONE);
            }
            return;
        }
        if (stickyHolder == null) {
            // One holder of the fixed TYPE_HEADER type is created once and every group's header is
            // bound into it, whereas the library's StickyHeaderLayout asks the adapter for each
            // group's header view type and caches sticky holders by that type.
            stickyHolder = adapter.onCreateViewHolder(this, GroupedRecyclerViewAdapter.TYPE_HEADER);
            addView(stickyHolder.itemView);
        }
        if (adapter != observed) {
            observed = adapter;
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    boundGroup = -1;
                }
            });
        }
        // 只在组或数据变了时重新绑定：每次布局都设文字会在布局中再请求布局，没完没了
        if (group != boundGroup) {
            adapter.onBindHeaderViewHolder(stickyHolder, group);
            boundGroup = group;
        }
        stickyHolder.itemView.setVisibility(VISIBLE);

        // 下一组头部顶上来时，钉住的头部跟着上移
        float translation = recyclerView.getTop();
        if (group + 1 < adapter.getGroupCount() && adapter.hasHeader(group + 1)) {
            RecyclerView.ViewHolder next = recyclerView.findViewHolderForAdapterPosition(adapter.getPositionForGroupHeader(group + 1));
            int height = stickyHolder.itemView.getHeight();
            if (next != null && next.itemView.getTop() < height) {
                translation += next.itemView.getTop() - height;
            }
        }
        stickyHolder.itemView.setTranslationY(translation);
    }
}
