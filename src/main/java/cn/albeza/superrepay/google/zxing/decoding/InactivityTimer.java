/*
 * Posts a FinishListener on the main looper five minutes ahead and pushes that deadline back
 * whenever onActivity is called. The constructor arms it at once, and shutdown cancels the pending
 * finish.
 */
package cn.albeza.superrepay.google.zxing.decoding;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 扫码界面 5 分钟没有扫到任何东西就关闭，以免摄像头一直开着。
 */
public final class InactivityTimer {
    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finishTask;

    public InactivityTimer(Activity activity) {
        finishTask = new FinishListener(activity);
        onActivity();
    }

    /**
     * Starts the five minutes again.
     */
    public void onActivity() {
        // Removing first keeps at most one finish pending, so repeated calls never stack.
        handler.removeCallbacks(finishTask);
        handler.postDelayed(finishTask, INACTIVITY_DELAY_MS);
    }

    public void shutdown() {
        handler.removeCallbacks(finishTask);
    }
}
