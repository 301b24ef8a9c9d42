/*
 * Static stack of live chat activities. BaseActivity pushes in onCreate and removes the same
 * instance in onDestroy; removal works at any position, not only the top.
 */
package chat.icloudsoft.userwebchatlib.utils;

import android.app.Activity;

import java.util.Stack;

/***
 * 描述：聊天库的 Activity 栈
 */
public class ActivityManager {
    private static final Stack<Activity> mActivityStack = new Stack<>();

    public static void pushActivity(Activity activity) {
        mActivityStack.push(activity);
    }

    public static void popStackActivity(Activity activity) {
        mActivityStack.remove(activity);
    }
}
