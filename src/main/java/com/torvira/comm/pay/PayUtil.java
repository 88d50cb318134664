package com.torvira.comm.pay;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * 支付过程中的等待框与提示
 */
public class PayUtil {
	private static ProgressDialog mProgress;

	public static void showProgressDialog(Context context, String msg) {
		closeProgress();
		mProgress = ProgressDialog.show(context, "", msg, true, false);
	}

	public static void closeProgress() {
		if (mProgress != null) {
			if (mProgress.isShowing()) {
				mProgress.dismiss();
			}
			mProgress = null;
		}
	}

	public static void showTip(Context context, String tip) {
		Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
	}
}
