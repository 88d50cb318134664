/*
 * Holds UI-wide state and helpers in a single-constant enum, so INSTANCE acts as a process-wide
 * singleton. Its instance fields carry session data set by callers: the current activity, PUID,
 * user data, pay types and read numbers. It also holds a user limit config that is cached in
 * memory and mirrored as JSON in the separate "config" preferences file. The showActivity family
 * builds Intents with fixed extra keys such as "info", "list", "string" and "type". The
 * requestCode variants and every ring-detail and recording helper go through
 * startActivityForResult, so they need an Activity as context. Static helpers cover storage and
 * network checks and dp/px conversion.
 */
package com.ixvitro.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.torvira.api.RingFunctions;
import com.torvira.api.bean.Lines;
import com.torvira.api.bean.Part;
import com.torvira.api.bean.Ring;
import com.torvira.api.bean.UserDateInfo;
import com.torvira.api.bean.UserLimitConfig;
import com.ixvitro.activities.RecordActivity;
import com.ixvitro.activities.RingDetailActivity;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Ui模块直接使用的常量，以及功能方法
 *
 */
public enum UiCommon {

    /**
     * The only constant; all the instance state below is shared through it.
     */
    INSTANCE;

    public final static int UpdateContact = 0X00006001;

    public class LoginType {
        static public final int NSKY = 1;
        static public final int SINA = 2;
        static public final int QQ = 3;
    }

    public class RegisterType {
        static public final int NO_AUTO = 0;
        static public final int AUTO = 1;
    }

    public final static int GET_CACHESIZE = 4;

	public static final String Static91Type = "3";

	public static final String Static91Code = "";

	/** 合作伙伴id(标示码)*/
	public static final String UniqAppid = "2@@XX";

	public static final String APK_FILE_NAME_PREFIX = "IxviTro";

    public static final int UPDATA_MSGINFO = 0X0000002;
    public static final int UPDATA_APK = 0X0000003;
    public static final int UPDATE_USERDATE = 0X00000005;
    /**
     * 设置彩铃状态
     */
    public static final String SETCOLORING_SUCC = "setColorRing_Succ";
    /**
     * 设置短信彩铃状态
     */
    public static final String SETMSGRING_SUCC = "setMsgRing_Succ";
    /**
     * 设置音乐彩铃
     */
    public static final String SETRINETONE_SUCC = "setRingtoneSucc";

	/**
	 * 最后一次更新时间的key
	 */
	public final static String LAST_UPDATE_TIME = "lastUpdatetime";

    private Activity activity;
    private String PUID;
    private UserDateInfo mUserDataInfo;
    private String Paytypes;
    private UserLimitConfig userLimitConfig;//用户界面限制配置
    /**
     * Starts as an empty list. The getter hands out this same list, so changes a caller makes are
     * seen by every other user of INSTANCE.
     */
    private ArrayList<Integer> readedNums = new ArrayList<Integer>();



    public ArrayList<Integer> getReadedNums() {
        return readedNums;
    }

    public void setReadedNums(ArrayList<Integer> readedNums) {
        this.readedNums = readedNums;
    }
    /**
     * Loads lazily. On the first call it reads the "json" string from the "config" file, converts
     * it with Caller.ConventStrToJson and builds the config with RingFunctions.getUserLimitConfig.
     * It returns null while nothing is stored or cached. Once cached, the value is not reloaded
     * from storage.
     */
    public UserLimitConfig getUserLimitConfig(Context context) {
        if (null == userLimitConfig) {
            final SharedPreferences sp = context.getSharedPreferences("config",Context.MODE_PRIVATE);
            String jsonString = sp.getString("json",null);
            if (!TextUtils.isEmpty(jsonString)) {
                JSONObject json = Caller.ConventStrToJson(jsonString, "", false);
                userLimitConfig = RingFunctions.getUserLimitConfig(json);
            }
        }
        return userLimitConfig;
    }

    /**
     * Persists first, then replaces the cache, so the next getUserLimitConfig returns this object
     * without rereading. The argument must be non-null because getJson is called on it.
     */
    public void setUserLimitConfig(Context context, UserLimitConfig userLimitConfig) {
        final SharedPreferences sp = context.getSharedPreferences("config",Context.MODE_PRIVATE);
        sp.edit().putString("json",userLimitConfig.getJson()).commit();
        this.userLimitConfig = userLimitConfig;
    }

    public String getPaytypes() {
        return Paytypes;
    }

    public void setPaytypes(String paytypes) {
        Paytypes = paytypes;
    }


    public UserDateInfo getmUserDataInfo() {
        return mUserDataInfo;
    }

    public void setmUserDataInfo(UserDateInfo mUserDataInfo) {
        this.mUserDataInfo = mUserDataInfo;
    }

    public String getPUID() {
        return PUID;
    }

    public void setPUID(String pUID) {
        PUID = pUID;
    }

    public void setCurrActivity(Activity activity) {
        this.activity = activity;
    }

    public Activity getCurrActivity() {
        return activity;
    }

    /**
     * 判断SD卡是否存在
     */
    static public boolean checkSdCardIsExit() {
        boolean bFlag = false;
        String SDStateString = Environment.getExternalStorageState();
        // Only the fully mounted state counts; MEDIA_MOUNTED_READ_ONLY and every other state give
        // false.
        if (SDStateString.equals(Environment.MEDIA_MOUNTED)) {
            bFlag = true;
        }
        return bFlag;
    }

    /**
     * 检查网络连接
     */
    public boolean checkNetIsConn(Context mContext) {
        boolean bNetFlag = false;

        ConnectivityManager conn = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conn.getActiveNetworkInfo();
        // A null active network (no connection at all) gives false, and so does a state such as
        // CONNECTING.
        if (networkInfo != null && (networkInfo.getState() == NetworkInfo.State.CONNECTED)) {
            bNetFlag = true;
        }
        return bNetFlag;
    }

    public void showActivity(Context context, Class<?> c) {
        Intent intent = new Intent(context, c);
        intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
        context.startActivity(intent);
    }
    public void showActivity(Context context, Class<?> c, String key, int value) {
        Intent intent = new Intent(context, c);
        intent.putExtra(key, value);
        context.startActivity(intent);
    }
    public void showActivity(Context context, Class<?> c, String key, String value) {
        Intent intent = new Intent(context, c);
        intent.putExtra(key, value);
        context.startActivity(intent);
    }
    /**
     * Puts the payload under the "info" extra, the same key that the ring-detail and recording
     * helpers below use.
     */
    public void showActivity(Context context, Class<?> c, Serializable info) {
        Intent intent = new Intent(context, c);
        intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        intent.putExtra("info", info);
        context.startActivity(intent);
    }

    /**
     * Like the overload above, but also adds a second Serializable under the "list" extra.
     */
    public void showActivity(Context context, Class<?> c, Ring.RingInfo info, Serializable list) {
        Intent intent = new Intent(context, c);
        intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        intent.putExtra("info", info);
        intent.putExtra("list", list);
        context.startActivity(intent);
    }

    public void showActivity(Context context, Class<?> c, int requestCode) {
        // Resolves to the Serializable-plus-requestCode overload below and sends an empty
        // Ring.RingInfo as "info".
        showActivity(context, c, new Ring.RingInfo(), requestCode);
    }

    /**
     * Casts context to Activity, so an application or service context throws ClassCastException. A
     * null info just leaves the "info" extra out.
     */
    public void showActivity(Context context, Class<?> c, Serializable info, int requestCode) {
        Intent intent = new Intent(context, c);
        if (info != null) {
            intent.putExtra("info", info);
        }
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    public void showActivity(Context context, Intent intent) {
        context.startActivity(intent);
    }

    /**
     * The ring-detail and recording helpers all end here; context must be an Activity.
     */
    public void showActivity(Context context, Intent intent, int requestCode) {
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    public void showActivity(Context context, Class<?> c, Intent intent, int requestCode) {
        ((Activity) context).startActivityForResult(intent, requestCode);
    }


    /**
     * 显示铃声详情页面
     *
     * @param context
     * @param info
     */
    public void showRingDetailActivity(Context context, Part.PartInfo info, int requestCode) {
        Intent intent = new Intent(context, RingDetailActivity.class);
        intent.putExtra("info", info);
        showActivity(context, intent, requestCode);
    }

    /**
     * 录制彩铃
     * @param context
     * @param info
     */
    public void showPersonalityRecordingActivity(Context context, Lines.LinesInfo info) {
        showPersonalityRecordingActivity(context, info, 0);
    }

    /**
     * Passes a null data string and request code 0 to the five-argument variant.
     */
    public void showPersonalityRecordingActivity(Context context, Lines.LinesInfo info, int from) {
        showPersonalityRecordingActivity(context, info, null, from, 0);
    }

    /**
     * 录制彩铃
     *
     * @param context
     * @param info
     */
    public void showPersonalityRecordingActivity(Context context, Lines.LinesInfo info, String data, int from) {
        showPersonalityRecordingActivity(context, info, data, from, 0);
    }

    /**
     * Same as the five-argument call with a null data string.
     */
    public void showPersonalityRecordingActivity(Context context, Lines.LinesInfo info, int from, int requestCode) {
        showPersonalityRecordingActivity(context, info, null, from, requestCode);
    }


    //录制彩铃
    public void showPersonalityRecordingActivity(Context context, Lines.LinesInfo info, String data, int from, int requestCode) {
        // Puts the lines info under "info", the optional data under "string" and the from value
        // under "type". Even request code 0 goes through startActivityForResult, so context must
        // always be an Activity.
        Intent intent = new Intent(context, RecordActivity.class);
        intent.putExtra("info", info);
        intent.putExtra("string", data);
        intent.putExtra("type", from);
        showActivity(context, intent, requestCode);
    }

    /**
     * 获取分辨率
     *
     * @param activity 当前界面
     * @return 分辨率对象
     */
    public static DisplayMetrics getMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }


    /**
     * Rounds half up for non-negative input. At density 1.5, 15 dp gives 22.5 + 0.5 = 23.0, which
     * is cast to 23 px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    /**
     * Inverse of dip2px with the same rounding. At density 1.5, 23 px gives 15.33 + 0.5 = 15.83,
     * which is cast to 15 dp.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Converts a size in any TypedValue unit to pixels. A null context falls back to the system
     * resources and their display metrics. For example, unit COMPLEX_UNIT_DIP with size 10 at
     * density 2.0 returns 20.0.
     */
    public float getRawSize(Context c, int unit, float size) {
        Resources r;

        if (c == null) {
            r = Resources.getSystem();
        } else {
            r = c.getResources();
        }

        return TypedValue.applyDimension(unit, size, r.getDisplayMetrics());
    }

}
