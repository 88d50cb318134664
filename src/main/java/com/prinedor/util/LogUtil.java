package com.prinedor.util;

import android.util.Log;

/**
 * 日志
 */
public class LogUtil {

    private static final String TAG = "prinedor";

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
