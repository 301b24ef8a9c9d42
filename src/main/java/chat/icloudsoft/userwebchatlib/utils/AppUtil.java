package chat.icloudsoft.userwebchatlib.utils;

import android.content.Context;

/***
 * 描述：聊天库的初始化与尺寸换算
 */
public class AppUtil {

    /**
     * Must run before Request.connect or DbMessTransUtils are used, since they read the context
     * and these addresses.
     */
    public static void init(Context context, String wsUrl, String downloadUrl, String httpUrl) {
        ContextHelper.setContext(context);
        Constant.WebSocketUrl = wsUrl;
        Constant.DownloadFileUrl = downloadUrl;
        Constant.UploadImageFileUrl = httpUrl;
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 rounds to the nearest pixel; for example, 10dp at density 2.75 gives 27.5 +
        // 0.5 = 28 px.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
