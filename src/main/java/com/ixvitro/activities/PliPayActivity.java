/*
 * Displays a payment page in a JavaScript-enabled WebView, loading the URL passed as the PAGE_URL
 * extra and showing a spinner dialog while pages load. A Handler on the main thread shows the
 * dialog on message 0 and hides it on message 1. The WebViewClient sends 0 when a link is
 * followed, and the WebChromeClient sends 1 when progress reaches 100. strUrl tracks the last URL
 * followed, so the refresh menu item reloads the current page. Back steps through the WebView
 * history before asking to leave.
 */
package com.ixvitro.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.prinedor.R;
import com.ixvitro.util.DialogUtil;

public class PliPayActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Holder for the title bar and the WebView, filled once by initContral.
	 */
	static class ContralEvent {
		TextView title;
		Button btnfinish;
		WebView plipayView;
	}

	public String urlStr = "";
	/**
	 * Starts as the extra's URL and is replaced on every followed link, so refresh reloads the
	 * page now shown rather than the first one.
	 */
	public String strUrl = "";
	public ContralEvent conEvent;
	public Handler handler;
	public ProgressDialog pd;

	private void initHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The isFinishing checks keep the dialog from being shown or hidden once the
				// activity is closing.
				if (!Thread.currentThread().isInterrupted()) {
					switch (msg.what) {
					case 0:
						if (!((Activity) mContext).isFinishing())
							pd.show();
						break;
					case 1:
						if (!((Activity) mContext).isFinishing())
							pd.hide();
						break;
					default:
						break;
					}
				}
				super.handleMessage(msg);
			}
		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plipay_act);
		// With no extra this is null, and loadurl then skips the spinner because TextUtils.isEmpty
		// treats null as empty.
		urlStr = (String) getIntent().getSerializableExtra("PAGE_URL");
		strUrl = urlStr;
		// The handler must exist before initContral and loadurl, since the WebView callbacks and
		// the loader thread all post to it.
		initHandler();
		initContral();
		loadurl(conEvent.plipayView, urlStr);
	}

	private void initContral() {
		conEvent = new ContralEvent();

		conEvent.title = (TextView) findViewById(R.id.title_text);
		conEvent.title.setText(R.string.title_plipay);
		conEvent.btnfinish = (Button) findViewById(R.id.title_left);
		conEvent.btnfinish.setOnClickListener(this);
		conEvent.btnfinish.setVisibility(View.VISIBLE);

		conEvent.plipayView = (WebView) findViewById(R.id.plipayView);
		conEvent.plipayView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		conEvent.plipayView.requestFocus();
		// 设置支持JavaScript脚本
		WebSettings webSettings = conEvent.plipayView.getSettings();
		webSettings.setJavaScriptEnabled(true);

		conEvent.plipayView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Recorded before the default decision is returned, so a refresh targets the page
				// that is now loading.
				strUrl = url;
				handler.sendEmptyMessage(0);
				return super.shouldOverrideUrlLoading(view, url);
			}
		});

		conEvent.plipayView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				// Only full progress hides the spinner; intermediate values leave it showing.
				if (progress == 100) {
					handler.sendEmptyMessage(1);
				}
				super.onProgressChanged(view, progress);
			}
		});
		// Created here, before onCreate calls loadurl, because message 0 shows this dialog.
		pd = new ProgressDialog(mContext);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage(getString(R.string.get_handleing));
	}

	/**
	 * The thread posts to the handler, so the dialog is shown on the main thread, and the page is
	 * loaded on the main thread too, as the WebView requires. No spinner appears for an empty URL.
	 */
	public void loadurl(final WebView view, final String url) {
		new Thread() {
			@Override
			public void run() {
				if (!TextUtils.isEmpty(url))
					handler.sendEmptyMessage(0);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						view.loadUrl(url);// 加载需要显示的网页
					}
				});
			}
		}.start();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isFlag = true;
		// Back with history goes back one page and is consumed. Back with no history opens the
		// exit dialog. Any other key goes to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && conEvent.plipayView.canGoBack()) {// 表示按返回键
			conEvent.plipayView.goBack(); // 后退
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			DialogUtil.exitPliPayPageDialog(mContext);
		} else
			isFlag = super.onKeyDown(keyCode, event);
		return isFlag;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.layout.main_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		// Only the refresh item acts; every selection still returns true.
		if (item.getItemId() == R.id.toRefresh) {
			loadurl(conEvent.plipayView, strUrl);
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The title's left button asks for the same exit confirmation as back with no history.
		case R.id.title_left:
			DialogUtil.exitPliPayPageDialog(mContext);
			break;
		}
	}

}
