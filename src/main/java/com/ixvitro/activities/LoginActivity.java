package com.ixvitro.activities;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.prinedor.R;
import com.torvira.api.bean.CrbtSpinfo;
import com.torvira.api.bean.VCode;
import com.ixvitro.fragment.CrbtManageFragment;
import com.ixvitro.fragment.DefaultRingFragment;
import com.ixvitro.fragment.MeFragment;
import com.ixvitro.manager.AppManager;
import com.ixvitro.manager.AsyncTaskManager;
import com.ixvitro.manager.OrderManager;
import com.ixvitro.manager.RingManager;
import com.ixvitro.manager.UserManager;
import com.ixvitro.utils.DateUtil;
import com.ixvitro.utils.SimUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_tip;
	private EditText mNumberEdit;
	private EditText mVCodeEdit;
	private Button btn_getVcode, btn_login;

	private static Map<Integer, CountDownTimer> mCountDownTimerMap = new HashMap<Integer, CountDownTimer>();
	private static Map<Integer, Integer> mCountDownMap = new HashMap<Integer, Integer>();
	private CountDownTimer mCountDownTimer;

	private Context mContext;
	private int mOperate = 1;
	private ProgressDialog mProgressDialog;
	private long mLastSmsId;
	private boolean mIsGetSms = false;
	// 是否是开通彩铃进来的
	private String dowhat = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		mContext = this;
		initView();
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setMessage(mContext
				.getString(R.string.intercept_msg_ing));
	}

	private void initView() {

		try {
			dowhat = getIntent().getStringExtra("dowhat");
		} catch (Exception e) {
			dowhat = "";
		}
		onBack();
		setTitle(getString(R.string.btn_login));

		tv_tip = (TextView) findViewById(R.id.tv_tip);
		mNumberEdit = (EditText) findViewById(R.id.number_edit);
		mVCodeEdit = (EditText) findViewById(R.id.vcode_edit);
		btn_getVcode = (Button) findViewById(R.id.get_vcode);
		btn_login = (Button) findViewById(R.id.btn_login);

		if (!TextUtils.isEmpty(dowhat)) {
			if (dowhat.equals("MyInfoActivity")) {
				setTitle(getString(R.string.change_number));
				btn_login.setText(getString(R.string.change));
			} else {
				tv_tip.setVisibility(View.VISIBLE);
			}
		} else {
			tv_tip.setVisibility(View.GONE);
		}

		btn_getVcode.setOnClickListener(mGetVCodeClickListener);
		btn_login.setOnClickListener(this);
	}

	private View.OnClickListener mGetVCodeClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			final String number = mNumberEdit.getText().toString();
			if (!OrderManager.checkNumber(mContext, number)) {
				return;
			}

			AsyncTaskManager.getInstance().executeTask(
					AsyncTaskManager.Task.OBTAIN_MSGCODE, mContext, number, 2);

			mLastSmsId = RingManager.getLastSmsId(mContext);
			initCountDownTimer();
			mCountDownTimer.start();

			AsyncTaskManager.getInstance().setListener(
					AsyncTaskManager.Task.OBTAIN_MSGCODE,
					new AsyncTaskManager.AsyncTaskListener() {

						@Override
						public void onSuccessListener(Object object) {
							ContentValues values = new ContentValues();
							if (object instanceof VCode) {
								String vCode = ((VCode) object).getVcode()
										.toString().trim();
								if (!TextUtils.isEmpty(vCode)) {
									Log.i("VCode", "VCode received");
									values.put("phone_number", number);
									values.put("vcode", vCode);
								}
							}

							mVCodeMap.put(mOperate, values);
							// 弹出拦截提示
							if (mProgressDialog != null) {
								mProgressDialog.show();
								// 创建后台线程 延迟30之后 若没有拦截到 取消显示
								new Thread() {
									@Override
									public void run() {
										try {
											for (int i = 1; i < 4; i++) {
												Thread.sleep(10000);
												if (!mProgressDialog
														.isShowing()) {
													return;
												}
											}
											if (mProgressDialog.isShowing()) {
												mProgressDialog.cancel();
											}
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
								}.start();
							}
							AppManager.makeText(mContext,
									R.string.authCodeSendSucc);

						}

						@Override
						public void onFailListener(Object object) {
							mCountDownTimer.onFinish();
							mCountDownTimer.cancel();
							String fail = mContext
									.getString(R.string.getVcodeintFial);
							AppManager.makeText(mContext, fail);

						}
					});

		}
	};

	private static Map<Integer, ContentValues> mVCodeMap = new HashMap<Integer, ContentValues>();

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			open();
			break;
		}
	}

	private void initCountDownTimer() {
		CountDownTimer countDownTimer = mCountDownTimerMap.get(mOperate);
		Integer countDown = mCountDownMap.get(mOperate);
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		boolean isStart = true;
		if (countDown == null) {
			countDown = 60000;
			isStart = false;
		}
		mCountDownTimer = new CountDownTimer(countDown, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				if (btn_getVcode.isEnabled()) {
					btn_getVcode.setEnabled(false);
				}
				btn_getVcode.setText(getString(
						R.string.str_paycrbt_updatetime,
						DateUtil.formatSecond(millisUntilFinished)));
				mCountDownMap.put(mOperate, (int) millisUntilFinished);
				if ((millisUntilFinished / 1000) % 2 == 0
						&& mOperate != 5) {
					getSmsToOpen();
				}
			}

			@Override
			public void onFinish() {
				btn_getVcode.setText(R.string.getCheckNum);
				btn_getVcode.setEnabled(true);
				mCountDownMap.put(mOperate, null);
			}

		};
		if (isStart) {
			mCountDownTimer.start();
		}
		mCountDownTimerMap.put(mOperate, mCountDownTimer);
	}

	private void getSmsToOpen() {
		if (mProgressDialog.isShowing() && !mIsGetSms) {
			mIsGetSms = true;
			String msg = "like '%";
			if (AppManager.isDianXin() || AppManager.isMicoColorring()) {
				msg += mContext.getString(R.string.str_ty_code_promt);
			} else if (AppManager.isLianTong()) {
				msg += mContext.getString(R.string.str_xuanling_promt);
				msg += "%'";
				msg += " or body like '%"
						+ mContext.getString(R.string.str_xuanling_promt2);
			} else {
				CrbtSpinfo spinfo = UserManager.getCrbtSpinfo(mContext);
				int sp = spinfo.getSpcode();
				if (sp == 0) {
					sp = SimUtil.getOperator(mContext);
				}
				switch (sp) {
				case 1:
					msg += mContext.getString(R.string.str_ixvitro_promt);
					break;
				case 2:
					msg += mContext.getString(R.string.str_ty_code_promt);
					break;
				case 3:
					msg += mContext.getString(R.string.str_ixvitro_promt);
					break;
				}
			}
			msg += "%' or body like '%"
					+ mContext.getString(R.string.str_ty_code_promt);
			msg += "%'";
			Cursor cursor = managedQuery(Uri.parse("content://sms/inbox"),
					new String[] { "body" },
					"(body " + msg + ")" + " and read=0 and _id>" + mLastSmsId,
					null, "date desc");
			if (cursor != null) {
				try {
					if (cursor.moveToFirst()) {
						String content = cursor.getString(0);
						// 拦截6位验证码
						Pattern p = Pattern.compile("(\\d{6})");
						Matcher m = p.matcher((content));
						m.matches();
						while (m.find()) {
							content = m.group();
						}
						if (!TextUtils.isEmpty(content)) {
							mVCodeEdit.setText(content);
							mProgressDialog.cancel();
						}
					}
					// 如果是4.0以下的就必须手动关闭cursor
					if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
						cursor.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			mIsGetSms = false;
		}
	}

	/**
	 * 登录
	 */
	public void open() {
		final String number = mNumberEdit.getText().toString();
		if (checkVCode()) {
			AsyncTaskManager.getInstance().executeTask(
					AsyncTaskManager.Task.BINDING_ACTION, LoginActivity.this, number, 1);
			AsyncTaskManager.getInstance().setListener(
					AsyncTaskManager.Task.BINDING_ACTION, new AsyncTaskManager.AsyncTaskListener() {

						@Override
						public void onSuccessListener(Object object) {
							AppManager.makeText(mContext,
									R.string.str_check_success);
							next();
							CrbtManageFragment.isRefresh = true;
						}

						@Override
						public void onFailListener(Object object) {
							AppManager.makeText(mContext,
									R.string.str_check_fail);
						}
					});
		}
	}

	/**
	 * 检查登录
	 */
	public boolean checkVCode() {
		boolean flag = false;
		final String number = mNumberEdit.getText().toString();
		String vcode = mVCodeEdit.getText().toString();
		if (TextUtils.isEmpty(vcode)) {
			AppManager.makeText(mContext, R.string.vcode_can_not_null);
		} else {
			ContentValues values = mVCodeMap.get(mOperate);

			String n = "";
			String v = "";
			if (values != null) {
				n = values.getAsString("phone_number");
				v = values.getAsString("vcode");
			}
			if (values != null
					&& (!TextUtils.isEmpty(n) || !TextUtils.isEmpty(v))
					&& number.equals(n) && OrderManager
							.checkVCode(vcode, v)) {
				flag = true;
			} else {
				AppManager.makeText(mContext, R.string.VcodeError);
			}
		}
		return flag;
	}

	/**
	 * 经过验证后可以执行下一步
	 */
	public void next() {
		UserManager.userAutoLogin(mContext, true, new AsyncTaskManager.AsyncTaskListener() {
			@Override
			public void onSuccessListener(Object object) {
				UserManager.getUser(null);
				CrbtSpinfo crbtSpinfo = UserManager.getCrbtSpinfo(mContext);
				if (crbtSpinfo != null
						&& OrderManager.isNotSupport(crbtSpinfo, 1)) {
					AppManager
							.makeText(mContext, R.string.str_sp_notsupport);
					finish();
				} else {
					AppManager.makeText(mContext,
							mContext.getString(R.string.my_login_success));
					MeFragment.isRefresh = true;
					DefaultRingFragment.isRefresh = true;
					// 如果是想开通彩铃的请登录后接着开彩铃
					if (dowhat != null && dowhat.equals("OpenCrbtActivity")
							&& !OrderManager.isOpenCrbt()) {
						startActivity(new Intent(mContext,
								OpenCrbtActivity.class));
					}
					finish();
				}
			}

			@Override
			public void onFailListener(Object object) {
				AppManager.makeText(mContext, R.string.str_caozuo_fail);
			}

		});
	}

}
