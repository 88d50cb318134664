/*
 * Wraps one private SharedPreferences file of app settings with typed get and put helpers and a
 * set of key constants. Every write goes through apply, so later reads in this process see it at
 * once, while the disk write happens in the background. The phone number is handled specially. It
 * is validated and encrypted before it is stored, then decrypted and validated again when read.
 * Clipboard copying also lives here, though it touches no preferences.
 */
package com.prinedor.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class SPUtils {


    /**
     * Name of the preferences file every method here reads and writes. Changing it loses access to
     * values already stored.
     */
    private static final String SP_NAME = "configuration";//存储配置信息的文件
    public static final String CAN_UPDATE = "can_update";
    public static final String PHONE_NUM = "bca";
    public static final String PROVINCE = "pro";
    public static final String IMEI = "imei";
    public static final String IMSI = "imsi";
    public static final String AREA = "area";
    public static final String UID = "uid";
    public static final String ISFIRST_OPEN = "first_open_date";
    public static final String ISFIRST_LOGIN = "first_login";
    public static final String ONLY_USE_WIFI_NETWORK = "wifi_network";   //是否仅仅使用wifi网络
    public static final String ISAGREEMENT = "agreement";
    public static final String ISOPENLOCKVIEW = "is_open_lock_view";
    public static final String SHOWWALLPAPERAICONNIMATION = "show_wallpaper_icon_animation";
    public static final String FIRSTOPENWALLPAPER = "first_open_wallpaper";
    public static final String CRBT_STATE = "crbt_state";    //彩铃状态
    public static final String External_agreement_no = "External_agreement_no";//彩铃协议号
    public static final String T_PROVINCE = "t_pro";
    public static final String FIRST_SHOW = "first_show";
    public static final String CONTACTS_INFO = "contacts_info";// 通讯录信息
    public static final String TariffIndicator = "Indicator";
    public static final String Serialnum = "Serialnum";


    /**
     * Puts the string on the system clipboard as plain text under the label "text", replacing what
     * was there.
     */
    public static void copyToClipboard(Context context, String str) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText("text", str);
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData);
    }

    /**
     * 存入String型数据
     *
     * @param key   存储节点名称
     * @param value 需要存储的值
     */
    public static synchronized void putStringValue(String key, String value) {
        // This method and getStringValue are synchronized on the class; the other helpers are not.
        // Both the key and the value are logged.
        SharedPreferences sharedPreferences = UIUtils.getContext().getSharedPreferences(SP_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        LogUtil.e("SPUtils", "putStringValue==key=" + key + " value=" + value);
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * 删除该节点信息
     */
    public static void removeValue(String key) {
        SharedPreferences sharedPreferences = UIUtils.getContext().getSharedPreferences(SP_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        // Once the key is removed, the getters below return their defaults for it.
        edit.remove(key);
        edit.apply();
    }

    /**
     * 获取String型默认为null
     *
     * @param key 存储节点名称
     */
    public static synchronized String getStringValue(String key) {
        SharedPreferences sharedPreferences = UIUtils.getContext().getSharedPreferences(SP_NAME,
                Context.MODE_PRIVATE);
        String string = sharedPreferences.getString(key, null);
        LogUtil.e("SPUtils", "getStringValue==key=" + key + " value=" + string);
        return string;
    }

    /**
     * 存入boolean值
     */
    public static void putBooleanValue(String key, boolean v) {
        SharedPreferences sp = UIUtils.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putBoolean(key, v);
        e.apply();
    }

    /**
     * 获取boolean值，默认为false
     */
    public static boolean getBooleanValue(String key) {
        SharedPreferences sp = UIUtils.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // A missing key reads as false, so a flag that was never set cannot be told from one
        // stored as false.
        return sp.getBoolean(key, false);
    }

    /**
     * 设置int值
     */
    public static void putIntegerValue(String key, int v) {
        SharedPreferences sp = UIUtils.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putInt(key, v);
        e.apply();

    }

    /**
     * 获取int值，默认为-1
     */
    public static int getIntegerValue(String key) {
        SharedPreferences sp = UIUtils.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // Missing keys read as -1 here but as 1 in getIntValue, so the two must not be mixed for
        // the same key.
        return sp.getInt(key, -1);
    }

    /**
     * 获取int值，默认为1
     */
    public static int getIntValue(String key) {
        SharedPreferences sp = UIUtils.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sp.getInt(key, 1);
    }

    /**
     * 存储phone前先进行加密
     */
    public static void putPhone(String phone) {
        // Only a non-empty number is checked. An invalid one is dropped with a log line and
        // nothing is stored. Null or empty input skips the check and goes on to encryption.
        if (!TextUtils.isEmpty(phone)) {
            //验证号码是否合法
            boolean validPhone = PhoneNumberCheck.getInstance().isValidPhone(phone);
            if (!validPhone) {
                LogUtil.e("The phone is invalid! please check it!");
                return;
            }
        }
        try {
            // If encryption throws, the exception is printed and the plain number is stored in its
            // place.
            phone = AESEncryptor.encrypt(phone);
            LogUtil.e("加密：key=" + PHONE_NUM);
            LogUtil.e("加密：value=" + phone);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SharedPreferences sharedPreferences = UIUtils.getContext().getSharedPreferences(SP_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PHONE_NUM, phone);
        editor.apply();
    }

    /**
     * 取得phone前先进行解密，解密失败时返回原始存储值
     */
    public static String getPhone(String defaultValue) {
        SharedPreferences sharedPreferences = UIUtils.getContext().getSharedPreferences(SP_NAME,
                Context.MODE_PRIVATE);
        try {
            LogUtil.e("解密：key=" + PHONE_NUM);
            // When the key is missing, the default is passed through decrypt too.
            String value = sharedPreferences.getString(PHONE_NUM, defaultValue);
            LogUtil.e("解密前：value=" + value);
            value = AESEncryptor.decrypt(value);

            //验证号码是否合法
            boolean validPhone = PhoneNumberCheck.getInstance().isValidPhone(value);
            if (!validPhone) {
                LogUtil.e("The phone is invalid! please check it!");
                // A stored value that decrypts to an invalid number yields an empty string, not
                // the default.
                return "";
            }
            return value;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the lookup or decryption throws. It returns the stored value
        // undecrypted, or the default if none is stored.
        return sharedPreferences.getString(PHONE_NUM, defaultValue);
    }

    public static Boolean RemovePhone(String defaultValue) {
        SharedPreferences sharedPreferences = UIUtils.getContext().getSharedPreferences(SP_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The key is overwritten with an empty string rather than removed, and false is returned
        // in every case.
        editor.putString(PHONE_NUM, "");
        editor.apply();
        return false;
    }

}
