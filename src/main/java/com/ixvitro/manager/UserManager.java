/*
 * Holds the logged-in session as static state shared by every caller in the process: the User, the
 * check-in, ring-back info, order and goods objects, and the inputs for profile edits. Getters
 * given a non-null Activity post a retry-login dialog through retryLoginDialog when their value is
 * missing. That dialog's button runs userAutoLogin, which runs the LOGIN task through
 * AsyncTaskManager; the ActivityListener overload then follows up with check-in, update and market
 * calls. Profile edits go through setUserInfo or UpdateUserInfo, which hand their fields to
 * background threads through static fields and report back with UPDATE_SUCC or UPDATE_FAIL on the
 * caller's Handler.
 */
package com.ixvitro.manager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.prinedor.R;
import com.torvira.api.bean.BizInfoMon;
import com.torvira.api.bean.Checkin;
import com.torvira.api.bean.CrbtSpinfo;
import com.torvira.api.bean.CrbtState;
import com.torvira.api.bean.GoodsInfo;
import com.torvira.api.bean.OrderBranche;
import com.torvira.api.bean.OrderState;
import com.torvira.api.bean.User;
import com.ixvitro.manager.AsyncTaskManager.AsyncTaskListener;
import com.ixvitro.util.DialogUtil;
import com.ixvitro.util.SPUtil;
import com.ixvitro.util.Util;
import com.ixvitro.utils.CryptoUtil;
import com.ixvitro.utils.LogUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserManager {

	/**
	 * True while the ActivityListener overload of userAutoLogin is running, so retryLoginDialog
	 * stays silent. It is reset on both success and failure.
	 */
	public static boolean isLogin = false;

	private static final String CHANNEL = "9sky";

	private static final String PATH = "http://auth.17wo.cn";

	private static final String PORT = "/login/PhoneMobileController";

	public static final int UPDATE = 78;

	/**
	 * Message what codes sent to the caller's Handler after a profile update.
	 */
	public static final int UPDATE_FAIL = 8;

	public static final int UPDATE_SUCC = 7;

	/**
	 * Values of mType in UpdateUserIcon that choose which field changes.
	 */
	public static final int UPDATE_ICON = 1;

	public static final int UPDATE_NICKNANE = 2;

	public static boolean mOperatorsIsSup;

	public static boolean isFromBinding;

	public static boolean bingIsSucc;
	// 用户对象
	private static User mUser = null;

	static Checkin mCheckin;

	private static String nickName;

	static String mNikeName;

	static String mEmail;

	static String mMobile;

	static int mIstruemobile;

	static int mHeadType;

	static String mHeadpic;

	private static int mUpdateType = -1;

	public static String getNickName() {
		return nickName;
	}

	public static void setNickName(String nickName) {
		UserManager.nickName = nickName;
	}

	public static void setUser(User user) {
		mUser = user;
	}

	/**
	 * Passing null returns the cached user without prompting. With an Activity and no user, a
	 * retry-login dialog is posted and null is still returned at once.
	 */
	public static User getUser(Context mContext) {
		if (mUser == null && mContext != null) {
			retryLoginDialog(mContext);
		}
		return mUser;
	}

	/**
	 * The context is ignored.
	 */
	public static boolean cangetUser(Context mContext) {
		if (mUser != null) {
			return true;
		}
		return false;
	}

	public static void setCheckin(Checkin mCheckin) {
		UserManager.mCheckin = mCheckin;
	}

	public static Checkin getCheckin(Context mContext) {
		if (mCheckin == null && mContext != null) {
			retryLoginDialog(mContext);
		}
		return mCheckin;
	}

	private static CrbtSpinfo mSpinfo;

	private static int mPayType;

	public static void setCrbtSpinfo(CrbtSpinfo spinfo) {
		mSpinfo = spinfo;
		// For order type 3 and a no-pay user, the conorder type, url and value overwrite the month
		// fields. The check uses whichever user is cached at the moment of the call.
		if (null != mSpinfo && mSpinfo.getOrderType() == 3
				&& OrderManager.isNoPay(mUser)) {
			mSpinfo.setMonthType(mSpinfo.getConorderType());
			mSpinfo.setMonthUrl(mSpinfo.getConorderUrl());
			mSpinfo.setMonthValue(mSpinfo.getConorderValue());
		}
	}

	/***
	 * 获取woCentwe简介
	 * 
	 * @param mContext
	 */
	public static String getWOCenterValue(Context mContext) {
		// A null context means no dialog. Key 2 of the special menu map is the entry read here: a
		// missing entry gives the default string, and an entry with a value gives that value. An
		// entry without a value gives null, as do a missing spinfo or a missing map.
		CrbtSpinfo mSpinfo = UserManager.getCrbtSpinfo(null);
		if (null != mSpinfo) {
			if (null != mSpinfo.getSpecialmenuMap()) {
				if (null == mSpinfo.getSpecialmenuMap().get(2)) {
					return mContext.getString(R.string.More_wo);
				}
				// 用户自定义的入口名称
				if (mSpinfo.getSpecialmenuMap().get(2).value != null)
					return mSpinfo.getSpecialmenuMap().get(2).value;
			}
		}
		return null;
	}

	/***
	 * 返回Wocentre的url
	 * 
	 * @param mContext
	 */
	public static String getWOCenterUrl(Context mContext) {
		// The default target is built from PATH, PORT and CHANNEL, with the encrypted "mobile=..."
		// string as the u parameter. An empty mobile still produces a target.
		String m = "mobile=" + getUserMobile(mContext);
		CryptoUtil cryptoUtil = new CryptoUtil();
		String out = cryptoUtil.getEncString(m);
		String urlPath = PATH + PORT + "/" + CHANNEL + "?u=" + out;
		CrbtSpinfo mSpinfo = UserManager.getCrbtSpinfo(null);
		if (null != mSpinfo) {
			if (null != mSpinfo.getSpecialmenuMap()) {
				if (null != mSpinfo.getSpecialmenuMap().get(2)) {
					// A url on menu entry 2 replaces the default, with the http scheme prefixed.
					if (mSpinfo.getSpecialmenuMap().get(2).url != null) {
						urlPath = "http://"
								+ mSpinfo.getSpecialmenuMap().get(2).url;
					}
				}
			}
		}
		return urlPath;
	}

	public static String getGreet(Context context) {
		String str = null;
		// Uses the server greeting when one is present, otherwise the default string.
		if (null != mSpinfo && mSpinfo.getGreet() != null) {
			str = mSpinfo.getGreet();
		} else {
			str = context.getString(R.string.traffic_title);
		}
		return str;
	}

	public static CrbtSpinfo getCrbtSpinfo(Context mContext) {
		if (null == mSpinfo) {
			// Only a missing user or a true-mobile user gets the dialog; a logged-in user who is
			// not a true mobile gets null silently.
			if (null == mUser || mUser.getIstruemobile()) {
				retryLoginDialog(mContext);
			}
		}
		return mSpinfo;
	}

	private static CrbtState mCrbtState;

	/**
	 * 设置彩铃状态
	 * 
	 * @param crbtState
	 */
	public static void setCrbtState(CrbtState crbtState) {
		mCrbtState = crbtState;
	}

	/**
	 * 获取彩铃状态
	 * 
	 * @param mContext
	 */
	public static CrbtState getCrbtState(Context mContext) {
		if (null == mCrbtState) {
			if (null == mUser || mUser.getIstruemobile()) {
				retryLoginDialog(mContext);
			}
		}
		return mCrbtState;
	}

	private static BizInfoMon bizInfoMon;

	public static void setBizInfoMon(BizInfoMon bizInfoMon) {
		UserManager.bizInfoMon = bizInfoMon;
	}

	public static BizInfoMon getBizInfoMon() {
		return bizInfoMon;
	}

	private static OrderBranche mOrderBranche = null;

	private static OrderState mOrderState;

	private static GoodsInfo mGoodsInfo = null;

	public static OrderBranche getOrderBranche() {
		return mOrderBranche;
	}

	public static void setOrderBranche(OrderBranche orderBranche) {
		UserManager.mOrderBranche = orderBranche;
	}

	public static GoodsInfo getGoodsInfo() {
		return mGoodsInfo;
	}

	public static void setGoodsInfo(GoodsInfo goodsInfo) {
		UserManager.mGoodsInfo = goodsInfo;
	}

	public static int getPayType() {
		return mPayType;
	}

	public static void setPayType(int payType) {
		UserManager.mPayType = payType;
	}

	public static boolean startCheck(String pattern, String mobiles) {
		// matches() requires the whole string to fit the pattern, not just a substring. The
		// pattern is compiled again on every call.
		Pattern pattern1 = Pattern.compile(pattern);
		Matcher matcher = pattern1.matcher(mobiles);
		return matcher.matches();
	}

	/***
	 * 移动用户登录过期提示框
	 * 
	 * @param mContext
	 */
	private static void retryLoginDialog(final Context mContext) {
		// Null and non-Activity contexts are ignored, as are calls made during a login. The dialog
		// is posted to the UI thread so getters can be called from background threads, and it is
		// skipped while DialogUtil reports a centered dialog already showing.
		if (mContext instanceof Activity && !isLogin) {
			((Activity) mContext).runOnUiThread(new Runnable() {
				public void run() {
					if (!DialogUtil.centerIsShowing()) {
						DialogUtil.affirmDialog(mContext,
								mContext.getString(R.string.Loginfrist), null,
								R.string.retry, new OnClickListener() {
									public void onClick(View arg0) {
										UserManager.userAutoLogin(mContext,
												true,
												new AsyncTaskListener() {

													@Override
													public void onSuccessListener(
															Object object) {
														// A successful retry finishes the Activity that
														// asked for it.
														if (mContext instanceof Activity) {
															((Activity) mContext)
																	.finish();
														}
													}

													@Override
													public void onFailListener(
															Object object) {
													}
												});
									}
								});
					}
				}
			});
		}
	}

	/***
	 * 自动登录
	 * 
	 * @param mContext
	 * @param isProgress
	 */
	public static void userAutoLogin(final Context mContext,
			final boolean isProgress, final AsyncTaskListener listener) {
		// The context must be an Activity because of the cast. isProgress is passed as the task's
		// only parameter.
		AsyncTaskManager.getInstance().executeTask(
				AsyncTaskManager.Task.LOGIN, (Activity) mContext,
				new AsyncTaskListener() {

					@Override
					public void onSuccessListener(Object object) {
						if (null != listener) {
							listener.onSuccessListener(object);
						}
					}

					@Override
					public void onFailListener(Object object) {
						if (null != listener) {
							listener.onFailListener(object);
						}
					}
				}, new Object[] { isProgress });
	}

	/***
	 * 自动登录
	 * 
	 * @param mContext
	 * @param isProgress
	 */
	public static void userAutoLogin(final Context mContext,
			final boolean isProgress) {
		// No-op listener for callers that ignore the outcome.
		userAutoLogin(mContext, isProgress, new AsyncTaskListener() {

			@Override
			public void onSuccessListener(Object object) {
			}

			@Override
			public void onFailListener(Object object) {

			}
		});
	}

	/***
	 * 自动登录成功获取usercheckin, 判断更新
	 * 
	 * @param mContext
	 * @param isProgress
	 */
	public static void userAutoLogin(final Context mContext,
			final boolean isProgress, final ActivityListener listener) {
		// Raised before the task starts so that getters called during the login do not post the
		// retry dialog.
		UserManager.isLogin = true;
		userAutoLogin(mContext, isProgress, new AsyncTaskListener() {

			@Override
			public void onSuccessListener(Object object) {
				UserManager.isLogin = false;
				AsyncTaskManager.getInstance().executeTask(
						AsyncTaskManager.Task.CHECKIN, mContext,
						new AsyncTaskListener() {

							@Override
							public void onSuccessListener(Object object) {
								// The check-in is stored before AppManager.checkUpdate reads it.
								UserManager.mCheckin = (Checkin) object;
								AppManager.checkUpdate(mContext, mCheckin);
							}

							@Override
							public void onFailListener(Object object) {
							}
						}, new Object[] { false });
				// A user who is not a true mobile also triggers the GET_PHONE_BY_IMSI task.
				if (!getUser(null).getIstruemobile()) {
					AsyncTaskManager.getInstance().executeTask(
							AsyncTaskManager.Task.GET_PHONE_BY_IMSI, mContext,
							false);
				}
				MarketManager.getMarketInfoByService(mContext);
				// isProgress also controls the success and failure toasts.
				if (isProgress) {
					AppManager.makeText(mContext, R.string.LoginSucc);
				}
				if (null != listener) {
					listener.onFinish();
				}
			}

			@Override
			public void onFailListener(Object object) {
				UserManager.isLogin = false;
				// On failure the cached user is dropped, so later getters prompt again.
				UserManager.setUser(null);
				if (isProgress) {
					AppManager.makeText(mContext, R.string.LoginFail);
				}
				if (null != listener) {
					listener.onFinish();
				}
			}
		});
	}

	/**
	 * Notified once the third userAutoLogin overload finishes, on success or failure. onFinish
	 * does nothing by default.
	 */
	public static abstract class ActivityListener {
		public void onFinish() {

		}
	}

	/***
	 * 设置用户信息
	 * 
	 * @param context
	 */
	public static void setUserInfo(Context context, String nikeName,
			String email, String mobile, int istruemobile, int headType,
			String headpic, Handler handler) {
		// The inputs are staged in static fields that SetUserInfoThread reads when it runs, so a
		// second call made before then replaces them.
		mHandler = handler;
		mNikeName = nikeName;
		mEmail = email;
		mMobile = mobile;
		mIstruemobile = istruemobile;
		mHeadType = headType;
		mHeadpic = headpic;
		new SetUserInfoThread(context).start();
	}

	/***
	 * 设置用户信息
	 * 
	 * @param context
	 */
	public static void UpdateUserInfo(Context context, Handler handler,
			String UpdateString, int UpdateType) {
		mHandler = handler;
		// mHeadpic is overwritten with UpdateString even when only the nickname changes.
		mHeadpic = UpdateString;
		mUpdateType = UpdateType;
		UpdateUserIcon thread = new UpdateUserIcon(context);
		thread.mText = UpdateString;
		thread.mType = UpdateType;
		thread.start();
	}

	static class SetUserInfoThread extends Thread {

		private Context mContext;

		public SetUserInfoThread(Context context) {
			mContext = context;
		}

		@Override
		public void run() {
			super.run();
			// Makes the network call off the calling thread. A code of 1 means success and
			// replaces the cached user.
			User user = RingApiManager.getInstance(mContext, true).setUserInfo(
					mNikeName, mEmail, mMobile, mIstruemobile, mHeadType,
					mHeadpic, "JPG");
			int send = UPDATE_FAIL;
			if (user != null && user.getCode() == 1) {
				mUser = user;
				send = UPDATE_SUCC;
			}
			if (mHandler != null) {
				// Only the what code is sent, with no payload.
				mHandler.obtainMessage(send).sendToTarget();
			}
		}

	}

	/***
	 * 后台修改
	 * 
	 * @param context
	 */
	private static class UpdateUserIcon extends Thread {

		private Context mContext;

		private String mText;

		private int mType;

		public UpdateUserIcon(Context context) {
			mContext = context;
		}

		@Override
		public void run() {
			super.run();
			User user = null;
			switch (mType) {
			case UPDATE_ICON:
				// An icon change resends the current profile with the new picture and head type
				// 21. A nickname change sends the new name, head type 22 and empty picture fields.
				// Any other mType leaves user null and reports UPDATE_FAIL. Both cases need mUser
				// to be set.
				user = RingApiManager.getInstance(mContext, true).setUserInfo(
						mUser.getNickName(), mUser.getQq(), mUser.getMobile(),
						mUser.getIstruemobile() ? 1 : 0, 21, mText, "JPG");
				break;
			case UPDATE_NICKNANE:
				user = RingApiManager.getInstance(mContext, true).setUserInfo(
						mText, mUser.getQq(), mUser.getMobile(),
						mUser.getIstruemobile() ? 1 : 0, 22, "", "");
				break;
			}

			int send = UPDATE_FAIL;
			if (user != null && user.getCode() == 1) {
				send = UPDATE_SUCC;
				mUser = user;
			}
			if (mHandler != null) {
				// mType travels as the message object so the handler can tell which update
				// finished.
				mHandler.obtainMessage(send, mType).sendToTarget();
			}
		}

	}

	private static Handler mHandler;

	public static String getUserId() {
		// Returns an empty string rather than null when there is no user or no uid.
		String userId = "";
		if (mUser != null) {
			userId = mUser.getUid();
			if (userId == null)
				userId = "";
		}
		return userId;
	}

	public static String getUserMobile(Context context) {
		String mobile = "";
		// Returns the server mobile for a true-mobile user, otherwise the locally saved number
		// when the local flag is 1, and otherwise an empty string. The local fallback can return
		// null, because getLocMobileNunber defaults to null.
		if ((mUser != null && mUser.getIstruemobile())) {
			mobile = mUser.getMobile();
		} else if (isLocIstruemobile(context)) {
			mobile = getLocMobileNunber(context);
		}
		return mobile;
	}

	/**
	 * 退出会员：经旧接口退订包月（任务 36），并提示服务器的答复
	 */
	public static void closeVpn(final Context context) {
		AsyncTaskManager.getInstance().executeTask(36, context, new AsyncTaskListener() {
			@Override
			public void onSuccessListener(Object object) {
				AppManager.makeText(context, R.string.unsubscribe_success);
			}

			@Override
			public void onFailListener(Object object) {
				// The failure object is cast to OrderState. A null object or an empty message
				// shows the default unsubscribe-failure text.
				String msg = object == null ? null : ((OrderState) object).getMsg();
				AppManager.makeText(context, TextUtils.isEmpty(msg) ? context.getString(R.string.unsubscribe_fail) : msg);
			}
		});
	}

	public static boolean isTrueMobile() {
		if (mUser != null) {
			return mUser.getIstruemobile();
		}
		return false;
	}

	private static String LocIsTrueMobile = "LocIsTrueMobile";

	private static String LocMobileNumber = "LocMobileNumber";

	public static void saveIstruemobileLoc(Context context,
			int isTrueMobile, String mobile) {
		// When first_login is 1, the number, the flag and the phone type from Util.checkMoblie are
		// saved. When it is 0, they are cleared to empty, 0 and -1. A missing value (-1) or any
		// other value leaves storage untouched.
		if (SPUtil.getInt("first_login", -1) == 1) {
			LogUtil.e("ISFIRST_LOGIN:1 isTrueMobile:" + isTrueMobile
					+ " mobile:" + mobile);
			SPUtil.putString("phone_number", mobile);
			SPUtil.putInt(LocIsTrueMobile, isTrueMobile);
			SPUtil.putInt("phone_type", Util.checkMoblie(mobile));
		}
		if (SPUtil.getInt("first_login", -1) == 0) {
			LogUtil.e("ISFIRST_LOGIN：0 isTrueMobile:" + isTrueMobile
					+ " mobile:" + mobile);
			SPUtil.putString("phone_number", "");
			SPUtil.putInt(LocIsTrueMobile, 0);
			SPUtil.putInt("phone_type", -1);
		}
	}

	private static boolean isLocIstruemobile(Context context) {
		// Reads the flag from a preferences file named after LocIsTrueMobile. Any value other than
		// 1, including an absent one, means false.
		SharedPreferences sp = context.getSharedPreferences(LocIsTrueMobile,
				Context.MODE_PRIVATE);
		int mLoc = sp.getInt(LocIsTrueMobile, 0);
		if (mLoc == 1) {
			return true;
		} else {
			return false;
		}
	}

	public static String getLocMobileNunber(Context context) {
		// Reads phone_number through SPUtil; the result is null if nothing was ever saved.
		String LocMobileNunber = SPUtil.getString("phone_number", null);
		return LocMobileNunber;
	}

}
