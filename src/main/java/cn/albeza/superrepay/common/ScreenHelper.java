/*
 * Reads the screen width in pixels from the resources of the context given at construction, fresh
 * on every call rather than cached.
 */
package cn.albeza.superrepay.common;

import android.content.Context;

/**
 * 屏幕尺寸
 */
public class ScreenHelper {
    private final Context context;

    public ScreenHelper(Context context) {
        this.context = context;
    }

    /**
     * 屏幕宽度(px)
     */
    public int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
