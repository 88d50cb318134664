package com.prinedor.keeplive;

import android.app.AlarmManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.prinedor.util.UIUtils;

/**
 * 常驻服务基类：每次启动先问子类是否该停止，否则在任务没有运行时开始任务；
 * 被系统杀掉或任务栈移除后，只要子类还需要就重新启动
 */
public abstract class AbsWorkService extends Service {

    public abstract Boolean shouldStopService(Intent intent, int flags, int startId);

    public abstract void startWork(Intent intent, int flags, int startId);

    public abstract void stopWork(Intent intent, int flags, int startId);

    public abstract Boolean isWorkRunning(Intent intent, int flags, int startId);

    public abstract IBinder onBind(Intent intent, Void alwaysNull);

    /**
     * 服务被杀（任务被移除或销毁）时调用，子类可保存数据
     */
    public void onServiceKilled(Intent rootIntent) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Boolean.TRUE.equals(shouldStopService(intent, flags, startId))) {
            stopWork(intent, flags, startId);
            stopSelf();
            return START_NOT_STICKY;
        }
        if (!Boolean.TRUE.equals(isWorkRunning(intent, flags, startId))) {
            startWork(intent, flags, startId);
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return onBind(intent, null);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        onServiceKilled(rootIntent);
        restartIfNeeded();
    }

    @Override
    public void onDestroy() {
        onServiceKilled(null);
        restartIfNeeded();
        super.onDestroy();
    }

    private void restartIfNeeded() {
        if (!Boolean.TRUE.equals(shouldStopService(null, 0, 0))) {
            startService(new Intent(getApplicationContext(), getClass()));
        }
    }

    /**
     * 取消定时拉起服务的闹钟
     */
    public static void cancelJobAlarmSub() {
        if (DaemonEnv.sServiceClass == null) {
            return;
        }
        Context context = UIUtils.getContext();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(DaemonEnv.wakeUpIntent(context, DaemonEnv.sServiceClass));
    }
}
