/*
 * Answers three yes/no questions about monthly VPN billing and phone binding, using the CrbtSpinfo
 * and User records that UserManager returns. Each check returns false when its record is null.
 * VpnType lists the monthly billing modes as int codes, with -1 marking unsupported.
 */
package com.ixvitro.manager;

import android.content.Context;

import com.torvira.api.bean.CrbtSpinfo;
import com.torvira.api.bean.User;

public class SpinfoManager {
	/**
	 * @category vpn各类计费方式
	 */
	public static class VpnType {

		/**
		 * 包月-不支持
		 */
		public static final int PAY_MONTH_NOTSUPPORT = -1;
		/** 包月-接口 */
		public static final int PAY_MONTH_INTEFACE = 1;
		/** 包月-输入密码 */
		public static final int PAY_MONTH_INPUTPASS = 2;
		/** 包月-短信验证 */
		public static final int PAY_MONTH_CODE = 3;
		/** 包月-请回复短信确认 */
		public static final int PAY_MONTH_SURE_MSG = 4;
		/** 包月-发送指定内容短信 */
		public static final int PAY_MONTH_SENDMSG = 5;
		/** 包月-直接打开计费网页 */
		public static final int PAY_MONTH_OPENWEBSIT = 6;
		/** 包月-WiFi下打开计费页WEB */
		public static final int PAY_MONTH_OPENWEBSIT_WIFI = 7;
		/** 包月-拨打指定号码 */
		public static final int PAY_MONTH_CALLPHONE = 8;
		/** 包月-预约操作 */
		public static final int PAY_MONTH_BOOK = 9;
		/** 包月-缴费接口 */
		public static final int PAY_MONTH_PAYINTEFACE = 10;

	}

	/**
	 * 判断当前 SPINfo是否支持VPN包月
	 * 
	 * @param mContext
	 * @param sinfo
	 *            如果不传入则从本地取得
	 * @return
	 */
	public static boolean judeCurrSpinfoIsSupVpn(Context mContext, CrbtSpinfo sinfo) {
		boolean isVpn = false;
		// Passing null lets callers fall back to the locally stored record.
		if (sinfo == null)
			sinfo = UserManager.getCrbtSpinfo(mContext);
		// Supported only when res is 1 and the month type is not -1, the PAY_MONTH_NOTSUPPORT
		// code. For example, res 1 with month type 3 gives true, and res 1 with -1 gives false.
		if (sinfo != null && sinfo.getRes() == 1 && sinfo.getMonthType() != -1) {
			isVpn = true;
		}
		return isVpn;
	}

	/**
	 * 手机是否已经绑定
	 */
	public static boolean phoneIsBanding(Context mContext) {
		boolean isBanding = false;
		User user = UserManager.getUser(mContext);
		if (user != null && user.getIstruemobile()) {
			isBanding = true;
		}
		return isBanding;
	}

	/**
	 * 用户是否已经申请了VPN包月
	 */
	public static boolean judeCurrIsExitVpn(Context mContext) {

		boolean isExit = false;
		User user = UserManager.getUser(mContext);
		// Counts as subscribed only when the order state is 2 or 3 and an end time is set, meaning
		// it is not -1.
		if (user != null
				&& (user.getOrderState() == 2 || user.getOrderState() == 3)
				&& user.getOrderendtime() != -1) {
			isExit = true;
		}
		return isExit;
	}

}
