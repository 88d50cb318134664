/*
 * Collects feedback text, limits it to 200 characters and sends it on a background thread through
 * RingApiManager. Tapping the title's right button hides the keyboard, then either warns on empty
 * text or stores the text in the str field and starts feedbackThread. The thread turns the
 * response into a message and posts it to mHandler. The handler restores the title and button on
 * the UI thread and closes the screen on success.
 */
package com.ixvitro.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.prinedor.R;
import com.torvira.api.bean.BaseModel;
import com.ixvitro.manager.AppManager;
import com.ixvitro.manager.RingApiManager;

public class FeedBackActvity extends BaseActivity {

	private EditText et;
	/**
	 * Message code for feedback results, handled in mHandler.
	 */
	private final int FeedHandler = 1;
	private Handler mHandler;
	private Button btnRight;
	private TextView TextTitle;
	private EditText feedback_phone;
	private TextView tv_text_size;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		initHandler();
		initView();
	}

	// 初始化接收handler
	private void initHandler() {
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// 返回意见反馈结果
				case FeedHandler:
					String str = (String) msg.obj;
					TextTitle.setText(R.string.feedbackTitle);
					AppManager.makeText(mContext, str);
					btnRight.setClickable(true);
					// arg1 carries ret, which is 1 only when the server code is 1.
					if (msg.arg1 == 1) {
						et.setText("");
						finish();
					}
					break;
				}
			}
		};
	}

	/**
	 * Written on the UI thread before the worker starts, then read by the worker.
	 */
	private String str; 
	private View.OnClickListener uploadClick = new  View.OnClickListener() {
		public void onClick(View v) {
			 InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
	         imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
			String str = et.getText().toString().trim();
			// 如果内容为空，则进行提示
			if (TextUtils.isEmpty(str)) {
				tipError();
			} else {
				
				uploadFeedback(str);
			}
		}
	};

	// 初始化view
	private void initView() {

		onBack();

		et = (EditText) findViewById(R.id.feedback_et);

		TextTitle = ((TextView) findViewById(R.id.title_text));
		TextTitle.setText(R.string.feedbackTitle);

		btnRight = (Button) findViewById(R.id.title_right);
		feedback_phone = (EditText) findViewById(R.id.feedback_phone);
		tv_text_size = (TextView)findViewById(R.id.tv_text_size);
		btnRight.setVisibility(View.VISIBLE);
		TextTitle.setVisibility(View.VISIBLE);
		btnRight.setText(R.string.UpLoad);
		btnRight.setOnClickListener(uploadClick);

		et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				int a =200 -s.length(); 
				if(a >= 0){
					tv_text_size.setText(a+"");
				}else{
					// Past 200 characters the text is cut back, and this setText reruns the
					// method, so typing a 201st character ends with 0 shown in the counter.
					et.setText(s.subSequence(0, 200));
					et.setSelection(200);
				}
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	// 输入为空，进行提示
	private void tipError() {

		AppManager.makeText(mContext, R.string.feedbacktip);

	}

	// 上传意见反馈
	private void uploadFeedback(String str) {
		this.str = str;
		TextTitle.setText(mContext.getString(R.string.feedbacking));
		// Blocks repeat submits until the handler makes the button clickable again.
		btnRight.setClickable(false);
		new feedbackThread().start();
	}

	private class feedbackThread extends Thread {

		@Override
		public void run() {
			BaseModel baseMode = RingApiManager.getInstance(mContext)
					.feedBack(mContext, str);
			// With a null response the failure text is posted, so the title and the button are
			// restored.
			if (baseMode != null) {
				int ret = 0;
				// Only code 1 counts as success and lets the handler finish the activity.
				if (baseMode.getCode() == 1) {
					ret = 1;
				}
				String msg = baseMode.getMsg();
				// A server message takes priority, and an empty one falls back to the local
				// success or failure text.
				if (TextUtils.isEmpty(msg)) {
					switch (baseMode.getCode()) {
					// 反馈成功，当result为1时
					case 1:
						msg = mContext.getString(R.string.feedbackSucc);
						break;
					// 反馈失败，当其他时
					default:
						msg = mContext.getString(R.string.feedbackFail);
						break;
					}
				}

				// arg2 is 1 in both posts and is not read by the handler.
				mHandler.obtainMessage(FeedHandler, ret, 1, msg).sendToTarget();
			} else {
				mHandler.obtainMessage(FeedHandler, 0, 1,
						mContext.getString(R.string.feedbackFail)).sendToTarget();
			}
		}
	}

}
