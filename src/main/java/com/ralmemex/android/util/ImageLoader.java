/*
 * Static front for the Universal-Image-Loader singleton. init must run once before any load. Every
 * url first passes through HttpClient2.applyServerAddress, so images follow the saved server
 * address.
 */
package com.ralmemex.android.util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.ralmemex.android.http.HttpClient2;

/**
 * 网络图片加载（Universal-Image-Loader），地址按保存的服务器地址改写
 */
public class ImageLoader {

    public static void init(Context context) {
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
    }

    public static void load(String url, ImageView imageView) {
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(HttpClient2.applyServerAddress(url), imageView);
    }

    public static void display(String url, ImageView imageView) {
        load(url, imageView);
    }

    /**
     * 按给定的宽高解码图片
     */
    public static void load(String url, ImageView imageView, int width, int height) {
        // ImageSize sets the target size used for decoding; the null arguments keep the loader's
        // default display options and register no listener or progress callback.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(HttpClient2.applyServerAddress(url),
                new ImageViewAware(imageView), null, new ImageSize(width, height), null, null);
    }
}
