package com.prinedor;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.prinedor.util.IVipUtil;

/**
 * 应用的 Application：新旧两套代码共用的全局上下文、主线程 handler 与主线程 id
 */
public class ApplicationContext extends Application {

    /** 旧代码读写的标记：是否还需初始化移动 SDK、是否需要刷新用户状态 */
    public static boolean isNeedMobSDK = true;
    public static boolean isNeedUpdateUserState = false;

    private static ApplicationContext instance;
    private static Handler handler;
    private static int mainThreadId;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        handler = new Handler(Looper.getMainLooper());
        mainThreadId = Process.myTid();
    }

    public static ApplicationContext getInstance() {
        return instance;
    }

    public static Application getApplication() {
        return instance;
    }

    public static Handler getHandler() {
        return handler;
    }

    public static int getMainThreadId() {
        return mainThreadId;
    }

    public static IVipUtil getVipUtil() {
        return IVipUtil.getInstance();
    }
}
