/*
 * Static holder for the application context, set through AppUtil.init.
 */
package chat.icloudsoft.userwebchatlib.utils;

import android.content.Context;

/***
 * 描述：保存应用的 Context
 */
public class ContextHelper {
    private static Context mContext;

    public static void setContext(Context context) {
        // Keeps the application context, so holding it statically does not keep an activity alive.
        mContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return mContext;
    }
}
