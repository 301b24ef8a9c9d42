/*
 * Posts runnables to a Handler on the main looper, so they run on the UI thread in the order they
 * were posted, and are queued even when posted from that thread.
 */
package chat.icloudsoft.userwebchatlib.utils;

import android.os.Handler;
import android.os.Looper;

/***
 * 描述：切到主线程执行
 */
public class ThreadHelper {
    private static final Handler mHandler = new Handler(Looper.getMainLooper());

    public static void postUIThread(Runnable runnable) {
        mHandler.post(runnable);
    }
}
