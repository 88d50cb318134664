package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Stand-in for the old Sina Weibo SDK's RequestListener (com.sina.weibo.sdk, not served in this API): the answer of an open API call.
 */
public interface RequestListener {

    void onComplete(String response);

    void onWeiboException(WeiboException e);
}
