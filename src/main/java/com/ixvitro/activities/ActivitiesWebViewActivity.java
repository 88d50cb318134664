/*
 * Opens a web activity in a MyWebView. The url extra is loaded only if it contains "http".
 * urlEncode moves its query into mParameters and leaves a trailing "?". getEncodeUrl then appends
 * the string that GenApiHashUrl builds from a carrier code, device identifiers, user id, mobile
 * number and those parameters.
 */
package com.ixvitro.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.prinedor.R;
import com.torvira.api.GenApiHashUrl;
import com.torvira.api.bean.User;
import com.ixvitro.manager.AppManager;
import com.ixvitro.manager.RingManager;
import com.ixvitro.manager.UserManager;
import com.ixvitro.views.MyWebView;

/**
 * @description：WEB 活动界面
 */
public class ActivitiesWebViewActivity extends BaseActivity {

    private static boolean isWeb;
    private MyWebView mView;
    private String mUrl;
    private String[] mParameters;

    public static boolean isFromWeb() {
        return isWeb;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isWeb = true;
        mView = (MyWebView) LayoutInflater.from(this).inflate(
                R.layout.webview, null);
        setContentView(mView);
        Intent intent = getIntent();
        if (intent != null) {
            mUrl = intent.getStringExtra("url");
        }
        
        if (!TextUtils.isEmpty(mUrl) && mUrl.contains("http")) {
            mUrl = urlEncode(mUrl);
            mView.loadUrl(mUrl+getEncodeUrl());    
        }
    }
    
    /**
     * Unless the url ends with ".com/", the result ends with "?". For example, "x?p=1&q=2" becomes
     * "x?" with mParameters {"p=1","q=2"}, while "x" becomes "x?" and mParameters stays null.
     */
    private String urlEncode(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (!url.endsWith(".com/")) {
                if (!url.contains("?")) {
                    url += "?";
                }else {
                    String[] ss = url.split("\\?");
                    String address = ss[0];
                    String parameters = "";
                    if (ss.length>1) {
                        parameters = ss[1];
                    }
                    if (!TextUtils.isEmpty(parameters)) {
                        mParameters = parameters.split("&");
                    }
                    url = address;
                    url += "?";
                }
            }
        }
        
        return url;
    }

    private String getEncodeUrl() {
        String uid = "";
        String mobile = "";
        String src = null;
        GenApiHashUrl genApiUrl = new GenApiHashUrl();
        // The first matching carrier check wins; if none matches, src stays null.
        if (AppManager.isLianTong()) {
            src = "01001";
        }else if(AppManager.isAllNationwide()){
            src = "03001";
        }else if(AppManager.isDianXin()){
            src = "02001";
        }
        
        User user = UserManager.getUser(ActivitiesWebViewActivity.this);
        if (user!=null) {
            uid = user.getUid();
            // The mobile number is sent only when the user record flags it as true; otherwise it
            // stays empty.
            if (user.getIstruemobile()) {
                mobile = user.getMobile();
            }
        }
        // The IMEI and SIM values are joined with no separator.
        String userCode = new StringBuilder().append(RingManager.getImei(mContext)).append(RingManager.getSim(mContext)).toString();
        String encodeUrl = genApiUrl.GetEncodeUrl(40001041, src, userCode, uid, mobile, mParameters);
        return encodeUrl;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view is hidden and destroyed before the static flag is cleared.
        mView.setVisibility(View.GONE);
        mView.onDestroy();
        isWeb = false;
    }
}
