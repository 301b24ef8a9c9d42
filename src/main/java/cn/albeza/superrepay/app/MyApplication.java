/*
 * Sets up process-wide services when the app starts: image loading, the chat library with its
 * socket, HTTP and download endpoints, a ConnectionMonitor, then the push and analytics SDKs.
 * Three anonymous listeners are attached to the monitor. They copy its network-type, headset and
 * Bluetooth callbacks into fields of this object, and of those three states only the Bluetooth
 * flag is public and static. attachBaseContext installs MultiDex, and it runs before onCreate.
 */
package cn.albeza.superrepay.app;

import android.content.Context;
import android.support.multidex.MultiDex;

import chat.icloudsoft.userwebchatlib.utils.AppUtil;

import cn.albeza.superrepay.receiver.ConnectionMonitor;
import cn.jpush.android.api.JPushInterface;

import com.ralmemex.android.util.ImageLoader;
import com.ralmemex.android.util.NetworkUtil;
import com.ralmemex.android.ui.GApplication;
import com.tendcloud.tenddata.TCAgent;

public class MyApplication extends GApplication {
    /**
     * Written only by the Bluetooth listener created in onCreate; it reads false until the monitor
     * reports a change.
     */
    public static boolean isBluetoothConnected = false;//是否连上
    private ConnectionMonitor.HeadsetListener headsetListener;
    /**
     * Starts empty and is not assigned anywhere in this class.
     */
    public static String sessionId = "";

    /**
     * The three endpoint fields are passed to AppUtil.init in onCreate, so the values they hold at
     * that moment are the ones handed over.
     */
    public static String wsUrl = "wss://u.im-cc.com:17998/httpif";
    public static String httpUrl = "https://u.im-cc.com:18400/";
    public static String downloadUrl = "https://u.im-cc.com:18400/download/";
    private ConnectionMonitor connectionMonitor;

    private ConnectionMonitor.BluetoothListener bluetoothListener;
    private ConnectionMonitor.NetworkListener networkListener;
    private int networkType = 0;
    private boolean headsetPlugged = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the monitor is registered and before the network type is read, since both of
        // those calls receive instance.
        instance = this;
        ImageLoader.init(getApp());
        AppUtil.init(getApplicationContext(), wsUrl, downloadUrl, httpUrl);
        // Must be created before the add* calls, which dereference connectionMonitor. Calling any
        // add* method before onCreate throws NullPointerException.
        connectionMonitor = new ConnectionMonitor();
        connectionMonitor.register(instance);
        this.networkListener = new ConnectionMonitor.NetworkListener() {
            @Override
            public void onNetworkTypeChanged(int networkType) {
                MyApplication.this.setNetworkType(networkType);
            }
        };

        this.headsetListener = new ConnectionMonitor.HeadsetListener() {
            @Override
            public void onHeadsetChanged(boolean connected) {
                MyApplication.this.headsetPlugged = connected;
            }
        };

        this.bluetoothListener = new ConnectionMonitor.BluetoothListener() {
            @Override
            public void onBluetoothChanged(boolean connected) {
                MyApplication.isBluetoothConnected = connected;
            }
        };
        // Each add call forwards to the monitor created above, and the listeners stay referenced
        // from this object's fields.
        addNetworkListener(this.networkListener);
        addHeadsetListener(this.headsetListener);
        addBluetoothListener(this.bluetoothListener);
        // Seeds the current type; later changes arrive through networkListener. Because this runs
        // after registration, it overwrites any value a callback set before this line.
        networkType = NetworkUtil.getNetworkType(instance);//获取网络状态
        //设置debug模式
        JPushInterface.setDebugMode(true);
        //初始化极光推送
        JPushInterface.init(this);
        TCAgent.setReportUncaughtExceptions(true);
        TCAgent.init(getApplicationContext());
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing MultiDex here, before onCreate, lets classes from secondary dex files load
        // once onCreate starts calling into the libraries.
        MultiDex.install(this);
    }

    @Override
    public void onTerminate() {
        // Only delegates to the superclass; nothing registered in onCreate is removed here.
        super.onTerminate();
    }

    public void addNetworkListener(ConnectionMonitor.NetworkListener listener) {
        this.connectionMonitor.addNetworkListener(listener);
    }

    public void addHeadsetListener(ConnectionMonitor.HeadsetListener listener) {
        this.connectionMonitor.addHeadsetListener(listener);
    }

    public void addBluetoothListener(ConnectionMonitor.BluetoothListener listener) {
        this.connectionMonitor.addBluetoothListener(listener);
    }

    /**
     * Called from the network listener; it overwrites the private networkType field.
     */
    public void setNetworkType(int status) {
        this.networkType = status;
    }
}
