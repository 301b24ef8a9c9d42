/*
 * Base adapter for list views backed by a mutable list. Subclasses supply a layout id and a
 * convert method. getView asks ViewHolder for a recycled or freshly inflated row, then hands that
 * row, the item and its position to convert. Callers change data through addItems or replaceItems,
 * and both notify the list so it redraws.
 */
package com.ralmemex.android.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralmemex.android.util.ActivityLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * class Describe :列表通用适配器
 */
public abstract class ArrayListAdapter<E> extends BaseAdapter {

    /**
     * Public and returned as-is by getItems, so edits made directly to it need a manual
     * notifyDataSetChanged call.
     */
    public List<E> items = new ArrayList<E>();
    public Context context;
    /**
     * Starts at -1, meaning no selection; setting it does not redraw the list.
     */
    private int selectedPosition = -1;

    public ArrayListAdapter(Context cxt) {
        context = cxt;
    }

    public void addItems(List<E> newItems) {
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public List<E> getItems() {
        return items;
    }

    /**
     * 替换数据
     * 
     * @param newItems
     */
    public void replaceItems(List<E> newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public E getItem(int position) {
        return items.get(position);
    }

    /**
     * 获取布局Layout的id
     */
    public abstract int getLayoutId();

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent,
                getLayoutId(), position);
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }

    /**
     * 通用的view 操作方法
     *
     * @param item
     */
    public abstract void convert(ViewHolder holder, E item, int position);

    /**
     * Intent跳转
     */

    public void startActivity(Class<?> cls, Bundle bundle) {
        // Delegates to startActivityForResult with request code 0.
        startActivityForResult(cls, 0, bundle);
    }

    public void startActivityForResult(Class<?> cls, int requestCode,
            Bundle bundle) {
        ActivityLauncher.start(context, cls, bundle, requestCode);
    }
}
