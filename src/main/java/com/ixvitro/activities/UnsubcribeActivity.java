/*
 * Runs the screen for cancelling a membership after confirming the phone number with an SMS code.
 * Typing an 11-digit number triggers a phone check, tapping the SMS button requests a code and
 * starts a countdown, and confirm is only accepted when the typed code equals the one the server
 * returned. Fields such as inputPhone, checkMoblie, vcodeFromNet and timer are shared between the
 * listeners and the async callbacks. For that reason the phone must be validated and the SMS code
 * fetched before confirm can succeed. On success the cached user's order data is updated and a
 * dialog closes the screen.
 */
package com.ixvitro.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinedor.ApplicationContext;
import com.prinedor.R;
import com.torvira.api.bean.ImageVcodeBean;
import com.torvira.api.bean.OrderState;
import com.torvira.api.bean.User;
import com.torvira.api.bean.VCode;
import com.ixvitro.dialog.BaseDialog;
import com.ixvitro.manager.AppManager;
import com.ixvitro.manager.AsyncTaskManager;
import com.ixvitro.manager.UserManager;
import com.ixvitro.util.DialogUtil;
import com.ixvitro.util.SPUtil;
import com.ixvitro.util.Util;
import com.ixvitro.utils.LogUtil;
import com.ixvitro.views.ImageVcodeView;
import com.ixvitro.views.VipGridView;

/**
 * Acts as the click and focus listener for its own views, so onClick and onFocusChange switch on
 * the view id to tell the sources apart.
 */
public class UnsubcribeActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
	private TextView title_text;// 标题
	private ImageView iv_phone_left, iv_textvcode_left, iv_imgvcode_line,
			iv_imgvcode_left, iv_phone_line, iv_textvcode_line;// 相关左边图片
	private EditText et_phone_input, et_imgvcode_input, et_textvcode_input;// 相关输入框
	private ImageVcodeView iv_get_img_vcode;// 获取图片验证码
	private VipGridView vip_grid;
	private LinearLayout ll_img_vcode, input_layout;
	private FrameLayout fl_phone_error, fl_imgvcode_error, fl_text_code_error;
	private TextView tv_get_text_vcode, tv_getting_imgVcode, btn_confirm;
	private String originPhoneNumber;
	private int phoneType;
	private static final long MAX_COUNTDOWN_TIME = 60 * 1000;// 最大倒计时时间60秒
	/**
	 * Reassigned in startCountdownTimer before each countdown; it starts at the 60-second default.
	 */
	private long timeStart = MAX_COUNTDOWN_TIME; // 倒计时时长
	protected String inputPhone;
	private String inputImgVcode;
	private String inputTextVcode;
	// 联网获取验证码
	private String vcodeFromNet;

	private CountDownTimer timer;// 倒计时计时器
	private static final long MAX_COUNTDOWN_TIME_MOB = 3 * 60 * 1000;// 最大倒计时时间3分钟
	/**
	 * Holds the last result of Util.checkMoblie: -1 marks an invalid number, and 1 selects the
	 * three-minute countdown and changes the code sent by unsubcribeVip.
	 */
	protected int checkMoblie;// 校验手机号码
	protected static final String TAG = "UnsubcribeActivity";

	/**
	 * Kept as a field so the success dialog's own button can cancel it before finishing the
	 * activity.
	 */
	BaseDialog baseDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.unsubscribe_activity);
		// Read from preferences before initRes builds the views.
		originPhoneNumber = SPUtil.getString("phone_number", "");
		phoneType = SPUtil.getInt("phone_type", -1);
		initRes();
	}

	/**
	 * description: 初始化资源
	 */
	private void initRes() {
		btn_confirm = (TextView) getViewById(R.id.btn_confirm);
		tv_get_text_vcode = (TextView) getViewById(R.id.tv_get_text_vcode);
		tv_getting_imgVcode = (TextView) getViewById(R.id.tv_getting_imgVcode);
		title_text = (TextView) getViewById(R.id.title_text);
		iv_phone_left = (ImageView) getViewById(R.id.iv_phone_left);
		iv_textvcode_left = (ImageView) getViewById(R.id.iv_textvcode_left);
		iv_imgvcode_left = (ImageView) getViewById(R.id.iv_imgvcode_left);
		iv_phone_line = (ImageView) getViewById(R.id.iv_phone_line);
		iv_imgvcode_line = (ImageView) getViewById(R.id.iv_imgvcode_line);
		iv_textvcode_line = (ImageView) getViewById(R.id.iv_textvcode_line);
		iv_get_img_vcode = (ImageVcodeView) getViewById(R.id.iv_get_img_vcode);
		input_layout = (LinearLayout) getViewById(R.id.input_layout);
		ll_img_vcode = (LinearLayout) getViewById(R.id.ll_img_vcode);
		fl_phone_error = (FrameLayout) getViewById(R.id.fl_phone_error);
		fl_imgvcode_error = (FrameLayout) getViewById(R.id.fl_imgvcode_error);
		fl_text_code_error = (FrameLayout) getViewById(R.id.fl_text_code_error);
		et_phone_input = (EditText) getViewById(R.id.et_phone_input);
		et_imgvcode_input = (EditText) getViewById(R.id.et_imgvcode_input);
		et_textvcode_input = (EditText) getViewById(R.id.et_textvcode_input);
		vip_grid = (VipGridView) getViewById(R.id.vip_grid);
		btn_confirm.setOnClickListener(this);
		tv_get_text_vcode.setOnClickListener(this);
		iv_get_img_vcode.setOnClickListener(this);
		tv_getting_imgVcode.setOnClickListener(this);
		et_phone_input.setOnFocusChangeListener(this);
		et_imgvcode_input.setOnFocusChangeListener(this);
		et_textvcode_input.setOnFocusChangeListener(this);
		// Confirm starts disabled and is only enabled by the SMS-code watcher below.
		btn_confirm.setEnabled(false);
		btn_confirm.setText(R.string.unsubscribe_text);
		title_text.setVisibility(View.VISIBLE);
		title_text.setText(getResources().getString(R.string.unsubscribe_text));
		onBack();
		et_phone_input.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// Only an input of exactly 11 characters is checked, so shorter or longer text
				// leaves inputPhone and checkMoblie unchanged.
				if (s.length() == 11) {
					inputPhone = s.toString();
					checkMoblie = Util.checkMoblie(inputPhone);
					if (checkMoblie == -1) {// 不是有效的手机号码
						fl_phone_error.setVisibility(View.VISIBLE);
					} else {
						// Both branches leave the image-code row hidden; only checkMoblie 1 also
						// fetches an image code in the background.
						if (checkMoblie == 1) {
							ll_img_vcode.setVisibility(View.GONE);// 隐藏图片验证码
							getImageVcode(inputPhone);
						} else {
							ll_img_vcode.setVisibility(View.GONE);
						}
						fl_phone_error.setVisibility(View.GONE);
					}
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

		// 填写短信验证码
		et_textvcode_input.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// For example, typing "123" keeps confirm disabled and "1234" enables it, matching
				// the four-character minimum in checkInputTextVcode.
				btn_confirm.setEnabled(s.length() >= 4);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		vip_grid.setData();
	}

	/**
	 * description: 点击事件
	 *
	 * @param view
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_confirm:
				// Passing true makes the check also compare against the server-supplied code, so
				// confirm fails until an SMS code has been fetched successfully.
				if (checkInputTextVcode(true)) {
					DialogUtil.affirmDialog(this, getResources().getString(R.string.str_sure_unsubscribe_vip), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							unsubcribeVip(inputTextVcode);
						}
					});
				}
				break;
			case R.id.tv_getting_imgVcode:
			case R.id.iv_get_img_vcode:
				// Uses whatever inputPhone was last stored by the phone watcher or
				// checkInputPhone.
				getImageVcode(inputPhone);
				break;
			case R.id.tv_get_text_vcode:
				if (checkInputPhone()) {
					// The request and the countdown start together; the request's failure callback
					// ends the countdown early.
					getUnsubcribeVcode();// 获取短信验证码
					startCountdownTimer();
				}
				break;
		}
	}
	/**
	 * description: 启动倒计时
	 */
	private void startCountdownTimer() {
		// onFinish is called by hand before cancel because cancel alone would leave the button
		// disabled and still showing the last countdown label.
		if (timer != null) {
			timer.onFinish();
			timer.cancel();
		}
		// For example, checkMoblie 1 gives 180000 ms and any other value gives 60000 ms.
		if (checkMoblie == 1) {
			timeStart = MAX_COUNTDOWN_TIME_MOB;// 3分钟
		} else {
			timeStart = MAX_COUNTDOWN_TIME;
		}
		tv_get_text_vcode.setEnabled(false);
		timer = new CountDownTimer(timeStart, 1000L) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Each one-second tick shows the whole seconds left, e.g. 59400 ms remaining gives
				// 59400/1000 = 59 and the label "-59s".
				tv_get_text_vcode.setText("-"
						+ millisUntilFinished / 1000L + "s");
			}

			@Override
			public void onFinish() {
				tv_get_text_vcode.setEnabled(true);
				tv_get_text_vcode.setText(R.string.get_msg_vcode);
			}
		};
		timer.start();
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops further ticks from updating views after the activity is destroyed.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * description: 退订会员
	 */

	private void unsubcribeVip(String pswd) {
		// pwd keeps the original code for the callbacks, because pswd may be blanked before it is
		// sent.
		final String pwd = pswd;
		Log.e(TAG, "进入getOpenVcode");
		// A code without a leading "-" is sent as an empty string unless checkMoblie is 1; e.g.
		// "1234" with checkMoblie 0 is sent as "", while "-1234" is always sent unchanged.
		if (!pswd.startsWith("-") && checkMoblie != 1) {
			pswd = "";
		}
		// The arguments are {0, inputPhone, pswd}, so inputPhone must already hold the validated
		// number.
		AsyncTaskManager.getInstance().executeTask(36, this, new AsyncTaskManager.AsyncTaskListener() {
			@Override
			public void onSuccessListener(Object object) {
				LogUtil.e("UNSUBSCRIBE_VIP onSuccessListener:"+object);
				// The leading "-" on the original code decides which of the two results the
				// callback handles, here a code-sent notice.
				if (pwd.startsWith("-")) {
					AppManager.makeText(UnsubcribeActivity.this, R.string.authCodeSendSucc);
				} else {
					OrderState orderState = (OrderState) object;
					orderState.getMessage();
					User user = UserManager.getUser(UnsubcribeActivity.this);
					if (user != null) {
						// Only the cached user object is updated; if UserManager returns null, the
						// state flag is still set.
						user.setOrderState(orderState.getOrderstate());
						user.setOrderendtime(orderState.getOrderendtime());
						user.setOrderid(orderState.getOrderid());
					}
					ApplicationContext.isNeedUpdateUserState = true;
					baseDialog = DialogUtil.promptDialog(UnsubcribeActivity.this,
							getString(R.string.dialog_title),
							getString(R.string.unsubscribe_success), R.string.known, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (baseDialog != null
									&& baseDialog.isShowing()) {
								baseDialog.cancel();
							}
							finish();
						}
					});
				}

			}

			@Override
			public void onFailListener(Object object) {
				LogUtil.e("UNSUBSCRIBE_VIP onFailListener:"+object);
				// A failed request ends any running countdown so the SMS button can be used again.
				if (timer != null) {
					timer.onFinish();
					timer.cancel();
				}
				// A "-" code only marks the SMS-code field as wrong; otherwise a dialog shows the
				// failure and closes the screen.
				if (pwd.startsWith("-")) {
					fl_text_code_error.setVisibility(View.VISIBLE);
				} else {
					String msg = "";
					if (object != null) {
						OrderState orderState = (OrderState) object;
						msg = orderState.getMessage();
					}
					// The server message is shown when present; a null result or an empty message
					// falls back to the generic failure text.
					DialogUtil.promptDialog(UnsubcribeActivity.this, getString(R.string.dialog_title), TextUtils.isEmpty(msg) ? getString(R.string.unsubscribe_fail) : msg, R.string.known, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							finish();
						}
					});
				}
			}
		}, new Object[]{0, inputPhone, pswd});

	}

	/**
	 * description: 获取退订验证码
	 */

	private void getUnsubcribeVcode() {
		AsyncTaskManager.getInstance().executeTask(37, this, new AsyncTaskManager.AsyncTaskListener() {
			@Override
			public void onSuccessListener(Object object) {
				VCode vCode = (VCode) object;
				// This value is what checkInputTextVcode compares against when confirm is tapped.
				vcodeFromNet = vCode.getVcode();
				AppManager.makeText(UnsubcribeActivity.this, R.string.authCodeSendSucc);
			}

			@Override
			public void onFailListener(Object object) {
				// Clearing it means any code typed after a failed request is rejected at confirm.
				vcodeFromNet = null;
				if (timer != null) {
					timer.onFinish();
					timer.cancel();
				}
				AppManager.makeText(UnsubcribeActivity.this, R.string.getVcodeintFial);
			}
		}, new Object[]{inputPhone, 0});
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
			case R.id.et_phone_input:
				iv_phone_left.setSelected(hasFocus);
				iv_phone_line.setSelected(hasFocus);
				break;
			case R.id.et_imgvcode_input:
				iv_imgvcode_left.setSelected(hasFocus);
				iv_imgvcode_line.setSelected(hasFocus);
				// Focusing the image-code field validates the phone first, but only while that row
				// is visible.
				if (hasFocus && ll_img_vcode.getVisibility() == View.VISIBLE) {
					checkInputPhone();
				}
				break;
			case R.id.et_textvcode_input:
				iv_textvcode_left.setSelected(hasFocus);
				iv_textvcode_line.setSelected(hasFocus);
				// Focusing the SMS-code field validates the previous visible step: the image code
				// if its row is shown, otherwise the phone number.
				if (hasFocus) {
					if (ll_img_vcode.getVisibility() == View.VISIBLE) {
						checkInputImgVcode();
					} else {
						checkInputPhone();
					}
				}
				break;
		}
	}

	/**
	 * description: 检查输入的手机号码
	 *
	 * @return
	 */

	private boolean checkInputPhone() {
		boolean valid = false;
		// Updates the shared inputPhone and checkMoblie as a side effect, which later requests and
		// the countdown length read.
		inputPhone = et_phone_input.getText().toString();
		checkMoblie = Util.checkMoblie(inputPhone);
		if (TextUtils.isEmpty(inputPhone) || checkMoblie == -1) {
			et_phone_input.requestFocus();
			fl_phone_error.setVisibility(View.VISIBLE);
		} else {
			fl_phone_error.setVisibility(View.GONE);
			valid = true;
		}
		return valid;
	}

	/**
	 * description: 检查输入的图片验证码
	 *
	 * @return
	 */

	private boolean checkInputImgVcode() {
		boolean valid = false;
		inputImgVcode = et_imgvcode_input.getText().toString();
		// Any code shorter than four characters is rejected and focus returns to the field.
		if (TextUtils.isEmpty(inputImgVcode) || inputImgVcode.length() < 4) {
			et_imgvcode_input.requestFocus();
			fl_imgvcode_error.setVisibility(View.VISIBLE);
		} else {
			fl_imgvcode_error.setVisibility(View.GONE);
			valid = true;
		}
		return valid;
	}

	/**
	 * description: 校验输入短信验证码
	 *
	 * @param isFormDownload
	 * @return
	 */
	private boolean checkInputTextVcode(boolean isFormDownload) {
		boolean valid = false;
		inputTextVcode = et_textvcode_input.getText().toString();
		if (TextUtils.isEmpty(inputTextVcode) || inputTextVcode.length() < 4) {
			fl_text_code_error.setVisibility(View.VISIBLE);
			et_textvcode_input.requestFocus();
		} else {
			// With isFormDownload false only the length is checked; with true, a null vcodeFromNet
			// or any mismatch also fails.
			if (isFormDownload
					&& (vcodeFromNet == null || !inputTextVcode
					.equals(vcodeFromNet))) {
				fl_text_code_error.setVisibility(View.VISIBLE);
				et_textvcode_input.requestFocus();
			} else {
				fl_text_code_error.setVisibility(View.GONE);
				valid = true;
			}
		}
		return valid;
	}


	protected void getImageVcode(final String inputPhone) {
		// Shows the loading label in place of the image while the request runs; each failure path
		// below restores the retry label.
		tv_getting_imgVcode.setText("获取中……");
		tv_getting_imgVcode.setVisibility(View.VISIBLE);
		iv_get_img_vcode.setVisibility(View.GONE);
		AsyncTaskManager.getInstance().executeTask(50, this, new AsyncTaskManager.AsyncTaskListener() {
			@Override
			public void onSuccessListener(Object object) {
				ImageVcodeBean bean = (ImageVcodeBean) object;
				ImageVcodeBean.Data data = bean.getData();
				// Only a data code of 1 counts as success; any other code shows the retry label
				// without loading an image.
				if (data.getCode() == 1) {
					// setImage reports its result through the callback, and a null bitmap is
					// treated like a failed request.
					iv_get_img_vcode.setImage(data.getValue(), new ImageVcodeView.CallBack() {
						@Override
						public void callback(Bitmap result) {
							if (result != null) {
								iv_get_img_vcode.setImageBitmap(result);
								iv_get_img_vcode.setVisibility(View.VISIBLE);
								tv_getting_imgVcode.setVisibility(View.GONE);
							} else {
								iv_get_img_vcode.setVisibility(View.GONE);
								tv_getting_imgVcode.setVisibility(View.VISIBLE);
								tv_getting_imgVcode.setText("重新获取");
							}
						}
					});
				} else {
					iv_get_img_vcode.setVisibility(View.GONE);
					tv_getting_imgVcode.setVisibility(View.VISIBLE);
					tv_getting_imgVcode.setText("重新获取");// 获取失败
				}
			}

			@Override
			public void onFailListener(Object object) {
				iv_get_img_vcode.setVisibility(View.GONE);
				tv_getting_imgVcode.setVisibility(View.VISIBLE);
				tv_getting_imgVcode.setText("重新获取");// 获取失败
			}
		}, new Object[]{inputPhone});
	}

}
