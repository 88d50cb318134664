/*
 * Lets the user rename a DIY ring, then use it as caller ring, call ring or SMS ring, or publish
 * it. Every action first passes checkName, which writes the edited name into the shared ring info.
 * The caller-ring paths run a limit check and an order check, upload the file once, and use
 * mIsUpload to skip later uploads. The ring is saved through RingManager.addDiy whenever a started
 * activity returns a result, and on destroy only if no upload succeeded.
 */
package com.ixvitro.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.prinedor.R;
import com.torvira.api.bean.Ring;
import com.ixvitro.manager.ActivityManager;
import com.ixvitro.manager.AppManager;
import com.ixvitro.manager.OrderManager;
import com.ixvitro.manager.RingManager;
import com.ixvitro.manager.UserLimitManager;
import com.ixvitro.util.DialogUtil;
import com.ixvitro.util.FileUtil;

import java.io.File;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class DiySetActivity extends BaseActivity {

	private Ring.RingInfo mInfo;
	private EditText mEditText;
	private String mOldName;
	/**
	 * Becomes true after a successful upload; it skips repeat uploads and stops the save in
	 * onDestroy.
	 */
	private boolean mIsUpload;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diy_set_fram);
		init();
		// Result 1 is set up front, so every exit path reports it.
		setResult(1);
	}

	private void init() {
		mInfo = (Ring.RingInfo) getIntent().getSerializableExtra("info");
		onBack(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onFinish();
			}
		});
		setTitle(getString(R.string.set_and_share));

		mEditText = (EditText) findViewById(R.id.edit);
		mEditText.setText(mInfo.getTrack());
		mOldName = mInfo.getTrack();

		mEditText.addTextChangedListener(new FileNamehWather(mEditText));

		mIsUpload = false;
	}

	/**
	 * Rejects an empty name or one equal to the starting track; only on success is the name
	 * written into mInfo, so callers go on only when this returns true.
	 */
	private boolean checkName() {
		boolean res = false;
		String name = mEditText.getText().toString();
		if (TextUtils.isEmpty(name)) {
			AppManager.makeText(mContext, R.string.works_is_not_null);
		} else if (name.equals(mOldName)) {
			AppManager.makeText(mContext, R.string.input_sense_name);
		} else {
			mInfo.setTrack(name);
			res = true;
		}
		return res;
	}

	public void onSetCrbt(View view) {
		if (checkName()) {
			// A play path ending in .mp3, in any letter case, stops here with a message; other
			// endings go on to the caller-ring flow.
			if (mInfo.getPlayurl().substring(mInfo.getPlayurl().length() - 4)
					.equalsIgnoreCase(".mp3")) {
				AppManager.makeText(mContext, "这首歌曲格式不正确，换一首吧！");
			} else {
				// Kind 4 is used for both caller-ring paths, 2 for the call ring and 3 for the SMS
				// ring.
				mInfo.setRingKind(4);
				UserLimitManager.limit(mContext, 9);

				OrderManager.check(mContext, 7, mInfo,
						new OrderManager.OrderCheckListener() {

							@Override
							public void onFinish() {
								// After the first successful upload, later taps go straight to the
								// dialog.
								if (mIsUpload) {
									onSetCrbt();
								} else {
									FileUtil.uploadFileThread(mContext, mInfo,
											0,
											mInfo.getPlayurl());
									// Only a successful upload sets the flag and continues; on
									// failure nothing further happens.
									FileUtil.setUploadListener(new FileUtil.UploadListener() {

										@Override
										public void onComplete(boolean b) {
											super.onComplete(b);
											if (b) {
												mIsUpload = true;
												onSetCrbt();
											}
										}
									});
								}
							}
						});
			}
		}
	}

	private void onSetCrbt() {
		DialogUtil.affirmDefaultRingDialog(mContext, mInfo, false);
	}

	public void onSelectCrbtContact(View view) {
		if (checkName()) {
			mInfo.setRingKind(4);
			UserLimitManager.limit(mContext, 9);

			OrderManager.check(mContext, 7, mInfo,
					new OrderManager.OrderCheckListener() {

						@Override
						public void onFinish() {
							if (mIsUpload) {
								onSelectCrbtContact();
							} else {
								FileUtil.uploadFileThread(mContext, mInfo,
										0, mInfo.getPlayurl());
								FileUtil.setUploadListener(new FileUtil.UploadListener() {

									@Override
									public void onComplete(boolean b) {
										super.onComplete(b);
										if (b) {
											mIsUpload = true;
											onSelectCrbtContact();
										}
									}
								});
							}
						}
					});
		}
	}

	private void onSelectCrbtContact() {
		ActivityManager.showContactActivity(mContext, mInfo, 0);
	}

	public void onSetCall(View view) {
		if (checkName()) {
			mInfo.setRingKind(2);
			DialogUtil.affirmDefaultRingDialog(mContext, mInfo, false);
		}
	}

	public void onSelectCallContact(View view) {
		if (checkName()) {
			mInfo.setRingKind(2);
			ActivityManager.showContactActivity(mContext, mInfo, 0);
		}
	}

	public void onSetSms(View view) {
		if (checkName()) {
			mInfo.setRingKind(3);
			DialogUtil.affirmDefaultRingDialog(mContext, mInfo, false);
		}
	}

	public void onPublished(View view) {
		if (checkName()) {
			// Publishing passes 1 where the caller-ring paths pass 0, and it only records success
			// without opening a dialog.
			FileUtil.uploadFileThread(mContext, mInfo, 1,
					mInfo.getPlayurl());
			FileUtil.setUploadListener(new FileUtil.UploadListener() {

				@Override
				public void onComplete(boolean b) {
					super.onComplete(b);
					if (b) {
						mIsUpload = true;
					}
				}
			});
		}
	}

	/**
	 * 过滤特殊字符
	 */
	public static String stringFilter(String str) throws PatternSyntaxException {
		// Removes slash, backslash, <, >, *, ?, | and the double quote, then trims; for example
		// a/b? becomes ab.
		String regEx = "[/\\\\<>*?|\"]"; // 清除掉所有特殊字符
		Pattern p = Pattern.compile(regEx);
		return p.matcher(str).replaceAll("").trim();
	}

	class FileNamehWather implements TextWatcher {
		private EditText editText = null;

		public FileNamehWather(EditText editText) {
			this.editText = editText;
		}

		@Override
		public void onTextChanged(CharSequence ss, int start, int before,
				int count) {

			String editable = editText.getText().toString();
			String str = stringFilter(editable.toString());
			if (!editable.equals(str)) {
				// setText fires onTextChanged again, but the filtered text then matches itself, so
				// the loop stops after one pass.
				editText.setText(str);
				// Places the cursor after the filtered text.
				editText.setSelection(str.length());
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int before, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press, not key repeats, is routed through onFinish.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			onFinish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onFinish() {
		setResult(1);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returning activity, whatever its request or result code, triggers a save.
		addDiy();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (!mIsUpload) {
			addDiy();
		}
	}

	private void addDiy() {
		boolean changName = false;
		// The track changes only for a non-empty name that differs from the original, and the flag
		// tells addDiy about the rename.
		if (!TextUtils.isEmpty(mEditText.getText().toString())
				&& !mOldName.equals(mEditText.getText().toString())) {
			mInfo.setTrack(mEditText.getText().toString());
			changName = true;
		}
		RingManager.addDiy(mContext, mInfo, changName);
	}

	private void moveToDiy() {
		String subffix = mInfo.getPlayurl().substring(
				mInfo.getPlayurl().lastIndexOf("."));
		File oldFile = new File(mInfo.getDiySourcePath());

		String folder = new File(mInfo.getPlayurl()).getParent();
		// For a play path /x/song.amr and a track named mix, the new path is /x/mix_source.amr.
		String fnewPath = folder + "/" + mInfo.getTrack() + "_source" + subffix;
		File fnew = new File(fnewPath);

		// The play path is updated only when the rename succeeds.
		if (oldFile.renameTo(fnew)) {
			mInfo.setPlayurl(fnewPath);
		}
	}
}
