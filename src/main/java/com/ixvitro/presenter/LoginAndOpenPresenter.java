/*
 * Drives a login-and-subscribe flow for a view. It reads the phone number and text code from
 * ILoginAndOpenView, validates them, then chains asynchronous AsyncTaskManager tasks whose
 * callbacks report back to the view. Depending on the phone type, a confirm either runs an SMS
 * login and then binds the user, or opens the ring service (optionally followed by a VIP order)
 * and then binds. Binding leads to a combined order and ring state check, which can set up a
 * mobile SDK handler that opens ringback and a monthly order. A callback and a polling background
 * thread coordinate that ringback and monthly order through the shared isCanOpenMonth and
 * isCrbtOpensuccess flags.
 */
package com.ixvitro.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.prinedor.R;
import com.cmsc.cmmusic.common.CMMusicCallback;
import com.cmsc.cmmusic.common.RingbackManagerInterface;
import com.cmsc.cmmusic.common.data.OrderResult;
import com.torvira.api.bean.CrbtState;
import com.torvira.api.bean.OpenCrbt;
import com.torvira.api.bean.OrderState;
import com.torvira.api.bean.User;
import com.ixvitro.manager.AppManager;
import com.ixvitro.manager.AsyncTaskManager;
import com.ixvitro.manager.AsyncTaskManager.AsyncTaskListener;
import com.ixvitro.manager.OrderManager;
import com.ixvitro.manager.UserManager;
import com.ixvitro.util.SPUtil;
import com.ixvitro.util.Util;
import com.ixvitro.utils.LogUtil;

public class LoginAndOpenPresenter {
	/**
	 * Page-type codes accepted by the constructor and stored in curPageType.
	 */
	public static final int SET_RING_PAGE = 0;
	public static final int DOWNLOAD_PAGE = 1;
	public static final int MINE_PAGE = 2;
	public static final int LOGIN_AND_OPEN_PAGE = 3;

	/**
	 * Captured on each confirm; inputPhone is reused later by the monthly-order report after a
	 * successful month order.
	 */
	private String inputPhone;
	private String inputTextVcode;
	protected Context mContext;
	private boolean isNeedShowConfirmView = true;
	protected int curPageType;

	/**
	 * Passed as the isShowDialog argument whenever a bind follows an open or VIP step; false
	 * unless setShowCheckStateDialog changes it.
	 */
	private boolean isShowCheckStateDialog = false;

	private ILoginAndOpenView loginAndOpenView;

	/**
	 * Written by openRingback or its SDK callback and read by the polling thread once
	 * isCanOpenMonth turns true; only a confirmed open leads to the month order.
	 */
	private boolean isCrbtOpensuccess;
	/**
	 * volatile because the SDK callback side writes it while the background thread spins on it;
	 * without that the loop might never see the change.
	 */
	private volatile boolean isCanOpenMonth;

	/**
	 * Result of Util.checkMoblie for the last confirmed phone; it picks the confirm branch and is
	 * saved to preferences on a successful bind.
	 */
	protected int phoneType;
	/**
	 * Starts true and is cleared after the first successful bind, so later bindUser calls go
	 * straight to the state check.
	 */
	private boolean isNeedBindUser;

	public LoginAndOpenPresenter(Context mContext,
			ILoginAndOpenView loginAndOpenView, int pageType) {
		this.mContext = mContext;
		this.loginAndOpenView = loginAndOpenView;
		this.curPageType = pageType;
		isNeedBindUser = true;
	}

	public void setNeedBindUser(boolean isNeedBindUser) {
		this.isNeedBindUser = isNeedBindUser;
	}

	public void setShowCheckStateDialog(boolean isShowCheckStateDialog) {
		this.isShowCheckStateDialog = isShowCheckStateDialog;
	}

	/**
	 * Default confirm path, which also validates the text code.
	 */
	public void clickConfirmBtn() {
		clickConfirmBtn(true);
	}

	/**
	 * The phone is checked before the text code. Either failure shows an error on the view and
	 * returns before any task runs or the keyboard is hidden.
	 */
	public void clickConfirmBtn(boolean isNeedCheckTextVcode) {
		inputPhone = loginAndOpenView.getInputPhone();
		inputTextVcode = loginAndOpenView.getInputTextVcode();
		phoneType = Util.checkMoblie(inputPhone);
		if (!Util.isValidPhone(inputPhone)) {
			loginAndOpenView.showInputPhoneError();
			return;
		}

		// The view is told whether a code is required: true when phoneType is 1 or 2, false for
		// any other type.
		if (isNeedCheckTextVcode
				&& !loginAndOpenView.checkInputTextVcode(phoneType == 2
						|| phoneType == 1)) {
			loginAndOpenView.showInputTextVcodeError();
			return;
		}

		Util.hideSoftInput(mContext);

		// Type 1 goes through SMS login, or straight to a bind that requests the business open
		// when the code check is skipped; every other type opens the ring service with a withDiy
		// flag.
		if (phoneType == 1) {
			if (isNeedCheckTextVcode) {
				smsLoginAuth(inputPhone, inputTextVcode);
			} else {
				bindUser(inputPhone, true, true);
			}
		} else {
			// withDiy stays 0 for any type not matched below. Example: type 3 on
			// AppManager.isDianXin() with a user for whom OrderManager.isPayInterim is true gives
			// 0; otherwise type 3 gives 1.
			int withDiy = 0;
			boolean isCallOpenVipMethord = false;
			if (phoneType == 1) {
				isCallOpenVipMethord = true;
				withDiy = 0;
			} else if (phoneType == 2) {
				withDiy = 1;
			} else if (phoneType == 3) {
				withDiy = 1;
				if (AppManager.isDianXin()) {
					User user = UserManager.getUser(mContext);
					if (OrderManager.isPayInterim(user)) {
						withDiy = 0;
					}
				}
			}
			openCRBT(inputTextVcode, inputPhone, withDiy, isCallOpenVipMethord);
		}
	}

	/**
	 * Runs task 56 with {phone, code}. Success binds the user and asks the state check to open the
	 * business; failure marks the text code as wrong on the view.
	 */
	private void smsLoginAuth(final String inputPhone, String inputTextVcode) {
		AsyncTaskManager.getInstance().executeTask(
				56, mContext,
				new AsyncTaskListener() {
					@Override
					public void onSuccessListener(Object object) {
						bindUser(inputPhone, true, true);
					}

					@Override
					public void onFailListener(Object object) {
						loginAndOpenView.showInputTextVcodeError();
					}
				}, new Object[] { inputPhone, inputTextVcode });
	}

	/**
	 * Opens the ring service via task 29 with {code, phone, withDiy}. For phone type 2 the code is
	 * sent as an empty string.
	 */
	private void openCRBT(String pwd, final String phoneNum, final int withDiy,
			final boolean isCallOpenVipMethod) {
		String vcode = pwd;
		if(Util.checkMoblie(phoneNum) == 2){
			vcode = "";
		}
		LogUtil.e("进入openCRBT isCallOpenVipMethord:" + isCallOpenVipMethod
				+ " phone=" + phoneNum);
		AsyncTaskManager.getInstance().executeTask(
				29, mContext,
				new AsyncTaskListener() {
					@Override
					public void onSuccessListener(Object object) {
						LogUtil.e("彩铃开通成功：" + object);
						final OpenCrbt openCrbt = (OpenCrbt) object;

						// On success the flow either continues to the VIP order or binds without a
						// business open and shows success; withDiy == 1 is passed to the view as a
						// flag.
						if (isCallOpenVipMethod) {
							openVip(pwd, phoneNum);
						} else {
							bindUser(phoneNum, isShowCheckStateDialog, false);
							loginAndOpenView.showOpenSuccess(
									openCrbt.getMessage(), withDiy == 1);
						}

					}

					@Override
					public void onFailListener(Object object) {
						// Failure branches on the result's res code: 0 and any unknown code show
						// an error, 1011 marks the text code wrong, 1001 shows an in-progress
						// message, and 1 continues like success but without the success message. A
						// null result shows an error with an empty prompt.
						LogUtil.e("彩铃开通失败：" + object);
						String prompt = "";
						if (object != null) {
							OpenCrbt openCrbt = (OpenCrbt) object;
							prompt = openCrbt.getMessage();
							if (openCrbt.getRes() == 0) {
								loginAndOpenView.showOpenErrorMsg(prompt,
										withDiy == 1);
							} else if (openCrbt.getRes() == 1011) {
								loginAndOpenView.showInputTextVcodeError(); // 验证码错误
							} else if (openCrbt.getRes() == 1001) { // 开通中
								loginAndOpenView.showOpenningMsg(prompt,
										withDiy == 1);
							} else if (openCrbt.getRes() == 1) {
								if (isCallOpenVipMethod) {
									openVip(pwd, phoneNum);
								} else {
									bindUser(phoneNum, isShowCheckStateDialog,
											false);
								}
							} else {
								loginAndOpenView.showOpenErrorMsg(prompt,
										withDiy == 1); // 彩铃开通失败
							}
						} else {
							loginAndOpenView.showOpenErrorMsg(prompt,
									withDiy == 1); // 彩铃开通失败
						}
					}
				}, new Object[] { vcode,
						phoneNum, withDiy });
	}

	/**
	 * vip开通
	 */
	private void openVip(String pwd, final String phoneNum) {
		// Orders the VIP via task 19 with {code, phone}; for phone types 2 and 3 the code is sent
		// as an empty string.
		LogUtil.e("进入开通vip");
		String s = "";
		if (Util.checkMoblie(phoneNum) == 2 || Util.checkMoblie(phoneNum) == 3) {
			s = "";
		} else {
			s = pwd;
		}
		AsyncTaskManager.getInstance().executeTask(
				19, mContext,
				new AsyncTaskListener() {
					@Override
					public void onSuccessListener(Object object) {
						// 彩铃vip都开通成功，刷新用户订购状态

						User user = UserManager.getUser(null);
						// When UserManager.getUser returns a user, it takes the new order state,
						// end time and order id before the bind and success message.
						OrderState state = (OrderState) object;
						if (user != null) {
							user.setOrderState(state.getOrderstate());
							user.setOrderendtime(state.getOrderendtime());
							user.setOrderid(state.getOrderid());
						}

						LogUtil.e("开通vip成功：state=" + state.getOrderstate());
						bindUser(phoneNum, isShowCheckStateDialog, false);
						loginAndOpenView.showOpenSuccess(state.getMessage(),
								true);
					}

					@Override
					public void onFailListener(Object object) {
						// prompt is never filled, so the generic error branches pass an empty
						// message. Res 1011 toasts the server message or a default code-error
						// text, and a message exactly equal to the already-ordered text is treated
						// as success and binds.
						String prompt = "";
						if (object != null) {
							OrderState mOrderState = (OrderState) object;
							if (mOrderState.getRes() == 1011) {
								AppManager
										.makeText(
												mContext,
												"".equals(mOrderState.getMessage()) ? "验证码错误"
														: mOrderState
																.getMessage());
							} else if (mOrderState.getMessage().equals("已经订购")) {
								bindUser(phoneNum, isShowCheckStateDialog, false);
							} else {
								LogUtil.e("开通vip失败 " + object);
								loginAndOpenView.showOpenErrorMsg(prompt, true);
							}
						} else {
							loginAndOpenView.showOpenErrorMsg(prompt, true);
							LogUtil.e("开通vip失败 " + object);
						}
					}

				}, new Object[] { s, phoneNum });
	}

	/**
	 * Runs task 51 with {isShowDialog, phone, true} and reports either outcome to the view. Only a
	 * success with isNeedOpenBiz initialises the mobile SDK with a click handler that starts
	 * openRingback; that path casts mContext to Activity.
	 */
	public void checkOrderAndCrbtState(String phone,
			final boolean isShowDialog, final boolean isNeedOpenBiz) {
		LogUtil.e("checkOrderAndCrbtState phone=" + phone);
		AsyncTaskManager.getInstance().executeTask(
				51, mContext,
				new AsyncTaskListener() {
					@Override
					public void onSuccessListener(Object object) {
						LogUtil.e("checkOrderAndCrbtState 成功");
						loginAndOpenView
								.checkOrderAndCrbtStateSuccess(isNeedOpenBiz);

						if (isNeedOpenBiz) {// 需要做订购操作的情况
							AppManager.initMobSdk(
									(Activity) mContext,
									new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											openRingback();
										}
									});
						}
						
					}

					@Override
					public void onFailListener(Object object) {
						LogUtil.e("checkOrderAndCrbtState 失败");
						loginAndOpenView
								.checkOrderAndCrbtStateError(isNeedOpenBiz);
					}
				}, new Object[] { isShowDialog, phone, true });
	}

	/**
	 * Starts the polling thread first, then either opens ringback through the SDK or, when the
	 * ring state is null or already on, releases the thread at once by setting both flags true.
	 */
	private void openRingback() {

		LogUtil.e("===>openMobCrbt");
		CrbtState crbtState = UserManager.getCrbtState(mContext);
		openMobOrderRingbackMonth();
		if (crbtState != null && !crbtState.isCrbt()) {
			// Reset before the SDK call so the waiting thread orders the month only after this
			// call confirms the open.
			isCrbtOpensuccess = false;
			LogUtil.e("===>openRingback ");
			RingbackManagerInterface.openRingback(mContext,
					new CMMusicCallback<OrderResult>() {

						@Override
						public void operationResult(OrderResult result) {
							LogUtil.e("===>openRingback result=" + result);
							if (result != null) {
								// Res code 0, or result code 2 with P301034 or P000002, counts as
								// opened; every other outcome shows an error on the view and
								// leaves isCrbtOpensuccess false.
								if (result.getResCode().equals("0")) {
									CrbtState crbtState = new CrbtState();
									crbtState.setIsCrbt(1);
									UserManager.setCrbtState(crbtState);
									AppManager.makeText(mContext, "订购成功");
									isCrbtOpensuccess = true;
								} else if (result.getResultCode() == 3) {
									loginAndOpenView.showOpenErrorMsg(result.getResMsg(), true); // 彩铃开通失败
								} else if (result.getResultCode() == 2) {
									if ("P301034".equals(result.getResCode())) {
										isCrbtOpensuccess = true;
									} else if ("P000002".equals(result.getResCode())) {

										isCrbtOpensuccess = true;
										AppManager
												.makeText(
														mContext,
														TextUtils
																.isEmpty(result
																		.getResMsg()) ? "订购成功"
																: result.getResMsg());
									} else if ("P1000".equals(result
											.getResCode())) {
										loginAndOpenView.showOpenErrorMsg("已为您提交会员开通申请，请按照短信提示操作，回复“是”确认订购。",
												true); // 彩铃开通失败
									} else if ("P100002".equals(result
											.getResCode())) {
										loginAndOpenView
												.showOpenErrorMsg(
														mContext.getString(R.string.mob_e_code_p100002),
														true); // 彩铃开通失败
									} else {
										loginAndOpenView.showOpenErrorMsg(result.getResMsg(), true); // 彩铃开通失败
									}
								} else if (result.getResultCode() == 1) {
									loginAndOpenView.showOpenErrorMsg(result.getResMsg(), true); // 彩铃开通失败
								} else {
									loginAndOpenView.showOpenErrorMsg(result.getResMsg(), true); // 彩铃开通失败
								}
							} else {
								loginAndOpenView.showOpenErrorMsg(null, false); // 彩铃开通失败
							}
							// Set after every outcome, including a null result, so the waiting
							// thread stops; it orders the month only when isCrbtOpensuccess was
							// set.
							isCanOpenMonth = true;
							LogUtil.e("operationResult over isCanOpenMonth="
									+ isCanOpenMonth);

						}
					});
		} else {
			isCanOpenMonth = true;
			isCrbtOpensuccess = true;
		}
	}

	/**
	 * Polls every 500 ms until isCanOpenMonth is true, then moves to the UI thread to order the
	 * month if the ringback open succeeded. With a non-Activity context nothing is ordered.
	 */
	private void openMobOrderRingbackMonth() {
		LogUtil.e("===>openMobOrderRingbackMonth isCanOpenMonth:"
				+ isCanOpenMonth + " isCrbtOpensuccess=" + isCrbtOpensuccess);
		new Thread() {
			public void run() {
				int count = 0;
				LogUtil.e("===> run isCanOpenMonth:" + isCanOpenMonth
						+ " isCrbtOpensuccess=" + isCrbtOpensuccess);
				// 等待彩铃开通结果返回后再订购包月
				while (!isCanOpenMonth) {
					try {
						LogUtil.e("===> run sleep 500 count=" + count
								+ " isCanOpenMonth=" + isCanOpenMonth);
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
						count++;
					}
					count++;
				}
				LogUtil.e("===> run isCanOpenMonth:" + isCanOpenMonth
						+ " isCrbtOpensuccess=" + isCrbtOpensuccess);
				if (isCrbtOpensuccess) {

					if (mContext instanceof Activity) {
						((Activity) mContext).runOnUiThread(new Runnable() {

							@Override
							public void run() {
								openMobOrderRingMon();
							}
						});
					}
				}
			};
		}.start();

	}

	/**
	 * When OrderManager.isPayInterim is true for the user, no month order is made and the view
	 * gets showOpenSuccess with an empty message and false.
	 */
	private void openMobOrderRingMon() {
		LogUtil.e("===>openMobOrderRingMon isCanOpenMonth:" + isCanOpenMonth);
		final User user = UserManager.getUser(mContext);
		if (!OrderManager.isPayInterim(user)) {
			LogUtil.e("===>openCpMonth");
			RingbackManagerInterface.orderRingbackMonth(mContext,
					"600927020000006638",
					System.currentTimeMillis() + "",
					new CMMusicCallback<OrderResult>() {
						@Override
						public void operationResult(OrderResult result) {
							LogUtil.e("===>openCpMonth result=" + result);
							if (result != null) {
								// On res code 0 the user object is marked with order state 2, end
								// time -1 and the fixed order id, the order is reported with the
								// phone from the last confirm, and success is shown.
								if (result.getResCode().equals("0")) {
									LogUtil.e("getResCode:0");
									user.setOrderState(2);
									user.setOrderendtime(-1);
									user.setOrderid("600927020000006638");
									openMobOrderRingbackMonthReport(
											inputPhone, result.getOrderId());
									loginAndOpenView.showOpenSuccess("订购成功",
											true);
								} else if (result.getResultCode() == 3) {
									LogUtil.e("getResultCode:3");
									loginAndOpenView.showOpenErrorMsg(
											result.getResMsg(), true);
								} else if (result.getResultCode() == 2) {
									// Result code 2 with P4999 is shown as a success carrying the
									// SDK message; the other codes map to error messages.
									LogUtil.e("getResultCode:2");
									if ("P4999".equals(result.getResCode())) {
										loginAndOpenView.showOpenSuccess(
												result.getResMsg(), true);
									} else if ("P1000".equals(result
											.getResCode())) {
										loginAndOpenView.showOpenErrorMsg("已为您提交会员开通申请，请按照短信提示操作，回复“是”确认订购。",
												true);
									} else if ("P100002".equals(result
											.getResCode())) {
										loginAndOpenView
												.showOpenErrorMsg(
														mContext.getString(R.string.mob_e_code_p100002),
														true);
									} else {

										loginAndOpenView.showOpenErrorMsg(
												result.getResMsg(), true);
									}

								} else if (result.getResultCode() == 1) {
									LogUtil.e("getResultCode:1");

									loginAndOpenView.showOpenErrorMsg(
											result.getResMsg(), true);
								} else {
									LogUtil.e("getResultCode:"
											+ result.getResultCode());

									loginAndOpenView.showOpenErrorMsg(
											result.getResMsg(), true);
								}
							} else {
								loginAndOpenView.showOpenErrorMsg(null, true);
							}
						}
					});
		}else{
			loginAndOpenView.showOpenSuccess("",false);
		}

	}

	/**
	 * Sends the phone and SDK order id via task 57; both outcomes are only logged, so a failed
	 * report does not affect the view.
	 */
	private void openMobOrderRingbackMonthReport(String phone, String orderid) {
		AsyncTaskManager.getInstance().executeTask(
				57, mContext,
				new AsyncTaskListener() {
					@Override
					public void onSuccessListener(Object object) {
						LogUtil.e("openMobOrderRingbackMonthReport ok");
					}

					@Override
					public void onFailListener(Object object) {
						LogUtil.e("openMobOrderRingbackMonthReport Fail ");
					}
				}, new Object[] { phone, orderid });

	}

	/**
	 * Binds the phone via task 25 with {phone, 1} unless a bind already succeeded, then continues
	 * to checkOrderAndCrbtState. On failure the chain stops at bindFail and no state check runs.
	 */
	private void bindUser(final String phone, final boolean isShowDialog,
			final boolean isNeedOpenBiz) {
		// 绑定用户后再查询订购和彩铃状态
		LogUtil.e("bindUser isNeedBindUser:" + isNeedBindUser);
		if (!isNeedBindUser) {
			checkOrderAndCrbtState(phone, isShowDialog, isNeedOpenBiz);
		} else {
			AsyncTaskManager.getInstance().executeTask(
					25, mContext,
					new AsyncTaskListener() {
						@Override
						public void onSuccessListener(Object object) {
							// Cleared first so a repeated confirm skips straight to the state
							// check.
							isNeedBindUser = false;
							LogUtil.e("bindUser success ");
							// The phone number and phoneType are stored in preferences only after
							// the server bind succeeds.
							SPUtil.putString("phone_number", phone);
							SPUtil.putInt("phone_type", phoneType);
							loginAndOpenView.bindSuccess();
							checkOrderAndCrbtState(phone, isShowDialog,
									isNeedOpenBiz);
						}

						@Override
						public void onFailListener(Object object) {
							LogUtil.e("bindUser Fail ");
							loginAndOpenView.bindFail();
						}
					}, new Object[] { phone, 1 });
		}
	}

}
