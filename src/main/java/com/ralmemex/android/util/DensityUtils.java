/*
 * Converts dp to pixels and rounds: 3 dp at density 1.5 gives 4.5 + 0.5, which is cast to 5.
 */
package com.ralmemex.android.util;

import android.content.Context;

/**
 * dp 与像素换算
 */
public class DensityUtils {

    public static int dpToPx(float dp, Context context) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }
}
