package com.chinaMobile.sms;

import android.content.Context;

/**
 * 未处理异常崩溃监听器
 */

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static Context appContext;
    private static CrashHandler instance = new CrashHandler();
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {

    }

    public static CrashHandler getInstance() {
        return instance;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        StackTraceElement[] stackTrace = e.getStackTrace();
        StringBuilder result = new StringBuilder();
        result.append(e.toString()+"\n");
        for (StackTraceElement stackTraceElement:stackTrace) {
            // Only the top-level trace is recorded; causes are not appended.
            result.append(stackTraceElement.toString()+"\n");
        }
        Logger.info("CrashHandler",result.toString());
        MobileAgent.reportError(appContext, result.toString());
        if (defaultHandler!=null) {
            defaultHandler.uncaughtException(t,e);
        }
    }

    //初始化
    public void init(Context context) {
        //判断是否注册过
        if (Thread.getDefaultUncaughtExceptionHandler()==this) {
            // Registering twice would store this as its own previous handler and make
            // uncaughtException call itself forever.
            return;
        }
        this.appContext = context.getApplicationContext();
        // Kept and chained to at the end, so the crash still reaches the previous handler and ends
        // the process as before.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }
}
