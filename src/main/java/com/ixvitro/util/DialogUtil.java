/*
 * Builds and shows the app's centred confirmation, prompt, forced-update and upload-progress
 * dialogs, plus ring-setting confirmations that run a limit check and then an order check before a
 * ring is applied. Each dialog is built on a freshly inflated AlertDialogCenterLayout stored in
 * the single static mCenterLayout, so getCenterLayout, centerIsShowing, cancel and callbacks that
 * read the field always see the most recently built dialog. The affirmDialog overloads fill in
 * defaults and funnel into one of two full versions that set the title, tab-indented text and up
 * to two buttons. In the ring confirmations a button click starts an AsyncTask limit call, whose
 * onPostExecute runs OrderManager.check, and its onFinish hands off to RingManager.
 */
package com.ixvitro.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;

import com.prinedor.R;
import com.torvira.api.bean.CrbtSpinfo;
import com.torvira.api.bean.Ring;
import com.torvira.api.bean.Ring.RingInfo;
import com.torvira.api.bean.User;
import com.ixvitro.activities.BaseActivity;
import com.ixvitro.activities.SelectContactActivity;
import com.ixvitro.bean.ContactInfo;
import com.ixvitro.bean.PhoneInfo;
import com.ixvitro.dialog.BaseDialog;
import com.ixvitro.manager.AppManager;
import com.ixvitro.manager.CrbtReplaceManager;
import com.ixvitro.manager.OrderManager;
import com.ixvitro.manager.OrderManager.OrderCheckListener;
import com.ixvitro.manager.RingManager;
import com.ixvitro.manager.UserLimitManager;
import com.ixvitro.manager.UserManager;
import com.ixvitro.utils.ListUtil;
import com.ixvitro.views.AlertDialogCenterLayout;

import java.util.List;

import org.apache.http.client.HttpClient;

/**
 * Dailogutil管理类
 */
public class DialogUtil { 
	/**
	 * Shared by every method here: each initCenterLayout call replaces it, so only the latest
	 * dialog can be reached through getCenterLayout, centerIsShowing or cancel.
	 */
	static AlertDialogCenterLayout mCenterLayout;
	public static final String INTENT_STR = "intent_str";
	public static final int PAYMENT_LOGIN = 1101;
	
	/**
	 * Casts the context to Activity, so callers must pass one. Returns false without inflating
	 * when the activity is finishing, and each caller then returns early (promptDialog returns
	 * null); otherwise a new layout is inflated with no parent and replaces the previous
	 * reference.
	 */
	private static boolean initCenterLayout(Context context) {
		if (((Activity)context).isFinishing())
			return false;
		mCenterLayout = (AlertDialogCenterLayout)LayoutInflater.from(context).inflate(R.layout.dialog_center_view, null);
		return true;
	}
	
	public static AlertDialogCenterLayout getCenterLayout() {
		return mCenterLayout;
	}
	
	public static boolean centerIsShowing() {
		return mCenterLayout != null ? mCenterLayout.isShowing() : false;
	}

	/**
	 * 二次确认窗口
	 * 
	 * @param context
	 * @param text
	 * @param rightlistener
	 */
	public static void affirmDialog(Context context, int text, final OnClickListener rightlistener) {
		// A resource id of 0 means no body text: null is passed on, and the isEmpty check in the
		// full overload then skips the text.
		affirmDialog(context, null, text != 0 ? context.getString(text) : null, rightlistener);
	}
	
	/**
	 * 二次确认窗口
	 * 
	 * @param context
	 * @param text
	 * @param rightlistener
	 */
	public static void affirmDialog(Context context, String text, final OnClickListener rightlistener) {
		affirmDialog(context, null, text, rightlistener);
	}
	
	/**
	 * 二次确认窗口
	 * 
	 * @param context
	 * @param title
	 * @param text
	 * @param rightlistener
	 */
	public static void affirmDialog(Context context, String title, String text, final OnClickListener rightlistener) {
		// Fills in the affirm label for the right button; the title may be null, as the two
		// shorter overloads pass it.
		affirmDialog(context, title, text, R.string.affirm, rightlistener);
	}
	
	/**
	 * 二次确认窗口
	 * 
	 * @param context
	 * @param title
	 * @param text
	 * @param leftListener
	 * @param rightlistener
	 */
	public static void affirmDialog(Context context, String title, String text,
			final OnClickListener leftListener,final OnClickListener rightlistener) {
		affirmDialog(context, title, text, R.string.affirm, leftListener, rightlistener);
	}
	
	/**
	 * 二次确认窗口
	 * 
	 * @param context
	 * @param title
	 * @param text
	 * @param btnStr
	 * @param rightlistener
	 */
	public static void affirmDialog(Context context, String title, String text,int btnStr,
			final OnClickListener rightlistener) {
		// The left button is still added, labelled cancel by the next overload, just with no
		// caller action.
		affirmDialog(context, title, text, btnStr, null, rightlistener);
	}

	/**
	 * 二次确认窗口
	 * 
	 * @param context
	 * @param title
	 * @param text
	 * @param leftListener
	 * @param rightlistener
	 */
	public static void affirmDialog(Context context, String title, String text,int btnStr,
			final OnClickListener leftListener, final OnClickListener rightlistener) {
		// Last step before the full overload: fixes the left label to cancel and makes the dialog
		// cancelable.
		affirmDialog(context, title, text, R.string.cancel, btnStr, leftListener, rightlistener, true);
	}

	/**
	 * 二次确认窗口
	 * 
	 * @param context
	 * @param title
	 * @param text
	 * @param leftButton
	 * @param rightButton
	 * @param leftListener
	 * @param rightListener
	 */
	public static void affirmDialog(Context context, String title, final String text, int leftButton, int rightButton,
			final OnClickListener leftListener, final OnClickListener rightListener, boolean cancle) {
		// Each part is optional: an empty title or text is not set, and a button resource id of 0
		// or less leaves that button out.
		if (!initCenterLayout(context))
			return;
		if (!TextUtils.isEmpty(title)) {
			mCenterLayout.initTitle(title);
		}
		if (!TextUtils.isEmpty(text)) {
			// Body text gets a leading tab in the affirm and prompt dialogs; Forcedupdate and the
			// ring dialogs set their text without it.
			mCenterLayout.initText("\t" + text);
		}
		if (leftButton > 0) {
			// The wrapper runs RingClickListener's own onClick first, then the caller's listener
			// only if one was given, so a null listener is allowed.
			mCenterLayout.initLeftButton(leftButton, 0, mCenterLayout.new RingClickListener() {
				@Override
				public void onClick(View v) {
					super.onClick(v);
					if (leftListener != null)
						leftListener.onClick(v);
				}
			});
		}
		if (rightButton > 0) {
			mCenterLayout.initRightButton(rightButton, 0, mCenterLayout.new RingClickListener() {
				@Override
				public void onClick(View v) {
					super.onClick(v);
					if (rightListener != null)
						rightListener.onClick(v);
				}
			});
		}
		// Cancelability comes from the caller; the chained setter returns the object that is then
		// shown.
		mCenterLayout.setCancelable(cancle).show();
	}

	/**
	 * 二次确认窗口
	 * 
	 * @param context
	 * @param title
	 * @param text
	 * @param leftButton
	 * @param rightButton
	 * @param leftListener
	 * @param rightListener
	 */
	public static void affirmDialog(Context context, android.text.Spanned title, final String text, int leftButton, int rightButton,
                                    final OnClickListener leftListener, final OnClickListener rightListener, boolean cancle) {
		// Same steps as the String overload, for a styled title; TextUtils.isEmpty takes any
		// CharSequence, so the emptiness check works the same way.
		if (!initCenterLayout(context))
			return;
		if (!TextUtils.isEmpty(title)) {
			mCenterLayout.initTitle(title);
		}
		if (!TextUtils.isEmpty(text)) {
			mCenterLayout.initText("\t" + text);
		}
		if (leftButton > 0) {
			mCenterLayout.initLeftButton(leftButton, 0, mCenterLayout.new RingClickListener() {
				@Override
				public void onClick(View v) {
					super.onClick(v);
					if (leftListener != null)
						leftListener.onClick(v);
				}
			});
		}
		if (rightButton > 0) {
			mCenterLayout.initRightButton(rightButton, 0, mCenterLayout.new RingClickListener() {
				@Override
				public void onClick(View v) {
					super.onClick(v);
					if (rightListener != null)
						rightListener.onClick(v);
				}
			});
		}
		Log.e("tag", "show dialog---");
		mCenterLayout.setCancelable(cancle).show();
	}

	/**
	 * 提示窗口
	 * 
	 * @param context
	 * @param title
	 * @param text
	 * @param buttonText
	 * @param listener
	 */
	public static BaseDialog promptDialog(Context context, String title, String text, int buttonText, OnClickListener listener) {
		// Returns null when the activity is finishing, so callers must check before using the
		// result.
		if (!initCenterLayout(context))
			return null;
		if (!TextUtils.isEmpty(title))
			mCenterLayout.initTitle(title);
		if (!TextUtils.isEmpty(text)) {
			mCenterLayout.initText("\t" + text);
		}
		// The caller's listener is attached directly, without the RingClickListener wrapper, and
		// cancelling is turned off; the dialog is returned so the caller keeps a handle on it.
		BaseDialog dailog = mCenterLayout.initLeftButton(buttonText, 0, listener).setCancelable(false);
		dailog.show();
		return dailog;
	}

	/**
	 * 提示窗口
	 * 
	 * @param context
	 * @param title
	 * @param text
	 * @param buttonText
	 */
	public static void promptDialog(Context context, String title, String text, int buttonText) {
		if (!initCenterLayout(context))
			return;
		if (!TextUtils.isEmpty(title))
			mCenterLayout.initTitle(title);
		if (!TextUtils.isEmpty(text)) {
			mCenterLayout.initText("\t" + text);
		}
		// No listener and no cancelable setting here, so both come from the layout's own defaults.
		mCenterLayout.initLeftButton(buttonText, 0).show();
	}
	
	/**
	 * 强制升级
	 * 
	 * @param title
	 * @param context
	 * @param listener
	 * @param text
	 */
	public static void Forcedupdate(final Context context, String text, String title, final OnClickListener listener) {
		if (!initCenterLayout(context))
			return;
		if (!TextUtils.isEmpty(title))
			mCenterLayout.initTitle(title);
		if (!TextUtils.isEmpty(text))
			mCenterLayout.initText(text);
		// The left button ends the whole app through AppManager.FinishAppNow.
		mCenterLayout.initLeftButton(R.string.out_app, 0, mCenterLayout.new RingClickListener() {
			@Override
			public void onClick(View v) {
				super.onClick(v);
				AppManager.FinishAppNow(context);
			}
		});
		// listener must be non-null, since it is called without a check when the update button is
		// pressed. The dialog is made non-cancelable, so the user is left with exit or update.
		mCenterLayout.initRightButton(R.string.start_update_apk, 0, mCenterLayout.new RingClickListener() {
			@Override
			public void onClick(View v) {
				super.onClick(v);
				listener.onClick(v);
			}
		}).setCancelable(false).show();
	}

	/**
	 * 设为默认铃音二次确认
	 * 
	 * @param context
	 * @param info
	 * @param isCloseActivity
	 */
	public static void affirmDefaultRingDialog(final Context context, final RingInfo info, final boolean isCloseActivity) {
		affirmDefaultRingDialog(context, null, info, isCloseActivity);
	}

	/**
	 * 设为默认铃音二次确认
	 * 
	 * @param context
	 * @param info
	 * @param isCloseActivity
	 */
	public static void affirmDefaultRingDialog(final Context context, View view, final RingInfo info, final boolean isCloseActivity) {
		if (!initCenterLayout(context))
			return;
		// Ring kinds 2, 3 and 4 each choose their own title resource; only kind 4 can add an extra
		// note.
		int title = 0;
		String text = null;
		if (info.getRingKind() == 2) {
			title = R.string.whether_set_default_ring;
		} else if (info.getRingKind() == 3) {
			title = R.string.whether_set_default_msg;
		} else if (info.getRingKind() == 4) {
			title = R.string.whether_set_default_crbt;
			User user = UserManager.getUser(context);
			CrbtSpinfo vp = UserManager.getCrbtSpinfo(context);
			// The note is built only when the user is a true mobile user, the sp info exists,
			// OrderManager.isNotSupport(vp, 7) holds and the DIY max is 1; then the first DIY ring
			// in the list fetched with "1" supplies the track named in the note.
			if (user != null && vp != null && user.getIstruemobile() && 
					OrderManager.isNotSupport(vp, 7) && CrbtReplaceManager.getDiyMax(context) == 1) {
				Ring ring = RingManager.getCrbtList(context, "1", null);
				if (ring != null) {
					List<RingInfo> ringInfoList;
					if (!ListUtil.isEmpty(ringInfoList = ring.getRingInfoList())) {
						for (RingInfo r: ringInfoList) {
							if (r.isDiy()) {
								text = context.getString(R.string.crbt_limit_dianxin, r.getTrack());
								break;
							}
						}
					}
				}
			}
		}
		if (!TextUtils.isEmpty(text)) {
			mCenterLayout.initText(text);
		}
		mCenterLayout.initTitle(context.getString(title, info.getTrack()))
		.initLeftButton(R.string.cancel, 0)
		.initRightButton(R.string.affirm, 0, mCenterLayout.new RingClickListener() {
			@Override
			public void onClick(View v) {
				super.onClick(v);
				// Runs UserLimitManager.limit off the UI thread, then does the order check in
				// onPostExecute on the UI thread.
				new AsyncTask<Void, Void, Boolean>() {
					@Override
					protected Boolean doInBackground(Void... arg0) {
						// Kind maps to limit type: 2 to 8, 3 to 10, 4 to 9; any other kind stays
						// 0.
						int type = 0;
						switch (info.getRingKind()) {
						case 2:
							type = 8;
							break;
						case 3:
							type = 10;
							break;
						case 4:
							type = 9;
							break;
						}
						return UserLimitManager.limit(context, type);
					}

					@Override
					protected void onPostExecute(Boolean result) {
						super.onPostExecute(result);
						// Kind 4 is checked with action 7, and once the check finishes it also
						// closes the VPN and sets Property's need-close-VPN flag after applying
						// the ring.
						if (info.getRingKind() == 4) {
							OrderManager.check(context, 7, new OrderCheckListener() {
								@Override
								public void onFinish() {
									if (context instanceof BaseActivity)
										((BaseActivity) context).showLoadingDialog();
									RingManager.affirmDefaultRing(context, info, isCloseActivity);
									UserManager.closeVpn(context);
									Property.setNeedCloseVpn(true);
								}
							});
						} else {
							// Action 5 for kind 2, 6 for kind 3, and 0 for any other kind.
							int action = 0;
							if (info.getRingKind() == 2) {
								action = 5;
							} else if (info.getRingKind() == 3) {
								action = 6;
							}
							OrderManager.check(context, action, new OrderCheckListener() {
								@Override
								public void onFinish() {
									// The loading dialog is shown only when the context is a
									// BaseActivity.
									if (context instanceof BaseActivity)
										((BaseActivity) context).showLoadingDialog();
									RingManager.affirmDefaultRing(context, info, isCloseActivity);
								}
							});
						}
					}
				}.execute();
			}
		}).show();
	}

	/**
	 * 设为联系人铃音二次确认
	 * 
	 * @param context
	 * @param info
	 * @param list
	 * @param flag
	 */
	public static void affirmContactsRingDialog(final Context context, final RingInfo info, final List<ContactInfo> list, final int flag) {
		// Total phone numbers across the chosen contacts, computed up front so the onFinish
		// callback can compare it with the set-number limit.
		final int size = getContactCallerCount(list);
		if (!initCenterLayout(context))
			return;
		// flag 0 asks for confirmation; flag 1 skips the dialog and returns the first contact to
		// the calling activity; other flags do nothing after the layout is inflated.
		if (flag == 0) {
			int title = 0;
			String sourceText = null;
			if (info.getRingKind() == 2 || info.getRingKind() == 3) {
				title = R.string.set_contacts_ring_dialog;
			} else if (info.getRingKind() == 4) {
				title = R.string.set_contacts_crbt_dialog;
				// Unlike affirmDefaultRingDialog, the DIY note here depends only on the DIY max
				// being 1, with no user or sp checks.
				if (CrbtReplaceManager.getDiyMax(context) == 1) {
					Ring ring = RingManager.getCrbtList(context, "1", null);
					if (ring != null) {
						List<RingInfo> ringInfoList;
						if (!ListUtil.isEmpty(ringInfoList = ring.getRingInfoList())) {
							for (RingInfo r: ringInfoList) {
								if (r.isDiy()) {
									sourceText = context.getString(R.string.crbt_limit_dianxin, r.getTrack());
									break;
								}
							}
						}
					}
				}
			}
			if (!TextUtils.isEmpty(sourceText)) {
				mCenterLayout.initText(sourceText);
			}
			String source = info.getTrack();
			// Long track names are cut for the title: a 25-character name becomes its first 20
			// characters plus "..." (23 characters). The track must be non-null.
			if (source.length() > 20) {
				source = source.substring(0, 20) + "...";
			}
			mCenterLayout.initTitle(context.getString(title, source))
			.initLeftButton(R.string.cancel, 0)
			.initRightButton(R.string.affirm, 0, mCenterLayout.new RingClickListener() {
				@Override
				public void onClick(View v) {
					super.onClick(v);
					
					new AsyncTask<Void, Void, Boolean>() {
						@Override
						protected Boolean doInBackground(Void... arg0) {
							// Limit type here: kinds 2 and 3 map to 8, kind 4 to 9, others 0; for
							// kind 3 this differs from the default-ring dialog, which uses 10.
							int type = 0;
							switch (info.getRingKind()) {
							case 2:
								type = 8;
								break;
							case 4:
								type = 9;
								break;
							case 3:
								type = 8;
								break;
							}
							return UserLimitManager.limit(context, type);
						}
						
						@Override
						protected void onPostExecute(Boolean result) {
							super.onPostExecute(result);
							// Only kind 2 uses order action 5; every other kind, including 3, goes
							// through action 7 and the contact-count limit.
							if (info.getRingKind() == 2) {
								OrderManager.check(context, 5, new OrderCheckListener() {
									@Override
									public void onFinish() {
										// isChecked is read from mCenterLayout when the callback
										// runs, so it reflects whichever layout was built last.
										RingManager.affirmContactRing(context, info, list, mCenterLayout.isChecked());
									}
								});
							} else {
								OrderManager.check(context, 7, new OrderCheckListener() {
									@Override
									public void onFinish() {
										// The limit applies only when the context is
										// SelectContactActivity, and -1 means no limit. Example:
										// contacts with 2, 1 and 2 numbers give size 5; with max 4
										// a toast shows 5 and 4 and the ring is not set.
										if (context instanceof SelectContactActivity) {
											int max = CrbtReplaceManager.getSetNumMax(context);
											if (max != -1) {
												if (max < size) {
													AppManager.makeText(context, context.getString(R.string.select_number_toplimit, String.valueOf(size), String.valueOf(max)));
													return;
												}
											}
										}
										RingManager.affirmContactRing(context, info, list, mCenterLayout.isChecked());
									}
								});
							}
						}
					}.execute();
				}
			}).show();
		} else if (flag == 1) {
			// Reuses the activity's launch intent as the result, with the first contact under
			// "info"; the list must hold at least one entry.
			Intent intent = ((Activity) context).getIntent();
			intent.putExtra("info", list.get(0));
			((Activity) context).setResult(Activity.RESULT_OK, intent);
			((Activity) context).finish();
		}
	}

	/**
	 * Sums the phone-list sizes of all contacts: a null or empty list gives 0, and contacts whose
	 * phone list is empty add nothing. Example: contacts with 3, 0 and 1 numbers give 4.
	 */
	public static int getContactCallerCount(List<ContactInfo> list) {
		if (ListUtil.isEmpty(list)) return 0;
		int count = 0;
		List<PhoneInfo> phoneInfos;
		for (ContactInfo c: list) {
			if (!ListUtil.isEmpty(phoneInfos = c.getPhoneInfoList())) {
				count += phoneInfos.size();
			}
		}
		return count;
	}
	
	/**
	 * 上传铃声
	 * 
	 * @param context
	 * @param httpClient
	 */
	public static void uploadRing(Context context, HttpClient httpClient) {
		if (!initCenterLayout(context))
			return;
		// Title plus a progress view bound to the given HttpClient; cancelability is left to the
		// layout's default.
		mCenterLayout.initTitle(R.string.diy_upload).initProgress(httpClient).show();
	}
	
	/**
	 * WAP开通或无手机网络软件触发对话框
	 * @param context
	 */
	public static void openCtbtByWapDialog(final Context context) {
		// The left button has no caller action; the right button opens the system wireless
		// settings. The context must be an Activity, since initCenterLayout casts it.
		String txtContent = context.getString(R.string.open_type_desc);
		DialogUtil.affirmDialog(context, context.getString(R.string.prompt),
				txtContent, R.string.no, R.string.is, null,
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
					}
				}, true);
	}
	
	public static void exitPliPayPageDialog(final Context context) {
		String title = context.getString(R.string.prompt);
		String contentStr = context.getString(R.string.str_sure_exit_pay);
		// Goes through the five-argument overload, so the buttons are cancel (no action) and
		// affirm, which sets RESULT_OK without data and finishes the activity.
		DialogUtil.affirmDialog(context, title, 
				contentStr, null,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						((Activity) context).setResult(Activity.RESULT_OK);
						((Activity) context).finish();
					}
				});
	}
	
	// cancel
	public static void cancel() {
		// Does nothing if no dialog has been built; otherwise cancels only the most recent one.
		if (mCenterLayout != null)
			mCenterLayout.cancel();
	}
}
