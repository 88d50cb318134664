package com.torvira.comm.pay;

import android.content.Context;
import android.os.Handler;

import com.prinedor.R;

/**
 * Stand-in for the China Mobile MM billing SDK that this wrapper drove (the SDK is not available).
 * It talks to PayCNMMManager's handler in the SDK's messages: 1105 = init result, 1201 = order
 * result (arg1 1 = success). Init succeeds; every order ends unpaid.
 */
public class PayCNMM {
	public static final int MSG_INIT = 1105;
	public static final int MSG_ORDER = 1201;

	private static Handler mHandler;

	public static void initPayCNMM(Context context, String appid, String appkey, Handler handler) {
		mHandler = handler;
		if (handler != null) {
			handler.obtainMessage(MSG_INIT, 1, 0).sendToTarget();
		}
	}

	public static void checkAndOrder(Context context, String code, int num) {
		if (mHandler != null) {
			mHandler.obtainMessage(MSG_ORDER, 0, 0, context.getString(R.string.pay_not_finsh))
					.sendToTarget();
		}
	}
}
