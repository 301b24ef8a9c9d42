// Replacement of the WaterDropListView library (not served): a ListView with pull-down refresh and pull-up load-more, built in code.
package medusa.theone.waterdroplistview.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 列表在顶部时下拉超过头部高度松开即刷新；在底部时上拉超过同样距离松开（或点击尾部）即加载更多。
 */
public class WaterDropListView extends ListView {
    private final TextView header;
    private final TextView footer;
    private final int triggerHeight;
    private IWaterDropListViewListener listener;
    private boolean refreshing;
    private boolean loading;
    private boolean pullLoadEnable;
    private boolean hasMore = true;
    private float lastY = -1;
    private float pullUp;

    public WaterDropListView(Context context) {
        this(context, null);
    }

    public WaterDropListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        triggerHeight = (int) (60 * getResources().getDisplayMetrics().density);
        // The header here is plain text whose height follows the pull, while the library's header
        // draws a stretching water drop.
        header = newText(context);
        header.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(header, null, false);
        footer = newText(context);
        footer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(footer, null, false);
        setPullLoadEnable(false);
        stopRefresh();
        stopLoadMore();
    }

    private TextView newText(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.parseColor("#666666"));
        return view;
    }

    public void setWaterDropListViewListener(IWaterDropListViewListener listener) {
        this.listener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        setHeight(footer, enable ? triggerHeight : 0);
    }

    /** 停止刷新 */
    public void stopRefresh() {
        refreshing = false;
        setHeight(header, 0);
        header.setText("下拉刷新");
    }

    /** 停止加载更多 */
    public void stopLoadMore() {
        loading = false;
        footer.setText(hasMore ? "上拉加载更多" : "已经是最后一页了");
    }

    /** 是否还有下一页：只改变尾部文字，加载更多仍会回调（由调用方决定如何处理） */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        if (!loading) {
            stopLoadMore();
        }
    }

    private static void setHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = Math.max(0, height);
        view.setLayoutParams(params);
    }

    private void startLoadMore() {
        if (pullLoadEnable && !loading && !refreshing) {
            loading = true;
            footer.setText("正在加载...");
            if (listener != null) {
                listener.onLoadMore();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                pullUp = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                int headerHeight = header.getLayoutParams().height;
                if (!refreshing && getFirstVisiblePosition() == 0 && (headerHeight > 0 || dy > 0)) {
                    if (headerHeight == 0) {
                        // 下拉开始：取消列表自己的触摸处理，松开时不再当作点击了手指下的行
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                    }
                    setHeight(header, headerHeight + (int) (dy / 1.8f));
                    header.setText(header.getLayoutParams().height >= triggerHeight ? "松开刷新" : "下拉刷新");
                    setSelection(0);
                    return true;
                }
                if (getLastVisiblePosition() == getCount() - 1 && dy < 0) {
                    pullUp -= dy;
                }
                break;
            default:
                lastY = -1;
                if (!refreshing && header.getLayoutParams().height >= triggerHeight) {
                    refreshing = true;
                    setHeight(header, triggerHeight);
                    header.setText("正在刷新...");
                    if (listener != null) {
                        listener.onRefresh();
                    }
                } else if (!refreshing) {
                    setHeight(header, 0);
                }
                if (pullUp >= triggerHeight) {
                    startLoadMore();
                }
                pullUp = 0;
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** 刷新和加载更多的监听 */
    public interface IWaterDropListViewListener {
        /** 下拉刷新 */
        void onRefresh();

        /** 加载更多 */
        void onLoadMore();
    }
}
