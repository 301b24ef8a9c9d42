/*
 * Tab strip for a ViewPager. setTitles builds one equal-width TextView per title, and setViewPager
 * registers a page listener and selects a starting page. The listener keeps two pieces of state
 * current: selectedPosition decides which tab gets the highlight colour, and indicatorOffset
 * decides where dispatchDraw paints the underline. As a result, the line follows the finger during
 * a swipe, but the text colour changes only once a page is selected. Tapping a tab moves the pager
 * only after setViewPager has been called. Colours left unset stay 0, which draws fully
 * transparent.
 */
package cn.albeza.superrepay.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager 的标签栏：每页一个标题，当前页标题高亮，下方指示线随翻页移动；点标题翻到该页。
 */
public class SimpleViewPagerIndicator extends LinearLayout {
    private final Paint paint = new Paint();
    private int indicatorColor;
    private int colorTextHighlight;
    private int colorTextNormal;
    /**
     * Starts empty so dispatchDraw draws nothing before setTitles; its length sets each tab's
     * share of the width.
     */
    private String[] titles = new String[0];
    private ViewPager viewPager;
    /**
     * Index of the highlighted tab, written by setViewPager and by onPageSelected.
     */
    private int selectedPosition;
    /**
     * Page index plus scroll offset; the line's left edge is this many tab widths from the left.
     */
    private float indicatorOffset;

    public SimpleViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * The three colour setters take colour resource ids.
     */
    public void setIndicatorColor(int colorRes) {
        // Resolved to a colour value once; invalidate makes dispatchDraw repaint the line with it.
        indicatorColor = getResources().getColor(colorRes);
        invalidate();
    }

    public void setColorTextHighlightcolor(int colorRes) {
        colorTextHighlight = getResources().getColor(colorRes);
        updateTextColors();
    }

    public void setColorTextNormal(int colorRes) {
        colorTextNormal = getResources().getColor(colorRes);
        updateTextColors();
    }

    /**
     * Called again with new texts (e.g. counts); the tabs keep their selection.
     */
    public void setTitles(String[] titles) {
        this.titles = titles;
        // Tabs are rebuilt only when the count changes, so updating the texts with the same count
        // keeps the existing views and their click listeners.
        if (getChildCount() != titles.length) {
            removeAllViews();
            for (int i = 0; i < titles.length; i++) {
                TextView tab = new TextView(getContext());
                tab.setGravity(Gravity.CENTER);
                tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                // Copied into a final local so that each listener keeps its own index.
                final int position = i;
                tab.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (viewPager != null) {
                            viewPager.setCurrentItem(position);
                        }
                    }
                });
                // Width 0 with weight 1 gives every tab an equal share, which matches the tabWidth
                // that dispatchDraw computes.
                addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            }
        }
        for (int i = 0; i < titles.length; i++) {
            ((TextView) getChildAt(i)).setText(titles[i]);
        }
        // Newly built tabs have no colours yet, so colours are reapplied from selectedPosition.
        updateTextColors();
        invalidate();
    }

    public void setViewPager(ViewPager viewPager, int pos) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Example: swiping from page 1 toward page 2 at 40 percent gives an offset of 1.4,
                // so the line starts 1.4 tab widths from the left.
                indicatorOffset = position + positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                selectedPosition = position;
                updateTextColors();
            }
        });
        // The fields are also set directly, so the highlight and the line match pos without
        // waiting for listener callbacks.
        viewPager.setCurrentItem(pos);
        selectedPosition = pos;
        indicatorOffset = pos;
        updateTextColors();
        invalidate();
    }

    private void updateTextColors() {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == selectedPosition ? colorTextHighlight : colorTextNormal);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first, so the line is painted on top of the tabs' bottom edge.
        super.dispatchDraw(canvas);
        if (titles.length == 0) {
            return;
        }
        // Example: a width of 900 px with 3 titles gives tabWidth 300, and an offset of 1.5 draws
        // from 450 to 750. The line is 2 dp tall, which is 6 px at density 3.
        float tabWidth = (float) getWidth() / titles.length;
        float lineHeight = 2 * getResources().getDisplayMetrics().density;
        paint.setColor(indicatorColor);
        canvas.drawRect(tabWidth * indicatorOffset, getHeight() - lineHeight,
                tabWidth * (indicatorOffset + 1), getHeight(), paint);
    }
}
