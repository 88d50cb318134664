package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the old Sina Weibo SDK's WeiboShareSDK (com.sina.weibo.sdk, not served in this API). There is no Weibo app to share
 * through here: registering and sending fail, and a response reports failure (errCode 2).
 */
public class WeiboShareSDK {

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return false;
            }

            @Override
            public boolean sendRequest(SendMultiMessageToWeiboRequest request) {
                return false;
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response) {
                BaseResponse failed = new BaseResponse();
                failed.errCode = 2;
                response.onResponse(failed);
                return true;
            }
        };
    }
}
