/*
 * Application subclass that keeps its instance in a static field from onCreate on, so code without
 * a Context can reach the application and show toasts. getApp returns null until onCreate has run.
 */
package com.ralmemex.android.ui;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 应用基类：保存全局实例，供没有 Context 的工具类使用
 */
public class GApplication extends Application {

    protected static GApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static Context getApp() {
        return instance;
    }

    /**
     * 在任意位置（包括后台线程）弹出提示
     */
    public static void showMessage(final String message) {
        // Calls from other threads re-post themselves to the main looper, because a Toast needs a
        // looper thread; the re-posted call then takes the direct path.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showMessage(message);
                }
            });
            return;
        }
        Toast.makeText(instance, message, Toast.LENGTH_SHORT).show();
    }
}
