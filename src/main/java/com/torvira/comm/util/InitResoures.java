package com.torvira.comm.util;

import android.content.Context;

/**
 * 记下支付流程当前所在的界面
 */
public enum InitResoures {
	INSTANCE;

	private Context mCurrActivity;

	public void setCurrActivity(Context context) {
		mCurrActivity = context;
	}
}
