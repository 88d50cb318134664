package com.sina.weibo.sdk.api;

/**
 * Stand-in for the old Sina Weibo SDK's BaseMediaObject (com.sina.weibo.sdk, not served in this API): content of a share.
 */
public abstract class BaseMediaObject {
}
