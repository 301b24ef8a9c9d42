/*
 * Shows a message's send state and raises one timeout callback if sending lasts 30 seconds.
 * SendMessageing redraws the ring and restarts the timer. SendMessageSuccess and SendMessageFail
 * cancel the timer before changing the view. The callback is skipped once setDelayNotified(true)
 * has been called.
 */
package chat.icloudsoft.userwebchatlib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

/***
 * 描述：消息的发送状态：发送中为灰色圆环，失败为红底白色"!"，成功不显示
 * 发送中超过 DELAY_TIME 仍未成功或失败，通知 SendDelayListener。计时放在主线程的 Handler 上，
 * 行视图是否挂在窗口上都能取消；每次显示发送中都重新计时，行换绑到别的消息时不沿用上一条的计时
 */
public class CustomProgressView extends View {
    private static final long DELAY_TIME = 30 * 1000;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mFail = false;
    /** 超时已通知 */
    private boolean mDelayNotified = false;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private SendDelayListener mSendDelayListener;
    /**
     * The flag is checked when the runnable runs, so setting it after posting still suppresses the
     * call; the runnable never sets the flag itself.
     */
    private final Runnable mDelayRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mDelayNotified && mSendDelayListener != null) {
                mSendDelayListener.delay();
            }
        }
    };

    public CustomProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void SendMessageing() {
        mFail = false;
        setVisibility(VISIBLE);
        invalidate();
        // The old timer is removed before a new one is posted, so at most one timeout is pending
        // and two calls in a row do not fire twice.
        stopDelay();
        // The flag is reset so the new send can be reported again.
        mDelayNotified = false;
        mHandler.postDelayed(mDelayRunnable, DELAY_TIME);
    }

    public void SendMessageSuccess() {
        stopDelay();
        // INVISIBLE keeps the view's space in the layout, so the row does not shift.
        setVisibility(INVISIBLE);
    }

    public void SendMessageFail() {
        stopDelay();
        mFail = true;
        setVisibility(VISIBLE);
        invalidate();
    }

    public void setDelayNotified(boolean delayNotified) {
        this.mDelayNotified = delayNotified;
    }

    public void setSendDelayListener(SendDelayListener sendDelayListener) {
        this.mSendDelayListener = sendDelayListener;
    }

    private void stopDelay() {
        mHandler.removeCallbacks(mDelayRunnable);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The circle is inset by 2 px so the 3 px stroke, which extends 1.5 px outside the radius,
        // is not clipped at the edges.
        float radius = Math.min(getWidth(), getHeight()) / 2f - 2;
        mPaint.setColor(mFail ? Color.RED : Color.GRAY);
        mPaint.setStyle(mFail ? Paint.Style.FILL : Paint.Style.STROKE);
        mPaint.setStrokeWidth(3);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mPaint);
        if (mFail) {
            mPaint.setColor(Color.WHITE);
            mPaint.setTextAlign(Paint.Align.CENTER);
            mPaint.setTextSize(radius * 1.5f);
            // The baseline is moved down by half the radius so the mark sits near the vertical
            // centre.
            canvas.drawText("!", getWidth() / 2f, getHeight() / 2f + radius / 2, mPaint);
        }
    }

    public interface SendDelayListener {
        void delay();
    }
}
