package com.ralmemex.android.util;

import java.util.regex.Pattern;

/**
 * 正则校验
 */
public class RegexUtils {

    /**
     * 整个输入与正则匹配时返回 true，输入为 null 时返回 false
     */
    public static boolean matches(String input, String regex) {
        return input != null && Pattern.matches(regex, input);
    }
}
