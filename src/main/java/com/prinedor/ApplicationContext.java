package com.prinedor;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.ixvitro.utils.Constant;
import com.prinedor.util.IVipUtil;
import com.torvira.comm.WeiboManager;
import com.torvira.comm.cache.CacheInterface;
import com.torvira.comm.cache.CacheManager;
import com.torvira.comm.config.ConfigInterface;
import com.torvira.comm.config.ConfigManager;
import com.torvira.download.DownloadInterface;
import com.torvira.download.DownloadManagerImpl;
import com.torvira.media.PlayerEngine;
import com.torvira.media.PlayerEngineImpl;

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

    /** 旧代码用的管理器，第一次取时创建 */
    private CacheInterface cacheManager;
    private ConfigInterface configManager;
    private PlayerEngine playerEngine;
    private DownloadInterface downloadManager;
    private WeiboManager weiboManager;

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

    public synchronized CacheInterface getCacheManager() {
        if (cacheManager == null) {
            cacheManager = new CacheManager(Constant.Path.DEFAULT_DATA_CACHEPATH);
        }
        return cacheManager;
    }

    public synchronized ConfigInterface getConfigManager() {
        if (configManager == null) {
            configManager = new ConfigManager(this);
        }
        return configManager;
    }

    public synchronized PlayerEngine getPlayerEngineManager() {
        if (playerEngine == null) {
            playerEngine = new PlayerEngineImpl();
        }
        return playerEngine;
    }

    public synchronized DownloadInterface getDownloadManager() {
        if (downloadManager == null) {
            downloadManager = new DownloadManagerImpl(Constant.Path.DEFAULT_DATA_MUSICPATH);
        }
        return downloadManager;
    }

    public synchronized WeiboManager getWeiboManager() {
        if (weiboManager == null) {
            weiboManager = new WeiboManager(this);
        }
        return weiboManager;
    }
}
