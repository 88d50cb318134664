package com.ixvitro.messagecenter;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;

import com.prinedor.R;
import com.torvira.api.bean.Message;
import com.torvira.api.bean.MessageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 消息中心：按应用 id 保存参数和已收到的消息，定时启动 RSMessageCenterService 拉取新消息
 */
public enum RSMessageManager {
    INSTANCE;

    private static final String CHANNEL_ID = "message_center";

    private final Map<String, Parameter> mParameters = new HashMap<String, Parameter>();

    private final Map<String, List<MessageInfo>> mMessages = new HashMap<String, List<MessageInfo>>();

    private final Set<Integer> mReadIds = new HashSet<Integer>();

    private Context mContext;

    /**
     * @param interval 拉取间隔（分钟）
     */
    public void initialize(Context context, int interval, int notifIcon, Class<?> notifClass, String appId,
            String processName) {
        mContext = context.getApplicationContext();
        Parameter parameter = new Parameter(mContext, 0, appId, "", "", 0, "", interval, 0, notifIcon, notifClass,
                processName);
        parameter.setAppMainClass(notifClass);
        parameter.setAppName(mContext.getString(R.string.app_name));
        mParameters.put(appId, parameter);
        AlarmManager alarm = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        long period = interval * 60 * 1000L;
        alarm.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + period, period,
                servicePendingIntent(mContext, appId));
    }

    public void InitMessage(RSMessageCenterService service) {
        if (mContext == null) {
            mContext = service.getApplicationContext();
        }
    }

    public Parameter getParameter(String appId) {
        return mParameters.get(appId);
    }

    /**
     * 立即拉取一次
     */
    public void getMessageNow(Context context, String appId) {
        if (getParameter(appId) == null)
            return;
        context.startService(serviceIntent(context, appId));
    }

    /**
     * 新消息并入已有的消息（按 id 去重），记下这次拉取的时间
     */
    public synchronized void addMessage(Message message, String appId) {
        List<MessageInfo> list = mMessages.get(appId);
        if (list == null) {
            list = new ArrayList<MessageInfo>();
            mMessages.put(appId, list);
        }
        if (message.getMessageList() != null) {
            for (MessageInfo info : message.getMessageList()) {
                if (indexOf(list, info.getId()) < 0) {
                    list.add(0, info);
                }
            }
        }
        Parameter parameter = getParameter(appId);
        if (parameter != null && message.getLastTime() != null) {
            parameter.setLastTime(message.getLastTime());
        }
    }

    public synchronized List<MessageInfo> getMessageList(String appId) {
        List<MessageInfo> list = mMessages.get(appId);
        return list == null ? new ArrayList<MessageInfo>() : new ArrayList<MessageInfo>(list);
    }

    /**
     * 消息中心打开后，全部消息算作已读
     */
    public synchronized void setAllReaded(String appId) {
        for (MessageInfo info : getMessageList(appId)) {
            info.setRead(1);
            mReadIds.add(info.getId());
        }
        if (mContext != null) {
            NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancel(appId.hashCode());
        }
    }

    public synchronized int getNoneReadedMsgNum(String appId) {
        int count = 0;
        for (MessageInfo info : getMessageList(appId)) {
            if (!mReadIds.contains(info.getId()))
                count++;
        }
        return count;
    }

    public synchronized void delMsg(int id, String appId) {
        List<MessageInfo> list = mMessages.get(appId);
        if (list != null) {
            int index = indexOf(list, id);
            if (index >= 0)
                list.remove(index);
        }
        mReadIds.remove(id);
    }

    /**
     * 有未读消息时在通知栏提示，点开进入 Parameter 里的通知页面
     */
    public void sendNotification(String appId) {
        Parameter parameter = getParameter(appId);
        int num = getNoneReadedMsgNum(appId);
        if (parameter == null || num == 0 || mContext == null)
            return;
        NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, parameter.getAppName(),
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(mContext, parameter.getNotifClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pi = PendingIntent.getActivity(mContext, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setSmallIcon(parameter.getNotiicon())
                .setContentTitle(parameter.getAppName())
                .setContentText(num + "条新消息")
                .setContentIntent(pi)
                .setAutoCancel(true);
        nm.notify(appId.hashCode(), builder.build());
    }

    /**
     * 停止拉取；removeParameter 为 true 时同时丢掉该应用的参数和消息
     */
    public void stopService(Context context, String appId, boolean removeParameter) {
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarm.cancel(servicePendingIntent(context, appId));
        if (removeParameter) {
            mParameters.remove(appId);
            synchronized (this) {
                mMessages.remove(appId);
            }
        }
        if (mParameters.isEmpty()) {
            context.stopService(new Intent(context, RSMessageCenterService.class));
        }
    }

    private static int indexOf(List<MessageInfo> list, int id) {
        Iterator<MessageInfo> it = list.iterator();
        for (int i = 0; it.hasNext(); i++) {
            if (it.next().getId() == id)
                return i;
        }
        return -1;
    }

    private static Intent serviceIntent(Context context, String appId) {
        Intent intent = new Intent(context, RSMessageCenterService.class);
        intent.putExtra(RSMessageCenterService.PARAMETER, appId);
        return intent;
    }

    private static PendingIntent servicePendingIntent(Context context, String appId) {
        return PendingIntent.getService(context, appId.hashCode(), serviceIntent(context, appId),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
