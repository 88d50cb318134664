/*
 * Builds directory paths for app files, choosing external storage when it is mounted and the app's
 * internal cache dir otherwise. The cache, image, logo and apk kinds go under the app's external
 * cache dir. Downloads, music and video go under a folder named by ROOT_DIR at the external
 * storage root, and only those folders are created here. The root name is a static field that
 * rootDir overwrites, so a change affects every later shared-root path. Each non-empty path
 * returned ends in a separator.
 */
package com.prinedor.data.cache;

import android.os.Environment;

import com.prinedor.util.UIUtils;

import java.io.File;

public class FileManager {

    private static final String DEFAULT_ROOT_DIR = "PrineDor";
    /**
     * Static and mutable, so every FileManager call sees the latest value set by rootDir.
     */
    private static String ROOT_DIR = DEFAULT_ROOT_DIR;
    private static final String DOWNLOAD = "download";
    private static final String FILE_CACHE = "cache";
    private static final String IMG_CACHE = "image";
    private static final String MUSIC = "music";
    private static final String LOGO = "logo";
    private static final String VIDEO = "video";
    private static final String APK = "apk";
    private static FileManager mInstance;


    private FileManager(String rootDir) {
        // getInstance passes ROOT_DIR itself, so construction leaves the root unchanged.
        ROOT_DIR = rootDir;
    }

    public static FileManager getInstance() {
        if (mInstance == null) {
            synchronized (FileManager.class) {
                if (mInstance == null) {
                    mInstance = new FileManager(ROOT_DIR);
                }
            }
        }
        return mInstance;
    }

    public FileManager rootDir(String string) {
        ROOT_DIR = string;
        // Returns mInstance, which is null before the first getInstance call. The new root takes
        // effect either way because it is static.
        return mInstance;
    }

    private boolean createFileDirs(String path) {
        File file = new File(path);
        // A regular file at this path makes mkdirs fail, so the method returns false and the
        // caller falls back to an empty path.
        if (!file.exists() || !file.isDirectory()) {
            return file.mkdirs();
        }
        return true;
    }

    /**
     * 获取DownloadPath
     */
    public String getDownloadPath() {
        String downloadPath = "";
        if (isSdAvaliable()) {
            downloadPath = getSdFilePath(DOWNLOAD);
        } else {
            // Internal fallback. This path is built, but its directory is not created here.
            downloadPath = getInternalCacheDir(DOWNLOAD);
        }
        return downloadPath;
    }

    public String getUpdatePath() {
        String apkPath = "";
        if (isSdAvaliable()) {
            // The apk kind goes under the external cache dir rather than under the shared root.
            apkPath = getSdCachePath(APK);
        } else {
            apkPath = getInternalCacheDir(APK);
        }
        return apkPath;
    }

    public String getCachePath() {
        String cachePath = "";

        if (isSdAvaliable()) {
            cachePath = getSdCachePath(FILE_CACHE);
        } else {
            cachePath = getInternalCacheDir(FILE_CACHE);
        }

        return cachePath;
    }

    /**
     * 获取SD卡缓存目录
     */
    private String getSdCachePath(String typeName) {
        StringBuilder stringBuilder = new StringBuilder();
        File file = UIUtils.getContext().getExternalCacheDir();
        // getExternalCacheDir can return null when external storage is not usable. That leaves an
        // empty path rather than a bare type name.
        if (file != null) {
            stringBuilder.append(file.getAbsolutePath()).append(File.separator).append(typeName)
                    .append(File.separator);
        }
        return stringBuilder.toString();
    }

    /**
     * 获取内部存储缓存目录
     */
    private String getInternalCacheDir(String typeName) {
        return UIUtils.getContext().getCacheDir().getAbsolutePath() + File.separator + typeName
                + File.separator;
    }

    /**
     * 判断SD卡是否可用
     */
    private boolean isSdAvaliable() {
        // Only MEDIA_MOUNTED counts, so a read-only mount falls back to internal storage.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取SD卡空间目录
     */
    private String getSdFilePath(String typeName) {
        // Example: root "PrineDor", type "music" gives <external>/PrineDor/music/. The trailing
        // separator lets callers append a file name directly.
        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator
                + ROOT_DIR
                + File.separator
                + typeName
                + File.separator;
        // Failing to create the directories yields an empty path rather than a path that does not
        // exist.
        if (!createFileDirs(filePath)) {
            filePath = "";
        }
        return filePath;
    }

    /**
     * 获取视频路径
     */
    public String getVideoPath() {
        String videoPath = "";
        if (isSdAvaliable()) {
            videoPath = getSdFilePath(VIDEO);

        } else {
            videoPath = getInternalCacheDir(VIDEO);
        }
        return videoPath;
    }

    /**
     * 获取缓存图片路径
     */
    public String getImgCachePath() {
        String imgCachePath = "";
        if (isSdAvaliable()) {
            imgCachePath = getSdCachePath(IMG_CACHE);

        } else {
            imgCachePath = getInternalCacheDir(IMG_CACHE);
        }
        return imgCachePath;
    }

    /**
     * 获取音乐路径
     */
    public String getMusicPath() {
        String musicPath = "";
        if (isSdAvaliable()) {
            musicPath = getSdFilePath(MUSIC);

        } else {
            musicPath = getInternalCacheDir(MUSIC);
        }
        return musicPath;
    }

    /**
     * 获取logo保存路径
     */
    public String getLogoPath() {
        String logoPath = "";
        if (isSdAvaliable()) {
            logoPath = getSdCachePath(LOGO);

        } else {
            logoPath = getInternalCacheDir(LOGO);
        }
        return logoPath;
    }

    /**
     * 默认视频路径
     */
    public String getDefaultVideoPath() {
        // If the video path comes back empty, the result is just the bare file name.
        String defaultVideoPath = FileManager.getInstance().getVideoPath() + "default_video.mp4";
        return defaultVideoPath;
    }
}
