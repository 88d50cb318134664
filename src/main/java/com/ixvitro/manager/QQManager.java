/*
 * Wraps the Tencent SDK for QQ login and Qzone sharing behind a lazily created singleton. The
 * Tencent instance sits in a static field that every method shares. login either restores a saved
 * token from SharedPreferencesManager or starts the interactive login, whose result is saved back
 * as a ShareToken holding an absolute expiry time in milliseconds. isBind reads that saved token
 * without touching the SDK, and logout clears both the SDK session and the saved token. Share
 * methods build a request Bundle and call the SDK on a background thread, reporting through
 * QQListener. SDK callbacks need the host activity to forward its results through
 * onActivityResult.
 */
package com.ixvitro.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.ixvitro.bean.ShareToken;
import com.tencent.connect.share.QzoneShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class QQManager {

	/**
	 * Receives true only when the SDK completes (and, for login, when ret is 0); receives false on
	 * error or cancel.
	 */
	public interface QQListener {

		public void onComplete(boolean isSucess);
	}

	private static final String APP_ID = "YOUR_QQ_APP_ID";
	/**
	 * Created on first use by getTencent or login; ready, logout and onActivityResult treat null
	 * as no session.
	 */
	public static Tencent mTencent;

	private static QQManager mManager;
	private final static String SCOPE = "get_user_info,get_simple_userinfo," + "get_user_profile,get_app_friends,"
			+ "add_share,add_topic,list_album,upload_pic," + "add_album,set_user_face,get_vip_info,get_vip_rich_info,"
			+ "get_intimate_friends_weibo,match_nick_tips_weibo";

	public static QQManager getInstance() {
		if (mManager == null) {
			mManager = new QQManager();
		}
		return mManager;
	}

	/**
	 * Builds the instance from the application context, so the static field does not keep an
	 * activity alive.
	 */
	public Tencent getTencent(Context context) {
		if (mTencent == null) {
			mTencent = Tencent.createInstance(APP_ID, context.getApplicationContext());
		}
		return mTencent;
	}

	public QzoneShare mQzoneShare;

	/**
	 * Also creates the Tencent instance through getTencent when needed, which the share methods
	 * rely on before their worker thread uses mTencent.
	 */
	public QzoneShare getQzoneShare(Context context) {
		if (mQzoneShare == null) {
			mQzoneShare = new QzoneShare(context, getTencent(context).getQQToken());
		}
		return mQzoneShare;
	}

	/**
	 * True only when an instance exists, its session is valid and an open id is set; login skips
	 * all work in that case.
	 */
	private boolean ready() {
		return mTencent != null && mTencent.isSessionValid() && mTencent.getOpenId() != null;
	}

	/**
	 * Checks only the saved token, not the SDK. The stored expiry is an absolute time in
	 * milliseconds, so the token counts as bound while that time is in the future; returns false
	 * when nothing was saved.
	 */
	public boolean isBind(Context context) {
		boolean isSession = false;
		ShareToken token = (ShareToken) SharedPreferencesManager.readObject(context, SharedPreferencesManager.QQ_TOKEN);
		if (token != null) {
			isSession = token.getExpiresIn() > System.currentTimeMillis();
		}
		return isSession;
	}

	/**
	 * Returns true when a session is already ready or a saved, unexpired token was restored into a
	 * new instance. Returns false once an interactive login has started, and the listener then
	 * receives the outcome.
	 */
	public boolean login(final Context context, final QQListener listener) {
		boolean isValid = true;
		if (!ready()) {
			mTencent = Tencent.createInstance(APP_ID, context.getApplicationContext());
			if (mTencent != null && !mTencent.isSessionValid()) {
				ShareToken token = (ShareToken) SharedPreferencesManager.readObject(context, SharedPreferencesManager.QQ_TOKEN);
				if (token != null) {
					// Turns the absolute expiry back into remaining seconds for the SDK. For
					// example, an expiry 3,600,000 ms from now gives 3600, passed as "3600"; zero
					// or less means the token expired and interactive login follows.
					int expire = (int) ((token.getExpiresIn() - System.currentTimeMillis()) / 1000);
					if (expire > 0) {
						mTencent.setOpenId(token.getId());
						mTencent.setAccessToken(token.getToken(), String.valueOf(expire));
						return true;
					}
				}
				// The context must be an Activity here, because the SDK login is launched from it.
				mTencent.login((Activity) context, SCOPE, new IUiListener() {

					@Override
					public void onError(UiError arg0) {
						if (listener != null) {
							listener.onComplete(false);
						}
					}

					@Override
					public void onCancel() {
						if (listener != null) {
							listener.onComplete(false);
						}
					}

					@Override
					public void onComplete(Object mResponse) {
						JSONObject response = (JSONObject) mResponse;
						if (response != null) {
							try {
								boolean flag = false;
								// If ret is missing it stays -1, which counts as failure.
								int ret = -1;
								if (!response.isNull("ret")) {
									ret = response.getInt("ret");
								}
								if (ret == 0) {
									flag = true;
									String openId = mTencent.getOpenId();
									String token = mTencent.getAccessToken();
									// expires_in is in seconds and is stored as an absolute time,
									// e.g. 7200 becomes now + 7,200,000 ms, which is the form
									// isBind and the restore branch read.
									long expires = 0;
									if (!response.isNull("expires_in")) {
										expires = response.getLong("expires_in");
									}
									ShareToken token2 = new ShareToken();
									token2.setId(openId);
									token2.setToken(token);
									token2.setExpiresIn(System.currentTimeMillis() + expires * 1000);
									SharedPreferencesManager.saveObject(context, SharedPreferencesManager.QQ_TOKEN, token2);
								}
								if (listener != null) {
									listener.onComplete(flag);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

				});
			}
			isValid = false;
		}
		return isValid;
	}

	public void logout(Context context) {
		if (mTencent != null && mTencent.isSessionValid()) {
			mTencent.logout(context);
		}
		// The saved token is removed even when no live session exists, so isBind returns false
		// afterwards.
		SharedPreferencesManager.removeObject(context, SharedPreferencesManager.QQ_TOKEN);
	}

	public void sendTextToQzone(Context context, String title, String summary, String target, String imageUrl, QQListener listener) {
		shareToQzone(context, title, summary, target, imageUrl, listener);
	}

	public void sendTextToQzone(final Context context, String title, QQListener listener) {
		shareToQzone(context, title, listener);
	}

	/**
	 * Puts the single text in both title and targetUrl and sends an empty image list.
	 */
	private void shareToQzone(final Context context, String shareText, final QQListener listener) {

		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", shareText);
		params.putString("targetUrl", shareText);
		params.putStringArrayList("imageUrl", new ArrayList<String>());
		// Called to create mTencent before the worker thread dereferences it.
		getQzoneShare(context);
		new Thread(new Runnable() {
			@Override
			public void run() {
				mTencent.shareToQzone((Activity) context, params, qzoneShareListener(listener));
			}
		}).start();

	}

	private void shareToQzone(final Context context, String title, String summary, String target, String imageUrl, final QQListener listener) {

		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", title);
		params.putString("summary", summary);
		params.putString("targetUrl", target);
		ArrayList<String> imageUrls = new ArrayList<String>();

		// A null imageUrl leaves the image list empty instead of adding a null entry.
		if (imageUrl != null) {
			Log.e("tag", "imageUrl=" + imageUrl);
			imageUrls.add(imageUrl);
		}
		params.putStringArrayList("imageUrl", imageUrls);
		getQzoneShare(context);
		new Thread(new Runnable() {
			@Override
			public void run() {
				mTencent.shareToQzone((Activity) context, params, qzoneShareListener(listener));
			}
		}).start();

	}

	/** Tells the share's listener, if any, whether the share went through. */
	private IUiListener qzoneShareListener(final QQListener listener) {
		return new IUiListener() {

			@Override
			public void onCancel() {
				if (listener != null) {
					listener.onComplete(false);
				}
			}

			@Override
			public void onError(UiError arg0) {
				if (listener != null) {
					listener.onComplete(false);
				}
			}

			@Override
			public void onComplete(Object arg0) {
				if (listener != null) {
					listener.onComplete(true);
				}
			}
		};
	}

	/**
	 * Returns false when no Tencent instance exists; otherwise returns whatever the SDK reports.
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mTencent != null) {
			return mTencent.onActivityResult(requestCode, resultCode, data);
		}
		return false;
	}
}
