/*
 * Small helpers for EditText input and text checks.
 */
package com.ralmemex.android.util;

import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

/**
 * 输入框工具
 */
public class InputUtil {

    /**
     * 金额输入框：只能输入数字和小数点
     */
    public static void initInput(EditText editText) {
        // The keyboard offers digits and a decimal point but no sign key.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    public static boolean isNotEmpty(String text) {
        // True for any non-null text with at least one character, spaces included.
        return !TextUtils.isEmpty(text);
    }
}
