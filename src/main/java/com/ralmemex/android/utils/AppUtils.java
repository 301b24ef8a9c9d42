/*
 * Reports the device's Android release string and this app's versionName, which the package
 * manager looks up by the app's own package name.
 */
package com.ralmemex.android.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * 系统与应用版本信息
 */
public class AppUtils {

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 应用的 versionName，取不到时返回空字符串
     */
    public static String getVersionName(Context context) {
        try {
            // Flag 0 asks for the basic package info only.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
