package com.prinedor.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.UUID;

public class PhoneUtils {

    private static final String USER_CODE = "usercode";

    /**
     * 设备标识：首次生成（ANDROID_ID，取不到时随机）后保存，以后不变
     */
    public static String generateUserCode() {
        String userCode = SPUtils.getStringValue(USER_CODE);
        if (TextUtils.isEmpty(userCode)) {
            userCode = Settings.Secure.getString(UIUtils.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(userCode)) {
                userCode = UUID.randomUUID().toString().replace("-", "");
            }
            SPUtils.putStringValue(USER_CODE, userCode);
        }
        return userCode;
    }

    /**
     * 本机第一个非回环 IPv4 地址，没有时返回 ""
     */
    public static String getIPAddress(Context context) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException | NullPointerException e) {
            LogUtil.e("getIPAddress " + e);
        }
        return "";
    }
}
