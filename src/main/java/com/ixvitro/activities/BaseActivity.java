/*
 * Base screen for the app: it wires the title-bar back button and title, registers itself with
 * AppManager, and keeps UserManager's user, CrbtSpinfo and CrbtState across instance-state saves.
 * Its Handler installs a downloaded update package. It also ties ring playback to the app going to
 * the background: onStop pauses playback when another package is on top and stores that package in
 * oldPackageName. onRestart resumes playback when oldPackageName shows the app was left. The
 * onBack and setTitle helpers look up title views, so they need setContentView to have run.
 */
package com.ixvitro.activities;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinedor.R;
import com.torvira.api.bean.CrbtSpinfo;
import com.torvira.api.bean.CrbtState;
import com.torvira.api.bean.User;
import com.ixvitro.manager.AppManager;
import com.ixvitro.manager.DownloadManager;
import com.ixvitro.manager.PlayRingManager;
import com.ixvitro.manager.UserManager;
import com.ixvitro.util.UiCommon;
import com.ixvitro.util.Util;
import com.ixvitro.fragment.BaseFragment;
import com.ixvitro.utils.LogUtil;

import java.io.File;
import java.util.List;

public class BaseActivity extends FragmentActivity {

	/**
	 * Keys shared by screens for intent extras and saved state.
	 */
	public static final String STRING_KEY = "string";
	public static final String LIST_KEY = "list";
	public static final String ID_KEY = "id";
	public static final String INFO_KEY = "info";
	public static final String TYPE_KEY = "type";
	public static final String ACTION_KEY = "action";

	/**
	 * JSAPI类型
	 */
	public static final int JSAPI_ID = 40008071;

	/**
	 * 上一程序包名
	 */
	public static String oldPackageName;

	/**
	 * Set to this in onCreate; callers before that see null.
	 */
	public Context mContext;
	protected ImageView mBackView;
	private TextView mTitleView;
	public Handler iHandler;

	/**
	 * Stops any running download, hides the keyboard and closes the screen.
	 */
	public View.OnClickListener mBackClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (DownloadManager.getInstance().getDownloadingCount() > 0) {
				DownloadManager.getInstance().stop();
			}
			Util.hideSoftInput(mContext);
			((Activity) mContext).finish();
		}
	};

	@Override
	protected void onResume() {
		// Marks this as the current screen before the framework resume runs.
		UiCommon.INSTANCE.setCurrActivity(this);
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Paired with removeActivity in onDestroy.
		AppManager.addActivity(this);
		
		LogUtil.e("base", "Create Activity:" + this.getClass().getSimpleName());
		// Only values that were non-null at save time are present; missing keys give null and
		// leave UserManager unchanged.
		if (savedInstanceState != null) {
			// Keys are "info" plus Class.toString(), e.g. "infoclass com.torvira.api.bean.User". They
			// must match onSaveInstanceState.
			User user = (User) savedInstanceState.getSerializable(INFO_KEY + User.class);
			if (user != null) {
				UserManager.setUser(user);
			}
			CrbtSpinfo crbtSpinfo = (CrbtSpinfo) savedInstanceState.getSerializable(INFO_KEY + CrbtSpinfo.class);
			if (crbtSpinfo != null) {
				UserManager.setCrbtSpinfo(crbtSpinfo);
			}
			CrbtState crbtState = (CrbtState) savedInstanceState.getSerializable(INFO_KEY + CrbtState.class);
			if (crbtState != null) {
				UserManager.setCrbtState(crbtState);
			}
		}
		mContext = this;

		createHandler();

		// Resetting this to the app's own package on each create means onRestart resumes only
		// after onStop has recorded a different package.
		oldPackageName = this.getPackageName();
	}

	@Override
	protected void onSaveInstanceState(Bundle out) {

		User user = UserManager.getUser(null);
		CrbtSpinfo crbtSpinfo = UserManager.getCrbtSpinfo(null);
		CrbtState crbtState = UserManager.getCrbtState(null);
		// Each value is stored only when present, which matches the null checks in onCreate.
		if (user != null) {
			out.putSerializable(INFO_KEY + User.class, user);
		}
		if (crbtSpinfo != null) {
			out.putSerializable(INFO_KEY + CrbtSpinfo.class, crbtSpinfo);
		}
		if (crbtState != null) {
			out.putSerializable(INFO_KEY + CrbtState.class, crbtState);
		}

	}

	public void onBack() {
		onBack(mBackClickListener);
	}

	public void showLoadingDialog() {
		BaseFragment.showProgress(this);
	}

	/**
	 * Wires the default back behaviour, then swaps in the given icon.
	 */
	public void onBack(int backViewId) {
		onBack(mBackClickListener);
		mBackView.setImageResource(backViewId);
	}

	public void onBack(View.OnClickListener clickListener) {
		// Needs a layout containing R.id.title_left, so call it after setContentView.
		mBackView = (ImageView) findViewById(R.id.title_left);
		mBackView.setOnClickListener(clickListener);
		mBackView.setVisibility(View.VISIBLE);
	}

	private void initTitle() {
		mTitleView = (TextView) findViewById(R.id.title_text);
	}

	public void setTitle(String title) {
		initTitle();
		mTitleView.setText(title);
		mTitleView.setVisibility(View.VISIBLE);
	}

	public void setTitleVisibility(int visibility) {
		initTitle();
		mTitleView.setVisibility(visibility);
	}

	protected void createHandler() {
		// Built once; a subclass override that sets iHandler first keeps its own.
		if (iHandler == null) {
			iHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					case UiCommon.UPDATA_APK: // 更新包下载完成，安装
						// The message carries the downloaded File; it is opened with the
						// package-installer MIME type in a new task, and failures are only logged.
						if (msg.obj != null) {
							try {
								File file = (File) msg.obj;
								if (file != null) {
									Intent intent = new Intent();
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									intent.setAction(Intent.ACTION_VIEW);
									intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
									mContext.startActivity(intent);
								}
							} catch (Exception ex) {
								Log.e("updateAPK", "error:" + ex.getMessage());
							}
						}
						// With a forced update, the app is closed whether or not the installer
						// started.
						if (AppManager.isForceUpdate) {
							AppManager.updateCompleteFinishApp(mContext);
						}
						break;

					default:
						break;
					}
				}
			};
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		// Resumes playback only when onStop recorded another package (or null), then goes back to
		// the own package so it does not resume twice.
		if (!PlayRingManager.isPlaying() && !this.getPackageName().equals(oldPackageName)) {
			PlayRingManager.play(this, true);
			oldPackageName = this.getPackageName();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Checks which package owns the top task. If it is another package, or the list is empty
		// (name null), that name is stored and playback pauses, so onRestart can resume. If the
		// app's own package is still on top, playback stops.
		if (PlayRingManager.isPlaying()) {
			ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
			String name = tasks.isEmpty() ? null : tasks.get(0).topActivity.getPackageName();
			if (!this.getPackageName().equals(name)) {
				oldPackageName = name;
				PlayRingManager.pause();
			} else {
				PlayRingManager.stop();
			}
		}
	}

	/**
	 * The cast is unchecked, so a wrong target type fails with ClassCastException where the result
	 * is assigned.
	 */
	protected <T extends View> T getViewById(int id) {
		return (T) findViewById(id);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		AppManager.removeActivity(this);
	}

}
