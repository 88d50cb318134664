package com.chinaMobile.sms;

import android.content.Context;

/**
 * 统计：错误报告写入日志
 */
public class MobileAgent {

    /** Logger 只在打开时输出 */
    public static boolean logEnabled = false;

    public static void reportError(Context context, String error) {
        Logger.error("MobileAgent", "reportError: " + error);
    }
}
