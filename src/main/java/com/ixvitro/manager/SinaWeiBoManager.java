/*
 * Wraps the Sina Weibo SDK for login, sharing, friend lookup and invites. A lazily created
 * singleton keeps the SsoHandler and share API between a call and the Activity callback that
 * follows it. Authorization stores the uid, token and expiry time as a ShareToken under
 * SINA_TOKEN, and isBind and the API calls rebuild an Oauth2AccessToken from that record. Callers
 * must pass activity results to authorizeCallBack and share response intents to handleWeibo,
 * because these use the objects left by the last authorize or sendWeiboMsg. Results reach
 * SinaWeiBoListener as a Boolean for auth and share, or as a List of ContactInfo for friends.
 */
package com.ixvitro.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import com.prinedor.ApplicationContext;
import com.ixvitro.bean.ContactInfo;
import com.ixvitro.bean.ShareToken;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.InviteAPI;
import com.sina.weibo.sdk.openapi.StatusesAPI;
import com.sina.weibo.sdk.openapi.legacy.FriendshipsAPI;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.platformtools.BackwardSupportUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SinaWeiBoManager {
	/**
	 * Created on the first getInstance call and then reused, so the handler fields below outlive a
	 * single call.
	 */
	private static SinaWeiBoManager mManager;

	private static final String APP_KEY = "YOUR_SINA_APP_KEY"; // 应用的APP_KEY
	private static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html"; // 应用的回调页
	/**
	 * Comma-separated permission list sent with the authorization request.
	 */
	private static final String SCOPE = "email,direct_messages_read,direct_messages_write,"
			+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
			+ "follow_app_official_microblog," + "invitation_write";// 申请的权限

	public static SinaWeiBoManager getInstance() {
		if (mManager == null) {
			mManager = new SinaWeiBoManager();
		}
		return mManager;
	}

	/**
	 * Set by authorize and read by authorizeCallBack; stays null until the first authorize call.
	 */
	private SsoHandler mSsoHandler;
	/**
	 * Set by sendWeiboMsg; handleWeibo does nothing while it is null.
	 */
	private IWeiboShareAPI mWeiboShareAPI;

	/**
	 * 通过本地信息获取授权信息
	 * 
	 * @return
	 */
	private Oauth2AccessToken getOauth2AccessToken(Context mContext) {
		// Null when no login has been stored or the stored data cannot be deserialized.
		ShareToken token = (ShareToken) SharedPreferencesManager.readObject(
				mContext, SharedPreferencesManager.SINA_TOKEN);
		Oauth2AccessToken oauth2AccessToken = null;
		if (token != null) {
			oauth2AccessToken = new Oauth2AccessToken();
			oauth2AccessToken.setUid(token.getId());
			oauth2AccessToken.setToken(token.getToken());
			// expiresIn holds the absolute expiry time copied from getExpiresTime at login, so it
			// is restored as a time, not as a duration.
			oauth2AccessToken.setExpiresTime(token.getExpiresIn());
		}
		return oauth2AccessToken;
	}

	/**
	 * 判断是否绑定
	 */
	public boolean isBind(Context mContext) {
		Oauth2AccessToken oauth2AccessToken = getOauth2AccessToken(mContext);
		// All three checks must pass: a stored token, a session the SDK reports valid, and a
		// current time before expiry. A token expiring at time T is rejected at T+1.
		if (oauth2AccessToken != null && oauth2AccessToken.isSessionValid()
				&& System.currentTimeMillis() < oauth2AccessToken.getExpiresTime()) {
			return true;
		}
		return false;
	}

	/**
	 * 授权
	 * 
	 */
	public void authorize(final Context mContext, final SinaWeiBoListener listener) {
		WeiboAuth weiboAuth = new WeiboAuth(mContext, APP_KEY, REDIRECT_URL,
				SCOPE);
		// The context is cast to Activity, so passing any other Context throws ClassCastException.
		mSsoHandler = new SsoHandler((Activity) mContext, weiboAuth);
		mSsoHandler.authorize(new WeiboAuthListener() {
			@Override
			public void onWeiboException(WeiboException arg0) {
				arg0.printStackTrace();
				if (listener != null) {
					listener.onComplete(false);
				}
			}

			@Override
			public void onComplete(Bundle bundle) {
				Oauth2AccessToken accessToken = Oauth2AccessToken
						.parseAccessToken(bundle);
				boolean auth = false;
				// The token is saved only when the session is valid, but the listener is told in
				// both cases. Cancel never reaches the listener.
				if (accessToken.isSessionValid()) {
					auth = true;
					ShareToken token = new ShareToken();
					// 保存授权信息
					token.setId(accessToken.getUid());
					token.setToken(accessToken.getToken());
					token.setExpiresIn(accessToken.getExpiresTime());
					SharedPreferencesManager.saveObject(mContext,
							SharedPreferencesManager.SINA_TOKEN, token);
				}
				// Logs only whether an authorization code was present, never its value.
				Log.e("tag", "sina code received:" + (bundle.getString("code") != null));
				if (listener != null) {
					listener.onComplete(auth);
				}
			}

			@Override
			public void onCancel() {
			}
		});
	}

	/**
	 * 取消授权
	 */
	public void cancelAuthorize(Context mContext) {
		// 清空本地信息
		SharedPreferencesManager.removeObject(mContext,
				SharedPreferencesManager.SINA_TOKEN);
	}
	/**
	 * 分享微博
	 * 
	 * @param mContext
	 * @param url
	 * @param title
	 * @param desc
	 * @param imgUrl
	 */
	public void sendWeiboMsg(Context mContext, String url, String title,
			String desc,final String imgUrl) {
		// A new share API is created and registered on every share and kept in the field, so
		// handleWeibo can route the response to it.
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(mContext, APP_KEY);
		mWeiboShareAPI.registerApp();
		final WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		final TextObject textObject = new TextObject();
		// The parts are joined without separators: title "A", desc "B" and url "u" give "ABu". A
		// null part shows up as "null".
		textObject.text = title + desc + url;
		
		final WebpageObject mediaObject = new WebpageObject();
		mediaObject.actionUrl = url;
		// A fresh GUID gives each shared web page its own identifier.
		mediaObject.identify = Utility.generateGUID();
		mediaObject.title = title;
		mediaObject.description = desc;
		
		// The thumbnail is downloaded off the calling (UI) thread, and the message is sent once
		// it is in.
		new Thread() {
			@Override
			public void run() {
				Bitmap bmp = BackwardSupportUtil.BitmapFactory.getBitmapFromURL(imgUrl);
				mediaObject.setThumbImage(bmp);

				weiboMessage.textObject = textObject;
				weiboMessage.mediaObject = mediaObject;
				SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
				// The current millisecond time serves as the transaction id of the request.
				request.transaction = String.valueOf(System.currentTimeMillis());
				request.multiMessage = weiboMessage;
				mWeiboShareAPI.sendRequest(request);
			}
		}.start();
	}
	/**
	 * 分享微博
	 * 
	 * @param mContext
	 * @param url
	 * @param title
	 * @param desc
	 * @param imgUrl
	 * @param listener
	 */
	public void share(final Context mContext, final String url, final String title,final String desc,final String imgUrl,
			final SinaWeiBoListener listener) {
		// The listener gets true as soon as the send is started, not when Weibo confirms it. The
		// real result arrives later through handleWeibo.
		if (isBind(mContext)) {
			sendWeiboMsg(mContext, url, title, desc, imgUrl);
			if (listener != null) {
				listener.onComplete(true);
			}
		} else {
			// The response flag is not checked, so the message is sent after any authorization
			// callback, even one that reported false or failed.
			authorize(mContext, new SinaWeiBoListener() {

				@Override
				public void onComplete(Object response) {
					sendWeiboMsg(mContext, url, title, desc, imgUrl);
					if (listener != null) {
						listener.onComplete(true);
					}
				}
			});
		}
	}
	/**
	 * 分享微博
	 * 
	 * @param mContext
	 * @param text
	 *            微博内容
	 */
	public void share(final Context mContext, final String text,
			final SinaWeiBoListener listener) {
		if (isBind(mContext)) {
			Oauth2AccessToken accessToken = getOauth2AccessToken(mContext);
			// Posts the text as a status, using the fixed coordinate strings "0.0" for both
			// values.
			StatusesAPI statusesAPI = new StatusesAPI(accessToken);
			statusesAPI.update(text, "0.0", "0.0", new RequestListener() {

				@Override
				public void onWeiboException(WeiboException arg0) {
					Log.e("tag", "WeiboException:" + arg0);
					if (listener != null) {
						listener.onComplete(false);
					}
				}

				@Override
				public void onComplete(String arg0) {
					if (listener != null) {
						listener.onComplete(true);
					}
				}
			});
		} else {
			authorize(mContext, new SinaWeiBoListener() {

				@Override
				public void onComplete(Object response) {
					// The token is read again from storage after the login attempt. If nothing was
					// ever stored, it is null and the caller gets false.
					Oauth2AccessToken accessToken = getOauth2AccessToken(mContext);
					if (accessToken == null) {
						if (listener != null) {
							listener.onComplete(false);
						}
						return;
					}
					StatusesAPI statusesAPI = new StatusesAPI(accessToken);
					statusesAPI.update(text, "0.0", "0.0",
							new RequestListener() {

								@Override
								public void onWeiboException(WeiboException arg0) {
									if (listener != null) {
										listener.onComplete(false);
									}
								}

								@Override
								public void onComplete(String arg0) {
									if (listener != null) {
										listener.onComplete(true);
									}
								}
							});
				}
			});
		}
	}

	/**
	 * 获取微博好友列表
	 */
	public void getFriendList(final Context mContext,
			final SinaWeiBoListener listener) {
		// When no valid login is stored, nothing is requested and the listener is never called.
		if (isBind(mContext)) {
			Oauth2AccessToken accessToken = getOauth2AccessToken(mContext);
			FriendshipsAPI friendshipsAPI = new FriendshipsAPI(accessToken);
			// Long.valueOf requires the stored uid to be numeric. The call passes the fixed values
			// 50 and 1, so each call makes one request.
			friendshipsAPI.bilateral(Long.valueOf(accessToken.getUid()), 50, 1,
					new RequestListener() {

						@Override
						public void onWeiboException(WeiboException arg0) {
							if (listener != null) {
								// A request error is reported as an empty list, the same result as
								// having no friends.
								listener.onComplete(new ArrayList<ContactInfo>());
							}
						}

						@Override
						public void onComplete(String josn) {
							// Entries added before any JSONException are kept, so a parse failure
							// can still deliver a partial list. Users lacking id or name keep
							// those fields unset.
							List<ContactInfo> list = new ArrayList<ContactInfo>();
							try {
								JSONObject jsonObject = new JSONObject(josn);
								if (jsonObject != null) {
									if (!jsonObject.isNull("users")) {
										JSONArray array = jsonObject
												.getJSONArray("users");
										int count = array.length();
										for (int i = 0; i < count; i++) {
											ContactInfo info = new ContactInfo();
											JSONObject object = array
													.getJSONObject(i);
											if (!object.isNull("id")) {
												info.setContactId(object
														.getLong("id"));
											}
											if (!object.isNull("name")) {
												info.setName(object
														.getString("name"));
											}
											list.add(info);
										}
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (listener != null) {
								listener.onComplete(list);
							}
						}
					});
		}
	}

	/**
	 * 邀请朋友
	 */
	public void inviteFriend(Context mContext, long id) {
		// Does nothing without a valid stored login, and ignores both the success and the error
		// result of the invite request.
		if (isBind(mContext)) {
			Oauth2AccessToken accessToken = getOauth2AccessToken(mContext);
			InviteAPI inviteAPI = new InviteAPI(accessToken);
			JSONObject data = new JSONObject();
			try {
				data.put("text", "");
				data.put("url", "");
				data.put("invite_logo", "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			inviteAPI.sendInvite(String.valueOf(id), data, new RequestListener() {
				@Override
				public void onWeiboException(WeiboException arg0) {
				}
				@Override
				public void onComplete(String arg0) {
				}
			});
		}
	}

	/**
	 * 授权回调
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		// A no-op until authorize has created a handler. The request and result codes are checked
		// by the SDK handler.
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * 分享回调
	 * 
	 * @param intent
	 */
	public void handleWeibo(Intent intent) {
		Log.e("tag", "handleWeibo:");
		if (intent != null && mWeiboShareAPI != null) {
			mWeiboShareAPI.handleWeiboResponse(intent,
					new IWeiboHandler.Response() {

						@Override
						public void onResponse(BaseResponse baseResp) {
							Log.e("tag", "baseResp:" + baseResp);
							// Only code 0 shows a toast, using the application-wide context so no
							// Activity is needed. Cancel, failure and any other code are only
							// logged.
							switch (baseResp.errCode) {
							case 0: // 成功
								Log.e("tag", "ERR_OK");
								AppManager.makeText(ApplicationContext.getInstance(), "分享成功");
								break;
							case 1: // 取消
								Log.e("tag", "ERR_CANCEL");
								break;
							case 2: // 失败
								Log.e("tag", "ERR_FAIL");
								break;
							}
						}
					});
		}
	}

	/**
	 * Single callback whose argument type depends on the method: Boolean for login and share, List
	 * of ContactInfo for getFriendList.
	 */
	public interface SinaWeiBoListener {
		void onComplete(Object response);
	}
}
