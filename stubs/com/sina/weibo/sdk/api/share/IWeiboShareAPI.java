package com.sina.weibo.sdk.api.share;

import android.content.Intent;

/**
 * Stand-in for the old Sina Weibo SDK's IWeiboShareAPI (com.sina.weibo.sdk, not served in this API).
 */
public interface IWeiboShareAPI {

    boolean registerApp();

    boolean sendRequest(SendMultiMessageToWeiboRequest request);

    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response);
}
