package com.ixvitro.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.prinedor.R;
import com.torvira.api.bean.MessageInfo;
import com.torvira.api.bean.Ring;
import com.ixvitro.activities.ClippingActivity;
import com.ixvitro.activities.DiySetActivity;
import com.ixvitro.activities.MainActivity;
import com.ixvitro.activities.SelectContactActivity;
import com.ixvitro.activities.WebSearchActivity;

public class ActivityManager {

	/**
	 * 跳转Activity
	 * 
	 * @param context
	 * @param c
	 *            aty
	 */
	public static void showActivity(Context context, Class<?> c) {
		Intent intent = new Intent(context, c);
		showActivity(context, intent);
	}
	
	/**
	 * 跳转Activity(带Result)
	 * 
	 * @param context
	 * @param c
	 *            aty 
	 * @param requestCode
	 * 			  返回码
	 */
	public static void showActivity(Context context, Class<?> c,int requestCode) {
		Intent intent = new Intent(context, c);
		showActivity(context, intent,requestCode);
	}

	/**
	 * 跳转Activity
	 * 
	 * @param context 
	 * @param intent
	 *            intent
	 */
	public static void showActivity(Context context, Intent intent) {
		showActivity(context, intent, 0);
	}

	/**
	 * 跳转Activity(带Result)
	 * 
	 * @param context 
	 * @param intent
	 *            intent
	 * @param requestCode
	 * 			  返回码
	 */
	public static void showActivity(Context context, Intent intent ,int requestCode){
		((Activity) context).startActivityForResult(intent, requestCode);
	}

	/**
	 * 首页 账户页
	 * 
	 * @param context
	 */
	public static void showMainActivity(Context context) {
		final Intent intent = new Intent(context, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		showActivity(context, intent);
	}

	/**
	 * 跳转到联系人列表
	 * 
	 * @param context
	 * @param info
	 * @param type
	 *            设置类型
	 */
	public static void showContactActivity(Context context, Ring.RingInfo info,
			int type) {
		Intent intent = new Intent(context, SelectContactActivity.class);
		intent.putExtra("info", info);
		intent.putExtra("action", type);
		showActivity(context, intent,4370);
	}

		/**
	 * 跳转到编辑彩铃
	 * 
	 * @param context
	 * @param info
	 */
	public static void showClippingActivity(Context context,
			Ring.RingInfo info,int rq) {
		Intent intent = new Intent(context, ClippingActivity.class);
		intent.putExtra("info", info);
		showActivity(context, intent,rq);
	}

	/**
	 * 跳转到web搜索页
	 * 
	 * @param context
	 * @param type
	 *            类型
	 * @param ringId
	 */
	public static void showWebSearchActivity(Context context, int type,
			String ringId) {
		Intent intent = new Intent(context, WebSearchActivity.class);
		intent.putExtra("type", type);
		if (!TextUtils.isEmpty(ringId)) {
			intent.putExtra("string", ringId);
		}
		showActivity(context, intent);
	}

	/**
	 * 跳转到彩铃个性化设置
	 * 
	 * @param context
	 * @param info
	 */
	public static void showDiySetActivity(Context context,
			Ring.RingInfo info) {
		Intent intent = new Intent(context, DiySetActivity.class);
		intent.putExtra("info", info);
		showActivity(context, intent);
	}

	/**
	 * 跳转到浏览器
	 * 
	 * @param context
	 * @param msgInfo
	 */
	public static void MsgDoApp(Context context, MessageInfo msgInfo) {
		try {
			Uri uri = Uri.parse(msgInfo.getAddress().trim());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			showActivity(context, intent);
		} catch (Exception e) {
			e.printStackTrace();
			AppManager.makeText(context, R.string.tryAgain);
		}
	}

}
