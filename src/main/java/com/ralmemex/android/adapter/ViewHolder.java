/*
 * Caches one list row's inflated view and its child views, so adapters avoid repeated inflation
 * and lookups. The static get either inflates a new row and tags the root view with its holder, or
 * pulls the holder back out of a recycled view's tag. The setters resolve children through
 * findView's per-row cache and return the holder for chaining.
 */
package com.ralmemex.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmemex.android.util.ImageLoader;

/**
 * class Describe :列表如通用ViewHolder
 */
public class ViewHolder {
    /**
     * holder与item的view相绑定
     */
    private SparseArray<View> views;
    private View convertView;
    private Context context;
    private int position;

    /**
     * 构造函数
     *
     * @param context
     * @param convertView
     * @param parent
     * @param layoutId
     */
    public ViewHolder(Context context, View convertView, ViewGroup parent,
                      int layoutId, int position) {
        this.context = context;
        this.position = position;
        this.views = new SparseArray<View>();
        // The convertView parameter is not used here; the root is always inflated with
        // attachToRoot false so the list can attach it itself.
        this.convertView = LayoutInflater.from(context).inflate(layoutId, parent,
                false);
        // The tag is how get finds this holder again when the list hands the view back for reuse.
        this.convertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView,
                                 ViewGroup parent, int layoutId, int position) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder(context, convertView, parent, layoutId,
                    position);

        } else {
            // Recycled views must have been made by this class, or the cast fails; layoutId only
            // matters when inflating, so a reused row keeps the layout it was first inflated with.
            holder = (ViewHolder) convertView.getTag();
            holder.position = position; // 复用convertView，修改position
        }
        return holder;
    }

    public View getConvertView() {
        return convertView;
    }

    /**
     * 获取当前itemView
     */
    public <T extends View> T findView(int viewId) {

        // Children are cached by id in a SparseArray; a null lookup result is stored but searched
        // for again on the next call.
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast: the caller's target type must match the real view, otherwise a
        // ClassCastException surfaces where the result is assigned.
        return (T) view;
    }

    /**
     * 为TextView 设置文本
     *
     * @param viewId
     * @param text
     * @return
     */
    public ViewHolder setText(int viewId, String text) {
        TextView view = findView(viewId);
        view.setText(text);
        return this;
    }

    /**
     * 为TextView 设置文本
     *
     * @param viewId     TextView Id
     * @param text       设置文本
     * @param colorResId 颜色
     * @return
     */
    public ViewHolder setTextAndColor(int viewId, String text, int colorResId) {
        TextView view = findView(viewId);
        view.setText(text);
        // colorResId is a color resource id, resolved to a color value through the context's
        // resources.
        view.setTextColor(context.getResources().getColor(colorResId));
        return this;
    }

    /**
     * 为ImageView 设置图片
     *
     * @param viewId
     * @param resId
     * @return
     */
    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = findView(viewId);
        view.setImageResource(resId);
        return this;
    }

    /**
     * 为ImageView加载图片
     *
     * @param viewId
     * @param url  图片地址
     * @return
     */
    public ViewHolder loadImage(int viewId, String url, int widths) {
        ImageView view = findView(viewId);
        // The single widths value is passed to ImageLoader as both target width and height.
        ImageLoader.load(url, view, widths, widths);
        return this;
    }

    /**
     * 为ImageView设置Bitmap
     *
     * @param viewId
     * @param bitmap
     * @return
     */
    public ViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView view = findView(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }

    /**
     * 为View设置点击事件
     *
     * @param viewId
     * @param listener
     * @return
     */
    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = findView(viewId);
        view.setOnClickListener(listener);
        return this;
    }
}
