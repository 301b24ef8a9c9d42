/*
 * Shows a two-button alert whose buttons call into a DialogEventCallBack instead of closing it.
 */
package chat.icloudsoft.userwebchatlib.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/***
 * 描述：对话框
 */
public class DialogManager {

    /** 确定、取消两个按钮的提示框，点按钮不自动关闭 */
    public static void TwoDialog(Context context, final String text, final DialogEventCallBack callBack) {
        // The buttons get null listeners and the dialog is shown first, because getButton returns
        // the buttons only after show. Replacing their click listeners afterwards is what keeps a
        // click from closing the dialog.
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(text)
                .setPositiveButton("确定", null)
                .setNegativeButton("取消", null)
                .show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.eventOk(dialog, text);
            }
        });
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.eventCancel(dialog);
            }
        });
    }
}
