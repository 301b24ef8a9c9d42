/*
 * Receives the confirm and cancel clicks, with the dialog to close and, on confirm, the text that
 * was shown.
 */
package chat.icloudsoft.userwebchatlib.widget;

import android.app.Dialog;

/***
 * 描述：对话框按钮的回调，由回调自己关闭对话框
 */
public interface DialogEventCallBack {
    void eventOk(Dialog dialog, String text);

    void eventCancel(Dialog dialog);
}
