/*
 * Shows a fixed account-center page in a WebView with JavaScript and zoom enabled. A progress
 * dialog covers the page until loading reaches 100. onDestroy dismisses the dialog if it is still
 * showing and destroys the WebView.
 */
package com.ixvitro.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.prinedor.R;
import com.ixvitro.manager.UserManager;
import com.ixvitro.utils.CryptoUtil;

/**
 * 联通我的中心
 *
 */
public class WoCenterActivity extends BaseActivity {

	private WebView mWebView;
	private ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.wo_center_fram);
		onBack();

		TextView mTitle = (TextView) findViewById(R.id.title_text);
		mTitle.setText(R.string.More_wo);
		mWebView = (WebView) findViewById(R.id.web);

		String message = "mobile=" + UserManager.getUserMobile(mContext);
		CryptoUtil cu = new CryptoUtil();
		cu.getEncString(message);

		String url = "http://w.wocenter.example/websiteMore/morem.do?wp=vufxprkFGDnxZPIYIBT7sQ%3D%3D";
		Log.e("aaa", "wo url="+url);
		mWebView.loadUrl(url);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		mWebView.getSettings().setSupportZoom(true);
		mWebView.getSettings().setBuiltInZoomControls(true);

		// The dialog is dismissed when progress reaches 100, or when the activity is destroyed.
		final ProgressDialog progressDialog = new ProgressDialog(mContext);
		mProgressDialog = progressDialog;
		progressDialog.setMessage(mContext.getString(R.string.get_data));
		progressDialog.show();

		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				super.shouldOverrideUrlLoading(view, url);
				// Returning false lets the WebView load each clicked link itself.
				return false;
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// Only a reported progress of exactly 100 dismisses the dialog, and intermediate
				// values leave it showing.
				if (newProgress == 100) {
					progressDialog.dismiss();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		// The progress callback may already have dismissed the dialog, so it is checked before
		// dismissing again.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		super.onDestroy();

		mWebView.destroy();
	}
}
