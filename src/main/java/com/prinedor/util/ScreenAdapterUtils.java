/*
 * Computes factors that scale sizes from a 375 by 667 design onto the real screen. The screen is
 * always measured as if in portrait. The shorter side is the width, and the longer side minus the
 * status bar is the height. The singleton is built once and keeps those sizes, so the factors do
 * not change after it exists.
 */
package com.prinedor.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 描述：解决个屏幕分辨率及不同版本的手机，BOX-RING调用此类进行屏幕适配
 */

public class ScreenAdapterUtils {
    public static ScreenAdapterUtils instance;

    /**
     * 设计稿尺寸, 这里拿一般的手机作为标准
     */
    private float standardWidth = 375;
    private float standardHeight = 667;

    /**
     * 实际屏幕宽度
     */
    private float width;
    private float height;

    private ScreenAdapterUtils(Context context) {
        if (width == 0 || height == 0) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            int miniPix = metrics.widthPixels;
            int miniPiy = metrics.heightPixels;
            // On a 1920 by 1080 landscape screen with a 72-pixel status bar, width becomes 1080
            // and height 1920 - 72 = 1848.
            if (miniPix > miniPiy) {
                width = miniPiy;
                height = miniPix - getStateBar(context);
            } else {
                width = miniPix;
                height = miniPiy - getStateBar(context);
            }
        }
    }

    public static ScreenAdapterUtils getInstance(Context context) {
        if (instance == null) {
            // Later calls ignore their context and return the first instance.
            instance = new ScreenAdapterUtils(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 获取状态栏高度
     */
    private float getStateBar(Context ctx) {
        int statusBarHeight = 0;
        // Looked up by name among the platform's resources. The height stays 0 when the dimension
        // is not found.
        int resourceId = ctx.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = ctx.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    public float getScaleX() {
        // For the 1080-pixel width above, 1080 / 375 gives 2.88; the height factor is 1848 / 667,
        // about 2.77.
        return width / standardWidth;
    }

    public float getScaleY() {
        return height / standardHeight;
    }
}
