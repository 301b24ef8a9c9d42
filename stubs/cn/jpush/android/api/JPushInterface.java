// Stand-in for the JPush push service (a remote service, not rebuilt): registers this device under a local id and pushes nothing.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

/**
 * 极光推送的替身：init 时为本机生成一个注册 ID（保存在本地），并像推送服务首次注册那样发出
 * REGISTRATION 广播；不连接任何服务器，不会收到推送。
 */
public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    private static final String PREFS = "jpush_stand_in";
    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.contains(EXTRA_REGISTRATION_ID)) {
            return;
        }
        String registrationId = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
        prefs.edit().putString(EXTRA_REGISTRATION_ID, registrationId).apply();
        if (debugMode) {
            Log.d("JPush", "registration id: " + registrationId);
        }
        Intent intent = new Intent(ACTION_REGISTRATION_ID);
        intent.addCategory(context.getPackageName());
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_REGISTRATION_ID, registrationId);
        context.sendBroadcast(intent);
    }

    /** 未 init 时为空串 */
    public static String getRegistrationID(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(EXTRA_REGISTRATION_ID, "");
    }
}
