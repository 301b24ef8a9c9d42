/*
 * Builds permission dialogs on top of CustomDialog. create returns an unshown dialog with a title,
 * a message and one button. showPermissionDenied builds a two-button notice from string resources
 * and shows it at once.
 */
package com.ralmemex.android.dialog;

import android.content.Context;
import android.view.View;

import com.ralmemex.android.R2;

public class PermissionDialogs {

    public static CustomDialog create(Context context, String title, String message, String positiveText, View.OnClickListener listener) {
        return new CustomDialog(context)
                .setTitleText(title)
                .setMessageText(message)
                .setPositiveButton(positiveText, listener);
    }

    public static void showPermissionDenied(Context context) {
        CustomDialog dialog = new CustomDialog(context);
        // Not cancelable, so the back key cannot close it. Either button runs its listener and
        // then dismisses the dialog, since dismissOnClick stays true.
        dialog.setCancelable(false);
        dialog.setTitleText(context.getString(R2.string.permission_title));
        dialog.setMessageText(context.getString(R2.string.permission_denied));
        dialog.setPositiveButton(context.getString(R2.string.permission_setting), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).setNegativeButton(context.getString(R2.string.permission_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }
}
