/*
 * Handles JPush broadcasts by action. It logs registration ids, notifications, rich push callbacks
 * and connection changes, and passes custom messages on to handleCustomMessage. When a
 * notification is opened and the oem_no string resource equals "100001", it shows the
 * notification's alert text in a system-overlay dialog. If overlay permission is missing, it opens
 * the permission screen instead. formatExtras builds the log text from every extra.
 */
package cn.albeza.superrepay.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import cn.albeza.superrepay.oem.dididaihuan.R;

import com.ralmemex.android.log.Logger;
import com.ralmemex.android.dialog.CustomDialog;
import com.ralmemex.android.dialog.PermissionDialogs;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Any exception here is caught at the end of onReceive and logged, including the one from a null
 * extras bundle.
 */
public class MyReceiver extends BroadcastReceiver {
    /**
     * Holds only the latest dialog; each opened notification replaces the reference.
     */
    private CustomDialog dialog;
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();

            // Extras are formatted before the action is checked, so unhandled actions get their
            // extras logged too.
            Logger.log("JIGUANG-Example", "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + formatExtras(bundle));

            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Logger.log("JIGUANG-Example", "[MyReceiver] 接收Registration Id : " + regId);

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Logger.log("JIGUANG-Example", "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                handleCustomMessage(context, bundle);

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Logger.log("JIGUANG-Example", "[MyReceiver] 接收到推送下来的通知");
                Logger.log("JIGUANG-Example", "[MyReceiver] 接收到推送下来的通知的ID: " + bundle.getInt("cn.jpush.android.NOTIFICATION_ID"));

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {

                Logger.log("JIGUANG-Example", "[MyReceiver] 用户点击打开了通知");
                // Builds whose oem_no resource is anything other than "100001" only log the tap.
                if(context.getString(R.string.oem_no).equals("100001")){
                    // When permission is missing, the settings screen opens and this tap shows no
                    // dialog; a tap after the permission is granted does.
                    if (checkOverlayPermission(context)){
                        dialog = PermissionDialogs.create(context, "通知",
                                bundle.getString("cn.jpush.android.ALERT"),
                                "我知道了", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                });
                        // The window type must be set before show(). A receiver context has no
                        // activity window for the dialog to attach to; from API 26 apps may only
                        // add overlay windows of TYPE_APPLICATION_OVERLAY.
                        dialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_TOAST);
                        // Lets the back key dismiss the dialog, which is also dismissed through
                        // its single button.
                        dialog.setCancelable(true);
                        dialog.show();
                    }
                }

            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Logger.log("JIGUANG-Example", "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // A missing extra reads as false, so it is logged as disconnected.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Logger.log("JIGUANG-Example", "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Logger.log("JIGUANG-Example", "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            Logger.log("JIGUANG-Example", "[MyReceiver] onReceive failed: " + e);
        }

    }

    /**
     * Below API 23 overlay permission comes with installation, so true is returned. From 23 on it
     * is true only if canDrawOverlays allows it. Otherwise the overlay settings screen for this
     * package is launched and false is returned.
     */
    private boolean checkOverlayPermission(Context context){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(!Settings.canDrawOverlays(context)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
                // Starting an activity from a non-activity context requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.getApplicationContext().startActivity(intent);
                return false;
            }else {
                return true;
            }
        }
        return true;
    }

    // 打印所有的 intent extra 数据
    private static String formatExtras(Bundle bundle) {
        // Reads each key with its known type: the notification id as int, the connection flag as
        // boolean, the JSON extra member by member, and everything else through getString, which
        // yields null for values that are not strings.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // A missing or empty JSON extra adds no lines and is logged on its own.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Logger.log("JIGUANG-Example", "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it =  json.keys();

                    // For an extra of {"a":"1","b":2} this appends two lines,
                    // "key:cn.jpush.android.EXTRA, value: [a - 1]" and "... [b - 2]".
                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " +json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // Malformed JSON adds nothing for this key, but the loop carries on with the
                    // remaining keys.
                    Logger.log("JIGUANG-Example", "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    /**
     * Called with the full extras of each custom message broadcast after the message text is
     * logged.
     */
    private void handleCustomMessage(Context context, Bundle bundle) {
    }
}
