/*
 * Lazily created singleton that logs JPush tag, tag-check and alias operation results, each
 * together with the message's error code. It makes no JPush calls itself and only formats the
 * JPushMessage it is handed. getInstance is synchronized, so concurrent first calls still produce
 * a single helper.
 */
package cn.albeza.superrepay.receiver;

import android.content.Context;

import com.ralmemex.android.log.Logger;

import cn.jpush.android.api.JPushMessage;

/**
 * 极光推送标签、别名操作结果的处理：应用本身不设置标签和别名，这里只记录结果。
 */
public class TagAliasOperatorHelper {
    private static final String TAG = "JIGUANG-TagAliasHelper";
    private static TagAliasOperatorHelper instance;

    public static synchronized TagAliasOperatorHelper getInstance() {
        if (instance == null) {
            instance = new TagAliasOperatorHelper();
        }
        return instance;
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        Logger.log(TAG, "tags: " + jPushMessage.getTags() + ", errorCode: " + jPushMessage.getErrorCode());
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        Logger.log(TAG, "checkTag: " + jPushMessage.getCheckTag() + ", bind: " + jPushMessage.getTagCheckStateResult()
                + ", errorCode: " + jPushMessage.getErrorCode());
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        Logger.log(TAG, "alias: " + jPushMessage.getAlias() + ", errorCode: " + jPushMessage.getErrorCode());
    }
}
