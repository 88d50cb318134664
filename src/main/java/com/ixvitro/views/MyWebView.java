/*
 * Wraps a WebView with a toolbar of close, back, forward and refresh icons, wired up in
 * onFinishInflate once the layout's children exist. A ProgressDialog is shown when loading starts
 * and dismissed when progress reaches 100, and back and forward are enabled after each finished
 * page. loadUrl records the page's host: later links to that host stay in this view, and other
 * links are passed to an external app. A script bridge registered as ixvitro lets the page hide or
 * show the toolbar, trigger re-login, share through WeChatManager and open RecordActivity.
 */
package com.ixvitro.views;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prinedor.R;
import com.ixvitro.activities.RecordActivity;
import com.ixvitro.manager.ActivityManager;
import com.ixvitro.manager.SharedPreferencesManager;
import com.ixvitro.manager.UserManager;
import com.ixvitro.manager.WeChatManager;
import com.ixvitro.util.DialogUtil;
import com.ixvitro.util.FileUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MyWebView extends LinearLayout {

    private LinearLayout toolbar;
    private ImageView revert, back, forward, refresh;
    private WebView webView;
    private ProgressDialog progressDialog;
    private Context context;
    /**
     * Holds the host from the last loadUrl that had a parseable host. It is null until then, which
     * sends every clicked link to an external app.
     */
    private String allowedHost;

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context is later cast to Activity for finish and runOnUiThread, so this view must be
        // created inside an Activity.
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are looked up here, after inflation has added them, so each id used in init
        // must exist in the inflated layout.
        init();
    }

    private void init() {
        toolbar = (LinearLayout) findViewById(R.id.toolbar);
        revert = (ImageView) findViewById(R.id.revert);
        back = (ImageView) findViewById(R.id.back);
        forward = (ImageView) findViewById(R.id.forward);
        refresh = (ImageView) findViewById(R.id.fresh);
        webView = (WebView) findViewById(R.id.webview);
        revert.setOnClickListener(imageClickListener);
        back.setOnClickListener(imageClickListener);
        forward.setOnClickListener(imageClickListener);
        refresh.setOnClickListener(imageClickListener);
        // Both icons start disabled; changeStatus enables them after a page finishes, depending on
        // the history.
        back.setEnabled(false);
        forward.setEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new Object() {
            String id, name, url, icon, description, title;

            public void hideToolbar() {
                // Bridge calls arrive off the UI thread, so the toolbar change is posted with
                // runOnUiThread; the extra thread only makes that post.
                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                toolbar.setVisibility(View.GONE);
                                toolbar.invalidate();
                            }
                        });
                    }
                };
                thread.start();
            }

            public void showToolbar() {
                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                toolbar.setVisibility(View.VISIBLE);
                                toolbar.invalidate();
                            }
                        });
                    }
                };
                thread.start();
            }

            public void reLogin() {
                UserManager.userAutoLogin(context, true, new UserManager.ActivityListener() {
                    @Override
                    public void onFinish() {
                    }
                });
            }

            public void share(String result) {
                // An empty result does nothing, and invalid JSON is logged with no dialog shown.
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if(jsonObject!=null){
                            // Only keys that are present and non-null overwrite the bridge
                            // object's fields, so a missing key keeps the value from an earlier
                            // share call.
                            if(!jsonObject.isNull("url")){
                                url = jsonObject.getString("url");
                            }
                            if(!jsonObject.isNull("title")){
                                title = jsonObject.getString("title");
                            }
                            if(!jsonObject.isNull("description")){
                                description = jsonObject.getString("description");
                            }
                        }
                        DialogUtil.affirmDialog(context, context.getString(R.string.share_weixin), null, R.string.friend, R.string.circle_of_friends, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 分享给好友
                                WeChatManager.getInstance(context).sendWebMessage(url,title,description, 0);
                            }
                        }, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 分享到朋友圈
                                WeChatManager.getInstance(context).sendWebMessage(url,title,description, 1);
                            }
                        }, true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            public void openDiy(String result) {
                // The string is saved as given, without parsing, and the upload listener is
                // registered after the call that launches the activity.
                SharedPreferencesManager.saveObject(getContext(), SharedPreferencesManager.WEB_TO_DIY_JSON, result);
                Intent intent = new Intent(context, RecordActivity.class);
                ActivityManager.showActivity(context, intent);
                FileUtil.setUploadListener(new FileUtil.UploadListener() {
                    @Override
                    public void onComplete(String url) {
                        if (!TextUtils.isEmpty(url)) {
                            // The uploaded URL is passed back to the page's recordUrlNotify
                            // function as a single-quoted string argument; an empty or null url
                            // sends nothing.
                            webView.loadUrl("javascript:recordUrlNotify('" + url + "')");
                        }
                    }
                });
            }
        }, "ixvitro");
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // The initial scale is given as a percentage, here 70 percent.
        webView.setInitialScale(70);
        webView.setHorizontalScrollbarOverlay(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String host = Uri.parse(url).getHost();
                // equalsIgnoreCase returns false for a null allowedHost, so before loadUrl every
                // link is opened externally.
                if (host != null && host.equalsIgnoreCase(allowedHost)) {
                    webView.loadUrl(url);
                    // In-app navigations show the dialog again, and onProgressChanged dismisses it
                    // at 100.
                    loadProgress(true);
                    return true;
                }
                try {
                    // Other hosts and schemes go to whichever app handles ACTION_VIEW; if none
                    // does, the exception is only logged.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                // Returning true in every case stops the WebView from loading the URL itself.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                changeStatus();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Only the final progress value dismisses the dialog; intermediate values are
                // ignored.
                if (newProgress == 100) {
                    loadProgress(false);
                }
            }
        });
        // initProgress must run first because loadProgress uses the dialog. The dialog is shown
        // before any URL has been requested.
        initProgress();
        loadProgress(true);
    }

    View.OnClickListener imageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.revert:
                    ((Activity) context).finish();
                    break;
                case R.id.back:
                    if (webView.canGoBack()) {
                        webView.goBack();
                    }
                    break;
                case R.id.forward:
                    if (webView.canGoForward()) {
                        webView.goForward();
                    }
                    break;
                // Refresh shows the dialog before reloading, the same as in-app navigation.
                case R.id.fresh:
                    loadProgress(true);
                    webView.reload();
                    break;
            }
        }
    };

    private void initProgress() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.get_data));
    }

    public void loadProgress(boolean isload) {
        if (isload) {
            // show and dismiss are called on every request, even when the dialog is already in
            // that state.
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    private void changeStatus() {
        if (webView.canGoBack()) {
            back.setEnabled(true);
        } else {
            back.setEnabled(false);
        }
        if (webView.canGoForward()) {
            forward.setEnabled(true);
        } else {
            forward.setEnabled(false);
        }
    }

    public void loadUrl(String url) {
        String host = Uri.parse(url).getHost();
        // A URL without a parseable host leaves the previous allowedHost in place.
        if (host != null) {
            allowedHost = host;
        }
        webView.loadUrl(url);
    }

    public void back() {
        if (webView.canGoBack()) {
            // Steps back in the page history, or finishes the activity when there is no history.
            webView.goBack();
        } else {
            ((Activity) context).finish();
        }
    }
    public void onDestroy() {
        // Destroys the WebView; the other methods use it, so none of them should be called
        // afterwards.
        webView.destroy();
    }
}
