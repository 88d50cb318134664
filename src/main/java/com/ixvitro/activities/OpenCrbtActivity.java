/*
 * Shows a prompt and the user's mobile number and, on confirm, runs async task 27 through
 * AsyncTaskManager. On success it shows a toast and closes the screen. On failure it shows the
 * server's message as a toast, or falls back to a dialog when that message is empty. The message
 * field first holds the prompt text loaded in init, and a failure response can overwrite it.
 */
package com.ixvitro.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.prinedor.R;
import com.torvira.api.bean.CrbtSpinfo;
import com.torvira.api.bean.CrbtState;
import com.torvira.api.bean.OpenCrbt;
import com.torvira.api.bean.User;
import com.ixvitro.manager.AppManager;
import com.ixvitro.manager.AsyncTaskManager;
import com.ixvitro.manager.UserManager;
import com.ixvitro.util.DialogUtil;

public class OpenCrbtActivity extends Activity implements View.OnClickListener{
	private Context mContext;
	private CrbtSpinfo mSpinfo;
	private TextView tv_prompt;
	private EditText et_number;
	private Button btn_cancle,btn_open;
	private String message="";
	private String number="";
	@Override
	protected void onCreate( Bundle savedInstanceState) {
		super.onCreate( savedInstanceState);
		setContentView(R.layout.activity_open_crbt);
		init();
	}
	private void init(){
		mContext=this;
		mSpinfo=UserManager.getCrbtSpinfo(mContext);
		message=mSpinfo.getOpenCrbtMessage();
		User mUser = UserManager.getUser(null);
		tv_prompt = (TextView) findViewById(R.id.tv_prompt);
		et_number = (EditText) findViewById(R.id.et_number);
		btn_cancle = (Button) findViewById(R.id.btn_cancle);
		btn_open = (Button) findViewById(R.id.btn_open);
		if(!TextUtils.isEmpty(message)){
			// Full-width commas in the prompt are swapped for ASCII commas before display.
			message = message.replace("，", ",");
			tv_prompt.setText(message);
		}
		// With no stored user the number field stays empty and number keeps its initial empty
		// value.
		if(mUser!=null){
			number=mUser.getMobile();
			et_number.setText(number);	
		}
		btn_cancle.setOnClickListener(this);
		btn_open.setOnClickListener(this);
	}
	@Override
	public void onClick( View v) {
		switch(v.getId()){
		case R.id.btn_open:
			AsyncTaskManager.getInstance().executeTask(
					27, mContext,
					new AsyncTaskManager.AsyncTaskListener() {

						@Override
						public void onSuccessListener(Object object) {
							CrbtState mState=UserManager.getCrbtState(null);
							if(object!=null && object instanceof CrbtState){
								UserManager.setCrbtState(mState);
							}
							AppManager.makeText(mContext, R.string.str_crbtopen_request_succ);
							finish();
						}
						@Override
						public void onFailListener(Object object) {
							// Only an OpenCrbt failure result replaces message; for any other
							// failure object, message keeps whatever it held before.
							if (object instanceof OpenCrbt) {
								OpenCrbt bean = (OpenCrbt) object;
								message=bean.getMessage();
							}
							// An empty message falls back to a fixed failure dialog with a single
							// acknowledge button.
							if(!TextUtils.isEmpty(message)){
								AppManager.makeText(mContext,message);
							}
							else{
								DialogUtil.promptDialog(mContext, mContext.getString(R.string.crbt_open_fail_prompt),null, R.string.know);
							}
						}
					}, new Object[] { "", "" });
			break;
		case R.id.btn_cancle:
			finish();
			break;
		}
	}
}
