/*
 * On each broadcast, checks NetworkUtil.isNetworkAvailable and calls connecting or unconnecting on
 * one static listener.
 */
package chat.icloudsoft.userwebchatlib.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/***
 * 描述：网络切换广播，把连上和断开告诉监听者
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {
    /**
     * Static, so there is one listener across all receiver instances, and setting a new one
     * replaces the old.
     */
    private static ConnectChanageListener mListener;

    public static void setConnectChanageListener(ConnectChanageListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // With no listener set, the event is dropped.
        if (mListener == null) {
            return;
        }
        if (NetworkUtil.isNetworkAvailable(context)) {
            mListener.connecting();
        } else {
            mListener.unconnecting();
        }
    }

    public interface ConnectChanageListener {
        void connecting();

        void unconnecting();
    }
}
