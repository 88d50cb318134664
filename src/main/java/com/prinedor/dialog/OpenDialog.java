/*
 * Shows a full-screen dialog that either collects a phone number and SMS code or only confirms a
 * number already supplied, and then opens the business-opening screen. The three-argument
 * constructor stores the number and the page name, and initViews uses that number to choose
 * between input mode and prompt mode. In input mode the get-code button sends a code request and
 * runs a 60-second countdown. Confirm validates the fields, shows a progress dialog and calls
 * checkVcode, whose success starts OpenBizActivity. The dialog listens on EventBus from onCreate
 * until it is dismissed, and OpenEvent results close the progress dialog and are passed to the
 * listener set through setOnReciveResultListener.
 */
package com.prinedor.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.api.WebJsAPI;
import com.prinedor.data.entity.ResponseEntity;
import com.prinedor.data.entity.VcodeEntity;
import com.prinedor.event.OpenEvent;
import com.prinedor.manager.LogReportManager;
import com.prinedor.manager.UserManager;
import com.prinedor.ui.activity.OpenBizActivity;
import com.prinedor.usecase.CheckVcode;
import com.prinedor.usecase.GetVcode;
import com.prinedor.util.LogUtil;
import com.prinedor.util.NetWorkUtils;
import com.prinedor.util.PhoneNumberCheck;
import com.prinedor.util.SPUtils;
import com.prinedor.util.UIUtils;

import io.reactivex.observers.DisposableObserver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpenDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Countdown length in milliseconds: 60 × 1000 = 60000, which startCountdownTimer ticks once
     * per second.
     */
    private static final long MAX_COUNTDOWN_TIME = 60 * 1000;
    private LinearLayout ll_input_vcode;
    private TextView tv_confirm;
    private TextView tv_open_prompt;
    private EditText et_vcode;
    private EditText et_phone;

    private TextView tv_get_vcode;
    private CountDownTimer timer;
    private String pageName;
    private ImageView iv_close;
    /**
     * Progress dialog created on each confirm click; the failure paths in checkVcode and
     * onOpenEvent close it.
     */
    private ProgressDialog dialog;
    /**
     * Receives forwarded OpenEvent results. It may stay null, and then onOpenEvent only closes the
     * progress dialog.
     */
    private OnReciveResultListener mOnReciveResultListener;
    private TextView tv_open_tips;
    private ScrollView sl_root;

    public void setOnReciveResultListener(OnReciveResultListener mOnReciveResultListener) {
        this.mOnReciveResultListener = mOnReciveResultListener;
    }

    /**
     * Code returned by the GetVcode request in getLocalVcode.
     */
    private String fromNetVcode;

    public OpenDialog(@NonNull Context context) {
        super(context, R.style.open_dialog);
    }

    /**
     * Code typed by the user, read on confirm and read again in checkVcode before it is sent.
     */
    private String inputTextVcode;


    // 校验短信验证码，通过后打开开通业务页面
    private void checkVcode(final int type) {
        // The phone field is read only while it is shown, so the number passed to the constructor
        // is kept in prompt mode.
        if (et_phone.getVisibility() == View.VISIBLE) { inputPhone = et_phone.getText().toString(); }
        inputTextVcode = et_vcode.getText().toString();
        // Sends the number and the typed code; the outcome arrives through onNext or onError.
        new CheckVcode().execute(new DisposableObserver<ResponseEntity>() {
            @Override
            public void onNext(ResponseEntity entity) {
                // Only code 1 continues. Other codes and errors close the progress dialog and
                // show a message.
                if (entity.getCode() == 1) {
                    // A number of type 2 goes on only when WebJsAPI reports itself available;
                    // otherwise onNext returns without starting the activity.
                    int type1 = PhoneNumberCheck.getInstance().getPhoneType(inputPhone);
                    if (type1 == 2) {
                        boolean available = WebJsAPI.getInstance(null).isAvailable();
                        if (!available) {
                            return;
                            }
                        }
                    // Passes the confirm type (2 in prompt mode, 0 in input mode) to the business
                    // screen, together with fixed values.
                    OpenBizActivity.startActivity(getContext(), inputPhone, type, 1,
                        -1, 32, "");

                } else {
                    dialog.dismiss();
                    UIUtils.showToast(R.string.input_text_code_error);
                }

            }

            @Override
            public void onError(Throwable e) {
                dialog.dismiss();
                UIUtils.showToast(R.string.input_text_code_error);
            }

            @Override
            public void onComplete() {

            }
        }, CheckVcode.params(inputPhone, inputTextVcode));
    }

    /**
     * Phone number used to send and check the code. The three-argument constructor sets it, the
     * get-code click sets it, and checkVcode sets it while the phone field is shown.
     */
    private String inputPhone;

    //获取本地短信验证码
    private void getLocalVcode() {
        // The countdown starts before the request, so the button stays disabled for the full 60
        // seconds even when the request fails.
        startCountdownTimer();
        LogReportManager.getInstance().reportLog("doSendCheckcode.before", "开业务弹窗");
        new GetVcode().execute(new DisposableObserver<Object>() {

            @Override
            public void onNext(Object entity) {
                // Only VcodeEntity results are used. The code is kept, and the province and area
                // are saved to preferences.
                if (entity instanceof VcodeEntity) {
                    VcodeEntity data = (VcodeEntity) entity;
                    fromNetVcode = data.getVcode();
                    //保存省份和地区缓存
                    SPUtils.putStringValue("t_pro", data.getProvince());
                    SPUtils.putStringValue("area", data.getArea());
                }
            }

            @Override
            public void onError(Throwable e) {
                LogReportManager.getInstance().reportLog("get_vcode_fail", "开业务弹窗");
                UIUtils.showToast(R.string.get_vcode_error);
            }

            @Override
            public void onComplete() {
                LogReportManager.getInstance().reportLog("doSendCheckcode", "开业务弹窗");
            }
        }, GetVcode.Params.params(inputPhone, 6, 5, "-1"));
    }

    /**
     * 开始倒计时60
     */
    private void startCountdownTimer() {

        // An earlier countdown is reset first. Calling onFinish re-enables the button and restores
        // its text, and cancel stops further ticks, before the new timer disables the button
        // again.
        if (timer != null) {
            timer.onFinish();
            timer.cancel();
        }
        tv_get_vcode.setEnabled(false);
        timer = new CountDownTimer(MAX_COUNTDOWN_TIME, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds left. For example, 59000 ms / 1000 gives -59s, because
                // integer division drops the remainder.
                tv_get_vcode.setText("-" + millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                tv_get_vcode.setEnabled(true);
                tv_get_vcode.setText(R.string.get_msg_vcode);
            }
        };
        timer.start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.open_dialog;
    }

    @Override
    protected void initViews() {
        sl_root = (ScrollView)findView(R.id.sl_root);
        iv_close = (ImageView)findView(R.id.iv_close);
        et_phone = (EditText)findView(R.id.et_phone);
        et_vcode = (EditText)findView(R.id.et_vcode);
        tv_get_vcode = (TextView)findView(R.id.tv_get_vcode);
        tv_confirm = (TextView)findView(R.id.tv_confirm);
        tv_open_prompt = (TextView)findView(R.id.tv_open_prompt);
        ll_input_vcode = (LinearLayout)findView(R.id.ll_input_vcode);
        tv_open_tips = (TextView)findView(R.id.tv_open_tips);
            tv_confirm.setOnClickListener(this);
        tv_get_vcode.setOnClickListener(this);
            iv_close.setOnClickListener(this);
        // Watches layout passes of the phone field to detect a shrunken visible frame and scroll
        // the tips into view.
        et_phone.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override public void onGlobalLayout() {
                Rect r = new Rect();
                View view = getWindow().getDecorView();
                view.getWindowVisibleDisplayFrame(r);
                // The root view height minus the bottom of the visible window frame gives the
                // height hidden below the visible area.
                int screenHeight = getWindow().getDecorView().getRootView().getHeight();
                int heightDiff = screenHeight - r.bottom;
                // Scrolling happens only when the visible frame's bottom is more than 200 px above
                // the root height. For example, height 1920 and bottom 1640 gives 280, so the
                // view scrolls to 280 minus the tips' y plus 20. This runs on every layout pass.
                if (heightDiff > 200) { // if more than 200 pixels, its probably a
                    // keyboard...
                    sl_root.smoothScrollTo(0,(int)(heightDiff-tv_open_tips.getY()+20));
                    }
                LogUtil.e("Keyboard Size", "Size: " + heightDiff + " screenHeight=" + screenHeight + " r.bottom=" + r.bottom);
                }
        });
        // Builds the tips from HTML so that both fees are shown in red and each item starts on a
        // new line.
        tv_open_tips.setText(Html.fromHtml("温馨提示："

                    + "<br/>•  VIP会员，"
                    + "参考资费<font color='red'>6元/月</font>"
                + "，以本地运营商资费为准。"
            + "会员不会重复开通。" + "<br/>" + "•"
                    + " 设置彩铃需开通彩铃功能，"
                    + "参考资费<font color='red'>5元/月</font>"
                + "（详询当地运营商），已开通的不会重复开通。"));

            // Picks the mode from the constructor's number. Type -1 shows the phone and code
            // inputs; any other type hides them and shows the prompt.
            int phontType = PhoneNumberCheck.getInstance().getPhoneType(inputPhone);
            if (phontType == -1) {
            et_phone.setVisibility(View.VISIBLE);
            ll_input_vcode.setVisibility(View.VISIBLE);
            tv_open_prompt.setVisibility(View.GONE);
        }else {
            et_phone.setVisibility(View.GONE);
            ll_input_vcode.setVisibility(View.GONE);
            tv_open_prompt.setVisibility(View.VISIBLE);
            // Bold and colour cover characters 3 through 13 of the formatted prompt, because end
            // index 14 is exclusive. The range is fixed and is not computed from where the number
            // appears.
            SpannableString spannableString = new SpannableString(UIUtils.getString(R.string.open_dialog_prompt, inputPhone));
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 3, 14, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(UIUtils.getCoclor(R.color.open_dialog_prompt_text_phone_color)), 3, 14, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            tv_open_prompt.setText(spannableString);
            }
        }

    @Override
    protected void initWindow() {
        window.setGravity(Gravity.CENTER);
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        WindowManager.LayoutParams lp = this.layoutParams;
        // The window fills the screen and dims what lies behind it by 0.8. Adjust-pan keeps the
        // window size when the keyboard opens, and the global layout listener handles the
        // scrolling.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.dimAmount = 0.8f;
        window.setAttributes(lp);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_vcode: //获取验证码
                // The typed number becomes inputPhone for the code request. An invalid number
                // (type -1) stops here with a toast, before any request or countdown.
                String phone = et_phone.getText().toString();
                inputPhone = phone;
                int phoneType = PhoneNumberCheck.getInstance().getPhoneType(phone);
                if (phoneType == -1) {
                    UIUtils.showToast(R.string.input_phone_error);
                    return;
                }
                getLocalVcode();
                break;
            case R.id.tv_confirm: //确认
                // Without a network, confirm returns silently.
                if (!NetWorkUtils.isNetWorkAvailable()) { return; }
                int type = 0;
                // A hidden phone field means prompt mode: nothing is validated locally and type
                // becomes 2. In input mode the number must be valid and the code non-empty, and
                // type stays 0.
                if (et_phone.getVisibility() == View.GONE) {
                       type = 2;
                } else {
                    String phone1 = et_phone.getText().toString();
                    int phoneType1 = PhoneNumberCheck.getInstance().getPhoneType(phone1);

                    if (phoneType1 == -1) {
                        UIUtils.showToast(R.string.input_phone_error);
                        return;
                    }

                    inputTextVcode = et_vcode.getText().toString();

                    if (TextUtils.isEmpty(this.inputTextVcode)) {
                        UIUtils.showToast(R.string.input_text_code_error);
                        LogReportManager.getInstance().reportLog("input_vcode_error", "开业务弹窗");
                        return;
                    }
                        type = 0;
                }

                // Here inputPhone is the constructor's number or the number from the last get-code
                // click; checkVcode rereads the field in input mode.
                int phoneType1 = PhoneNumberCheck.getInstance().getPhoneType(inputPhone);
                if (phoneType1 == 2) {
                boolean available = WebJsAPI.getInstance(null).isAvailable();
                if (!available) {
                    return;
                }
            }
                // Stored in the field so that the asynchronous result paths can close it.
                dialog = new ProgressDialog(getContext());
                dialog.setMessage("数据加载中，请稍后……");
                dialog.show();

                checkVcode(type);
                break;
            case R.id.iv_close:
                // Closing hides the keyboard and cancels this dialog first. A user with a stored
                // mobile who is not a VIP then sees a retention prompt.
                UIUtils.hideSoftInput(getContext());
                cancel();
                LogReportManager.getInstance().reportLog("click_close_open_dialog", "开业务弹窗");
                String mobile = UserManager.getInstance().getUserEntity(true).getMobile();
                if (!TextUtils.isEmpty(mobile) && !UserManager.getInstance().isVIP()) {
                    PromptDialog.Builder builder = new PromptDialog.Builder(getContext());
                    builder.setContent("(抱大腿)升级会员即可专享彩铃及每月抽话费流量大奖哦~！确认不享受这些VIP特权吗？(快哭了)");
                    builder.setLeftText("残忍舍弃");
                    builder.setRightText("我要享受");
                    // Left button: logs with the page name and calls cancel again.
                    builder.setLeftButtonClickListener(new PromptDialog.LeftButtonClickListener() {
                        @Override public void onLeftButtonClicked(View view) {
                            LogReportManager.getInstance().reportLog("click_continueSubscribe", pageName);
                            cancel();

                    }
                });
                    builder.setRightButtonClickListener(new PromptDialog.RightButtonClickListener() {
                        @Override public void onRightButtonClicked(View view) {
                            // 发送退订事件
                            {
                                // Both branches post the same OpenEvent with operate type 2, but a
                                // type-2 number first needs WebJsAPI to be available. The event
                                // ends up carrying mobile, because that setPhone call comes last.
                                if (PhoneNumberCheck.getInstance().getPhoneType(mobile)
                                        == 2) {
                                    boolean available = WebJsAPI.getInstance(null).isAvailable();
                                    if (!available) {
                                        return;
                                    }
                                    OpenEvent openEvent = new OpenEvent();
                                    openEvent.setPhone(
                                            UserManager.getInstance().getUserEntity(false).getMobile());
                                    openEvent.setOperateType(2);
                                    openEvent.setPhone(mobile);
                                    EventBus.getDefault().post(openEvent);
                                    LogReportManager.getInstance().reportLog("click_cancelSubscribe", pageName);
                        } else {
                                    OpenEvent openEvent = new OpenEvent();
                                    openEvent.setPhone(
                                            UserManager.getInstance().getUserEntity(false).getMobile());
                                    openEvent.setOperateType(2);
                                    openEvent.setPhone(mobile);
                                    EventBus.getDefault().post(openEvent);
                                    LogReportManager.getInstance().reportLog("click_cancelSubscribe", pageName);
                    }
                }
                        }
                    });
                    // This local variable shadows the progress-dialog field, so the field is left
                    // untouched.
                    PromptDialog dialog = builder.build();
                    dialog.show();
            }
                break;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenEvent(OpenEvent openEvent) {
        LogUtil.e("opendialog nOpenEvent==" + openEvent);
        // Only events with page type 1 are handled. Of those, only operate types 1 and 3 close the
        // progress dialog and reach the listener; other types are ignored.
        if (openEvent.getPageType() != 1) { return; }
        int operateType2 = openEvent.getOperateType();
        if (operateType2 == 1 || operateType2 == 3) {
            dialog.cancel();
            if (mOnReciveResultListener != null) { mOnReciveResultListener.onRecivedResult(openEvent); }
            }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregistration on dismiss, so onOpenEvent receives
        // events only between creation and dismissal.
        EventBus.getDefault().register(this);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override public void onDismiss(DialogInterface dialog) {
                EventBus.getDefault().unregister(OpenDialog.this);
            }
        });
    }

    /**
     * Stores the number that initViews uses to choose the mode, and the page name used in the
     * close-prompt log reports.
     */
    public OpenDialog(@NonNull Context context, String mobile, String pageTitle) {
        super(context, R.style.open_dialog);
        this.inputPhone = mobile;
        this.pageName = pageTitle;
    }

    /**
     * Callback that receives the OpenEvent results forwarded by onOpenEvent.
     */
    public interface OnReciveResultListener {
        void onRecivedResult(OpenEvent openEvent);
    }
}
