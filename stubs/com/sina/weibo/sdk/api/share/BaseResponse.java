package com.sina.weibo.sdk.api.share;

/**
 * Stand-in for the old Sina Weibo SDK's BaseResponse (com.sina.weibo.sdk, not served in this API): errCode 0 done, 1 cancelled,
 * 2 failed.
 */
public class BaseResponse {

    public int errCode;
}
