package com.prinedor.ui.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prinedor.R;
import com.prinedor.ui.widget.PageContainer;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 协议页: 标题和网址由 extra "title"、"url" 给出, 用 WebView 显示
 */
public class ProtocolActivity extends BaseLoadDataActivity {
    private WebView wv_webview;
    private String title;
    private String url;

    @Override
    protected void getIntentData() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        url = intent.getStringExtra("url");
    }

    @Override
    protected View createContentView() {
        View rootView = View.inflate(this, R.layout.activity_webview, null);
        wv_webview = findView(rootView, R.id.wv_webview);
        wv_webview.setWebViewClient(new WebViewClient());
        wv_webview.loadUrl(url);
        return rootView;
    }

    @Override
    protected void initData() {
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setImageResource(R.drawable.btn_back);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(title);
        showPageByState(PageContainer.PageState.SUCCESS);
    }

    @Override
    protected void onRefresh(PtrFrameLayout frame) {
    }

    @Override
    protected void onPageReload() {
        showPageByState(PageContainer.PageState.SUCCESS);
    }
}
