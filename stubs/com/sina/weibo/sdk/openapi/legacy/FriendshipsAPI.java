package com.sina.weibo.sdk.openapi.legacy;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

/**
 * Stand-in for the old Sina Weibo SDK's FriendshipsAPI (com.sina.weibo.sdk, not served in this API). The Weibo open API can't be reached
 * here, so each call fails through the listener.
 */
public class FriendshipsAPI {

    public FriendshipsAPI(Oauth2AccessToken accessToken) {
    }

    public void bilateral(long uid, int count, int page, RequestListener listener) {
        listener.onWeiboException(new WeiboException("the Weibo open API is not available"));
    }
}
