package com.sina.weibo.sdk.exception;

/**
 * Stand-in for the old Sina Weibo SDK's WeiboException (com.sina.weibo.sdk, not served in this API).
 */
public class WeiboException extends RuntimeException {

    public WeiboException(String message) {
        super(message);
    }
}
