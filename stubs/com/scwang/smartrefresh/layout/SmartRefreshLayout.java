// Replacement of SmartRefreshLayout (not served): pull-down refresh and pull-up load-more around one content view.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

/**
 * 内容（布局里的子 View）到顶时下拉刷新，到底时上拉加载；头部在内容上方，尾部在下方，随拖动平移。
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final int STATE_NONE = 0;
    private static final int STATE_REFRESHING = 1;
    private static final int STATE_LOADING = 2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private final int spinnerHeight;
    private View headerView;
    private View footerView;
    private OnRefreshLoadmoreListener listener;
    private int state = STATE_NONE;
    private float offset;
    private float downY;
    private boolean dragging;
    private boolean draggingDown;
    private ValueAnimator animator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        spinnerHeight = (int) (60 * getResources().getDisplayMetrics().density);
    }

    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        headerView = replace(headerView, (View) header);
        return this;
    }

    public SmartRefreshLayout setRefreshFooter(RefreshFooter footer) {
        footerView = replace(footerView, (View) footer);
        return this;
    }

    /** 设置刷新和加载更多的监听 */
    public SmartRefreshLayout setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        this.listener = listener;
        return this;
    }

    /** 自动刷新：等本轮初始化（包括设置监听）完成后展开头部并回调刷新 */
    public boolean autoRefresh() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state == STATE_NONE) {
                    startRefresh();
                }
            }
        });
        // This stub returns true even when a refresh or load is already under way and nothing
        // starts; the library's autoRefresh returns false when it cannot start.
        return true;
    }

    /** 延迟结束刷新 */
    @Override
    public SmartRefreshLayout finishRefresh(int delayed) {
        finish(STATE_REFRESHING, delayed);
        return this;
    }

    /** 延迟结束加载更多 */
    @Override
    public SmartRefreshLayout finishLoadmore(int delayed) {
        finish(STATE_LOADING, delayed);
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadmore() {
        return finishLoadmore(0);
    }

    private View replace(View old, View view) {
        if (old != null) {
            removeView(old);
        }
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, spinnerHeight));
        return view;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        int height = bottom - top;
        if (headerView != null) {
            headerView.layout(0, -spinnerHeight, width, 0);
        }
        if (footerView != null) {
            footerView.layout(0, height, width, height + spinnerHeight);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return handleDrag(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        handleDrag(ev);
        return true;
    }

    private boolean handleDrag(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (!dragging && state == STATE_NONE) {
                    if (dy > touchSlop && headerView != null && !canScroll(content(), -1)
                            || dy < -touchSlop && footerView != null && !canScroll(content(), 1)) {
                        dragging = true;
                        draggingDown = dy > 0;
                        downY = ev.getY();
                    }
                } else if (dragging) {
                    float value = Math.max(-2.5f * spinnerHeight, Math.min(2.5f * spinnerHeight, dy / 2));
                    moveSpinner(draggingDown ? Math.max(0, value) : Math.min(0, value));
                    boolean ready = Math.abs(offset) >= spinnerHeight;
                    if (draggingDown) {
                        ((RefreshHeader) headerView).onPulling(ready);
                    } else {
                        ((RefreshFooter) footerView).onPulling(ready);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (offset >= spinnerHeight) {
                        startRefresh();
                    } else if (-offset >= spinnerHeight) {
                        startLoad();
                    } else {
                        animateTo(0);
                    }
                    return true;
                }
                break;
        }
        return dragging;
    }

    private static boolean canScroll(View view, int direction) {
        if (view == null || view.getVisibility() != VISIBLE) {
            return false;
        }
        // 只看能滚动的容器（列表），不看其中的文字等
        if (view.isScrollContainer() && view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void startRefresh() {
        state = STATE_REFRESHING;
        if (headerView != null) {
            ((RefreshHeader) headerView).onRefreshing();
        }
        animateTo(spinnerHeight);
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    private void startLoad() {
        state = STATE_LOADING;
        ((RefreshFooter) footerView).onLoading();
        animateTo(-spinnerHeight);
        if (listener != null) {
            listener.onLoadmore(this);
        }
    }

    private void finish(final int finishing, int delayed) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state != finishing) {
                    return;
                }
                state = STATE_NONE;
                if (finishing == STATE_REFRESHING && headerView != null) {
                    ((RefreshHeader) headerView).onFinish();
                } else if (finishing == STATE_LOADING && footerView != null) {
                    ((RefreshFooter) footerView).onFinish();
                }
                animateTo(0);
            }
        }, delayed);
    }

    private void animateTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void moveSpinner(float value) {
        offset = value;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(value);
        }
    }
}
