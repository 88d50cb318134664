/*
 * Drives a phone-number and SMS-code form whose behavior depends on the bound Integer data (page
 * variant) and on loginType. Tapping the code button validates the phone number, starts a 60 s
 * resend countdown and requests a code, sometimes after a CheckUserState call. Confirm then does
 * one of three things: compares the code locally for unsubscribe, hands the phone to the confirm
 * listener, or verifies the code with CheckVcode. The request flow writes inputPhone, phoneType
 * and fromNetVcode, and checkVcode reads them later. loginType is read when refreshView, getVcode
 * and getPageNameString run, so set it before they do.
 */
package com.prinedor.holder.mine;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.api.WebJsAPI;
import com.prinedor.data.entity.IndicatorBean;
import com.prinedor.data.entity.OrderStateEntity;
import com.prinedor.data.entity.ResponseEntity;
import com.prinedor.data.entity.VcodeEntity;
import com.prinedor.event.LoginEvent;
import com.prinedor.event.OpenEvent;
import com.prinedor.event.RxBus;
import com.prinedor.holder.BaseHolder;
import com.prinedor.manager.LogReportManager;
import com.prinedor.manager.UserManager;
import com.prinedor.ui.activity.OpenBizActivity;
import com.prinedor.ui.activity.ProtocolActivity;
import com.prinedor.usecase.CheckUserState;
import com.prinedor.usecase.CheckVcode;
import com.prinedor.usecase.GetVcode;
import com.prinedor.util.ActivityCollection;
import com.prinedor.util.PhoneNumberCheck;
import com.prinedor.util.SPUtils;
import com.prinedor.util.UIUtils;
import com.google.gson.Gson;

import io.reactivex.observers.DisposableObserver;

import org.greenrobot.eventbus.EventBus;

public class LoginHolder extends BaseHolder<Integer> implements View.OnClickListener{
    private EditText et_phone_input;
    private ImageView iv_phone_line;
    private FrameLayout fl_phone_error;
    private TextView tv_phone_error_prompt;
    private TextView tv_login_remark;
    private TextView tv_protocol_context;
    private EditText et_textvcode_input;
    private TextView tv_get_text_vcode;
    private FrameLayout fl_text_code_error;
    private TextView tv_textvcode_error_prompt;
    private TextView btn_confirm;
    /**
     * Filled only when a GetVcode response is a VcodeEntity. It stays null until then, so the
     * unsubscribe comparison in checkVcode fails before any code has arrived.
     */
    private String fromNetVcode;
    private LinearLayout ll_protocol;

    /**
     * 60000ms
     */
    private static final long MAX_COUNTDOWN_TIME = 60000;
    private String inputPhone;
    private String inputTextVcode;
    private CountDownTimer timer;

    /**
     * Last PhoneNumberCheck result, where -1 is treated as invalid. checkInputPhone and the phone
     * watcher (at exactly 11 characters) refresh it, and checkVcode reads it without classifying
     * again.
     */
    private int phoneType;
    private CheckBox cb_protocol;
    /**
     * Value 6 hides the protocol row and relabels the button. Value 9 switches a GetVcode
     * parameter from 5 to 3.
     */
    private int loginType;

    private onClickConfirmListener confirmListener;

    public LoginHolder(View view) {
        super(view);
    }

    @Override
    protected void initViews() {
        et_phone_input = getViewById(R.id.et_phone_input);
        iv_phone_line = getViewById(R.id.iv_phone_line);
        fl_phone_error = getViewById(R.id.fl_phone_error);
        tv_phone_error_prompt = getViewById(R.id.tv_phone_error_prompt);
        tv_login_remark = getViewById(R.id.tv_login_remark);
        tv_protocol_context = getViewById(R.id.tv_protocol_context);
        et_textvcode_input = getViewById(R.id.et_textvcode_input);
        tv_get_text_vcode = getViewById(R.id.tv_get_text_vcode);
        fl_text_code_error = getViewById(R.id.fl_text_code_error);
        tv_textvcode_error_prompt = getViewById(R.id.tv_textvcode_error_prompt);
        cb_protocol = getViewById(R.id.cb_protocol);
        ll_protocol = getViewById(R.id.ll_protocol);
        btn_confirm = getViewById(R.id.btn_confirm);
        // Confirm starts disabled and is enabled only once at least 4 code characters are entered.
        btn_confirm.setSelected(false);
        //事件监听
        tv_get_text_vcode.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        tv_protocol_context.setOnClickListener(this);

        et_phone_input.addTextChangedListener(new InputPhoneTextChangedListener());
        et_textvcode_input.addTextChangedListener(new InputTextVcodeTextChangedListener());
        btn_confirm.setEnabled(false);

        cb_protocol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    // Re-checking the box re-enables confirm only if the code field already has 4
                    // or more characters. For example, "123" keeps it disabled.
                    btn_confirm.setEnabled(et_textvcode_input.getText().toString().length() >= 4);
                }else{
                    btn_confirm.setEnabled(false);
                }
            }
        });

    }

    //给下行短信验证码的时候 判断输入的手机号是否有效
    private boolean checkInputPhone() {
        // The phone is written under "Phone" before any validation, so empty or invalid input is
        // stored too.
        inputPhone = et_phone_input.getText().toString();
        phoneType = PhoneNumberCheck.getInstance().getPhoneType(inputPhone);
        SPUtils.putStringValue("Phone", inputPhone);
        //输入的手机号为空 错误
        if (inputPhone == null || inputPhone.trim().length() == 0) {
            et_phone_input.requestFocus();
            tv_phone_error_prompt.setText(R.string.hint_input_phone);
            fl_phone_error.setVisibility(View.VISIBLE);
            return false;
        }
        //判断输入的手机号是否正确
        if (phoneType == -1) {
            et_phone_input.requestFocus();
            tv_phone_error_prompt.setText(R.string.input_phone_error);
            fl_phone_error.setVisibility(View.VISIBLE);
            return false;
        }
        return true;
    }

    class InputPhoneTextChangedListener implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Classification runs only at exactly 11 characters. At other non-zero lengths the
            // error frame keeps its previous state, and it is cleared only when the field is
            // emptied.
            if(charSequence.length() == 11){
                inputPhone = charSequence.toString();
                phoneType = PhoneNumberCheck.getInstance().getPhoneType(inputPhone);
                if(phoneType == -1){
                    fl_phone_error.setVisibility(View.VISIBLE);
                }else{
                    fl_phone_error.setVisibility(View.GONE);
                }
            }
            if(charSequence.length() == 0){
                fl_phone_error.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The remark appears only for phone type 1 on data 1. The data != null test comes
            // before the Integer comparison so unboxing cannot throw. The text is the
            // crbt.pop.content of the IndicatorBean JSON stored under "Indicator", rendered as
            // HTML.
            if(PhoneNumberCheck.getInstance().getPhoneType(editable.toString()) == 1 && data != null && data == 1){
               String indicatorString = SPUtils.getStringValue("Indicator");
                 String popString = new Gson().fromJson(indicatorString,IndicatorBean.class).getCrbt().getPop().getContent();
                tv_login_remark.setText(Html.fromHtml(popString));
                tv_login_remark.setVisibility(View.VISIBLE);
              }else{
                tv_login_remark.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The countdown starts before any request is made. For type 2 the code is requested directly
     * and the phone is passed to WebJsAPI.loadUrl. Other types run CheckUserState first and
     * request the code from its terminal callback.
     */
    private void getLocalVcode() {

        LogReportManager.getInstance().reportLog("doSendCheckcode.before", getPageNameString(), inputPhone);

        startCountdownTimer();

        if(PhoneNumberCheck.getInstance().getPhoneType(inputPhone) == 2){

            getVcode();
            WebJsAPI.getInstance(null).loadUrl(inputPhone);
          }else {
            new CheckUserState().execute(new DisposableObserver<Object>() {
                @Override
                public void onNext(Object o) {
                    //checkUserState回调中请求验证码
                }

                @Override
                public void onError(Throwable e) {
                    // Re-reads the type of inputPhone, because the phone watcher may have
                    // reassigned inputPhone while CheckUserState was running.
                    if (PhoneNumberCheck.getInstance().getPhoneType(inputPhone) != 2) {
                        getVcode();
                    }
                }

                @Override
                public void onComplete() {
                    if (PhoneNumberCheck.getInstance().getPhoneType(inputPhone) != 2) {
                        getVcode();
                    }
                }
            }, CheckUserState.Params.params(inputPhone, 2, WebJsAPI.getInstance(getContext())));
        }
    }

    /**
     * Maps data to the page label used in log reports: 0 login, 1 ring setting, 2 upgrade
     * (loginType 6) or change number, 3 unsubscribe, 13 cancellation. Any other value gives an
     * empty string, and data must be non-null.
     */
    @NonNull
    private String getPageNameString() {

        String pageName = "";
        if (data == 2) {
            if (loginType == 6){
                pageName = "升级会员页";
            }else{
                pageName = "更换号码页";
            }
        } else if (data == 3) {
            pageName = "退订页";
        } else if (data == 0) {
            pageName = "登录页";
        } else if(data == 1){
            pageName = "设铃页";
        }else if(data == 13){
            pageName = "注销页";
        }
        return pageName;
    }

    /**
     * 给本地或者联通下发到短信验证码
     */
    private void getVcode() {

        // A non-VIP with phone type 1 gets no code here. OpenBizActivity is opened with fixed
        // arguments and the current activity is finished.
        if (!UserManager.getInstance().isVIP() && PhoneNumberCheck.getInstance().getPhoneType(inputPhone) == 1) {

           OpenBizActivity.startActivity(getContext(), inputPhone, 6, 1, -1,6,getPageNameString());

            ActivityCollection.getInstance().getCurrentActivity().finish();
            return;
        }

           new GetVcode().execute(new DisposableObserver<Object>() {
            @Override
            public void onNext(Object o) {
                // The response is either a VcodeEntity, whose code, province ("t_pro") and area
                // ("area") are kept, or it is cast to OrderStateEntity. Code -3001 shows the
                // server message as a toast.
                if (o instanceof VcodeEntity) {
                    VcodeEntity vcodeEntity = (VcodeEntity) o;
                    fromNetVcode = vcodeEntity.getVcode();
                    SPUtils.putStringValue("t_pro", vcodeEntity.getProvince());
                    SPUtils.putStringValue("area", vcodeEntity.getArea());
                } else {
                    OrderStateEntity orderStateEntity = (OrderStateEntity) o;
                    if (orderStateEntity.getCede() == -3001) {
                        UIUtils.showToast(orderStateEntity.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                UIUtils.showToast("下发验证码失败");
                LogReportManager.getInstance().reportLog("get_vcode_fail", getPageNameString(), inputPhone);
            }

            // Only on success is the send logged and a LoginEvent carrying the phone broadcast on
            // RxBus.
            @Override
            public void onComplete() {
                LogReportManager.getInstance().reportLog("doSendCheckcode", getPageNameString(), inputPhone);
                LoginEvent loginEvent = new LoginEvent();
                loginEvent.setPhone(inputPhone);
                RxBus.getInstance().send(loginEvent);
            }

        }, GetVcode.Params.params(inputPhone, data == 3 ? 2 : 6, loginType == 9 ? 3 : 5,"-1"));
    }

    private void startCountdownTimer() {
        // Calling onFinish before cancel restores the enabled button and its label. The old timer
        // is then stopped, so two countdowns never write the label.
        if (null != timer) {
            timer.onFinish();
            timer.cancel();
        }
        tv_get_text_vcode.setEnabled(false);
        timer = new CountDownTimer(MAX_COUNTDOWN_TIME, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds are truncated. For example, 59800 ms left shows "-59s".
                tv_get_text_vcode.setText("-" + millisUntilFinished / 1000+"s");
            }

            @Override
            public void onFinish() {
                //改变UI
                tv_get_text_vcode.setEnabled(true);
                tv_get_text_vcode.setText(R.string.get_msg_vcode);
            }
        }.start();
    }

    /**
     * The checks run in order: protocol consent, then unsubscribe (local comparison), then the
     * type-2 availability gate, then the type-0 non-VIP shortcut, and finally server verification.
     */
    public void checkVcode() {
        //首先确认是否勾选了协议
        if (ll_protocol.getVisibility() == View.VISIBLE && !cb_protocol.isChecked()) {
            UIUtils.showToast("请同意服务条款");
            return;
        }
        inputTextVcode = et_textvcode_input.getText().toString();
        inputPhone = et_phone_input.getText().toString();
        //退订
        if(data == 3){
            // The unsubscribe code is checked only against fromNetVcode, with no server call. On a
            // match an OpenEvent with operate type 4 is posted on EventBus rather than RxBus.
            if (inputTextVcode.equals(fromNetVcode)) {
                OpenEvent openEvent = new OpenEvent();
                openEvent.setPhone(getInputPhone());
                openEvent.setPageType(data);
                openEvent.setOperateType(4);
                EventBus.getDefault().post(openEvent);
                LogReportManager.getInstance().reportLog("click_unsubscribe_button", getPageNameString());
                return;
            }else{
                UIUtils.showToast("验证码错误");
                return;
            }
        }
        if (loginType == 6) {
            LogReportManager.getInstance().reportLog("doOpenServe", "升级会员页", "2");
        }

        // Uses the stored phoneType. If it is type 2 and WebJsAPI is not available, confirm
        // returns without any message.
        if(phoneType == 2 && !WebJsAPI.getInstance(null).isAvailable()){
            return;
        }

        // A type-0 non-VIP skips server verification. The typed code is stored under "vcode" and
        // the phone is handed to the listener.
        if(PhoneNumberCheck.getInstance().getPhoneType(inputPhone) == 0 && !UserManager.getInstance().isVIP()){
            SPUtils.putStringValue("vcode",inputTextVcode);
            if (confirmListener != null){
                confirmListener.onClickConfirmListener(inputPhone);
            }
            return;
        }


        // Every onNext forwards the phone to the listener, and onError shows a code-error toast
        // and logs login_fail.
        new CheckVcode().execute(new DisposableObserver<ResponseEntity>() {
            @Override
            public void onNext(ResponseEntity responseEntity) {
                if(confirmListener != null){
                    confirmListener.onClickConfirmListener(inputPhone);
                }
            }

            @Override
            public void onError(Throwable e) {
                UIUtils.showToast("验证码错误");
                LogReportManager.getInstance().reportLog("login_fail", getPageNameString(), "");
            }

            @Override
            public void onComplete() {
            }

        }, CheckVcode.params(inputPhone, inputTextVcode));//验证码登录
    }

    public String getInputPhone() {
        return inputPhone;
    }

    public String getInputTextVcode() {
        return inputTextVcode;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_get_text_vcode:
                // An invalid phone shows its error prompt, and no keyboard hiding or request takes
                // place.
                if (!checkInputPhone()) {
                    return;
                }
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_phone_input.getWindowToken(), 0); //强制隐藏键盘
                //校验手机号码,获取并校验短信验证码
                getLocalVcode();
                break;
            case R.id.btn_confirm:
                UIUtils.hideSoftInput(getContext());
                checkVcode();
                break;
            case R.id.tv_protocol_context://口袋铃声隐私协议
                Intent intent = new Intent(getContext(), ProtocolActivity.class);
                intent.putExtra("title","口袋铃声隐私协议");
                // The host comes from the system property "prinedor.host.app" and falls back to
                // the built-in default.
                intent.putExtra("url", System.getProperty("prinedor.host.app", "https://m.app.example") + "/privacyPolicy.html");
                getContext().startActivity(intent);
                break;
            default:
                break;

        }
    }

    @Override
    protected void refreshView() {
        //退订时不可修改手机号
        et_phone_input.setEnabled(data != 3);

        if (loginType == 6) {
            btn_confirm.setText("确认");
            ll_protocol.setVisibility(View.GONE);
        } else {
            ll_protocol.setVisibility(View.VISIBLE);
        }

        //注销
        if(data == 13){
            btn_confirm.setText("确认注销");
            ll_protocol.setVisibility(View.GONE);
        }

    }

    public void setLoginType(int type) {
        this.loginType = type;
    }

    /**
     * Matches the checkbox rule: true enables confirm only with 4 or more code characters. The
     * null check covers calls made before initViews.
     */
    public void setBtnEnabled(boolean flag) {
        if (btn_confirm != null) {
            if (flag) {
                btn_confirm.setEnabled(et_textvcode_input.getText().toString().length() >= 4);
            } else {
                btn_confirm.setEnabled(false);
            }
        }
    }

    public interface onClickConfirmListener{
        void onClickConfirmListener(String inputPhone);
    }

    public void setOnClickConfirmListener(onClickConfirmListener confirmListener){
        this.confirmListener = confirmListener;
    }

    class InputTextVcodeTextChangedListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Every edit of the code field re-runs phone validation first. An invalid phone
            // therefore shows its prompt and takes focus back to the phone field.
            checkInputPhone();
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if(btn_confirm != null){
                // Only length counts here, not the checkbox state. checkVcode enforces consent
                // separately.
                btn_confirm.setEnabled(charSequence.length() >= 4);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    public void setPhone(String phone) {
        // Setting the text triggers the phone watcher. The cursor is then moved to the end, and
        // phone must be non-null.
        et_phone_input.setText(phone);
        et_phone_input.setSelection(phone.length());
    }
}
