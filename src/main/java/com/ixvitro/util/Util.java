/*
 * Collects stateless static helpers used across the UI. Phone handling is the core: checkMoblie
 * sorts an 11-digit number into group 1, 2 or 3 by its prefix. isValidPhone then accepts groups
 * depending on AppManager.isDianXin(), and SPUtil relies on it to gate storing and reading the
 * phone number. Other helpers show a progress dialog, hide the keyboard, test the SIM's IMSI
 * prefix, compare dotted version strings and choose an error message. The rest read fields from
 * the "RINGINFO" preferences, read a system property through reflection and look for an installed
 * package.
 */
package com.ixvitro.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.torvira.api.bean.BaseModel;
import com.torvira.api.bean.OrderState;
import com.ixvitro.manager.AppManager;
import com.ixvitro.manager.RingManager;
import com.ixvitro.utils.LogUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Random;
import java.util.regex.Pattern;

public class Util {


    public static final int TIME_UP = 3001;

    public static ProgressDialog showProgressDialog(Context context, String message,
                                          boolean cancelable) {
        // The dialog is shown before it is returned; the caller owns it and must dismiss it.
        ProgressDialog mProgress = new ProgressDialog(context);
        mProgress.setIndeterminate(true);
        mProgress.setCancelable(cancelable);
        mProgress.setMessage(message);

        mProgress.show();
        return mProgress;
    }

    /**
     * 隐藏软键盘
     * @param context
     */
    public static void hideSoftInput(Context context) {
        // Non-Activity contexts and an activity with no focused view are ignored silently.
        if (context instanceof Activity) {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            View v = ((Activity) context).getCurrentFocus();
            if( v!= null) {
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }

    }

    public static boolean isCNM_SIM_CARD (Context context){
        boolean ret = false;
        String imsi = RingManager.getSim(context);
        if (imsi != null) {
            // True only for an IMSI from RingManager.getSim that starts with one of these three
            // prefixes; a null IMSI or any other prefix gives false.
            if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007")) {
                ret = true;
            } else if (!imsi.startsWith("46001")) {
                imsi.startsWith("46003");
            }
        }
        return ret;
    }
    /**
     * Returns -1 for null, empty or non-matching input. The patterns are tried in order 1, 2, 3,
     * and each needs exactly 11 digits. For example, "13800000000" matches the 138 prefix in p1
     * and yields 1, while a 10-digit number yields -1.
     */
    public static int checkMoblie(String mobile) {
        int res = -1;
        if (!TextUtils.isEmpty(mobile)){
            Pattern p1 = Pattern.compile("^((13[4-9])|147|(15[0|1|2|7|8|9])|178|(18[2|3|4|7|8]))\\d{8}$");
            Pattern p2 = Pattern.compile("^((13[0-2])|145|(15[5|6])|176|(18[5|6]))\\d{8}$");
            Pattern p3 = Pattern.compile("^(133|153|173|177|(18[0|1|9]))\\d{8}$");
            if (p1.matcher(mobile).matches())
                res = 1;
            else if (p2.matcher(mobile).matches())
                res = 2;
            else if (p3.matcher(mobile).matches())
                res = 3;
        }
        return res;
    }

    /**
     * 号码是否有效，若返回false则程序应阻止
     *
     * @param phone
     */
    public static boolean isValidPhone(String phone) {
        boolean isValidPhone = false;
        int phoneType = checkMoblie(phone);
        // When AppManager.isDianXin() is true, only group 3 is accepted; otherwise groups 1, 2 and
        // 3 all are. A result of -1 is rejected in both cases.
        if (AppManager.isDianXin()) {
            if (phoneType == 3) {
                isValidPhone = true;
            }
        } else {
            if (phoneType == 3 || phoneType == 2 || phoneType == 1) {
                isValidPhone = true;
            }
        }
        return isValidPhone;
    }

    /**
     * 版本号比较
     *
     * @param clien   客服端
     * @param service 服务器端
     * @return 服务器端版本大于客户端返回true
     */
    public static boolean UpdateVersonName(String clien, String service) {
        boolean flag = false;
        // A null argument or a non-numeric segment throws inside the try, and the catch returns
        // false. Flag can only become true just before the loop breaks, so it is still false at
        // any throw.
        try {
            String[] phone = clien.split("\\.");
            String[] server = service.split("\\.");
            int len = Math.max(server.length, phone.length);
            // Compares segment by segment as integers, treating missing segments as 0. "1.2"
            // against "1.10" compares 2 < 10 and returns true, while "1.2" against "1.2.0" finds
            // no difference and returns false.
            for (int i = 0; i < len; i++) {
                int a = i < phone.length ? Integer.parseInt(phone[i]) : 0;
                int a1 = i < server.length ? Integer.parseInt(server[i]) : 0;
                if (a < a1) {
                    flag = true;
                    break;
                } else if (a > a1) {
                    break;
                }
            }
            return flag;

        } catch (Exception e) {
            return flag;
        }

    }

    public static String errorPrompt(BaseModel baseModel) {
        String message = baseModel.getMsg();

        // When the model carries no message, an OrderState's res value replaces the generic code.
        // Only 2007 maps to a fixed text; any other code returns the empty or null message
        // unchanged.
        int code = baseModel.getCode();
        if (TextUtils.isEmpty(message)) {
            if (baseModel instanceof OrderState) {
                code = ((OrderState) baseModel).getRes();
            }
            switch (code) {
                case 2007:
                    message = "号码归属与运营商版本不符";
                    break;
                default:

                    break;
            }
        }
        return message;
    }


    /**
     * Same rounding as UiCommon.dip2px: at density 2.0, 10 dp gives 20.5, which is cast to 20 px.
     */
    public static  int dip2px(Context context, float dipValue){
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int)(dipValue * scale + 0.5f);
    }


    public static final String randomString(int length) {
        // Returns null for a length below 1. Otherwise each character is drawn uniformly from the
        // 36 digits and uppercase letters with a fresh Random, so length 4 might give "7QZ0".
        if (length < 1) {
            return null;
        }
        // Create a char buffer to put random letters and numbers in.
        char [] randBuffer = new char[length];
        Random sRand = null;
        boolean sIsInitialized = false;
        char[] sNumbersAndLetters = null;
        if (!sIsInitialized) {
            sRand = new Random();
            sNumbersAndLetters = ("0123456789" +
                    "ABCDEFGHIJKLMNOPQRSTUVWXYZ").toCharArray();
        }
        for (int i = 0; i < randBuffer.length; i++) {
            randBuffer[i] =
                    sNumbersAndLetters[sRand.nextInt(sNumbersAndLetters.length)];
        }
        return new String(randBuffer);
    }


    public static boolean isYXSCoprinfo(Context context){
        SharedPreferences msp = context.getSharedPreferences("RINGINFO",Context.MODE_PRIVATE);
        // A missing ringType defaults to 22, so with nothing stored this returns false; only
        // stored values above 100 return true.
        int ringtype = msp.getInt("ringType",22);
        return ringtype > 100;

    }

    public static String getCoprinfoId(Context context){
        SharedPreferences msp = context.getSharedPreferences("RINGINFO", Context.MODE_PRIVATE);
        // Returns an empty string when no ringId has been stored.
        String ringId = msp.getString("ringId","");
        return ringId;
    }

    public static boolean isMeizuFlymeOS() {
        final String meizuFlymeOSFlag = getSystemProperty("ro.build.display.id", "");
        // A null or empty property gives false; otherwise the display id is searched for the
        // marker both as-is and lowercased.
        if (TextUtils.isEmpty(meizuFlymeOSFlag)) {
            return false;
        }
        return meizuFlymeOSFlag.contains("flyme") || meizuFlymeOSFlag.toLowerCase().contains("flyme");
    }
    /**
     * Calls android.os.SystemProperties.get(key, default) through reflection. On any of the caught
     * reflection failures it logs the message and returns null rather than defaultValue.
     */
    private static String getSystemProperty(String key, String defaultValue) {
        String value = null;
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method get = clz.getMethod("get", String.class, String.class);
            value = (String)get.invoke(clz, key, defaultValue);
        } catch (ClassNotFoundException e) {
            LogUtil.e("SystemUtil=================>"+e.getMessage());
        } catch (NoSuchMethodException e) {
            LogUtil.e("SystemUtil=================>"+e.getMessage());
        } catch (IllegalAccessException e) {
            LogUtil.e("SystemUtil=================>"+e.getMessage());
        } catch (IllegalArgumentException e) {
            LogUtil.e("SystemUtil=================>"+e.getMessage());
        } catch (InvocationTargetException e) {
            LogUtil.e("SystemUtil=================>"+e.getMessage());
        }
        return value;
    }


    /**
     * Scans every installed package for an exact package-name match and returns true on the first
     * hit; a null list gives false.
     */
    public static boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if(pinfo != null){
            for(int i = 0; i < pinfo.size(); i++){
                if(pinfo.get(i).packageName.equals("com.tencent.mm"))
                    return true;
            }
        }
        return false;
    }
}
