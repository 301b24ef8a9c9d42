/*
 * Thin wrappers over Android debug and error logging. The forms without a tag use the fixed tag
 * "Logger", and debug is an alias of log.
 */
package com.ralmemex.android.log;

import android.util.Log;

/**
 * 日志输出
 */
public class Logger {

    private static final String TAG = "Logger";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void debug(String message) {
        log(message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}
