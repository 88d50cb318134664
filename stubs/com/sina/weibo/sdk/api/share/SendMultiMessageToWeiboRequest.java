package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

/**
 * Stand-in for the old Sina Weibo SDK's SendMultiMessageToWeiboRequest (com.sina.weibo.sdk, not served in this API).
 */
public class SendMultiMessageToWeiboRequest {

    public String transaction;
    public WeiboMultiMessage multiMessage;
}
