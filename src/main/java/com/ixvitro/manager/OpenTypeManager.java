/*
 * Static helpers and process-wide state for opening services and paying. It has no instances, so
 * every public static field is shared by all callers. Several helpers take a status of 1, 2 or 3
 * and read the month, ring-back or DIY entry from a CrbtSpinfo. That entry is then used to send an
 * SMS, dial a number or open a web page. The class also wraps keyboard visibility, ring-name
 * cleanup and a cancelable progress dialog.
 */
package com.ixvitro.manager;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.prinedor.R;
import com.torvira.api.bean.CrbtSpinfo;
import com.torvira.api.bean.Ring;
import com.ixvitro.activities.PliPayActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class OpenTypeManager {
	
	public static final int MSG_SUCCESS = 0x001;
	public static final int MSG_FAIL = 0x002;
	public static final String ACTION_SMS_SEND = "lab.sodino.sms.send";
	public static final String ACTION_SMS_DELIVERY = "lab.sodino.sms.delivery";
	public static final String ACTION_SMS_RECEIVER = "android.provider.Telephony.SMS_RECEIVED";
	/**
	 * Milliseconds in one day: 24 × 60 × 60 × 1000 = 86400000.
	 */
	public static final long DAY_TIME = 86400000;
	/**
	 * Also used as the request code when the payment activity is launched.
	 */
	public static final int PAY_SUCCESS = 1001;
	public static String phoneNum;
	public static String smsBody = "";
	public static boolean isGoPay;
	public static Handler handler;
	public static int mClickNum;
	public static Intent mIntent;
	public static long mContactId;
	public static Ring.RingInfo mInfo;
	public static boolean mIsUpdate = true;
	public static boolean mCurrContactIsMode;
	public static boolean isFromOpenCrbt = false;
	public static boolean mIsHaveDel;
	
	
 
	
	public static String getSmsBody() {
		return smsBody;
	}


	public static void setSmsBody(String smsBody) {
		OpenTypeManager.smsBody = smsBody;
	}


	/**
	 * 是否从彩铃开通过来的
	 * @return
	 */
	public static boolean isFromOpenCrbt() {
		return isFromOpenCrbt;
	}

	
	/**
	 * 是否从彩铃开通过来的
	 * @param isFromOpenCrbt
	 */
	public static void setFromOpenCrbt(boolean isFromOpenCrbt) {
		OpenTypeManager.isFromOpenCrbt = isFromOpenCrbt;
	}


	/**
	 * 获取手机号码
	 * @return
	 */
	public static String getPhoneNum() {
		return phoneNum;
	}


	/**
	 * 判断是否跳转到支付页面
	 * @return
	 */
	public static boolean isGoPay() {
		return isGoPay;
	}
	

	/**
	 * 设置是否跳转到支付页面
	 * @param isGoPay
	 */
	public static void setGoPay(boolean isGoPay) {
		OpenTypeManager.isGoPay = isGoPay;
	}


	public static Handler getHandler() {
		return handler;
	}


	public static void setHandler(Handler handler) {
		OpenTypeManager.handler = handler;
	}


	public static Intent getmIntent() {
		return mIntent;
	}


	public static void setmIntent(Intent mIntent) {
		OpenTypeManager.mIntent = mIntent;
	}


	/**
	 * 获取用户的订购状态
	 * @param context
	 * @return
	 */
	public static int getState(Context context) {
		// Returns 0 when no user is cached. getUser is called twice, once to test and once to
		// read.
		int orderStatue = 0;
		if(UserManager.getUser(context) != null){
			orderStatue = UserManager.getUser(context).getOrderState();
		}
		return orderStatue;
	}

	/**
	 * 跳转到支付界面
	 * @param context
	 */
	public static void goPliPayActivityByUrl(final Context context,
			String payUrl) {
		Intent i = new Intent(context, PliPayActivity.class);
		// The PAGE_URL extra is added only for a non-empty URL, so the payment activity may
		// receive no URL at all.
		if (!TextUtils.isEmpty(payUrl)) {
			i.putExtra("PAGE_URL", payUrl);
		}
		ActivityManager.showActivity(context, i, PAY_SUCCESS);
	}

	/**
	 * 自动发送短信
	 * 
	 * @param sendMsgUrl
	 */
	public static void autoSendMsg(Context context, String sendMsgUrl, String sendMsgValue) {
		// sendMsgUrl is used as the destination number and sendMsgValue as the text. The sent and
		// delivered results are broadcast with ACTION_SMS_SEND and ACTION_SMS_DELIVERY for any
		// receiver registered on those actions.
		SmsManager sms = SmsManager.getDefault();

		// create the sentIntent parameter
		Intent itSend = new Intent(ACTION_SMS_SEND);
		PendingIntent sendPI = PendingIntent.getBroadcast(context, 0, itSend,
				0);
		// create the deilverIntent parameter
		Intent deliveryIntent = new Intent(ACTION_SMS_DELIVERY);
		PendingIntent deliveryPI = PendingIntent.getBroadcast(context, 0,
				deliveryIntent, 0);
		sms.sendTextMessage(sendMsgUrl, null, sendMsgValue,
				sendPI, deliveryPI);
	}

	/**
	 * 根據Status值打电话 月开通，彩铃开通，DIY
	 * 
	 * @param context
	 */
	public static void callPhone(Context context, CrbtSpinfo data, int openStatue) {
		String value = "";
		// Status 1 dials the month entry, 2 the ring-back entry and 3 the DIY entry. Any other
		// status leaves value empty and dials "tel:" with no number.
		switch (openStatue) {
		case 1:
			value = data.getMonthUrl();
			break;
		case 2:
			value = data.getCrbtUrl();
			break;
		case 3:
			value = data.getDiyUrl();
			break;
		default:
			break;
		}

		Uri uri = Uri.parse("tel:" + value);
		// ACTION_CALL dials directly and needs the CALL_PHONE permission.
		Intent it = new Intent(Intent.ACTION_CALL, uri);
		context.startActivity(it);
	}

	/**
	 * 打WAP页 月开通，彩铃开通，DIY
	 * 
	 * @param context
	 * @param data
	 */
	public static void openWapPage(Context context, CrbtSpinfo data, int openStatue) {
		String pageUrl = "";
		switch (openStatue) {
		case 1:
			pageUrl = data.getMonthUrl();
			break;
		case 2:
			pageUrl = data.getCrbtUrl();
			break;
		case 3:
			pageUrl = data.getDiyUrl();
			break;
		default:
			break;
		}

		// An empty or missing URL, including from an unknown status, shows a toast instead of
		// launching anything.
		if (TextUtils.isEmpty(pageUrl)) {
			AppManager.makeText(context, R.string.str_open_address_null);
		} else {
			if (!pageUrl.startsWith("http://") && !pageUrl.startsWith("https://")) {
				pageUrl = "http://" + pageUrl;
			}
			Uri uri = Uri.parse(pageUrl);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			context.startActivity(it);
		}
	}

	/**
	 * 判断是否弹出键盘
	 * 
	 * @param mContext
	 * @return
	 */
	public static boolean isSoftInputActive(Activity mContext) {
		InputMethodManager imm = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Reports InputMethodManager.isActive(), which can be true even when the keyboard is not
		// visibly shown.
		return imm.isActive();
	}

	/**
	 * 隐藏键盘
	 * 
	 * @param mContext
	 * @param view
	 */
	public static void hideSoftInput(Activity mContext, View view) {
		InputMethodManager imm = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The window token comes from the given view, so that view must be attached to a window.
		if (imm.isActive())
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * 显示键盘
	 * 
	 * @param mContext
	 * @param view
	 */
	public static void showSoftInput(Activity mContext, View view) {
		InputMethodManager imm = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive())
			imm.showSoftInput(view, 0);
	}

	/**
	 * 根据每月开通彩铃DIY 进行发短信 Status: 1为月开通，2为彩铃开通，3为DIY
	 * 
	 * @param context
	 * @param sendMsgBtn
	 * @param progress
	 * @param statue
	 */
	public static void openByTypeSendMsg(Context context,FrameLayout sendMsgBtn,ProgressBar progress,int statue) {
		String sendMsgUrl = "";
		String sendMsgValue = "";

		CrbtSpinfo data = UserManager.getCrbtSpinfo(context);

		// With no cached CrbtSpinfo the method returns without changing the UI or sending
		// anything.
		if (data != null) {
			// The button is hidden and the progress bar shown before sending. On a send attempt
			// they are left that way, and only the empty-data branch below restores them.
			sendMsgBtn.setVisibility(View.GONE);
			progress.setVisibility(View.VISIBLE);
			switch (statue) {

			case 1:
				// 月开通
				sendMsgUrl = data.getMonthUrl();
				sendMsgValue = data.getMonthValue();
				break;
			case 2:
				// 彩铃开通
				sendMsgUrl = data.getCrbtUrl();
				sendMsgValue = data.getCrbtValue();
				break;
			case 3:
				// DIY
				sendMsgUrl = data.getDiyUrl();
				sendMsgValue = data.getDiyValue();
				break;
			default:
				break;
			}

			// Both the number and the text must be non-empty. For example, status 4 leaves both
			// empty, so the UI is restored and the send-fail toast shown.
			if (!TextUtils.isEmpty(sendMsgUrl)
					&& !TextUtils.isEmpty(sendMsgValue)) {
				autoSendMsg(context, sendMsgUrl, sendMsgValue);
			} else {
				progress.setVisibility(View.GONE);
				sendMsgBtn.setVisibility(View.VISIBLE);
				AppManager.makeText(context, R.string.str_send_fail);
			}
		}
	}

	/**
	 * 截取铃音名称
	 * 
	 * @param note
	 *            还没截取的名字
	 * @return
	 */
	public static String strFilter(String note) throws PatternSyntaxException {

		// 先过滤特殊的【】！"这四种符号,【】！换成英文的,"去掉
		String noteNext = note.replaceAll("【", "[").replaceAll("】", "]")
				.replaceAll("！", "!").replaceAll("\"", "");
		String regEx = "[『』]"; // 只过滤这些
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(noteNext);
		return m.replaceAll("").trim();
	}
	
	/**
	 * 显示进度条，弹出框
	 * 
	 * @param context
	 * @param cListener
	 *            取消当前显示后的监听器
	 * @return
	 */
	public static ProgressDialog showProgressDialog(Context context,
			final CancelListener cListener) {
		// The dialog uses the default cancelable setting, so a back press cancels it and triggers
		// cListener.
		ProgressDialog pDialog = new ProgressDialog(context);
		pDialog.setMessage(context.getString(R.string.intercept_msg_ing));
		pDialog.show();
		// The cancel listener is attached after show(). cListener must be non-null by the time the
		// dialog is canceled.
		pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {
				cListener.onCancel();

			}
		});

		return pDialog;
	}

	public static interface CancelListener {
		public void onCancel();
	}

	/**
	 * 取消显示对话框
	 * 
	 * @param dialog
	 */
	public static void cancelProgressDialog(ProgressDialog dialog) {
		// Null dialogs and dialogs not showing are ignored, so repeated calls do nothing after the
		// first dismissal.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
