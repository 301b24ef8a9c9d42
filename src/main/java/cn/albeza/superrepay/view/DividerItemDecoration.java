/*
 * Draws the theme's list divider drawable between RecyclerView items. getItemOffsets reserves a
 * gap below each item in vertical mode, or to its right in horizontal mode, sized by the
 * drawable's intrinsic height or width. onDraw then paints the drawable into that gap for every
 * attached child, picking the direction from the orientation field.
 */
package cn.albeza.superrepay.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider}; // 主题中的分隔符属性

    private Drawable divider;
    private int orientation;

    /**
     * @param context     上下文
     * @param orientation 列表方向
     */
    public DividerItemDecoration(Context context, int orientation) {
        TypedArray a = context.obtainStyledAttributes(ATTRS); // 从theme 中获取属性值
        divider = a.getDrawable(0);  // 获取listDivider 属性， 即divider
        a.recycle();
        setOrientation(orientation);
    }

    /**
     * Accepts only the LinearLayoutManager HORIZONTAL or VERTICAL constants and throws
     * IllegalArgumentException for anything else; the constructor calls it, so a bad value fails
     * construction.
     */
    public void setOrientation(int orientation) {
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL)
            throw new IllegalArgumentException("invalid orientation");
        this.orientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        if (orientation == LinearLayoutManager.VERTICAL)
            drawVertical(c, parent);
        else
            drawHorizontal(c, parent);
    }

    /**
     * Each strip spans the parent's width inside its horizontal padding and starts just past the
     * child's bottom margin: a child with bottom 200, bottom margin 8 and a divider 2 pixels tall
     * gets a strip from 208 to 210.
     */
    public void drawVertical(Canvas c, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * Mirror of drawVertical: strips span the height inside the vertical padding and start after
     * each child's right edge plus its right margin.
     */
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        int top = parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getRight() + params.rightMargin;
            int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, int position, RecyclerView parent) {
        // The reserved size equals the thickness drawVertical and drawHorizontal paint, so the
        // strip fills the gap instead of covering the next item.
        if (orientation == LinearLayoutManager.VERTICAL)
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());  // 如果是垂直分隔，item的底部预留空间
        else
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0); // 如果是水平分隔，item的右侧预留空间
    }
}
