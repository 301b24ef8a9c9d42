/*
 * Thin factories for android.app.ProgressDialog; createWithMessage builds through create and sets
 * the message, and neither shows the dialog.
 */
package com.ralmemex.android.dialog;

import android.app.ProgressDialog;
import android.content.Context;

public final class ProgressDialogs {

    public static ProgressDialog create(Context context) {
        return new ProgressDialog(context);
    }

    public static ProgressDialog createWithMessage(Context context, String message) {
        ProgressDialog dialog = create(context);
        dialog.setMessage(message);
        return dialog;
    }

}
