package com.sina.weibo.sdk.api.share;

/**
 * Stand-in for the old Sina Weibo SDK's IWeiboHandler (com.sina.weibo.sdk, not served in this API).
 */
public interface IWeiboHandler {

    interface Response {
        void onResponse(BaseResponse baseResp);
    }
}
