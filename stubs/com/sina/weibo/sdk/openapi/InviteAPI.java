package com.sina.weibo.sdk.openapi;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONObject;

/**
 * Stand-in for the old Sina Weibo SDK's InviteAPI (com.sina.weibo.sdk, not served in this API). The Weibo open API can't be reached
 * here, so each call fails through the listener.
 */
public class InviteAPI {

    public InviteAPI(Oauth2AccessToken accessToken) {
    }

    public void sendInvite(String uid, JSONObject data, RequestListener listener) {
        listener.onWeiboException(new WeiboException("the Weibo open API is not available"));
    }
}
