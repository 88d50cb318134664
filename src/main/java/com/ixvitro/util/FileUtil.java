package com.ixvitro.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.ixvitro.manager.RingApiManager;
import com.ixvitro.utils.LogUtil;
import com.torvira.api.GetApiImpl;
import com.torvira.api.bean.Ring;
import com.torvira.api.bean.RingUpload;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.FileEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 文件工具：删除、扫描本地铃声、上传作品
 */
public class FileUtil {

    private static final List<String> AUDIO_SUFFIX = Arrays.asList(".mp3", ".wav", ".amr", ".aac", ".m4a", ".ogg", ".mid");

    /** 上传结果的接收者（只保留最后设置的一个） */
    private static UploadListener mUploadListener;

    private static final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * 上传结果回调：上传作品回调 onComplete(boolean)，为网页上传回调 onComplete(String url)
     */
    public static class UploadListener {

        public void onComplete(boolean result) {
        }

        public void onComplete(String url) {
        }
    }

    public static void setUploadListener(UploadListener listener) {
        mUploadListener = listener;
    }

    public static boolean isExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static void deleteFile(String path) {
        if (TextUtils.isEmpty(path))
            return;
        File file = new File(path);
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child.getAbsolutePath());
                }
            }
        }
        file.delete();
    }

    /**
     * 扫描目录下的音频文件，最新的在前
     */
    public static List<Ring.RingInfo> readSdCardFile(FragmentActivity activity, String rootPath) {
        List<File> files = new ArrayList<File>();
        collectAudio(new File(rootPath), files);
        Collections.sort(files, Collections.reverseOrder(new FileComparator()));
        List<Ring.RingInfo> list = new ArrayList<Ring.RingInfo>();
        for (File file : files) {
            String name = file.getName();
            Ring.RingInfo info = new Ring.RingInfo();
            info.setTrackid(file.getAbsolutePath());
            info.setTrack(name.substring(0, name.lastIndexOf('.')));
            info.setPlayurl(file.getAbsolutePath());
            list.add(info);
        }
        return list;
    }

    private static void collectAudio(File dir, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null)
            return;
        for (File child : children) {
            if (child.isDirectory()) {
                collectAudio(child, out);
            } else {
                String name = child.getName().toLowerCase();
                int dot = name.lastIndexOf('.');
                if (dot > 0 && AUDIO_SUFFIX.contains(name.substring(dot))) {
                    out.add(child);
                }
            }
        }
    }

    /**
     * 上传作品并报告结果（isPublish 1 为发布到公共铃音库），结果在主线程回调 onComplete(boolean)
     */
    public static void uploadFileThread(final Context context, final Ring.RingInfo info, final int isPublish, final String path) {
        new Thread() {
            @Override
            public void run() {
                RingUpload upload = uploadAndReport(context, path, info, isPublish, RingUpload.UseType.DIY);
                final boolean success = upload != null && upload.getCode() == 1;
                if (success && !TextUtils.isEmpty(upload.getDiyringid())) {
                    info.setTrackid(upload.getDiyringid());
                }
                LogUtil.e("upload " + path + " success=" + success);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mUploadListener != null)
                            mUploadListener.onComplete(success);
                    }
                });
            }
        }.start();
    }

    /**
     * 上传文件并以其网址报告（upload_userring）；文件不存在或上传失败为 null
     */
    private static RingUpload uploadAndReport(Context context, String path, Ring.RingInfo info, int isPublish, int useType) {
        String url = isExists(path) ? uploadFile(context, path) : null;
        return url == null ? null : RingApiManager.getInstance(context).uploadUserRing(path, url, info, isPublish, useType, isPublish);
    }

    /**
     * 上传文件到旧接口的服务器（phone.htm 旁的 upload.htm，请求体即文件），上传时显示进度对话框；返回文件的网址，失败为 null
     */
    private static String uploadFile(final Context context, String path) {
        final HttpClient client = Caller.createHttpClient();
        mHandler.post(() -> DialogUtil.uploadRing(context, client));
        String url = null;
        try {
            HttpPost post = new HttpPost(new URL(new URL(GetApiImpl.url), "upload.htm").toString());
            post.setEntity(new FileEntity(new File(path), "application/octet-stream"));
            url = new JSONObject(EntityUtils.toString(client.execute(post).getEntity(), "UTF-8")).getString("url");
        } catch (Exception e) {
            LogUtil.e("uploadFile " + e);
        }
        mHandler.post(DialogUtil::cancel);
        return url;
    }

    /**
     * 为活动网页上传录制的作品，结果在主线程回调 onComplete(String url)（失败为 null）
     */
    public static void uploadFileForShareThread(final Context context, final String path, final String json) {
        new Thread() {
            @Override
            public void run() {
                Ring.RingInfo info = new Ring.RingInfo();
                info.setTrack(new File(path).getName());
                try {
                    if (!TextUtils.isEmpty(json)) {
                        JSONObject obj = new JSONObject(json);
                        if (!obj.isNull("title"))
                            info.setTrack(obj.getString("title"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                RingUpload upload = uploadAndReport(context, path, info, 0, RingUpload.UseType.ACTIVITY);
                final String url = upload != null && upload.getCode() == 1 ? upload.getUrl() : null;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mUploadListener != null)
                            mUploadListener.onComplete(url);
                    }
                });
            }
        }.start();
    }

    /**
     * 下载统计：延时 delay 毫秒后从 url 读取 bety 字节
     */
    public static void statisticsDownload(final String url, final int bety, final int delay) {
        new Thread() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    Thread.sleep(delay);
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    InputStream in = conn.getInputStream();
                    byte[] buffer = new byte[4096];
                    int total = 0;
                    int len;
                    while (total < bety && (len = in.read(buffer, 0, Math.min(buffer.length, bety - total))) > 0) {
                        total += len;
                    }
                    in.close();
                } catch (Exception e) {
                    LogUtil.e("statisticsDownload " + e);
                } finally {
                    if (conn != null)
                        conn.disconnect();
                }
            }
        }.start();
    }
}
