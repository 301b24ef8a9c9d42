/*
 * Turns network, wired-headset and Bluetooth broadcasts into callbacks on three listener lists.
 * register() installs one inner receiver for four actions, at most once per instance, guarded by
 * the registered flag. The receiver maps each action to a dispatch method that calls every
 * listener of that kind in the order they were added. Listeners may be added before or after
 * register().
 */
package cn.albeza.superrepay.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import com.ralmemex.android.log.Logger;
import com.ralmemex.android.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *网络监控辅助类
 *
 */
public class ConnectionMonitor {

    public interface NetworkListener {
        void onNetworkTypeChanged(int networkType);
    }

    public interface HeadsetListener {
        void onHeadsetChanged(boolean isPlugged);
    }

    public interface BluetoothListener {
        void onBluetoothChanged(boolean isConnected);
    }

    /**
     * Set true only by register(). The receiver reads it and drops broadcasts while it is false.
     */
    private boolean registered;
    private Context context;
    /**
     * Plain lists iterated during dispatch; adding a listener from inside a callback of the same
     * kind throws ConcurrentModificationException.
     */
    private List<NetworkListener> networkListeners = new ArrayList<NetworkListener>();
    private List<HeadsetListener> headsetListeners = new ArrayList<HeadsetListener>();
    private List<BluetoothListener>bluetoothListeners = new ArrayList<BluetoothListener>();
    private StateReceiver stateReceiver = new StateReceiver();

    private class StateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!registered) {
                return;
            }
            // Both actions lead to reading the current type through NetworkUtil rather than from
            // the intent, so listeners may get the same type more than once.
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION) || action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                int networkType = NetworkUtil.getNetworkType(context);
                dispatchNetworkType(networkType);
            } else if (action.equals(Intent.ACTION_HEADSET_PLUG)) {
                // The headset extra is 1 when plugged; a missing extra reads as 0, so it is
                // reported as unplugged.
                int state = intent.getIntExtra("state", 0);
                boolean isPlugged = state == 1;
                dispatchHeadsetState(isPlugged);
            }else if(action.equals("com.cn.albeza.device.blue")){
                // The app-defined Bluetooth broadcast carries a boolean "state"; if it is absent,
                // false (disconnected) is dispatched.
                dispatchBluetoothState(intent.getBooleanExtra("state",false));
                Logger.log("收到蓝牙连接状态改变广播=" + intent.getBooleanExtra("state", false));
            }
        }

    }

    private void dispatchNetworkType(int networkType) {
        for (NetworkListener networkListener : networkListeners) {
            networkListener.onNetworkTypeChanged(networkType);
        }
    }

    private void dispatchHeadsetState(boolean isPlugged) {
        for (HeadsetListener headsetListener : headsetListeners) {
            headsetListener.onHeadsetChanged(isPlugged);
        }
    }

    private void dispatchBluetoothState(boolean isConnected) {
        for (BluetoothListener bluetoothListener: bluetoothListeners){
            bluetoothListener.onBluetoothChanged(isConnected);
        }
    }
    /**
     * Synchronized so concurrent calls cannot register the receiver twice; later calls are no-ops
     * and keep the first context.
     */
    public synchronized void register(Context context) {
        if (!registered) {
            this.context = context;
            IntentFilter filter = new IntentFilter();//监听各种广播
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);//监听网络
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);//监听wifi
            filter.addAction("com.cn.albeza.device.blue");//监听蓝牙
            filter.addAction(Intent.ACTION_HEADSET_PLUG);//有线耳机
            context.registerReceiver(stateReceiver, filter);
            // Set only after registerReceiver returns, so a failed registration leaves the monitor
            // unregistered.
            registered = true;
        }
    }

    public void addNetworkListener(NetworkListener networkListener) {
        networkListeners.add(networkListener);
    }

    public void addHeadsetListener(HeadsetListener headsetListener) {
        headsetListeners.add(headsetListener);
    }

    public void addBluetoothListener(BluetoothListener bluetoothListener) {
        bluetoothListeners.add(bluetoothListener);
    }
}
