/*
 * Downloads an update package from a URL in the start intent, shows progress as a notification,
 * then starts the package installer. onStart runs downLoadApk on a new thread. The download writes
 * a file in FileManager's update path and updates progress at most once a second. On success it
 * hands the file to the completion path, which either opens the unknown-sources settings page or
 * calls installApk. A failure posts a failure notification and broadcasts UPDATE_APK without a
 * file. Separate static methods drive a second, custom-layout progress notification.
 */
package com.prinedor.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.RemoteViews;

import com.prinedor.R;
import com.prinedor.data.cache.FileManager;
import com.prinedor.manager.AppManager;
import com.prinedor.util.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class UpdateApkService extends Service {

    /**
     * Intent keys: UPDATEURL holds the download URL, and IS_FORCE_UPDATE makes installApk exit the
     * app after starting the installer. UPDATE_APK is the broadcast action and UPDATE_APK_FILE its
     * optional file extra.
     */
    public static final String UPDATE_APK_FILE = "updateApkFile";
    public static final String UPDATEURL = "UPDATE_URL";
    public static final String IS_FORCE_UPDATE = "is_force_update";
    public static final String UPDATE_APK = "android.intent.action.updateapk";
    private boolean isForceUpdate = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private NotificationManager notifiManager;
    /**
     * Progress, completion and failure notifications from this service share this id, so each one
     * replaces the last.
     */
    private int UpdateNotifId = 1011;
    private String fileName = "IxviTro";
    /**
     * startTime and currTime limit progress notifications to one per second during the download.
     */
    private long startTime = 0;
    private long currTime = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        // The package is saved as the package name plus ".apk", so each download overwrites the
        // previous file.
        fileName = getPackageName();
    }
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        if (intent != null) {
            isForceUpdate = intent.getBooleanExtra(IS_FORCE_UPDATE, false);
            final String updateUrl = intent.getStringExtra(UPDATEURL);
            // A missing or empty URL starts nothing, though the force flag has already been read.
            if (updateUrl != null && !updateUrl.equals("")) {
                Log.d("update", "start update Service!");
                Log.d("update", "update_url:" + updateUrl);
                new Thread(new Runnable() {
                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.O)
                    public void run() {
                        downLoadApk(UpdateApkService.this, updateUrl);
                    }
                }).start();

            }
        }
    }

    Notification.Builder notifBuilder = null;

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void downLoadApk(Context context, String updateUrl) {
        InputStream is = null;
        FileOutputStream os = null;
        try {  // 构造URL
            NotifBar(0);
            URL url = new URL(updateUrl);
            // 打开连接
            URLConnection con = url.openConnection();
            con.connect();
            // 输入流
            is = con.getInputStream();

            // 100K的数据缓冲
            byte[] bs = new byte[1024 * 100];
            // 读取到的数据长度
            int len;
            // 输出的apk文件

            if (is == null) {
                throw new Exception("stream is null");
            }
            // The update directory is created if absent; mkdir does not create missing parent
            // directories.
            File file = new File(FileManager.getInstance().getUpdatePath());
            if (!file.isDirectory()) {
                file.mkdir();
            }
            File f_ = new File(FileManager.getInstance().getUpdatePath(), fileName + ".apk");
            if (f_.exists()) {
                f_.delete();
            }
            // If the file cannot be created, the method returns without a failure notification,
            // leaving the 0% progress notification showing.
            if (!f_.createNewFile()) {
                return;
            }
            os = new FileOutputStream(f_);
            //获得文件的长度
            int contentLength = con.getContentLength();
            Log.d("update", "download total" + contentLength);
            // 开始读取
            int totolLen = 0;
            startTime = System.currentTimeMillis();
            int percent = 0;
            while (true) {
                currTime = System.currentTimeMillis();
                len = is.read(bs);
                totolLen = totolLen + len;
                // Multiplying as long keeps totolLen times 100 from overflowing int on large
                // files. For example, 5,000,000 of 20,000,000 bytes gives 25. Without a content
                // length the percent stays 0.
                percent = contentLength > 0 ? (int) ((totolLen * 100L) / contentLength) : 0;
                if (currTime - startTime > 1000) {
                    startTime = currTime;
                    NotifBar(percent);
                }
                // read returns -1 at the end of the stream. The buffer write is then skipped and
                // the finished file is passed on for installation.
                if (len <= 0) {
                    // 完毕
                    os.close();
                    NotifBar(f_, context);
                    return;
                }
                // 写入
                os.write(bs, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including a failed connection, shows the failure notification and
            // broadcasts without a file.
            NotifBar();
            Log.d("update", String.valueOf(e.getMessage()));
        } finally {
            // Both streams are closed here on every exit path, including the early return.
            IOUtils.close(os);
            IOUtils.close(is);
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void NotifBar(int prog) {
        if (notifiManager == null) {
            notifiManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }

        Notification notify = null;
        // From Android 8.0 on, notifications need a channel, so the "down" channel is registered
        // before each post. Earlier versions use the builder without a channel.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            String channelId = "down";
            String channelDescription = "下载更新";
            NotificationChannel mChannel = new NotificationChannel(channelId, channelDescription, NotificationManager.IMPORTANCE_HIGH);
            notifiManager.createNotificationChannel(mChannel);
            Notification.Builder register = new Notification.Builder(this, channelId);
            register.setSmallIcon(R.drawable.about_appicon)
                    .setTicker(getString(R.string.isdownLoding))
                    .setOngoing(true)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(getString(R.string.isdownLoding) + prog + "%")
                    .setAutoCancel(true);
            // The bar is determinate with a maximum of 100, so prog is read as a percentage.
            register.setProgress(100, prog, false);
            register.setAutoCancel(true);
            notify = register.build();
            notifiManager.notify(UpdateNotifId, notify);
        } else {
            Notification.Builder builder = new Notification.Builder(this);
            builder.setSmallIcon(R.drawable.about_appicon)
                    .setTicker(getString(R.string.isdownLoding))
                    .setOngoing(true)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(getString(R.string.isdownLoding) + prog + "%");
            builder.setProgress(100, prog, false);
            notify = builder.getNotification();
            notifiManager.notify(UpdateNotifId, notify);
        }

    }

    private static NotificationManager MMnotifiManager;
    private static Notification MMnotif;
    static int mmNotifId = 1;

    /**
     * On the first call, builds one shared notification with a custom layout. On every call, sets
     * its progress bar and text to prog percent and reposts it under mmNotifId.
     * FLAG_ONLY_ALERT_ONCE keeps repeated updates from alerting again.
     */
    public static void NotifDownMMBar(Context mt, int prog) {
        if (MMnotifiManager == null) {
            MMnotifiManager = (NotificationManager) mt.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        if (MMnotif == null) {
            MMnotif = new Notification(R.drawable.about_appicon, mt.getString(R.string.isdownLoding), System.currentTimeMillis());
            RemoteViews contentView = new RemoteViews(mt.getPackageName(), R.layout.download_act);
            contentView.setProgressBar(R.id.down_pb, 100, 0, false);
            contentView.setTextViewText(R.id.down_tx, mt.getString(R.string.isdownLoding) + "0%");
            MMnotif.contentView = contentView;
            MMnotif.flags = Notification.FLAG_ONLY_ALERT_ONCE;
            Intent intent = new Intent();
            PendingIntent  contentIntent = PendingIntent.getActivity(mt, 0, intent, 0);
            MMnotif.contentIntent = contentIntent;
        }
        MMnotif.contentView.setProgressBar(R.id.down_pb, 100, prog, false);
        MMnotif.contentView.setTextViewText(R.id.down_tx, mt.getString(R.string.isdownLoding) + prog + "%");
        MMnotifiManager.notify(mmNotifId, MMnotif);
    }

    /**
     * Does nothing if NotifDownMMBar was never called, since the manager is only created there.
     */
    public static void RemoveNotifMMBar() {
        if (MMnotifiManager != null) {
            MMnotifiManager.cancel(mmNotifId);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void NotifBar(File apkFile, Context context) {
        if (notifiManager == null) {
            notifiManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // The progress notification is removed first. The completion builder made next is kept in
        // notifBuilder because installApk posts it.
        notifiManager.cancel(UpdateNotifId);
        //通知的构建器
        notifBuilder = new Notification.Builder(this);
        notifBuilder.setSmallIcon(R.drawable.about_appicon)
                .setTicker(getString(R.string.downloadDone))
                .setOngoing(false)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.downloadDone) + "100%");
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Without permission to install unknown apps, the user is sent to that settings page,
            // and nothing is installed or posted in this call.
            boolean b = context.getPackageManager().canRequestPackageInstalls();
            if (!b) {
                Intent packageInstallIntent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + context.getPackageName()));
                packageInstallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(packageInstallIntent);
            } else {
                installApk(context, apkFile);
            }
        } else {
            installApk(context, apkFile);
        }
    }

    public void installApk(Context context, File f) {
        Intent intent1 = new Intent(Intent.ACTION_VIEW);
        // From Android 7.0 on, file URIs cannot be shared with other apps. A FileProvider content
        // URI with a temporary read grant is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent1.setDataAndType(FileProvider.getUriForFile(context, "com.prinedor.fileProvider", f), "application/vnd.android.package-archive");
        } else {
            intent1.setDataAndType(Uri.fromFile(f), "application/vnd.android.package-archive");
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(UpdateApkService.this, 0, intent1, 0);
        // Relies on notifBuilder having been set by the completion path. The notification lets the
        // user open the installer again later.
        notifBuilder.setContentIntent(pendingIntent);
        Notification notify = notifBuilder.getNotification();
        notifiManager.notify(UpdateNotifId, notify);
        startActivity(intent1);
        // A forced update exits the app right after the installer starts.
        if (isForceUpdate) {
            AppManager.exitApp(); //强制升级
        }
    }

    private void NotifBar() {
        if (notifiManager == null) {
            notifiManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        notifiManager.cancel(UpdateNotifId);
        if (notifBuilder != null) {
            notifBuilder = null;
        }
        notifBuilder = new Notification.Builder(this);
        notifBuilder.setSmallIcon(R.drawable.about_appicon)
                .setTicker(getString(R.string.downloadfail))
                .setOngoing(false)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.downloadfail));
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(), 0);
        notifBuilder.setContentIntent(contentIntent);
        Notification notify = notifBuilder.getNotification();
        notifiManager.notify(UpdateNotifId, notify);
        // The cast selects the private sendBroadcast(File) overload over the Context one. A null
        // file means the broadcast carries no extra.
        sendBroadcast((File) null);
    }

    private void sendBroadcast(File file) {
        Intent intent = new Intent(UPDATE_APK);
        if (file != null) {
            // File is Serializable, so it is sent as a serializable extra.
            intent.putExtra(UPDATE_APK_FILE, file);
        }
        Log.d("updateAPK", "have send broadcast!");
        sendBroadcast(intent);
    }
}
