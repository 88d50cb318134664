/*
 * Shows a help page in a WebView, with an unsubscribe button below it that appears one second
 * after the page finishes loading. onCreate reads the stored phone number first, then initView
 * wires the button, then initWebView checks the network and loads the page. A click with no phone
 * number only shows a login prompt. Otherwise it runs async task 33 with the phone number, sets
 * ApplicationContext.isNeedUpdateUserState, and reloads the user to choose one of several
 * outcomes: a not-logged-in, not-VIP or not-member notice, a due-time notice, or a confirm dialog
 * that opens UnsubcribeActivity.
 */
package com.ixvitro.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinedor.ApplicationContext;
import com.prinedor.R;
import com.torvira.api.bean.OrderState;
import com.torvira.api.bean.User;
import com.torvira.comm.APNMgr;
import com.ixvitro.manager.ActivityManager;
import com.ixvitro.manager.AppManager;
import com.ixvitro.manager.AsyncTaskManager;
import com.ixvitro.manager.OrderManager;
import com.ixvitro.manager.UserManager;
import com.ixvitro.util.DialogUtil;
import com.ixvitro.util.SPUtil;
import com.ixvitro.utils.LogUtil;
import com.ixvitro.views.WorkspaceView;

public class HelpActivity extends BaseActivity implements OnClickListener {
	private WebView mWebView;
	private String phone;
	private WorkspaceView workspace;	//未使用  见initIcons();
	private TextView tv_unsubscribe;

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_act);
		// An empty string is the default and means no login; both the button's selected state and
		// the click handler test for it.
		phone = SPUtil.getString("phone_number", "");
		initView();
		initWebView();
	};

	private void initView() {
		onBack();
		TextView TextTitle = (TextView)findViewById(R.id.title_text);
		TextTitle.setText(R.string.helpTitle);
		TextTitle.setVisibility(View.VISIBLE);
		tv_unsubscribe = (TextView) findViewById(R.id.tv_unsubscribe);
		User user = UserManager.getUser(this);
		LogUtil.e("user.getOrderendtime()="+user.getOrderendtime());
		// The button is drawn selected when the user has a positive order end time or when no
		// phone number is stored.
		if (user.getOrderendtime() > 0 || TextUtils.isEmpty(phone)) {
			tv_unsubscribe.setSelected(true);
		}
		if (AppManager.isDianXin()){
			tv_unsubscribe.setText(R.string.unsubcribe_vip);
		}
		tv_unsubscribe.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(phone)) {
					DialogUtil.promptDialog(HelpActivity.this, getString(R.string.dialog_title), getString(R.string.unsubscribe_no_login), R.string.yes);
				}else{			
					// The phone number is passed as the task's only argument; only the success
					// callback makes a decision, and a failure shows nothing.
					AsyncTaskManager.getInstance().executeTask(33, HelpActivity.this, new AsyncTaskManager.AsyncTaskListener() {
							public void onSuccessListener(Object object){ 
								User user = UserManager.getUser(HelpActivity.this);
								if (object != null) {
									OrderState orderState = (OrderState)object;
								}
								// Set on every successful call, before any prompt is chosen, so
								// user state is flagged for refresh whatever branch follows.
								ApplicationContext.isNeedUpdateUserState = true;
								if(user==null){
									DialogUtil.promptDialog(HelpActivity.this, getString(R.string.dialog_title), getString(R.string.unsubscribe_no_login), R.string.yes);
								}else if(AppManager.isDianXin() && !OrderManager.isChangXiangVIP(user)){
									DialogUtil.promptDialog(HelpActivity.this, getString(R.string.dialog_title), getString(R.string.unsubscribe_no_vip), R.string.yes);
								} else {
									// Either condition is enough to treat the user as a
									// non-member, so an order end time of 0 always ends in the
									// not-member prompt.
									if (!OrderManager.isPayInterim(user)||user.getOrderendtime()==0) {
										if (AppManager.isDianXin()){
											DialogUtil.promptDialog(HelpActivity.this, getString(R.string.dialog_title), getString(R.string.unsubscribe_no_vip), R.string.yes);
										}else{
											DialogUtil.promptDialog(HelpActivity.this, getString(R.string.dialog_title), "您还不是会员用户，无需取消哦", R.string.yes);
										}
									} else {
										// When cancelling is not allowed, the user gets a notice
										// of when the order falls due; otherwise the user gets a
										// confirm dialog whose wording depends on isDianXin.
										if (OrderManager.isCanUnSubcribe(user)) {
											if(AppManager.isDianXin()){
												DialogUtil.affirmDialog(HelpActivity.this, getString(R.string.dialog_title), getString(R.string.unsubscribe_ask), new OnClickListener() {
													
													@Override
													public void onClick(View v) {
														Intent intent = new Intent(HelpActivity.this, UnsubcribeActivity .class);
														startActivity(intent);
													}
												});
											}else{
												DialogUtil.affirmDialog(HelpActivity.this, getString(R.string.dialog_title), "是否确定取消VIP服务？", new OnClickListener() {
													
													@Override
													public void onClick(View v) {
														Intent intent = new Intent(HelpActivity.this, UnsubcribeActivity .class);
														startActivity(intent);
													}
												});
											}
										} else {
											// The unsubscribe_no string receives the due-time text
											// built from the user's order end time.
											DialogUtil.promptDialog(HelpActivity.this, getString(R.string.dialog_title), String.format(getString(R.string.unsubscribe_no), OrderManager.getDueTimeNoText(user.getOrderendtime())),R.string.yes);
										}
									}
								}
							}
							public void onFailListener(Object object) { }
						}, new Object[]{phone});
				}
			}
		});
		// Found here because initWebView runs right after initView in onCreate and calls into this
		// view at once.
		mWebView = (WebView) findViewById(R.id.webview);
	}
	
	private void initWebView() {
		// A missing network only raises a dialog; the page load below is still attempted.
		if (APNMgr.INSTANCE != null && mContext != null) {
			if (!APNMgr.INSTANCE.is3GNetwork(mContext)&&!APNMgr.INSTANCE.isWifiAvailable(mContext)) {
				if (mContext instanceof Activity) {
					((Activity) mContext).runOnUiThread(new Runnable() {
						public void run() {
							// Skips the dialog if one is already showing, so repeated calls do not
							// stack prompts.
							if(!DialogUtil.centerIsShowing()){
								DialogUtil.affirmDialog(mContext, null, mContext.getString(R.string.no_net), R.string.check_set,new OnClickListener() {
									@Override
									public void onClick(View arg0) {
										Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
										ActivityManager.showActivity(mContext, intent);
									}
								});
							}
						}
					});
				}
			}
		}
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The Handler is created inside a WebViewClient callback, and the button is made
				// visible after a 1000 ms delay.
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						tv_unsubscribe.setVisibility(View.VISIBLE);
					}
				}, 1000);
			}
		});
		mWebView.loadUrl("http://m.helpsite.example/m/helps.html");
	}

	
	private void initIcons() {
		// All four images share this single wrap-content LayoutParams instance and are added to
		// workspace in order 1 to 4.
		LinearLayout.LayoutParams parems = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ImageView img1 = new ImageView(mContext);
		img1.setLayoutParams(parems);
		img1.setImageResource(R.drawable.start_1);

		ImageView img2 = new ImageView(mContext);
		img2.setLayoutParams(parems);
		img2.setImageResource(R.drawable.start_2);

		ImageView img3 = new ImageView(mContext);
		img3.setLayoutParams(parems);
		img3.setImageResource(R.drawable.start_3);

		ImageView img4 = new ImageView(mContext);
		img4.setLayoutParams(parems);
		img4.setImageResource(R.drawable.start_4);

		workspace.addView(img1);
		workspace.addView(img2);
		workspace.addView(img3);
		workspace.addView(img4);
	}

	/**
	 * No view ids are handled here; the unsubscribe text has its own anonymous listener, set in
	 * initView.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}
}
