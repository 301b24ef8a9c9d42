/*
 * Bridge object whose annotated method page JavaScript can call with a URL.
 */
package cn.albeza.superrepay.model;

import android.webkit.JavascriptInterface;

/**
 * H5调原生下载apk
 */
public class AndroidJS {

    @JavascriptInterface
    public void downloadAndroidApk(String url) {
    }
}
