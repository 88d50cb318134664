/*
 * Compound form view that inflates a phone-number, image-code and SMS-code input row, validates
 * each field and drives the requests that send a verification code. Focus changes validate the
 * field before the one being entered, a text watcher reacts once the phone number reaches 11
 * characters, and the send button goes through checkInputPhone, which stores inputPhone and
 * checkMoblie for the network calls that follow. Each send method starts the shared 60-second
 * CountDownTimer before queuing its AsyncTaskManager task, and the local and operator paths end it
 * early when the request fails. Hosts read results through getInputPhone and checkInputTextVcode,
 * may register a confirm button that is enabled once four code characters are typed, and may
 * register a KnownBtnClickListener for the no-VIP prompt.
 */
package com.ixvitro.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinedor.R;
import com.cmsc.cmmusic.common.data.Result;
import com.torvira.api.bean.ImageVcodeBean;
import com.torvira.api.bean.PhoneGeneration;
import com.torvira.api.bean.User;
import com.torvira.api.bean.VCode;
import com.ixvitro.activities.ItemBtnClickActivity;
import com.ixvitro.activities.LoginAndOpenActivity;
import com.ixvitro.dialog.BaseDialog;
import com.ixvitro.manager.AppManager;
import com.ixvitro.manager.AsyncTaskManager;
import com.ixvitro.manager.OrderManager;
import com.ixvitro.manager.UserManager;
import com.ixvitro.util.DialogUtil;
import com.ixvitro.util.Util;
import com.ixvitro.utils.LogUtil;

public class InputLayout extends LinearLayout implements View.OnFocusChangeListener, View.OnClickListener {

    /**
     * Length of the resend countdown in milliseconds: 60 × 1000 = 60,000, so the SMS button stays
     * disabled for one minute after each request.
     */
    private static final long MAX_COUNTDOWN_TIME = 60 * 1000L;

    private static final long MAX_COUNTDOWN_TIME_MOB = 3 * 60 * 1000L;

    private Context mContext;

    /**
     * Root of the inflated input_layout; every getViewById lookup searches this tree, so it must
     * be assigned before any lookup runs.
     */
    private View view;

    // 输入的手机号码
    private String inputPhone;

    // 输入的手机图片验证码
    private String inputImgVcode;

    // 输入的手机验证码
    private String inputTextVcode;

    // 输入手机号码错误提示
    private TextView tv_phone_error_prompt;

    // 输入图片验证码错误提示
    private TextView tv_imgvcode_error_prompt;

    // 输入短信验证码错误提示
    private TextView tv_textvcode_error_prompt;

    // 手机号码输入错误显示
    private FrameLayout fl_phone_error;

    // 图片验证码错误显示
    private FrameLayout fl_imgvcode_error;

    //获取验证码提示
    private TextView tv_getting_imgVcode;
    // 验证码错误显示
    private FrameLayout fl_text_code_error;

    private LinearLayout ll_img_vcode; // 图片验证码输入区域

    private ImageView iv_phone_left;

    private EditText et_phone_input;

    private ImageView iv_phone_line;

    private ImageView iv_imgvcode_left;

    private EditText et_imgvcode_input;

    private ImageView iv_imgvcode_line;

    private ImageVcodeView iv_get_img_vcode;

    private ImageView iv_textvcode_left;

    private EditText et_textvcode_input;

    private TextView tv_get_text_vcode;

    private ImageView iv_textvcode_line;

    /**
     * The single active countdown; startCountdownTimer ends and replaces it, and failure callbacks
     * end it early, so only one instance at a time drives the label of tv_get_text_vcode.
     */
    private CountDownTimer timer;

    /**
     * Reset to MAX_COUNTDOWN_TIME at each start and used only as the timer's total duration.
     */
    private long timeStart = MAX_COUNTDOWN_TIME;

    /**
     * Set from the response in getLocalVcode on success, cleared to null on failure, and compared
     * in checkInputTextVcode when isFromDownload is true.
     */
    private String vcodeFromNet; // 从网络得到的验证码

    /**
     * Optional button supplied by the host; the SMS-code watcher enables it only while at least
     * four characters are entered, and while it is null nothing is toggled.
     */
    private View confirmBtn;

    /**
     * Result of Util.checkMoblie for the current inputPhone; -1 makes validation fail, while 1, 2
     * and 3 select different send paths in onClick. It is refreshed by checkInputPhone and by the
     * phone watcher at 11 characters.
     */
    protected int checkMoblie;  // 判断输入手机号是哪个运营商的手机

    /**
     * Runs init, so all child views exist and listeners are attached as soon as the layout is
     * built from XML.
     */
    public InputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 初始化视图
     */
    private void init() {
        mContext = getContext();
        // Inflated with a null parent, so the XML root's layout params are not applied; the
        // addView call at the end supplies MATCH_PARENT width and WRAP_CONTENT height instead.
        view = View.inflate(getContext(), R.layout.input_layout, null);

        ll_img_vcode = (LinearLayout) getViewById(R.id.ll_img_vcode);

        iv_phone_left = (ImageView) getViewById(R.id.iv_phone_left);
        et_phone_input = (EditText) getViewById(R.id.et_phone_input);
        iv_phone_line = (ImageView) getViewById(R.id.iv_phone_line);
        fl_phone_error = (FrameLayout) getViewById(R.id.fl_phone_error);
        tv_phone_error_prompt = (TextView) getViewById(R.id.tv_phone_error_prompt);
        iv_imgvcode_left = (ImageView) getViewById(R.id.iv_imgvcode_left);
        et_imgvcode_input = (EditText) getViewById(R.id.et_imgvcode_input);
        iv_imgvcode_line = (ImageView) getViewById(R.id.iv_imgvcode_line);
        tv_getting_imgVcode = (TextView) getViewById(R.id.tv_getting_imgVcode);
        iv_get_img_vcode = (ImageVcodeView) getViewById(R.id.iv_get_img_vcode);
        fl_imgvcode_error = (FrameLayout) getViewById(R.id.fl_imgvcode_error);
        tv_imgvcode_error_prompt = (TextView) getViewById(R.id.tv_imgvcode_error_prompt);
        iv_textvcode_left = (ImageView) getViewById(R.id.iv_textvcode_left);
        et_textvcode_input = (EditText) getViewById(R.id.et_textvcode_input);
        tv_get_text_vcode = (TextView) getViewById(R.id.tv_get_text_vcode);
        iv_textvcode_line = (ImageView) getViewById(R.id.iv_textvcode_line);
        fl_text_code_error = (FrameLayout) getViewById(R.id.fl_text_code_error);
        tv_textvcode_error_prompt = (TextView) getViewById(R.id.tv_textvcode_error_prompt);

        // The loading/retry label and the image both lead to the image reload path in onClick, so
        // tapping either one fetches a new image code.
        tv_get_text_vcode.setOnClickListener(this);
        iv_get_img_vcode.setOnClickListener(this);
        tv_getting_imgVcode.setOnClickListener(this);
        et_phone_input.setOnFocusChangeListener(this);
        et_imgvcode_input.setOnFocusChangeListener(this);
        et_textvcode_input.setOnFocusChangeListener(this);
        // The phone watcher updates the operator type and error rows while typing; the SMS-code
        // watcher toggles confirmBtn.
        et_phone_input.addTextChangedListener(new InputPhoneTextChangedListener());
        et_textvcode_input.addTextChangedListener(new InputTextVcodeTextChangedListener());

        LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(view, layoutParams);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Highlights the icon and underline of the field whose focus changed and, when it gains
        // focus, validates the field before it: the image-code field checks the phone only while
        // its row is visible, and the SMS-code field checks the image code when that row is
        // visible and the phone otherwise. A failed check calls requestFocus on the earlier field,
        // pulling focus back to it.
        switch (v.getId()) {
            case R.id.et_phone_input:   // 输入手机号码获取焦点
                iv_phone_left.setSelected(hasFocus);
                iv_phone_line.setSelected(hasFocus);
                break;
            case R.id.et_imgvcode_input:  // 输入手机图片验证码获取焦点
                iv_imgvcode_left.setSelected(hasFocus);
                iv_imgvcode_line.setSelected(hasFocus);
                if (hasFocus && ll_img_vcode.getVisibility() == View.VISIBLE) {
                    checkInputPhone();
                }
                break;
            case R.id.et_textvcode_input:  // 输入短信验证码获取焦点
                iv_textvcode_left.setSelected(hasFocus);
                iv_textvcode_line.setSelected(hasFocus);
                if (hasFocus) {
                    if (ll_img_vcode.getVisibility() == View.VISIBLE) {
                        checkInputImgVcode();
                    } else {
                        checkInputPhone();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Image-code clicks reload the picture for the phone stored in inputPhone; the SMS button
        // first validates the phone and then picks a send path by operator type.
        switch (v.getId()) {
            case R.id.tv_getting_imgVcode: // 图形验证码加载失败 点击后重新加载
            case R.id.iv_get_img_vcode: // 点击图形验证码重新获取
                getImageVcode(inputPhone);
                break;
            case R.id.tv_get_text_vcode:
                // checkInputPhone refreshes inputPhone and checkMoblie before they are read here.
                // With type 2 or 1 the code comes from getLocalVcode; with 3 it goes through
                // checkOrderState when AppManager.isDianXin() is true and straight to
                // getOperatorVcode otherwise; any other type sends nothing.
                if (checkInputPhone() && checkMoblie != -1) {
                    Util.hideSoftInput(mContext);
                    if (checkMoblie == 2 || checkMoblie == 1) {
                        getLocalVcode();
                    } else if (checkMoblie == 3) {
                        if (AppManager.isDianXin()) {
                            checkOrderState(inputPhone);
                        } else {
                            getOperatorVcode("1");
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Moves focus to the SMS field and starts the countdown before task 55 is queued with the
     * phone number. On success it toasts the sent message; on failure it shows the Result's
     * message, or a generic failure text when the failure object is null, and leaves the countdown
     * running.
     */
    private void getMobVcode(String inputPhone) {
        et_textvcode_input.requestFocus();
        startCountdownTimer();
        AsyncTaskManager.getInstance().executeTask(55, mContext, new AsyncTaskManager.AsyncTaskListener() {
            @Override
            public void onSuccessListener(Object object) {
                Result result = (Result) object;
                AppManager.makeText(mContext, mContext.getString(R.string.authCodeSendSucc));
                LogUtil.e("result:" + result.toString());
            }

            @Override
            public void onFailListener(Object object) {
                String msg;
                if (object != null) {
                    Result result = (Result) object;
                    msg = result.getResMsg();
                } else {
                    msg = mContext.getString(R.string.getVcodeintFial);
                }
                AppManager.makeText(mContext, msg);
            }
        }, new Object[]{inputPhone});

    }

    /**
     * 查询是否已经订购畅享会员业务
     */
    private void checkOrderState(final String inputPhone) {
        // Queues task 33 with the phone, then inspects the stored user: inside the pay interim a
        // ChangXiang VIP goes straight to getOperatorVcode, and a non-VIP first sees a prompt
        // whose button sends the code; outside the interim qureyPhoneGeneration decides. A failed
        // task only shows a network error toast.
        AsyncTaskManager.getInstance().executeTask(33, mContext,
                new AsyncTaskManager.AsyncTaskListener() {
                    // Kept as a field of the listener so the button handler, built before
                    // promptDialog returns, can reach the dialog when clicked.
                    BaseDialog dialog = null;

                    public void onSuccessListener(Object object) {
                        User user = UserManager.getUser(mContext);

                        // 是否处在保留期
                        if (OrderManager.isPayInterim(user)) {
                            if (OrderManager.isChangXiangVIP(user)) {
                                getOperatorVcode("1"); // 在保留期内并且订购畅享过 进入验证码获取流程
                            } else {
                                dialog = DialogUtil.promptDialog(mContext,
                                        mContext.getString(R.string.dialog_title),
                                        mContext.getString(R.string.no_changxiang_vip, inputPhone),
                                        R.string.i_see, new OnClickListener() {

                                            @Override
                                            public void onClick(View arg0) {
                                                getOperatorVcode("1");
                                                // The code request starts before this check, so it
                                                // is sent even if the dialog is no longer showing;
                                                // the host callback and cancel run only while the
                                                // dialog is open.
                                                if (dialog != null && dialog.isShowing()) {
                                                    mKnownBtnClickListener.onNoCXVipKnownBtnClicked();
                                                    dialog.cancel();
                                                }
                                            }
                                        });
                            }
                        } else {
                            // 不在保留期 查询是否为4G号码
                            qureyPhoneGeneration(inputPhone);

                        }
                    }

                    @Override
                    public void onFailListener(Object object) {
                        AppManager.makeText(mContext, mContext.getString(R.string.network_error));
                    }
                }, inputPhone);
    }

    /**
     * Registers the callback fired from the no-VIP prompt in checkOrderState.
     */
    public void setKnownBtnClickListener(KnownBtnClickListener mKnownBtnClickListener) {
        this.mKnownBtnClickListener = mKnownBtnClickListener;
    }

    private KnownBtnClickListener mKnownBtnClickListener;

    public interface KnownBtnClickListener {
        public void onNoCXVipKnownBtnClicked();
    }

    /**
     * 短信发送验证码流程
     */
    private void getOperatorVcode(final String pwd) {
        // Sends task 27 with "-" + pwd and the phone, so the "1" every caller passes arrives as
        // "-1". Focus moves to the SMS field and the countdown starts first; on failure onFinish
        // is called by hand before cancel, because cancelling a CountDownTimer does not invoke
        // onFinish and the button would otherwise stay disabled showing the last seconds value.
        LogUtil.e("进入getOpenVcode pwd=" + pwd);
        et_textvcode_input.requestFocus();
        startCountdownTimer();
        AsyncTaskManager.getInstance().executeTask(
                27, mContext,
                new AsyncTaskManager.AsyncTaskListener() {
                    @Override
                    public void onSuccessListener(Object object) {
                        LogUtil.e("getOpenVcode成功 object=" + object);
                        AppManager.makeText(mContext, R.string.authCodeSendSucc);
                    }

                    @Override
                    public void onFailListener(Object object) {
                        if (timer != null) {
                            timer.onFinish();
                            timer.cancel();
                        }
                        LogUtil.e("getOpenVcode失败 object=" + object);
                        AppManager.makeText(mContext, R.string.getVcodeintFial);
                    }
                }, "-" + pwd, inputPhone);
    }

    /**
     * 设置输入的手机号码
     */
    public void setInputPhone(String s) {
        // Setting the text fires the phone watcher, so an 11-character value updates checkMoblie
        // and the error and image rows at once.
        et_phone_input.setText(s);
    }

    /**
     * 获取输入的手机号码
     */
    public String getInputPhone() {
        // Also refreshes the cached inputPhone that getPhoneType and later requests read.
        inputPhone = et_phone_input.getText().toString();
        LogUtil.e("inputLayout inputPhone:" + inputPhone);
        return inputPhone;
    }

    public void setInputTextVcode(String s) {
        // Fires the SMS-code watcher, so confirmBtn follows the new text length.
        et_textvcode_input.setText(s);
    }

    public void setInputImageVcode(String s) {
        et_imgvcode_input.setText(s);
    }

    /**
     * 输入的手机验证码
     */
    public String getInputTextVcode() {
        // Refreshes the cached inputTextVcode without validating it.
        inputTextVcode = et_textvcode_input.getText().toString();
        return inputTextVcode;
    }

    // 判断手机号类型
    public int getPhoneType() {
        // Uses the cached inputPhone rather than the field text, so the result reflects whatever
        // was last stored by checkInputPhone, getInputPhone or the watcher at 11 characters.
        return Util.checkMoblie(inputPhone);
    }

    /**
     * 开始倒计时
     */
    private void startCountdownTimer() {
        // Ends a running countdown first, restoring the button so the old timer's ticks cannot
        // overwrite the new label.
        if (timer != null) {
            timer.onFinish();
            timer.cancel();
        }
        timeStart = MAX_COUNTDOWN_TIME;
        tv_get_text_vcode.setEnabled(false);
        // Ticks every 1000 ms; the label shows whole seconds left by integer division, e.g. 42,700
        // ms left gives "-42s".
        timer = new CountDownTimer(timeStart, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                tv_get_text_vcode.setText("-" + (millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                // Re-enables the button and restores its send label; failure paths also call this
                // directly.
                tv_get_text_vcode.setEnabled(true);
                tv_get_text_vcode.setText(R.string.get_msg_vcode);
            }
        };
        timer.start();
    }

    /**
     * 获取网络验证码
     */
    private void getLocalVcode() {
        // Requests task 37 with the phone and 0; the returned VCode's code is kept in vcodeFromNet
        // so checkInputTextVcode(true) can compare the user's entry locally. Failure clears the
        // stored code, so a later comparison fails instead of matching an earlier code, and ends
        // the countdown.
        et_textvcode_input.requestFocus();
        startCountdownTimer();
        AsyncTaskManager.getInstance().executeTask(37, mContext,
                new AsyncTaskManager.AsyncTaskListener() {

                    @Override
                    public void onSuccessListener(Object object) {
                        VCode vCode = (VCode) object;
                        vcodeFromNet = vCode.getVcode();
                        AppManager.makeText(mContext, R.string.authCodeSendSucc);
                    }

                    @Override
                    public void onFailListener(Object object) {
                        vcodeFromNet = null;
                        if (timer != null) {
                            timer.onFinish();
                            timer.cancel();
                        }
                        AppManager.makeText(mContext, R.string.getVcodeintFial);

                    }
                }, inputPhone, 0);
    }

    /**
     * 判断图片验证码输入是否正确
     *
     * @return true：通过
     */
    private boolean checkInputImgVcode() {
        // Reads the image-code field and accepts it once it is non-blank and at least four
        // characters long; the length counts untrimmed text, so "12 " fails while " 1234" passes.
        // On failure it sets the matching prompt, refocuses the field and shows its error frame;
        // on success it hides the frame.
        boolean result = false;
        inputImgVcode = et_imgvcode_input.getText().toString();
        if (inputImgVcode == null || inputImgVcode.trim().length() == 0) {
            tv_imgvcode_error_prompt.setText(R.string.hint_input_imgcode);
            et_imgvcode_input.requestFocus();
            fl_imgvcode_error.setVisibility(View.VISIBLE);
        } else if (inputImgVcode.length() < 4) {
            tv_imgvcode_error_prompt.setText(R.string.input_img_code_error);
            et_imgvcode_input.requestFocus();
            fl_imgvcode_error.setVisibility(View.VISIBLE);
        } else {
            fl_imgvcode_error.setVisibility(View.GONE);
            result = true;
        }
        return result;
    }

    /**
     * 判断手机号码输入是否正确
     *
     * @return true：通过
     */
    private boolean checkInputPhone() {
        boolean result = false;
        // Stores the field text and its operator type before validating, so callers can read both
        // even when this returns false. Blank text and type -1 each fail with their own prompt;
        // when AppManager.isDianXin() is true only type 3 passes, otherwise any type other than -1
        // passes. Each failure refocuses the phone field and shows the error frame.
        inputPhone = et_phone_input.getText().toString();
        checkMoblie = Util.checkMoblie(inputPhone);
        if (inputPhone == null || inputPhone.trim().length() == 0) {
            et_phone_input.requestFocus();
            tv_phone_error_prompt.setText(R.string.hint_input_phone);
            fl_phone_error.setVisibility(View.VISIBLE);
        } else if (checkMoblie == -1) {
            et_phone_input.requestFocus();
            tv_phone_error_prompt.setText(R.string.input_phone_error);
            fl_phone_error.setVisibility(View.VISIBLE);
        } else if (AppManager.isDianXin()) {
            if (checkMoblie == 3) {
                fl_phone_error.setVisibility(View.GONE);
                result = true;
            } else {
                et_phone_input.requestFocus();
                tv_phone_error_prompt.setText(R.string.input_phone_error);
                fl_phone_error.setVisibility(View.VISIBLE);
            }
        } else {
            fl_phone_error.setVisibility(View.GONE);
            result = true;
        }
        return result;
    }

    /**
     * 判断验证码输入是否正确
     *
     * @param isFromDownload 是否需要与网络获取的验证码比对
     * @return true：通过
     */
    public boolean checkInputTextVcode(boolean isFromDownload) {
        // Applies the same blank and four-character checks as the image code, then, when
        // isFromDownload is true, requires an exact match with vcodeFromNet: "1234" with
        // vcodeFromNet null, or "1234" against "1235", shows the VcodeError prompt and returns
        // false. With isFromDownload false any entry of four or more characters passes.
        boolean result = false;
        inputTextVcode = et_textvcode_input.getText().toString();
        if (inputTextVcode == null || inputTextVcode.trim().length() == 0) {
            fl_text_code_error.setVisibility(View.VISIBLE);
            et_textvcode_input.requestFocus();
            tv_textvcode_error_prompt.setText(R.string.hint_input_textcode);
        } else if (inputTextVcode.length() < 4) {
            fl_text_code_error.setVisibility(View.VISIBLE);
            et_textvcode_input.requestFocus();
            tv_textvcode_error_prompt.setText(R.string.input_text_code_error);
        } else if (isFromDownload && (vcodeFromNet == null || !inputTextVcode.equals(vcodeFromNet))) {
            fl_text_code_error.setVisibility(View.VISIBLE);
            et_textvcode_input.requestFocus();
            tv_textvcode_error_prompt.setText(R.string.VcodeError);
        } else {
            fl_text_code_error.setVisibility(View.GONE);
            result = true;
        }
        return result;
    }

    /**
     * Stores the button toggled by the SMS-code watcher; its state changes only at the next text
     * change.
     */
    public void setConfirmBtn(View view) {
        confirmBtn = view;
    }

    /**
     * Exposes the SMS error frame so the host can show or hide it.
     */
    public FrameLayout getFl_text_code_error() {
        return fl_text_code_error;
    }

    class InputTextVcodeTextChangedListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Enabled at four or more raw characters and disabled below, e.g. "123" disables and
            // "1234" enables.
            if (confirmBtn != null) {
                LogUtil.e("confirmBtn.setEnabled：" + (s.length() >= 4));
                confirmBtn.setEnabled(s.length() >= 4);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }

    class InputPhoneTextChangedListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Acts only at exactly 11 characters, so other lengths leave checkMoblie and the error
            // frame as they were. When AppManager.isDianXin() is true only type 3 hides the error;
            // any other valid type shows it.
            if (s.length() == 11) {
                inputPhone = s.toString();
                checkMoblie = Util.checkMoblie(inputPhone);
                if (checkMoblie == -1) {
                    fl_phone_error.setVisibility(View.VISIBLE);
                } else if (AppManager.isDianXin()) {
                    if (checkMoblie == 3) {
                        ll_img_vcode.setVisibility(View.GONE);
                        fl_phone_error.setVisibility(GONE);
                    } else {
                        fl_phone_error.setVisibility(VISIBLE);
                    }
                } else {
                    if (checkMoblie == 1) {
                        ll_img_vcode.setVisibility(View.GONE);
                    } else {
                        ll_img_vcode.setVisibility(View.GONE);
                    }
                    fl_phone_error.setVisibility(GONE);
                }
            }

            // Clearing the field hides both the phone error and the image-code row.
            if (s.length() == 0) {
                fl_phone_error.setVisibility(GONE);
                ll_img_vcode.setVisibility(GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }

    /**
     * 获取网络图片验证码
     */
    protected void getImageVcode(String phone) {
        // Shows the loading label in place of the image until the request resolves.
        tv_getting_imgVcode.setText("获取中……");
        tv_getting_imgVcode.setVisibility(View.VISIBLE);
        iv_get_img_vcode.setVisibility(View.GONE);
        AsyncTaskManager.getInstance().executeTask(50, mContext,
                new AsyncTaskManager.AsyncTaskListener() {
                    @Override
                    public void onSuccessListener(Object object) {
                        ImageVcodeBean bean = (ImageVcodeBean) object;
                        ImageVcodeBean.Data data = bean.getData();
                        // Only data code 1 carries a usable value; any other code, a null bitmap
                        // from setImage, or a failed task leaves the image hidden and the label
                        // set to retry, and tapping that label runs this method again.
                        if (data.getCode() == 1) {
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
                            tv_getting_imgVcode.setText("重新获取");
                        }
                    }

                    @Override
                    public void onFailListener(Object object) {
                        iv_get_img_vcode.setVisibility(View.GONE);
                        tv_getting_imgVcode.setVisibility(View.VISIBLE);
                        tv_getting_imgVcode.setText("重新获取");
                    }
                }, phone);
    }

    /**
     * Searches the inflated child tree, not this layout; the cast is unchecked, so a mismatched
     * view type fails at the caller's cast.
     */
    private <T extends View> T getViewById(int id) {
        return (T) view.findViewById(id);
    }

    public interface InputTextListener {
        public void inputTextVcodeComlete();
    }

    /**
     * Shows the SMS error frame with whatever prompt text it already holds.
     */
    public void showInputTextVcodeError() {
        fl_text_code_error.setVisibility(VISIBLE);
    }

    /**
     * Shows the phone error frame without changing its prompt text.
     */
    public void showInputPhoneVcodeError() {
        fl_phone_error.setVisibility(VISIBLE);
    }

    /**
     * Queues task 52 with true and the phone. When the result has res 1 and reports a 4G phone the
     * code is sent at once; otherwise a confirm dialog offers two buttons: the first finishes the
     * host when it is an ItemBtnClickActivity or LoginAndOpenActivity, the second sends the code
     * anyway. A failed query also sends the code.
     */
    public void qureyPhoneGeneration(final String phone) {
        AsyncTaskManager.getInstance().executeTask(52, mContext,
                new AsyncTaskManager.AsyncTaskListener() {
                    @Override
                    public void onSuccessListener(Object object) {
                        LogUtil.e("qureyPhoneGeneration success");
                        PhoneGeneration generation = (PhoneGeneration) object;
                        if (generation.getRes() == 1 && generation.is4GPhone()) {
                            // 4G号码 直接获取验证码
                            getOperatorVcode("1");

                            LogUtil.e("generation.is4GPhone=" + generation.is4GPhone());
                            LogUtil.e("generation.is3GPhone=" + generation.is3GPhone());
                        } else {
                            DialogUtil.affirmDialog(mContext, mContext.getString(R.string.dialog_title),
                                    mContext.getString(R.string.no_4G, inputPhone), R.string.no,
                                    R.string.yes, new OnClickListener() {

                                        @Override
                                        public void onClick(View arg0) {
                                            if (mContext instanceof ItemBtnClickActivity
                                                    || mContext instanceof LoginAndOpenActivity) {
                                                ((Activity) mContext).finish();
                                            }
                                        }
                                    }, new OnClickListener() {

                                        @Override
                                        public void onClick(View arg0) {
                                            getOperatorVcode("1");
                                        }
                                    }, false);
                        }
                    }

                    @Override
                    public void onFailListener(Object object) {
                        LogUtil.e("qureyPhoneGeneration fail");
                        // 查询失败时仍允许发验证码
                        getOperatorVcode("1");
                    }
                }, true, phone);
    }


}
