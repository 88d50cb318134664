package com.ixvitro.util;

/**
 * 运行时开关
 */
public class Property {

    /** 设置完 DIY 默认铃声后需要关闭 VPN */
    private static boolean needCloseVpn;

    public static void setNeedCloseVpn(boolean needCloseVpn) {
        Property.needCloseVpn = needCloseVpn;
    }
}
