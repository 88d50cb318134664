package com.prinedor.data.cache;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * 按 key 存取缓存内容的方式，CacheManager 通过它读写。
 */
public interface CacheHelper {

    void delete();

    String getAsString(String key);

    byte[] getAsBytes(String key);

    <T> T getAsSerializable(String key);

    Bitmap getAsBitmap(String key);

    Drawable getAsDrawable(String key);

    JSONObject getAsJsonObject(String key);

    JSONArray getAsJsonArray(String key);

    void put(String key, String value);

    void put(String key, byte[] value);

    void put(String key, Serializable value);

    void put(String key, Bitmap value);

    void put(String key, Drawable value);

    void put(String key, JSONObject value);

    void put(String key, JSONArray value);

    long size();
}
