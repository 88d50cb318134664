package com.sina.weibo.sdk.auth;

import android.content.Context;

/**
 * Stand-in for the old Sina Weibo SDK's WeiboAuth (com.sina.weibo.sdk, not served in this API): the app's sign-in settings.
 */
public class WeiboAuth {

    public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
    }
}
