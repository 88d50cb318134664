/*
 * Opens a configured search engine page in a WebView and turns the song-page and download links it
 * loads into ring downloads. onCreate picks the engine info for the intent's type, fills its rule
 * with the URL-encoded search text and loads the result. The inner client checks each page start.
 * A resource-rule match opens the progress dialog and records the song id and name. A
 * download-rule match builds a RingInfo from them and either completes from an existing file or
 * starts a download. isDownload is set at a download and cleared on page finish, and decides
 * whether links are followed.
 */
package com.ixvitro.activities;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prinedor.R;
import com.torvira.api.bean.Ring;
import com.torvira.api.bean.SearchEngine;
import com.ixvitro.dialog.ProgressDialog;
import com.ixvitro.manager.AppManager;
import com.ixvitro.manager.DownloadManager;
import com.ixvitro.utils.Constant;

import java.net.URLEncoder;

public class WebSearchActivity extends BaseActivity {

	private WebView mWebView;
	private boolean isDownload = false;
	private SearchEngine mSearchEngine;
	private SearchEngine.SearchEngineInfo mInfo;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_search_fram);

		// Types other than the two handled in the switch leave mInfo null, so onCreate returns
		// before any page is loaded.
		int type = getIntent().getIntExtra("type", Constant.WebSearchType.BAIDU);
		String content = getIntent().getStringExtra("string");
		String title = "";
		// Base URL that the filled rule is appended to; with no search text it is loaded
		// unchanged.
		String url = "http://music.baidu.com/";
        mSearchEngine = AppManager.getSearchEngine();
		if (mSearchEngine != null) {
			switch (type) {
			case Constant.WebSearchType.BAIDU:
				mInfo = mSearchEngine.getSearchEngineInfo(type);
				title = getString(R.string.search_baidu);
				break;
			case Constant.WebSearchType.XINLANG:
				mInfo = mSearchEngine.getSearchEngineInfo(type);
				title = getString(R.string.search_xinlang);
				break;
			}
		}else {
			return;
		}

		if (mInfo == null)
			return;

		if (!TextUtils.isEmpty(content)) {
			// 百度搜索规则
			content = URLEncoder.encode(content);
			// Example: text "a b" encodes to "a+b", so a rule "q={singer}+{ringname}" becomes
			// "q=a+b".
			String rule = mInfo.getRule().replace("{singer}", content);
			rule = rule.replace("+{ringname}", "");
			url += rule;
		}

		Log.i("aaa", "mWebView url=" + url);
		onBack();
		setTitle(title);

		mWebView = (WebView) findViewById(R.id.webview);
		mWebView.setWebViewClient(new webViewClient());
		WebSettings setting = mWebView.getSettings();
		setting.setPluginState(WebSettings.PluginState.ON);
		setting.setJavaScriptEnabled(true);
		setting.setUserAgentString("Nokia6100/1.0 (04.01) Profile/MIDP-1.0 Configuration/CLDC-1.0");
		mWebView.loadUrl(url);
	}

	class webViewClient extends WebViewClient {

		String songId;
		String songName;

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// 判断该链接是否是歌曲页面
			if (url.matches(mInfo.getResRule())) {
				ProgressDialog.getInstance(mContext).initProgressDownload().show();
				Uri uri = Uri.parse(url);
				songId = uri.getQueryParameter("songid");
				if (TextUtils.isEmpty(songId)) {
					// Without a songid parameter, a random number below 1,000,000,000 serves as
					// the id.
					songId = (int) (Math.random() * 1000000000) + "";
				}
				songName = uri.getQueryParameter("songname");
				if (TextUtils.isEmpty(songName)) {
					songName = uri.getQueryParameter("inkey");
				}
			}
			// 如果是MP3下载地址链接跳转到下载地址处
			if (url.matches(mInfo.getDownRule())) {
				// With no song page seen first, the name comes from the fn parameter with .mp3 and
				// .wav removed, and that name is also used as the id.
				if (TextUtils.isEmpty(songName)) {
					songName = Uri.parse(url).getQueryParameter("fn");
					if (!TextUtils.isEmpty(songName)) {
						songName = songName.replace(".mp3", "");
						songName = songName.replace(".wav", "");
						songId = songName;
					}
				}

				Ring.RingInfo info = new Ring.RingInfo();
				info.setTrackid(songId);
				info.setTrack(songName);
				info.setPlayurl(url);
				info.setRingSource(5);
				info.setRingType(6);

				// For a file already on disk, the play URL is switched to its local path and the
				// dialog is completed instead of downloading.
				if (DownloadManager.getInstance().isExistFile(songId)) {
					info.setPlayurl(DownloadManager.getInstance()
							.getDownloadPath(info));
					ProgressDialog.getInstance(mContext).completeProgress(info);
				} else {
					if (!ProgressDialog.getInstance(mContext).isShowing()) {
						ProgressDialog.getInstance(mContext)
								.startDownloadProgress(info, true, null).show();
					} else {
						ProgressDialog.getInstance(mContext)
								.startDownloadProgress(info, true, null);
					}
				}
				// This is reset in onPageFinished. Until then, shouldOverrideUrlLoading stops
				// following any link.
				isDownload = true;
				// Cleared so the next download does not reuse this song's id and name.
				songName = null;
				songId = null;
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			isDownload = false;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true keeps every navigation inside this WebView. While isDownload is set,
			// the link is dropped instead of loaded.
			if (!isDownload) {
				view.loadUrl(url);
			}
			return true;
		}
	}
}
