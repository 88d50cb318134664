package com.prinedor.keeplive;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.SystemClock;

import com.prinedor.util.UIUtils;

/**
 * 启动常驻服务并保持运行：启动后绑定（断开时重新启动），再用闹钟定时重新拉起
 */
public final class DaemonEnv {

    /** 定时拉起服务的间隔 */
    private static final long WAKE_UP_INTERVAL = 6 * 60 * 1000;

    static Class<? extends Service> sServiceClass;

    private DaemonEnv() {
    }

    public static void startServiceMayBind(final Class<? extends Service> serviceClass) {
        sServiceClass = serviceClass;
        final Context context = UIUtils.getContext();
        final Intent intent = new Intent(context, serviceClass);
        context.startService(intent);
        context.bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                context.startService(intent);
            }
        }, Context.BIND_AUTO_CREATE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + WAKE_UP_INTERVAL,
                WAKE_UP_INTERVAL, wakeUpIntent(context, serviceClass));
    }

    static PendingIntent wakeUpIntent(Context context, Class<? extends Service> serviceClass) {
        return PendingIntent.getService(context, 0, new Intent(context, serviceClass),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
