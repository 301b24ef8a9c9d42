/*
 * Grid view that reports the full height of all its rows, so that an enclosing scrolling container
 * does the scrolling. Each measure pass swaps the parent's height constraint for an AT_MOST limit
 * of Integer.MAX_VALUE >> 2, the largest size a MeasureSpec can hold beside its two mode bits. The
 * width constraint passes through unchanged.
 */
package cn.albeza.superrepay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在 ScrollView 里的 GridView：高度展开到全部格子，由外层负责滚动。
 */
public class ScrollGridView extends GridView {

    public ScrollGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollGridView(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // Same as CommonListView: AT_MOST with a huge height measures every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, expandSpec);
    }
}
