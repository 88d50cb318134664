/*
 * Adapts DiskLruCache to the CacheHelper interface, storing each string value in slot 0 of its
 * entry. The constructors cascade, filling in app version, value count and maximum size, and then
 * open the cache once. If opening throws, the handle stays null. Read and write failures are
 * printed rather than thrown, so getAsString yields null and put leaves any earlier entry in
 * place.
 */
package com.prinedor.data.cache;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.jakewharton.disklrucache.DiskLruCache;
import com.prinedor.util.Constant;
import com.prinedor.util.IOUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class DiskLruCacheHelper implements CacheHelper {

    /**
     * DiskLruCache discards its existing entries when it is opened with an app version different
     * from the one its journal records, so changing this clears the cache.
     */
    private static final int VERSION = 1;
    /**
     * Each entry holds one value, which is why reads and writes use index 0.
     */
    private static final int VALUE_COUNT = 1;
    private static final long MAX_SIZE = Constant.MAX_CACHE_DISK_SIZE;

    /**
     * Null when open failed. The get and put paths then hit a NullPointerException, which they
     * catch.
     */
    private DiskLruCache mDiskLruCache;

    public DiskLruCacheHelper(File directory) {
        this(directory, MAX_SIZE);
    }

    public DiskLruCacheHelper(File directory, long maxSize) {
        this(directory, VALUE_COUNT, maxSize);
    }

    public DiskLruCacheHelper(File directory, int valueCount, long maxSize) {
        this(directory, VERSION, valueCount, maxSize);
    }

    public DiskLruCacheHelper(File directory, int appVersion, int valueCount, long maxSize) {
        generateDiskLruCache(directory, appVersion, valueCount, maxSize);
    }

    private DiskLruCache generateDiskLruCache(File directory, int appVersion, int valueCount, long maxSize) {
        try {
            // open creates the directory when it does not exist and replays any journal already
            // there.
            mDiskLruCache = DiskLruCache.open(directory, appVersion, valueCount, maxSize);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mDiskLruCache;
    }

    @Override
    public void delete() {
        try {
            if (mDiskLruCache != null)
                mDiskLruCache.delete();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void close() throws IOException {
        if (mDiskLruCache != null)
            mDiskLruCache.close();
    }

    @Override
    public String getAsString(String key) {
        String content;
        try {
            // get returns null for an absent key. The NullPointerException from calling getString
            // on it is caught and becomes a null result.
            content = mDiskLruCache.get(key).getString(0);
        } catch (IOException | NullPointerException e) {
            e.printStackTrace();
            content = null;
        }
        return content;
    }

    @Override
    public byte[] getAsBytes(String key) {
        return new byte[0];
    }

    @Override
    public <T> T getAsSerializable(String key) {
        return null;
    }

    @Override
    public Bitmap getAsBitmap(String key) {
        return null;
    }

    @Override
    public Drawable getAsDrawable(String key) {
        return null;
    }

    @Override
    public JSONObject getAsJsonObject(String key) {
        return null;
    }

    @Override
    public JSONArray getAsJsonArray(String key) {
        return null;
    }

    @Override
    public void put(String key, String value) {
        DiskLruCache.Editor editor = null;
        OutputStream outputStream = null;
        BufferedWriter writer = null;
        try {
            // edit returns null while another editor holds the same key. The next line then throws
            // a NullPointerException, which is caught below with no editor to abort.
            editor = mDiskLruCache.edit(key);
            outputStream = editor.newOutputStream(0);
            writer = new BufferedWriter(new OutputStreamWriter(outputStream));
            writer.write(value);
            writer.flush(); // the entry's size is taken at commit
            // Until commit, readers still see the previous value for this key.
            editor.commit();
        } catch (IOException | NullPointerException e) {
            e.printStackTrace();
            if (editor != null) {
                try {
                    // Aborting releases the key's edit lock so a later put can edit it. A failure
                    // here is swallowed because the write is already lost.
                    editor.abort();
                } catch (IOException | IllegalStateException ignored) {
                }
            }
        } finally {
            // Both streams are closed whether or not the write succeeded.
            IOUtils.close(writer);
            IOUtils.close(outputStream);
        }
    }

    @Override
    public void put(String key, byte[] value) {

    }

    @Override
    public void put(String key, Serializable value) {

    }

    @Override
    public void put(String key, Bitmap value) {

    }

    @Override
    public void put(String key, Drawable value) {

    }

    @Override
    public void put(String key, JSONObject value) {

    }

    @Override
    public void put(String key, JSONArray value) {

    }

    @Override
    public long size() {
        // Bytes currently held, or 0 if the cache never opened.
        if (mDiskLruCache != null)
            return mDiskLruCache.size();
        return 0;
    }

}
