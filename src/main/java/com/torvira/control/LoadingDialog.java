package com.torvira.control;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.Toast;

/**
 * 带等待框的异步任务：执行前显示 loadingMsg，结束后关掉并把结果交给 doStuffWithResult；
 * 结果为 null 时提示 failMsg。取消等待框即取消任务。
 */
public abstract class LoadingDialog<Params, Result> extends AsyncTask<Params, Integer, Result> {
	protected Activity mActivity;
	private final int mLoadingMsgResId;
	private final int mFailMsgResId;
	private ProgressDialog mDialog;

	public LoadingDialog(Activity activity, int loadingMsgResId, int failMsgResId) {
		mActivity = activity;
		mLoadingMsgResId = loadingMsgResId;
		mFailMsgResId = failMsgResId;
	}

	@Override
	protected void onPreExecute() {
		if (mActivity != null && !mActivity.isFinishing()) {
			mDialog = ProgressDialog.show(mActivity, "", mActivity.getString(mLoadingMsgResId),
					true, true, new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							cancel(true);
						}
					});
		}
	}

	@Override
	protected void onPostExecute(Result result) {
		dismiss();
		if (result == null && mActivity != null && !mActivity.isFinishing()) {
			Toast.makeText(mActivity, mFailMsgResId, Toast.LENGTH_SHORT).show();
		}
		doStuffWithResult(result);
	}

	@Override
	protected void onCancelled() {
		dismiss();
	}

	private void dismiss() {
		if (mDialog != null && mDialog.isShowing()) {
			try {
				mDialog.dismiss();
			} catch (IllegalArgumentException e) {
				// 界面已销毁
			}
		}
		mDialog = null;
	}

	/** 在主线程处理 doInBackground 的结果(可能为 null) */
	public abstract void doStuffWithResult(Result result);
}
