/*
 * Checks text against a pattern of one or more digits, optionally followed by a dot and more
 * digits; signs and exponents are not part of the pattern.
 */
package com.ralmemex.android.util;

/**
 * 数字校验
 */
public class NumberUtils {

    /**
     * 是否为非负数字，可带小数点，如 "12"、"12.5"、"12."
     */
    public static boolean isNumeric(String text) {
        return RegexUtils.matches(text, "\\d+(\\.\\d*)?");
    }
}
