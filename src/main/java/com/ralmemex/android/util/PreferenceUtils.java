/*
 * Reads and writes the app's default SharedPreferences through GApplication's context, so it works
 * only after the application's onCreate has run. getString without a default returns an empty
 * string for a missing key.
 */
package com.ralmemex.android.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ralmemex.android.ui.GApplication;

/**
 * 应用默认的 SharedPreferences，全应用共用一份
 */
public class PreferenceUtils {

    private static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(GApplication.getApp());
    }

    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public static void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following read sees the new value but no write failure is reported.
        getPreferences().edit().putString(key, value).apply();
    }

    public static void saveString(String key, String value) {
        putString(key, value);
    }

    public static void putBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }
}
