/*
 * Shows a web page in a WebView, with the URL, title and share text taken from a Parcelable intent
 * extra whose class depends on the type extra. getIntentData fills these fields, createContentView
 * loads the URL, and initData sets the title bar and picks success or error from network state.
 * Back steps through web history before closing, and pause, resume and destroy are forwarded to
 * the WebView.
 */
package com.prinedor.ui.activity;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.prinedor.R;
import com.prinedor.data.entity.ActivityEntity;
import com.prinedor.data.entity.DayRecommendDataEntity;
import com.prinedor.ui.widget.PageContainer;
import com.prinedor.util.NetWorkUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Des: 活动页WebView
 */
public class WebViewActivity extends BaseLoadDataActivity implements View.OnClickListener {
    private WebView wv_webview;
    private int type;
    /**
     * The type extra picks how the data extra is read: 1 or 2 as an ActivityEntity, 0 as a
     * DayRecommendDataEntity.
     */
    public static final int TYPE_ONE_RECOMMEND = 0;
    public static final int TYPE_ACTIVITY_ZYQ = 1;
    public static final int TYPE_ACTIVITY_ZHW = 2;
    private ImageView iv_webview_share;
    private ImageView iv_webview_back;

    private Object intentData;
    private String url;
    private String title;
    private String shareDesc;
    private String shareImage;

    @Override
    protected View createContentView() {
        View rootView = View.inflate(this, R.layout.activity_webview, null);
        wv_webview = findView(rootView, R.id.wv_webview);
        // initData later sets its own listener on leftButton, which replaces this one.
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        WebSettings mWs = wv_webview.getSettings();
        mWs.setJavaScriptCanOpenWindowsAutomatically(true);
        mWs.setJavaScriptEnabled(true);
        mWs.setDomStorageEnabled(true);
        // Pages are always fetched from the network, never from the WebView cache.
        mWs.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Installing a WebViewClient makes links open inside this WebView instead of in an
        // external browser.
        wv_webview.setWebViewClient(new WebViewClient());
        // url is set by getIntentData, which must have run already for a page to load.
        wv_webview.loadUrl(url);
        return rootView;
    }

    @Override
    public void getIntentData() {

        Intent intent = getIntent();
        // A missing type gives -1, which matches no case, leaving url, title and share fields
        // null.
        type = intent.getIntExtra("type", -1);
        Parcelable parcelableExtra = intent.getParcelableExtra("data");
        intentData = parcelableExtra;

        switch (type) {
            case TYPE_ACTIVITY_ZYQ:
            case TYPE_ACTIVITY_ZHW:
                // The data extra must match the type's class, or this cast throws
                // ClassCastException.
                ActivityEntity activityEntity = (ActivityEntity) parcelableExtra;
                url = activityEntity.getUrl();
                title = activityEntity.getName();
                shareDesc = "";
                shareImage = activityEntity.getLogopath();
                break;
            case TYPE_ONE_RECOMMEND:
                DayRecommendDataEntity dayRecommendDataEntity = (DayRecommendDataEntity) parcelableExtra;
                url = dayRecommendDataEntity.getOneshare();
                title = dayRecommendDataEntity.getOnetitle();
                // For example, ring name "Rain" by "Ann" becomes "Rain by Ann" followed by a
                // newline and the fixed hashtag line.
                shareDesc = dayRecommendDataEntity.getOneringname()+" by "+dayRecommendDataEntity.getOneringer()+"\n#每日推荐带你飞，或鸡汤或砒霜或吐槽或科普#";
                shareImage = dayRecommendDataEntity.getOnepicpath();
                break;
        }
    }

    @Override
    protected void initData() {
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setImageResource(R.drawable.btn_back);
        rightButton.setImageResource(R.drawable.btn_share);
        rightButton.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(title);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only the page state depends on this check; the WebView load already started in
        // createContentView.
        if (NetWorkUtils.isNetWorkAvailable()) {
            showPageByState(PageContainer.PageState.SUCCESS);
        } else {
            showPageByState(PageContainer.PageState.ERROR);
        }
    }

    @Override
    protected void onRefresh(PtrFrameLayout mPtrFrameLayout) {

    }

    @Override
    protected void onPageReload() {
        // The state moves to LOADING and straight to SUCCESS or ERROR; the WebView's content is
        // not requested again here.
        showPageByState(PageContainer.PageState.LOADING);
        if (NetWorkUtils.isNetWorkAvailable()) {
            showPageByState(PageContainer.PageState.SUCCESS);
        } else {
            showPageByState(PageContainer.PageState.ERROR);
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView's history first and only closes the screen once no earlier page
        // remains.
        if (wv_webview != null && wv_webview.canGoBack()) {
            wv_webview.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.iv_left:
                finish();
                break;
        }
    }

    /**
     * 销毁WebView
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (wv_webview != null) {
            // Destroying the WebView after the activity releases its resources; the null check
            // covers a view never created.
            wv_webview.destroy();
        }
    }

    /**
     * 使WebView暂停
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (wv_webview != null) {
            wv_webview.onPause();
        }
    }

    /**
     * 使WebView从暂停状态恢复
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (wv_webview != null) {
            wv_webview.onResume();
        }
    }
}
