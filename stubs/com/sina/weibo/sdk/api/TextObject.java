package com.sina.weibo.sdk.api;

/**
 * Stand-in for the old Sina Weibo SDK's TextObject (com.sina.weibo.sdk, not served in this API).
 */
public class TextObject extends BaseMediaObject {

    public String text;
}
