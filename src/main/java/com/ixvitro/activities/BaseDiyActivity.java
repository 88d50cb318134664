/*
 * Base activity for audio editing screens: on creation it builds a WelnoZa instance and registers
 * itself as its listener, so subclasses react by overriding the empty decode, encode, mix and
 * resample callbacks. initPathName picks an unused output file path, and showProgress and
 * dismissProgress share one dialog that the failure helpers close from the UI thread.
 */
package com.ixvitro.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import com.welnoza.WelnoZa;
import com.welnoza.WelnoZaListener;
import com.prinedor.R;
import com.ixvitro.manager.AppManager;
import com.ixvitro.manager.RingManager;
import com.ixvitro.utils.Constant;

import java.io.File;

public class BaseDiyActivity extends BaseActivity implements WelnoZaListener {

	public WelnoZa mWelnoZa;
	/**
	 * Created lazily by showProgress and set back to null by dismissProgress, so at most one
	 * dialog exists at a time.
	 */
	private ProgressDialog progressDialog;

	static {
		// The native library must be loaded before any WelnoZa is constructed in onCreate.
		System.loadLibrary("welnoza");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initWelnoZa();
	}

	private void initWelnoZa() {
		mWelnoZa = new WelnoZa();
		mWelnoZa.setWelnoZaListener(this);
	}

	/**
	 * 初始化要保存的文件名字
	 */
	public String initPathName(String fileName, String filePath) {

		/** 判断要保存的文件夹存不存在*/
		File destDir = new File(filePath);
		if (!destDir.exists()) {
			destDir.mkdirs();
		}

		/** 解码目录和DIY目录的文件后缀都是wav*/
		String type = "";

		// Folders are matched by exact string equality; a folder matching none of the constants
		// leaves type empty, so the name gets no extension.
		if (filePath.equals(Constant.Path.DEFAULT_DATA_MIXING_DECODE) || filePath.equals(Constant.Path.DEFAULT_DATA_DIY)) {
			type = ".wav";
		}
		/** 混音目录保存的文件类型是wav */
		else if (filePath.equals(Constant.Path.DEFAULT_DATA_MIXING)) {
			type = ".wav";
		}
		/** 编码目录保存的文件类型是mp3*/
		else if (filePath.equals(Constant.Path.DEFAULT_DATA_MIXING_ENCORD)) {
			type = ".mp3";
		}

		// Tries up to 1000 candidates: count 0 gives the bare name plus type, such as "ring.wav",
		// and later counts insert the str_d text formatted with count before the type. If every
		// candidate exists, the folder path itself is returned unchanged.
		for (int count = 0; count < 1000; count++) {
			String tempFileName = fileName;
			String Format = String.format(getString(R.string.str_d), count);
			if (count == 0) {
				tempFileName += type;
			} else {
				tempFileName += Format;
				tempFileName += type;
			}

			if (!RingManager.fileExists(filePath + "/" + tempFileName)) {
				filePath += "/" + tempFileName;
				return filePath;
			}
		}
		return filePath;
	}

	/**
	 * 解码完成之后 会回调此方法
	 */
	@Override
	public void onDecodeDone(int ret, String msg) {
	}

	/**
	 * 编码完成之后 会回调此方法
	 */
	@Override
	public void onEncodeDone(int ret, String msg) {
	}

	/**
	 * 混音完成之后 会回调此方法
	 */
	@Override
	public void onAudioMixDone(int ret, String msg) {
	}

	/**
	 * 重采样完成之后 会回调此方法
	 */
	@Override
	public void onAudioResampleDone(int ret, String msg) {
	}

	public void mixingFail(String msg, int ret) {

		((Activity) mContext).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Skips the dialog and the message while the activity is finishing.
				if (!((Activity) mContext).isFinishing()) {
					dismissProgress(mContext);
					AppManager.makeText(mContext, R.string.decode_fail);
				}
			}
		});
	}

	public void mixingFailFile(String msg, int ret) {
		((Activity) mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!((Activity) mContext).isFinishing()) {
					dismissProgress(mContext);
					AppManager.makeText(mContext, R.string.decode_fail_file);
				}
			}
		});
	}

	/**
	 * The message is set only when a new dialog is built, so a call made while one already exists
	 * keeps the old text.
	 */
	public void showProgress(int str) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(mContext);
					progressDialog.setMessage(mContext.getString(str));
					progressDialog.setCancelable(false);
				}
				progressDialog.show();
			}
		});

	}

	/**
	 * Returns false without touching the dialog when the activity is finishing; otherwise it
	 * dismisses and clears any dialog and returns true.
	 */
	public boolean dismissProgress(Context mContext) {
		boolean isFinish = false;
		if (((Activity) mContext).isFinishing()) {
			isFinish = false;
		} else {
			isFinish = true;
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}

		}
		return isFinish;
	}
}
