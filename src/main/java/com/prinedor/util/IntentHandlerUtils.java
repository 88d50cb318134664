/*
 * Passes values between callers through a process-wide map. One side stores a value under a key,
 * and the other later reads it through a callback, which by default also takes it out. The map is
 * static, so every caller shares it, and the singleton holds no state of its own.
 */
package com.prinedor.util;

import android.support.annotation.NonNull;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 描述：一个Intent信息接受处理类
 */

public class IntentHandlerUtils {
    private static final ConcurrentHashMap<Object, Object> mMsgMapper = new ConcurrentHashMap<Object, Object>();
    private static IntentHandlerUtils mIntentHandlerUtils = null;

    private IntentHandlerUtils() {
    }

    public static IntentHandlerUtils getInstance() {
        if (mIntentHandlerUtils == null) {
            synchronized (IntentHandlerUtils.class) {
                if (mIntentHandlerUtils == null) {
                    mIntentHandlerUtils = new IntentHandlerUtils();
                }
            }
        }
        return mIntentHandlerUtils;
    }

    public interface Msg<T> {
        void msg(T t);
    }

    public <T> void getMessage(@NonNull Object pKey, @NonNull Msg<T> pMsg) {
        getMessage(pKey, true, pMsg);
    }

    public void sendMessage(@NonNull Object pKey, @NonNull Object pValue) {
        mMsgMapper.put(pKey, pValue);
    }

    @SuppressWarnings("unchecked")
    public <T> void getMessage(@NonNull Object pKey, boolean pClearCache, @NonNull Msg<T> pMsg) {
        // The callback runs on the caller's thread and gets null when nothing is stored. The cast
        // is unchecked, so a wrong type fails only where the callback uses the value.
        Object value = mMsgMapper.get(pKey);
        pMsg.msg((T) value);
        if (pClearCache && value != null) {
            // The two-argument remove drops the entry only if the key still holds this value, so a
            // newer value sent meanwhile under the same key is kept.
            mMsgMapper.remove(pKey, value);
        }
    }
}
