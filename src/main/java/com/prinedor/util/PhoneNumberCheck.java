/*
 * Sorts 11-digit phone numbers by carrier using three regular expressions, and treats a number as
 * valid when any of them matches. The patterns live in static fields, so a setter called on the
 * singleton changes them for every caller. A null or empty pattern falls back to the built-in
 * default on its next read.
 */
package com.prinedor.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 描述：号码校验工具类
 */

public class PhoneNumberCheck {

    // 联通
    private static final String umDefaultPattern = "^((13[0-2])|145|(15[5|6])|176|(18[5|6]))\\d{8}$";
    private static String umPattern;
    // 电信
    private static final String telDefaultPattern = "^(133|153|173|177|(18[0|1|9]))\\d{8}$";
    private static String telPattern;
    // 移动
    private static final String mobDefaultPattern = "^((13[4-9])|147|(15[0|1|2|7|8|9])|178|(18[2|3|4|7|8]))\\d{8}$";
    private static String mobPattern;


    private static PhoneNumberCheck instance = null;

    private PhoneNumberCheck() {
    }

    public static PhoneNumberCheck getInstance() {
        if (instance == null) {
            synchronized (PhoneNumberCheck.class) {
                if (instance == null) {
                    instance = new PhoneNumberCheck();
                }
            }
        }
        return instance;
    }

    /**
     * 返回号码的类型
     * 0、电信
     * 1、联通
     * 2、移动
     * -1、未知类型
     *
     * @param phone 号码
     */
    public int getPhoneType(String phone) {
        int type = -1;
        if (TextUtils.isEmpty(phone)) {
            return type;
        }
        // Patterns are compiled on every call, so one set by a setter takes effect at once.
        Pattern mobPattern = Pattern.compile(getMobPattern());
        Pattern umPattern = Pattern.compile(getUmPattern());
        Pattern telPattern = Pattern.compile(getTelPattern());
        // Order decides overlaps: mobile is tried first, then unicom, then telecom. For
        // "13300000000" the first two fail and the telecom prefix 133 matches, giving 0.
        if (mobPattern.matcher(phone).matches()) {
            type = 2;
        } else if (umPattern.matcher(phone).matches()) {
            type = 1;
        } else if (telPattern.matcher(phone).matches()) {
            type = 0;
        }
        return type;
    }

    /**
     * 验证该号码是否合法
     *
     * @param phoneNum 需要验证的号码
     * @return true表示合法，false表示不合法
     */
    public boolean isValidPhone(String phoneNum) {
        // True exactly when getPhoneType finds a carrier, so null, empty and unmatched numbers are
        // all invalid.
        int type = getPhoneType(phoneNum);
        if (type == 0 || type == 1 || type == 2) {
            return true;
        }
        return false;
    }

    public String getMobPattern() {
        // Fills the field lazily, as do the two getters below.
        if (TextUtils.isEmpty(mobPattern)) {
            mobPattern = mobDefaultPattern;
        }
        return mobPattern;
    }

    public String getTelPattern() {
        if (TextUtils.isEmpty(telPattern)) {
            telPattern = telDefaultPattern;
        }
        return telPattern;
    }

    public String getUmPattern() {
        if (TextUtils.isEmpty(umPattern)) {
            umPattern = umDefaultPattern;
        }
        return umPattern;
    }

    public void setMobPattern(String mobPattern) {
        PhoneNumberCheck.mobPattern = mobPattern;
    }

    public void setTelPattern(String telPattern) {
        PhoneNumberCheck.telPattern = telPattern;
    }

    public void setUmPattern(String umPattern) {
        PhoneNumberCheck.umPattern = umPattern;
    }
}
