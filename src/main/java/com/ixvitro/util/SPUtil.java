/*
 * Wraps one private SharedPreferences file, "box_ring_config", behind static put/get pairs for
 * int, long and String. It reopens the file through the application context on every call and
 * writes with a blocking commit. The phone-number key gets extra handling. putString validates it
 * with Util.isValidPhone, sets the first-login flag and stores the number AES-encrypted. getString
 * decrypts and revalidates it, so that key should only be written and read through these two
 * methods.
 */
package com.ixvitro.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.prinedor.ApplicationContext;
import com.ixvitro.utils.LogUtil;
import com.prinedor.util.AESEncryptor;

public class SPUtil {

    public static final String PHONE_KEY = "16092300";

    /**
     * 用户手机号
     */
    public static final String PHONE_NUMBER = "phone_number";

    /**
     * 用户是否是首次登录
     */
    public static final String ISFIRST_LOGIN = "first_login";

    /**
     * mobile类型
     */
    public static final String PHONE_TYPE = "phone_type";

    /**
     * IMEI
     */
    public static final String IMEI = "imei";

    /**
     * SIM
     */
    public static final String SIM = "sim";

    /**
     * 温馨提醒验证码倒计时时间
     */
    public static final String TEMP_COUNTDOWN_TIME = "temp_countdown_time";

    /**
     * Uses the same file as every other method here, so a key written by putInt is read back by
     * getInt. Because commit is synchronous, the value is on disk when this returns.
     */
    public static void putInt(String key, int value) {
        SharedPreferences mSP = ApplicationContext.getInstance().getSharedPreferences("box_ring_config",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSP.edit();
        editor.putInt(key, value);
        editor.commit();
    }


    public static int getInt(String key, int defValue) {
        SharedPreferences mSP = ApplicationContext.getInstance().getSharedPreferences("box_ring_config",Context.MODE_PRIVATE);
        return mSP.getInt(key, defValue);
    }

    public static void putLong(String key, long value) {
        SharedPreferences mSP = ApplicationContext.getInstance().getSharedPreferences("box_ring_config",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSP.edit();
        editor.putLong(key, value);
        editor.commit();
    }


    public static long getLong(String key, long defValue) {
        SharedPreferences mSP = ApplicationContext.getInstance().getSharedPreferences("box_ring_config",Context.MODE_PRIVATE);
        return mSP.getLong(key, defValue);
    }

    public static void putString(String key, String value) {
        // Only the phone-number key is special-cased; every other key is written verbatim below.
        if (PHONE_NUMBER.equals(key)) {
            // A null or empty value passes through so the number can be cleared. A non-empty
            // number that fails validation is dropped and nothing is written: "123" leaves the old
            // stored value in place.
            if (!TextUtils.isEmpty(value) && !Util.isValidPhone(value)) {
                LogUtil.e("The phone is invalid! please check it!");
                return;
            }
            // The default of -1 means the flag is absent. Any value other than 1 is overwritten
            // with 1, so saving a number, even an empty one, sets the first-login flag.
            int is_first_login = getInt(ISFIRST_LOGIN, -1);
            if ( is_first_login != 1) {
                LogUtil.e("put ISFIRST_LOGIN=1");
                putInt(ISFIRST_LOGIN, 1);
            }
            // If encrypt throws, the stack trace is printed and the value is stored as it was
            // passed in.
            try {
                value = AESEncryptor.encrypt(value);
                LogUtil.e("加密：key="+key);
                LogUtil.e("加密：value="+value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        SharedPreferences mSP = ApplicationContext.getInstance().getSharedPreferences("box_ring_config",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSP.edit();
        editor.putString(key, value);
        editor.commit();
    }


    public static String getString(String key, String defValue) {
        SharedPreferences mSP = ApplicationContext.getInstance().getSharedPreferences("box_ring_config",Context.MODE_PRIVATE);
        // For the phone key the stored ciphertext is decrypted. When nothing is stored, the
        // default value itself goes through decrypt.
        if (PHONE_NUMBER.equals(key)) {
            try {
                LogUtil.e("解密：key="+key);
                String value = mSP.getString(key, defValue);
                LogUtil.e("解密前：value="+value);
                value = AESEncryptor.decrypt(value);
                LogUtil.e("解密完成");
                // A decrypted value that fails validation comes back as an empty string, not as
                // the default.
                if (!Util.isValidPhone(value)) {
                    LogUtil.e("The phone is invalid! please check it!");
                    value = "";
                }
                return value;
            } catch (Exception e) {
                // Any exception while reading or decrypting falls through to the plain read below,
                // which returns the raw stored string or the default.
                e.printStackTrace();
            }
        }

        return mSP.getString(key, defValue);
    }

}
