/*
 * Decimal amount helpers built on BigDecimal parsing of strings, so callers pass and receive
 * amounts as text.
 */
package com.ralmemex.android.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额计算与格式化，金额统一保留两位小数，如 12.5 显示为 "12.50"
 */
public class AmountUtils {

    public static String formatAmount(String amount) {
        if (TextUtils.isEmpty(amount)) {
            return "0.00";
        }
        // Rounds half up, so "12.345" becomes "12.35"; non-numeric text throws
        // NumberFormatException.
        return new BigDecimal(amount).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public static String formatAmount(double amount) {
        // String.valueOf can produce exponent form such as "1.0E7", which BigDecimal still parses,
        // giving "10000000.00".
        return formatAmount(String.valueOf(amount));
    }

    public static String format(double amount) {
        return formatAmount(amount);
    }

    public static String add(String first, String second) {
        // No rounding is applied: multiply("1.5", "2.25") gives "3.375", so results should go
        // through formatAmount for display.
        return new BigDecimal(first).add(new BigDecimal(second)).toPlainString();
    }

    public static String multiply(String first, String second) {
        return new BigDecimal(first).multiply(new BigDecimal(second)).toPlainString();
    }
}
