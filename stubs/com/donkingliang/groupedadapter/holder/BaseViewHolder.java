// Replacement of GroupedRecyclerViewAdapter (not served): the view holder the adapters bind through.
package com.donkingliang.groupedadapter.holder;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 缓存按 id 找到的子 View。
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /** 按 id 取子 View */
    public View get(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    /** 设置 TextView 的文字 */
    public BaseViewHolder setText(int id, String text) {
        ((TextView) get(id)).setText(text);
        return this;
    }

    /** 设置 ImageView 的图片资源 */
    public BaseViewHolder setImageResource(int id, int resId) {
        ((ImageView) get(id)).setImageResource(resId);
        return this;
    }
}
