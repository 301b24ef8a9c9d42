// Stand-in for the JPush push service (not rebuilt): the receiver base class for tag/alias results.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushMessage;

/**
 * 标签/别名操作结果的回调：结果随 RECEIVE_MESSAGE 广播到达，extra "operation"（tag、check_tag、alias）
 * 说明是哪种操作，其余 extras 见 JPushMessage。替身服务自己不做这些操作。
 */
public class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        JPushMessage message = new JPushMessage(intent.getExtras());
        String operation = intent.getStringExtra("operation");
        if ("tag".equals(operation)) {
            onTagOperatorResult(context, message);
        } else if ("check_tag".equals(operation)) {
            onCheckTagOperatorResult(context, message);
        } else if ("alias".equals(operation)) {
            onAliasOperatorResult(context, message);
        }
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }
}
