/*
 * Receiver for a socket-lost broadcast. It waits RECONNECT_DELAY on the main thread, then calls
 * Request.reconnect only if the network is up. reconnect itself does nothing after exitLogin or
 * while a session exists.
 */
package chat.icloudsoft.userwebchatlib.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import chat.icloudsoft.userwebchatlib.request.Request;
import chat.icloudsoft.userwebchatlib.utils.NetworkUtil;

/***
 * 描述：WebSocket 断开的广播，有网络时隔几秒重连
 */
public class WebSocketDisconnetBroadCast extends BroadcastReceiver {
    /**
     * Milliseconds, so the retry comes five seconds after the broadcast.
     */
    private static final long RECONNECT_DELAY = 5000;

    @Override
    public void onReceive(final Context context, Intent intent) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The network is checked after the delay, not on arrival. If still offline, the
                // retry is dropped and no further one is scheduled here.
                if (NetworkUtil.isNetworkAvailable(context)) {
                    Request.reconnect();
                }
            }
        }, RECONNECT_DELAY);
    }
}
