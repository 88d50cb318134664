package com.sina.weibo.sdk.api;

/**
 * Stand-in for the old Sina Weibo SDK's WeiboMultiMessage (com.sina.weibo.sdk, not served in this API).
 */
public class WeiboMultiMessage {

    public TextObject textObject;
    public BaseMediaObject mediaObject;
}
