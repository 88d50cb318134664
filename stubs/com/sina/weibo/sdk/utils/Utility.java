package com.sina.weibo.sdk.utils;

import java.util.UUID;

/**
 * Stand-in for the old Sina Weibo SDK's Utility (com.sina.weibo.sdk, not served in this API).
 */
public class Utility {

    public static String generateGUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
