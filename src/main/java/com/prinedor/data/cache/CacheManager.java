/*
 * Offers a process-wide string cache whose keys are MD5 digests of the caller's keys, stored
 * through a CacheHelper that defaults to a disk LRU store at FileManager's cache path. The
 * singleton opens its helper once, at construction, and get and put hash the key and hand it to
 * that helper. delete and size instead open a separate DiskLruCacheHelper over the current path on
 * each call.
 */
package com.prinedor.data.cache;

import com.prinedor.util.CommonUtils;
import com.prinedor.util.LogUtil;

import java.io.File;

public class CacheManager {

    private CacheHelper cacheHelper;
    /**
     * Null until the first getInstance call. The second null check inside the lock keeps two
     * racing callers from both constructing an instance.
     */
    private static CacheManager mInstance;

    private CacheManager() {
        cacheHelper = new DiskLruCacheHelper(new File(FileManager.getInstance().getCachePath()));
    }

    public static CacheManager getInstance() {
        if (mInstance == null) {
            synchronized (CacheManager.class) {
                if (mInstance == null) {
                    mInstance = new CacheManager();
                }
            }
        }
        return mInstance;
    }

    public CacheManager cacheDir(String dir) {
        FileManager.getInstance().rootDir(dir);
        // Returns mInstance, which is null if getInstance has not run yet. The root set here does
        // not feed getCachePath.
        return mInstance;
    }

    public void delete() {
        DiskLruCacheHelper diskLruCacheHelper = new DiskLruCacheHelper(new File(FileManager.getInstance().getCachePath()));
        diskLruCacheHelper.delete();
    }

    public String generateKey(String key) {
        // getBytes uses the platform default charset, so the digest of a non-ASCII key depends on
        // that charset.
        return CommonUtils.toMd5(key.getBytes());
    }

    public String get(String key) {
        LogUtil.e("==get==" + key + "  " + generateKey(key));
        return cacheHelper.getAsString(generateKey(key));
    }

    public void put(String key, String value) {
        LogUtil.e("==put==" + key + "  " + generateKey(key));
        cacheHelper.put(generateKey(key), value);
    }

    public void setCacheHelper(CacheHelper cacheHelper) {
        this.cacheHelper = cacheHelper;
    }

    public long size() {
        // A separate handle is opened for the count and closed in finally. A failure to close is
        // only logged.
        DiskLruCacheHelper diskLruCacheHelper = new DiskLruCacheHelper(new File(FileManager.getInstance().getCachePath()));
        try {
            return diskLruCacheHelper.size();
        } finally {
            try {
                diskLruCacheHelper.close();
            } catch (Exception e) {
                LogUtil.e("==size== " + e);
            }
        }
    }

}
