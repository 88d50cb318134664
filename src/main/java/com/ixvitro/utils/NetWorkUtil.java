/*
 * Classifies the device's active connection into one of the NETWORK_TYPE_* codes and turns codes
 * into short labels. netWorkState does the work. It checks the connectivity type first. For mobile
 * links it then takes the APN name and proxy from NetworkInfo and the system proxy, or below API
 * 17 from the preferred-APN content provider. Finally it refines the result by subtype name. isWap
 * reads that code, and getNetApn maps any code to a label.
 */
package com.ixvitro.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

/** 
 * 此类为当前手机网络类型的检查类。 
 */

public class NetWorkUtil {

    /**
     * 无网络 1
     */
    public static final int NETWORK_TYPE_NONE = 1;

    /**
     * CMWAP 2
     */
    public static final int NETWORK_TYPE_CMWAP = 2;

    /**
     * CTWAP 3
     */
    public static final int NETWORK_TYPE_CTWAP = 3;

    /**
     * 2G 4
     */
    public static final int NETWORK_TYPE_2G = 4;

    /**
     * 3G 5
     */
    public static final int NETWORK_TYPE_3G = 5;

    /**
     * WIFI 6
     */
    public static final int NETWORK_TYPE_WIFI = 6;

    /**
     * WIRED 7
     */
    public static final int NETWORK_TYPE_WIRED = 7;

    /**
     * Matched against the trimmed default proxy host. Any host containing it classifies the link
     * as CMWAP before the APN name is checked.
     */
    public static final String CMWAP_PROXY = "10.0.0.172";

    /**
     * Read only below API 17, for the name and proxy columns of the preferred APN row.
     */
    public static final Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");

    /**
     * 判断手机当前是不是wap联网
     * 
     */
    public static boolean isWap(Context context) {
        // netWorkState runs a second time when the first result is not CMWAP, which repeats the
        // connectivity and provider queries.
        if (NetWorkUtil.netWorkState(context) == NETWORK_TYPE_CMWAP
                || NetWorkUtil.netWorkState(context) == NETWORK_TYPE_CTWAP) {
            return true;
        }
        return false;
    }

    /**
     * 获取手机当前的联网方式 NETWORK_TYPE_WIFI ...
     * 
     */
    private static int netWorkState(Context cxt) {
        // Starts as NONE, which is kept only when there is no active network.
        int state = NETWORK_TYPE_NONE;
        ConnectivityManager con = (ConnectivityManager) cxt
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = con.getActiveNetworkInfo();
        if (info != null) {
            String typeName = info.getSubtypeName();
            // WiMAX, Ethernet, Bluetooth and dummy links all report WIFI, so this method never
            // returns NETWORK_TYPE_WIRED.
            if (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_WIMAX
                    || info.getType() == ConnectivityManager.TYPE_ETHERNET || info.getType() == ConnectivityManager.TYPE_BLUETOOTH
                    || info.getType() == ConnectivityManager.TYPE_DUMMY) {
                state = NETWORK_TYPE_WIFI;
            }
        }
        // 如果手机已经联网，但网络类型并非wifi。
        if (state != NETWORK_TYPE_WIFI) {
            if (info != null) {
                String extraInfo = null;
                String proxyHost = "";
                // From API 17 the APN name comes from the NetworkInfo extra info and the proxy
                // from the system default host.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    extraInfo = info.getExtraInfo();
                    proxyHost = Proxy.getDefaultHost();

                } else {

                    Cursor cursor = null;
                    try {
                        // The projection columns are _id, apn, type and proxy, so indexes 1 and 3
                        // below read the APN name and the proxy.
                        cursor = cxt.getContentResolver().query(PREFERRED_APN_URI,
                                new String[] { "_id", "apn", "type", "proxy" }, null, null, null);
                        cursor.moveToFirst();
                        int counts = cursor.getCount();
                        // More than one preferred row falls back to NetworkInfo and the system
                        // proxy. No rows sets 3G, which the subtype check below can still refine.
                        // Exactly one row is read directly.
                        if (counts > 1) {
                            extraInfo = info.getExtraInfo();
                            proxyHost = Proxy.getDefaultHost();
                        } else if (counts == 0) {
                            state = NETWORK_TYPE_3G;
                        } else {
                            if (!cursor.isAfterLast()) {
                                extraInfo = cursor.getString(1);
                                proxyHost = cursor.getString(3);
                            } else {
                                // If the single row cannot be read from the first cursor, the
                                // whole row is queried again and its "user" column becomes the APN
                                // name. Any error there leaves extraInfo null.
                                Cursor userCursor = cxt.getContentResolver().query(PREFERRED_APN_URI,
                                        null, null, null, null);
                                try {
                                    userCursor.moveToFirst();
                                    extraInfo = userCursor.getString(userCursor.getColumnIndex("user"));
                                } catch (Exception e) {
                                } finally {
                                    if (userCursor != null) {
                                        userCursor.close();
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (cursor != null)
                                cursor.close();
                        } catch (Exception e) {
                        }
                    }
                }
                // Order matters here. A proxy match wins first. Known internet APN names then give
                // 3G, and after that "ctwap" gives CTWAP. Any other name containing "wap" gives
                // CMWAP, and all remaining names give 3G. For example, "uniwap" with no proxy
                // gives CMWAP, and "cmnet" gives 3G.
                if (extraInfo != null) {
                    if (!TextUtils.isEmpty(proxyHost) && proxyHost.trim().contains(CMWAP_PROXY)) {
                        state = NETWORK_TYPE_CMWAP;
                    } else if ("cmnet".equalsIgnoreCase(extraInfo)
                            || "3gnet".equalsIgnoreCase(extraInfo)
                            || "uninet".equalsIgnoreCase(extraInfo)
                            || "#777".equalsIgnoreCase(extraInfo)
                            || "ctnet".equalsIgnoreCase(extraInfo)
                            || "internet".equalsIgnoreCase(extraInfo)) {
                        state = NETWORK_TYPE_3G;
                    } else if ("ctwap".equalsIgnoreCase(extraInfo)) {
                        state = NETWORK_TYPE_CTWAP;
                    } else if ("cmwap".equalsIgnoreCase(extraInfo)
                            || "3gwap".equalsIgnoreCase(extraInfo)
                            || "uniwap".equalsIgnoreCase(extraInfo)
                            || (extraInfo != null && extraInfo.toLowerCase().indexOf("wap") != -1)) {
                        state = NETWORK_TYPE_CMWAP;
                    } else {
                        state = NETWORK_TYPE_3G;
                    }

                }

                String net_type_string = info.getSubtypeName();
                // Only a 3G result is downgraded. A subtype containing "cdma" without "evdo", or
                // containing "gprs" or "edge", becomes 2G. For example, "CDMA - 1xRTT" gives 2G
                // while "CDMA - EvDo rev. A" stays 3G.
                if (state == NETWORK_TYPE_3G) {
                    if (null != net_type_string && net_type_string.toLowerCase().indexOf("cdma") != -1) {// CDMA网络
                        if (net_type_string.toLowerCase().indexOf("evdo") != -1) { // 电信
                            // 3G。
                            state = NETWORK_TYPE_3G;
                        } else {
                            state = NETWORK_TYPE_2G;
                        }
                    } else if (null != net_type_string
                            && (net_type_string.toLowerCase().indexOf("gprs") != -1 || net_type_string
                                    .toLowerCase().indexOf("edge") != -1)) {
                        state = NETWORK_TYPE_2G;
                    }
                }
                // A mobile link whose APN name stayed null is treated as 3G, so any non-null,
                // non-WiFi network info never yields NONE.
                if (state == NETWORK_TYPE_NONE) {
                    state = NETWORK_TYPE_3G;
                }
            }
        }
        if (state == NETWORK_TYPE_NONE) {
            if (info != null && info.isConnected()) {
                state = NETWORK_TYPE_WIFI;
            }
        }
        return state;
    }
    
    /**
     * Maps a code to "wifi", "wap" or "net". NONE and any unknown code return an empty string. For
     * example, NETWORK_TYPE_2G gives "net" and 1 gives "".
     */
    public static String getNetApn(int type){
        switch (type) {
        case NETWORK_TYPE_WIFI:
        case NETWORK_TYPE_WIRED:
            return "wifi";
        case NETWORK_TYPE_CMWAP:
        case NETWORK_TYPE_CTWAP:
            return "wap";
        case NETWORK_TYPE_3G:
        case NETWORK_TYPE_2G:
            return "net";
        default:
            break;
        }
        return "";
    }
}
