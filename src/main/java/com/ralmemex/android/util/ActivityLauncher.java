/*
 * Builds an explicit Intent for a target class, copies any extras and starts it from the given
 * context.
 */
package com.ralmemex.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 界面跳转
 */
public class ActivityLauncher {

    public static void start(Context context, Class<?> cls) {
        start(context, cls, null, -1);
    }

    /**
     * @param requestCode 小于 0 时不需要返回结果；context 不是 Activity 时按新任务启动
     */
    public static void start(Context context, Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Activities use startActivityForResult even for a negative code, which then starts
        // without expecting a result. Other contexts, such as the application, have no task of
        // their own, so they need FLAG_ACTIVITY_NEW_TASK.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
