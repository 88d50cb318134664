/*
 * Runs a bottom-sheet dialog that collects a phone number and an SMS code, then logs the user in
 * or binds the number and continues into a ring-setting or ordering step chosen by pageType.
 * Requesting a code goes checkInputPhone, then getLocalVcode (which starts the 60-second
 * countdown), then getVcode. That last step runs either at once or after a CheckUserState call
 * succeeds, depending on phoneType. Confirming goes checkVcode, then CheckVcode, then
 * presenter.login or bindUser, then loginSuccess, then presenter.checkUserState, and finally
 * checkUserStateSuccess, which routes by pageType. The flow shares inputPhone, phoneType,
 * ringLibrary and timer, so each step re-reads them. The EventBus subscription lasts from onCreate
 * until dismissal.
 */
package com.prinedor.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinedor.ApplicationContext;
import com.prinedor.R;
import com.prinedor.data.api.WebJsAPI;
import com.prinedor.data.entity.IndicatorBean;
import com.prinedor.data.entity.OrderStateEntity;
import com.prinedor.data.entity.ResponseEntity;
import com.prinedor.data.entity.UserEntity;
import com.prinedor.data.entity.VcodeEntity;
import com.prinedor.event.OpenEvent;
import com.prinedor.iview.IOpenBizView;
import com.prinedor.manager.LogReportManager;
import com.prinedor.manager.OpenRingInfoManager;
import com.prinedor.manager.RingManager;
import com.prinedor.manager.UserManager;
import com.prinedor.presenter.OpenBizPresenter;
import com.prinedor.ui.activity.AutoUpGradeActivity;
import com.prinedor.ui.activity.OpenBizActivity;
import com.prinedor.ui.activity.ProtocolActivity;
import com.prinedor.ui.widget.PageContainer;
import com.prinedor.usecase.CheckUserState;
import com.prinedor.usecase.CheckVcode;
import com.prinedor.usecase.GetVcode;
import com.prinedor.util.ActivityCollection;
import com.prinedor.util.LogUtil;
import com.prinedor.util.PhoneNumberCheck;
import com.prinedor.util.SPUtils;
import com.prinedor.util.UIUtils;
import com.google.gson.Gson;

import io.reactivex.observers.DisposableObserver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the view for OpenBizPresenter. Only the login, bind, user-state and progress callbacks
 * do work here; the other view callbacks are left empty.
 */
public class BindingDialog extends BaseDialog implements IOpenBizView, View.OnClickListener {

    private EditText et_phone_input;
    private ImageView iv_phone_line;
    private FrameLayout fl_phone_error;
    private TextView tv_phone_error_prompt;
    private TextView tv_binding_hint;
    private TextView tv_change_title;
    private ImageView iv_change_back;
    private EditText et_textvcode_input;
    private TextView tv_get_text_vcode;
    private TextView tv_login_remark;
    private TextView btn_confirm;

    private CheckBox cb_protocol;
    private TextView tv_protocol_context;
    private ImageView iv_icon;
    private LinearLayout ll_protocol;

    private String ringId;
    private String springId;
    private String name;
    private String fromNetVcode;
    private String songer;
    private String inputPhone;
    private String inputTextVcode;
    /**
     * Holds the PhoneNumberCheck result for the latest phone text. It is recomputed in
     * checkInputPhone, in the phone watcher, in getLocalVcode, in checkVcode and in setPhone. A
     * value of -1 is what checkInputPhone rejects.
     */
    private int phoneType;
    private int openType;
    /**
     * Every constructor overwrites this -1. getPageName, getExplain and most routing branches
     * compare it against 0, 1, 2, 4, 5 and 11.
     */
    private int pageType = -1;
    private IndicatorBean indicatorBean;
    /**
     * Only the eight-argument constructor sets this. When it is null or empty, isOpenVip returns
     * true before reading it, so the library checks in getVcode never see a null.
     */
    private String ringLibrary;

    /**
     * Only one countdown lives at a time. startCountdownTimer finishes and cancels the previous
     * one before creating a new one.
     */
    private CountDownTimer timer;

    private ProgressDialog progressDialog;

    private OpenBizPresenter presenter;

    /**
     * Sets the countdown length to 60,000 ms. With the 1,000 ms tick, the code button shows about
     * sixty labels before it is re-enabled.
     */
    private static final long MAX_COUNTDOWN_TIME = 1000 * 60;
    /**
     * Called only when an OpenEvent reports operate result 1. Without a listener, successful order
     * results are just dropped by the dialog.
     */
    private OnReceiveResultListener mOnReceiveResultListener;

    /**
     * The presenter is built last because getPageName reads pageType and openType, and both must
     * already be assigned. Moving this line up would freeze the presenter with the default-value
     * page name.
     */
    public BindingDialog(@NonNull Context context, String ringId, String springId, String name, String songer, int pageType, int openType) {
        super(context, R.style.NoTitleTranslucentTheme);
        this.ringId = ringId;
        this.springId = springId;
        this.name = name;
        this.pageType = pageType;
        this.songer = songer;
        this.openType = openType;
        this.presenter = new OpenBizPresenter(this, getContext(), getPageName());
    }

    /**
     * Same as the first constructor, but also records ringLibrary, which enables the library
     * checks in isOpenVip, checkUserStateSuccess and onOpenEvent.
     */
    public BindingDialog(@NonNull Context context, String ringId, String springId, String name, String songer, int pageType, int openType, String ringLibrary) {
        super(context, R.style.NoTitleTranslucentTheme);
        this.ringId = ringId;
        this.springId = springId;
        this.name = name;
        this.pageType = pageType;
        this.songer = songer;
        this.openType = openType;
        this.ringLibrary = ringLibrary;
        this.presenter = new OpenBizPresenter(this, getContext(), getPageName());
    }

    /**
     * Leaves openType at 0, so with pageType 1 getPageName returns the non-32 label. ringId,
     * springId and name stay null here.
     */
    public BindingDialog(@NonNull Context context, int pageType) {
        super(context, R.style.NoTitleTranslucentTheme);
        this.pageType = pageType;
        this.presenter = new OpenBizPresenter(this, getContext(), getPageName());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregistration in the dismiss listener, so onOpenEvent
        // receives events only while the dialog is between creation and dismissal.
        EventBus.getDefault().register(this);
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                EventBus.getDefault().unregister(BindingDialog.this);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chage_phone;
    }

    @Override
    protected void initViews() {
        // Looks up every widget once. Other methods such as setPhone dereference these fields and
        // so work only after initViews has run.
        et_phone_input = (EditText) findView(R.id.et_phone_input);
        iv_phone_line = (ImageView) findView(R.id.iv_phone_line);
        fl_phone_error = (FrameLayout) findView(R.id.fl_phone_error);
        tv_phone_error_prompt = (TextView) findView(R.id.tv_phone_error_prompt);
        tv_binding_hint = (TextView) findView(R.id.tv_binding_hint);
        tv_change_title = (TextView) findView(R.id.tv_change_title);
        iv_change_back = (ImageView) findView(R.id.iv_change_back);
        et_textvcode_input = (EditText) findView(R.id.et_textvcode_input);
        tv_get_text_vcode = (TextView) findView(R.id.tv_get_text_vcode);
        tv_login_remark = (TextView) findView(R.id.tv_login_remark);
        btn_confirm = (TextView) findView(R.id.btn_confirm);
        iv_icon = (ImageView) findView(R.id.iv_icon);
        ll_protocol = (LinearLayout) findView(R.id.ll_protocol);

        cb_protocol = (CheckBox) findView(R.id.cb_protocol);
        tv_protocol_context = (TextView) findView(R.id.tv_protocol_context);

        // The progress dialog is created here rather than in the constructor. checkVcode and
        // showProgressDialog use it, so they depend on initViews having run first.
        progressDialog = new ProgressDialog(getContext());
        btn_confirm.setSelected(false);


        tv_get_text_vcode.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        iv_change_back.setOnClickListener(this);
        tv_protocol_context.setOnClickListener(this);

        // The phone watcher keeps the error row in step with the typed number. The code watcher
        // enables confirm and re-validates the phone on each edit.
        et_phone_input.addTextChangedListener(new InputPhoneTextChangedListener());
        et_textvcode_input.addTextChangedListener(new InputTextVcodeTextChangedListener());

        // Parses the cached indicator JSON once per dialog. If nothing is stored, Gson returns
        // null for a null string, and the later remark lookups then hit their NullPointerException
        // handlers.
        String indicatorJson = SPUtils.getStringValue("Indicator");
        indicatorBean = new Gson().fromJson(indicatorJson, IndicatorBean.class);

        // Re-initialises the shared WebJsAPI when its WebView is still on pages under a specific
        // host prefix, so the next code request starts from a fresh state.
        String loadUrl = WebJsAPI.getInstance(null).getWebView().getUrl();
        if (!TextUtils.isEmpty(loadUrl) && loadUrl.startsWith("https://open.10155.com")) {
            WebJsAPI.getInstance(null).reInit();
        }

        // Confirm starts disabled. It is enabled only once the code field holds at least four
        // characters.
        btn_confirm.setEnabled(false);
        cb_protocol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the agreement box re-enables confirm only if the code already has four
                // or more characters. For example, a box checked with "123" typed leaves it
                // disabled, and unchecking always disables it.
                if (isChecked) {
                    btn_confirm.setEnabled(et_textvcode_input.getText().toString().length() >= 4 ? true : false);
                } else {
                    btn_confirm.setEnabled(false);
                }
            }
        });
        // Only pageType 1 shows the icon and the agreement row, and its title depends on login
        // state. Type 2 and all other values differ only in title text.
        if (pageType == 1) {
            tv_binding_hint.setVisibility(View.GONE);
            tv_change_title.setText(!UserManager.getInstance().isLogin() ? "欢迎来到口袋铃声" : "升级会员");
            iv_icon.setVisibility(View.VISIBLE);
            ll_protocol.setVisibility(View.VISIBLE);
            btn_confirm.setText("确认");
        } else if (pageType == 2) {
            tv_binding_hint.setVisibility(View.GONE);
            tv_change_title.setText("更换手机");
            btn_confirm.setText("确认");
        } else {
            tv_binding_hint.setVisibility(View.GONE);
            tv_change_title.setText("更换手机号");
            btn_confirm.setText("确认");
        }

        LogReportManager.getInstance().reportLog("enter_loginbind_page", getPageName(), "", getExplain());

    }


    /**
     * 获取文本验证码
     */
    public void getVcode() {
        // Stops early in two cases before any code request. If phone type is 0 and the ring
        // library is not allowed, it shows a toast and closes. If phone type is 1 and the user is
        // not VIP, it hands off to OpenBizActivity. For example, ringLibrary "4" with phone type 0
        // and noRightsOrder not "1" makes isOpenVip false, so the first toast shows and the dialog
        // closes.
        if (PhoneNumberCheck.getInstance().getPhoneType(inputPhone) == 0 && !isOpenVip(inputPhone, ringLibrary)) {
            if (ringLibrary.equals("4")) {
                UIUtils.showToast("当前歌曲暂时仅支持联通用户，其他运营商版权正在争取中，敬请期待");
            } else {
                UIUtils.showToast("当前歌曲暂时仅支持电信用户，其他运营商版权正在争取中，敬请期待");
            }

            dismiss();

        } else if (PhoneNumberCheck.getInstance().getPhoneType(inputPhone) == 1 && !UserManager.getInstance().isVIP()) {
            OpenBizActivity.startActivity(getContext(), inputPhone, 6, 1, -1, openType, getPageName());
        } else {
            // GetVcode may emit either a VcodeEntity or an OrderStateEntity, so onNext handles
            // both with instanceof checks.
            new GetVcode().execute(new DisposableObserver<Object>() {
                @Override
                public void onNext(Object result) {

                    if (result instanceof VcodeEntity) {
                        VcodeEntity vcodeEntity = (VcodeEntity) result;
                        fromNetVcode = vcodeEntity.getVcode();
                        LogUtil.e("fromNetVcode====>received");
                        // Stores province and area under "t_pro" and "area". loginSuccess later
                        // copies "t_pro" into "pro", so the province takes effect only after a
                        // successful login.
                        SPUtils.putStringValue("t_pro", vcodeEntity.getProvince());
                        SPUtils.putStringValue("area", vcodeEntity.getArea());
                        if (vcodeEntity.getRes() == 2002) {
                            UIUtils.showToast("验证码获取成功");
                        }
                    }
                    if (result instanceof OrderStateEntity) {
                        OrderStateEntity orderStateEntity = (OrderStateEntity) result;
                        // A result code of 0 means no code will arrive. Calling onFinish by hand
                        // restores the button text and enabled state, because
                        // CountDownTimer.cancel alone never runs onFinish.
                        if (orderStateEntity.getRes() == 0) {
                            UIUtils.showToast(orderStateEntity.getMessage());
                            if (timer != null) {
                                timer.onFinish();
                                timer.cancel();
                            }
                        } else if (orderStateEntity.getRes() == 2002) {
                            UIUtils.showToast("验证码获取成功");
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // A failed request only shows a toast and logs. The countdown keeps running,
                    // so the user waits for it before retrying.
                    UIUtils.showToast(R.string.get_vcode_error);
                    if (pageType == 1) {
                        LogReportManager.getInstance().reportLog("get_vcode_fail", openType == 32 ? "设铃页" : "设振铃页", getExplain(), inputPhone);
                    } else {
                        LogReportManager.getInstance().reportLog("get_vcode_fail", "绑定手机号码页", inputPhone, getExplain(), inputPhone);
                    }
                }

                @Override
                public void onComplete() {

                    // Chooses an explanatory remark once a request completes. pageType 2 gets
                    // none. A non-VIP phone type 2 gets the user-center HTML unless openType is
                    // 35. A phone type 1 without the ring service gets setRemark when openType is
                    // 32.
                    tv_binding_hint.setVisibility(View.GONE);
                    if (pageType == 1) {
                        LogReportManager.getInstance().reportLog("doSendCheckcode", openType == 32 ? "设铃页" : "设振铃页", inputPhone, getExplain(), inputPhone);
                    } else {
                        LogReportManager.getInstance().reportLog("doSendCheckcode", "绑定手机号码页", inputPhone, getExplain(), inputPhone);
                    }
                    if (pageType == 2) {
                        return;
                    } else if (phoneType == 2 && !UserManager.getInstance().isVIP() && openType != 35) {
                        try {
                            // Any null along this chain (the bean, its user-center part or the
                            // explanation) lands in the catch block and hides the remark.
                            String content = indicatorBean.getUser_center().getExplain().getContent();
                            tv_login_remark.setText(Html.fromHtml(content));
                            tv_login_remark.setVisibility(View.VISIBLE);
                        } catch (NullPointerException e) {
                            tv_login_remark.setVisibility(View.INVISIBLE);
                        }
                    } else if (phoneType == 1 && !UserManager.getInstance().isCrbt() && openType == 32) {
                        setRemark();
                    }
                }
            }, GetVcode.Params.params(inputPhone, 6, UserManager.getInstance().isMobilePay() && !UserManager.getInstance().isVIP() ? 0 : 5, "-1"));
        }
    }

    /**
     * Decides whether the number's phone type may use the given ring library. It re-reads the
     * indicator JSON on each call instead of using the field. Type 0 passes when noRightsOrder is
     * "1" or the library is "2". Type 1 passes when noRightsOrder is "1" or the library is "4".
     * Type 2 passes only for library "3". Any other type passes. For example, type 2 with library
     * "4" returns false.
     */
    public boolean isOpenVip(String inputPhone, String ringLibrary) {
        String indicatorJson = SPUtils.getStringValue("Indicator");
        IndicatorBean indicatorBean = new Gson().fromJson(indicatorJson, IndicatorBean.class);
        int phoneType = PhoneNumberCheck.getInstance().getPhoneType(inputPhone);
        if (TextUtils.isEmpty(ringLibrary)) {
            return true;
        }
        switch (phoneType) {
            case 0:
                if (!TextUtils.isEmpty(indicatorBean.getNoRightsOrder()) && indicatorBean.getNoRightsOrder().equals("1")) {
                    return true;
                } else if (ringLibrary.equals("2")) {
                    return true;
                }
                return false;
            case 1:
                if (!TextUtils.isEmpty(indicatorBean.getNoRightsOrder()) && indicatorBean.getNoRightsOrder().equals("1")) {
                    return true;
                } else if (ringLibrary.equals("4")) {
                    return true;
                }
                return false;
            case 2:
                if (ringLibrary.equals("3")) {
                    return true;
                }
                return false;
            default:
                return true;

        }
    }

    /**
     * Shows the ring-service pop-up text as HTML. A null bean or a null nested part hides the
     * remark instead.
     */
    public void setRemark() {
        try {
            String content = indicatorBean.getCrbt().getPop().getContent();
            tv_login_remark.setText(Html.fromHtml(content));
            tv_login_remark.setVisibility(View.VISIBLE);
        } catch (NullPointerException e1) {
            tv_login_remark.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Gives the extra tag used in every log call. Only pageType 4 and 5 get a tag, and every other
     * page logs an empty string.
     */
    public String getExplain() {
        if (pageType == 4) {
            return "miniPlayer";
        } else if (pageType == 5) {
            return "mvDetail";
        }
        return "";
    }

    /**
     * Checks pageType 1 first, where openType 32 picks the first label. It then checks 0 and 11.
     * Every other value, including 2, 4 and 5, falls through to the last label.
     */
    private String getPageName() {
        if (pageType == 1) {
            if (openType == 32) {
                return "设铃页";
            }
            return "设振铃页";
        }
        if (pageType == 0) {
            return "登录页";
        }
        if (pageType == 11) {
            return "绑定手机号码页";
        }
        return "升级会员页";
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clears the stored "crbt_state" on system back, just as the in-dialog back button does.
        SPUtils.removeValue("crbt_state");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_change_back:
                if (pageType == 1) {
                    LogReportManager.getInstance().reportLog("click_back", "设铃页", "3", getExplain());
                } else {
                    LogReportManager.getInstance().reportLog("click_back", "登录页", "3", getExplain());
                }
                SPUtils.removeValue("crbt_state");
                dismiss();
                break;
            case R.id.tv_get_text_vcode:
                // The keyboard is hidden and a code requested only when the phone passes
                // checkInputPhone. Otherwise the error row is already showing.
                if (checkInputPhone()) {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et_phone_input.getWindowToken(), 0);
                    getLocalVcode();
                }
                break;
            case R.id.btn_confirm:
                checkVcode();
                break;
            case R.id.tv_protocol_context:
                Intent intent = new Intent(getContext(), ProtocolActivity.class);
                intent.putExtra("title", "口袋铃声隐私协议");
                // Builds the privacy page address from a JVM system property, falling back to a
                // built-in default host, and appends a fixed path.
                intent.putExtra("url", System.getProperty("prinedor.host.sample-app", "https://m.sample-app.example") + "/privacyPolicy.html");
                getContext().startActivity(intent);
                break;
            default:

                break;
        }
    }

    /**
     * Reached through the presenter after loginSuccess calls checkUserState. It closes the
     * progress dialog, logs the login outcome and then routes on pageType and VIP status.
     */
    @Override
    public void checkUserStateSuccess(UserEntity entity, int type, int state) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Logs only three of the four combinations of VIP status and isnew. A VIP with isnew "1"
        // produces no login_success record.
        if (UserManager.getInstance().isVIP() && "0".equals(entity.isnew)) {
            LogReportManager.getInstance().reportLog("login_success",
                    "登录页", "PHONE" + "|" + entity.getMobile() + "|" + "old_binding_vip");
        } else if (!UserManager.getInstance().isVIP() && "0".equals(entity.isnew)) {
            LogReportManager.getInstance().reportLog("login_success",
                    "登录页", "PHONE" + "|" + entity.getMobile() + "|" + "old_binding_not_vip");
        } else if (!UserManager.getInstance().isVIP() && "1".equals(entity.isnew)) {
            LogReportManager.getInstance().reportLog("login_success",
                    "登录页", "PHONE" + "|" + entity.getMobile() + "|" + "new_binding_not_vip");
        }
        LogReportManager.getInstance().reportLog("iscrbt",
                "登录页", UserManager.getInstance().getCrbtStateEntity().getIscrbt());
        LogReportManager.getInstance().reportLog("isorder",
                "登录页", UserManager.getInstance().getOrderStateEntity().getOrderstate() + "");
        String change = "联通";
        if (pageType == 1 && UserManager.getInstance().isVIP()) {

            // For a VIP on pageType 1, a phone type 2 number with a non-empty library other than
            // "3" is refused with a toast. Otherwise the ring is set directly.
            if (!TextUtils.isEmpty(ringLibrary) && phoneType == 2 && !ringLibrary.equals("3")) {
                if (ringLibrary.equals("4")) {
                    change = "联通";
                } else if (ringLibrary.equals("3")) {
                    change = "移动";
                } else {
                    change = "电信";
                }
                UIUtils.showToast("当前歌曲暂时仅支持" + change + "用户，其他运营商版权正在争取中，敬请期待");
                dismiss();
            } else {
                // The progress dialog is shown here and then passed into setCrbt. The dialog
                // itself is dismissed at once, without waiting for that call.
                showProgressDialog("");
                RingManager.getInstance().setCrbt(getContext(), progressDialog,
                        entity.getMobile(), PhoneNumberCheck.getInstance().getPhoneType(entity.getMobile()) == 2 ? springId : ringId,
                        name, 12);
                dismiss();
            }

        } else if (pageType == 1) {

            // A non-VIP on pageType 1 must first pass isOpenVip. If it fails, the toast names the
            // library "4" text or the other text, and the flow stops.
            if (!isOpenVip(inputPhone, ringLibrary)) {
                if (ringLibrary.equals("4")) {
                    change = "联通";
                } else {
                    change = "电信";
                }
                UIUtils.showToast("当前歌曲暂时仅支持" + change + "用户，其他运营商版权正在争取中，敬请期待");
                dismiss();
                return;
            }

            // The phone type here comes from UserManager, not from the local phoneType field. Type
            // 2 goes through MobileOpenService, and everything else opens an order dialog.
            if (UserManager.getInstance().getPhoneType() == 2) {
                MobileOpenService(getContext());
            } else {
                OpenOrderDialog orderDialog = new OpenOrderDialog(getContext(), openType, getPageName());
                orderDialog.setOnResultListener(new OpenOrderDialog.OnResultListener() {
                    @Override
                    public void onReceivedResult(OpenEvent event) {
                        // Forwards the event and closes only when the order succeeded with result
                        // 1. Other results leave both dialogs as they are.
                        if (mOnReceiveResultListener != null && event.getOperateResult() == 1) {
                            mOnReceiveResultListener.onReceivedResult(event);
                            LogReportManager.getInstance().reportLog("open_success", getPageName(), ringId + "|" + name + "||" + OpenRingInfoManager.getInstance().getVid(), getExplain());
                            dismiss();
                        }
                    }
                });
                orderDialog.setOnClickOpenCrbtListener(new OpenOrderDialog.OnClickDismissListener() {
                    @Override
                    public void clickDismissListener() {
                        dismiss();
                    }
                });
                orderDialog.show();


            }

        } else {
            // Pages other than 1 just announce success as an OpenEvent with operate type 1 and
            // result 1. This dialog's own subscriber ignores type 1, so it does not react to its
            // own post.
            OpenEvent openEvent = new OpenEvent();
            openEvent.setOperateType(1);
            openEvent.setPageType(pageType);
            openEvent.setPhone(inputPhone);
            openEvent.setOperateResult(1);
            LogUtil.e("====>operateVIP post openEvent=" + openEvent);
            EventBus.getDefault().post(openEvent);
            dismiss();

        }
    }

    /**
     * Mobile-pay users go to AutoUpGradeActivity with this page's name. Others get an order dialog
     * with openType fixed at 32, whose result triggers the success view for any operate result.
     */
    private void MobileOpenService(Context context) {

        String indicatorJson = SPUtils.getStringValue("Indicator");
        IndicatorBean indicatorBean = new Gson().fromJson(indicatorJson, IndicatorBean.class);
        String remark = indicatorBean.getAttention().getExplain();
        String proto = SPUtils.getStringValue("pro");
        if (UserManager.getInstance().isMobilePay()) {
            Intent intent = new Intent(context, AutoUpGradeActivity.class);
            intent.putExtra("pageName", getPageName());
            context.startActivity(intent);

        } else {
            OpenOrderDialog dialog = new OpenOrderDialog(context, 32, "设铃页");
            dialog.setOnResultListener(new OpenOrderDialog.OnResultListener() {

                @Override
                public void onReceivedResult(OpenEvent event) {
                    ApplicationContext.getVipUtil().getOpenSuccessView().openSuccess();
                    dismiss();
                }
            });
            dialog.show();

        }
    }


    /**
     * 检查空号
     */
    private boolean checkInputPhone() {
        inputPhone = et_phone_input.getText().toString();
        phoneType = PhoneNumberCheck.getInstance().getPhoneType(inputPhone);
        SPUtils.putStringValue("Phone", inputPhone);
        if (inputPhone == null || inputPhone.trim().length() == 0) {
            et_phone_input.requestFocus();
            tv_phone_error_prompt.setText(R.string.hint_input_phone);
            fl_phone_error.setVisibility(View.VISIBLE);
            return false;
        } else {
            if (phoneType != -1) {
                return true;
            } else {
                et_phone_input.requestFocus();
                tv_phone_error_prompt.setText(R.string.input_phone_error);
                fl_phone_error.setVisibility(View.VISIBLE);
                return false;
            }
        }
    }

    /**
     * Classifies the number only at exactly eleven characters and hides the error when the field
     * is empty. At lengths from one to ten the error row keeps its last state.
     */
    class InputPhoneTextChangedListener implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() == 11) {
                inputPhone = s.toString();
                phoneType = PhoneNumberCheck.getInstance().getPhoneType(inputPhone);
                if (phoneType == -1) {
                    fl_phone_error.setVisibility(View.VISIBLE);
                } else {
                    fl_phone_error.setVisibility(View.GONE);
                }
            }
            if (s.length() == 0) {
                fl_phone_error.setVisibility(View.GONE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    class InputTextVcodeTextChangedListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Re-validates the phone before every edit of the code field. This refreshes
            // inputPhone and phoneType, and it may show the phone error row while the user types a
            // code.
            checkInputPhone();

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            if (btn_confirm != null) {
                // Enables confirm from length alone. Four or more characters enable it whatever
                // the agreement box state, and checkVcode checks the box afterwards.
                btn_confirm.setEnabled(s.length() >= 4);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * 获取输入框验证码
     */
    private void getLocalVcode() {
        startCountdownTimer();
        if (pageType == 1) {
            LogReportManager.getInstance().reportLog("doSendCheckcode.before", getPageName(), inputPhone, getExplain(), inputPhone);
        } else {
            LogReportManager.getInstance().reportLog("doSendCheckcode.before", getPageName(), inputPhone, getExplain(), inputPhone);
        }
        phoneType = PhoneNumberCheck.getInstance().getPhoneType(inputPhone);
        if (phoneType == 2) {
            getVcode();
            WebJsAPI.getInstance(null).loadUrl(inputPhone);
        } else {
            new CheckUserState().execute(new DisposableObserver<Object>() {
                @Override
                public void onNext(Object o) {

                }

                @Override
                public void onError(Throwable e) {
                    // A failed user-state check shows a toast and releases the countdown at once,
                    // so the user can retry without waiting sixty seconds.
                    if (pageType == 1) {
                        LogReportManager.getInstance().reportLog("get_vcode_fail", openType == 32 ? "设铃页" : "设振铃页", "", getExplain(), inputPhone);
                    } else {
                        LogReportManager.getInstance().reportLog("get_vcode_fail", "绑定手机号码页", "", getExplain(), inputPhone);
                    }
                    UIUtils.showToast("获取验证码失败");
                    if (timer != null) {
                        timer.onFinish();
                        timer.cancel();
                    }
                }

                @Override
                public void onComplete() {
                    getVcode();
                }
            }, CheckUserState.Params.params(inputPhone, 2, WebJsAPI.getInstance(getContext())));
        }
    }

    /**
     * Running onFinish on the old timer resets the label first, and cancel stops its ticks. The
     * button is then disabled until the new timer finishes.
     */
    private void startCountdownTimer() {
        if (timer != null) {
            timer.onFinish();
            timer.cancel();
        }
        tv_get_text_vcode.setEnabled(false);
        timer = new CountDownTimer(MAX_COUNTDOWN_TIME, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows the remaining whole seconds with a leading minus sign; for example, 42,300
                // ms left becomes "-42s".
                tv_get_text_vcode.setText("-" + (millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {

                tv_get_text_vcode.setEnabled(true);
                tv_get_text_vcode.setText(R.string.get_msg_vcode);
            }
        };
        timer.start();
    }

    /**
     * Does nothing but show a toast unless the agreement box is checked. Phone and code are
     * re-read from the fields because the watchers may have left stale values.
     */
    private void checkVcode() {
        if (cb_protocol.isChecked()) {
            inputPhone = et_phone_input.getText().toString();
            inputTextVcode = et_textvcode_input.getText().toString();
            phoneType = PhoneNumberCheck.getInstance().getPhoneType(inputPhone);
            // In a debuggable build, a fixed test number and code pair skips verification and goes
            // straight to the presenter.
            if (addTestNumber()) return;
            // Verifies the code on the server when the user is on mobile pay, when the phone type
            // is not 0, or when the user is both on the ring service and VIP. For example, a type
            // 0 number for a non-mobile-pay non-VIP user skips this and takes the order branch.
            if (UserManager.getInstance().isMobilePay() || phoneType != 0 ||
                    (UserManager.getInstance().isCrbt() && UserManager.getInstance().isVIP())) {
                progressDialog.setMessage("数据加载中");
                progressDialog.show();
                new CheckVcode().execute(new DisposableObserver<ResponseEntity>() {
                    @Override
                    public void onNext(ResponseEntity entity) {
                        LogReportManager.getInstance().reportLog("login",
                                "登录页", "PHONE", "", inputPhone);
                        // For phone type 2 this stops after a successful check when WebJsAPI is
                        // not available. It only hides the progress dialog and never logs in.
                        if (PhoneNumberCheck.getInstance().getPhoneType(inputPhone) == 2 && !WebJsAPI.getInstance(null).isAvailable()) {
                            progressDialog.dismiss();
                            return;
                        }
                        // A user not yet logged in is logged in with the number. A logged-in user
                        // binds it, and bindSuccess then triggers a login with the returned token.
                        if (!UserManager.getInstance().isLogin()) {
                            presenter.login(inputPhone, 2, "", "");
                        } else {
                            presenter.bindUser(inputPhone, 1, 1, "", "");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        UIUtils.showToast("验证码错误");
                        if (pageType == 1) {
                            LogReportManager.getInstance().reportLog("input_vcode_error", "设铃页", "", getExplain(), inputPhone);

                        } else {
                            LogReportManager.getInstance().reportLog("input_vcode_error", "登录页", "", getExplain(), inputPhone);
                        }
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onComplete() {
                    }
                }, CheckVcode.params(inputPhone, inputTextVcode));

            } else {
                // The entered code is kept under "vcode" for the ordering screens. This branch
                // never verifies it on the server here.
                SPUtils.putStringValue("vcode", inputTextVcode);
                if (UserManager.getInstance().isLogin()) {
                    OpenBizActivity.startActivity(getContext(), inputPhone, 6, 1, -1, openType, getExplain());

                } else {
                    // This dialog is dismissed right after the order dialog is shown. The order
                    // dialog closes itself only when it gets a result of 1.
                    OpenOrderDialog orderDialog = new OpenOrderDialog(getContext(), inputPhone, openType, getPageName());
                    orderDialog.setOnResultListener(new OpenOrderDialog.OnResultListener() {
                        @Override
                        public void onReceivedResult(OpenEvent event) {
                            if (mOnReceiveResultListener != null && event.getOperateResult() == 1) {
                                mOnReceiveResultListener.onReceivedResult(event);
                                LogReportManager.getInstance().reportLog("open_success", getPageName(), ringId + "|" + name + "||" + OpenRingInfoManager.getInstance().getVid(), getExplain());
                                orderDialog.dismiss();
                            }
                        }
                    });
                    orderDialog.show();
                    dismiss();
                }
            }
        } else {
            UIUtils.showToast("请同意服务条款");
        }
    }

    /**
     * Returns true only when the application flags include FLAG_DEBUGGABLE and both fields match
     * the fixed pair exactly. Release builds always return false and continue normally.
     */
    private boolean addTestNumber() {
        if ((getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0
                && inputPhone.equals("13000000000") && inputTextVcode.equals("1230")) {
            if (!UserManager.getInstance().isLogin()) {
                presenter.login(inputPhone, 2, "", "");
            } else {
                presenter.bindUser(inputPhone, 1, 1, "", "");
            }
            return true;
        }
        return false;
    }

    @Override
    public void showOpenningMsg(String content, int type) {

    }

    @Override
    public void showPageByState(PageContainer.PageState state) {

    }

    @Override
    public void loginSuccess(String token, int type, String uin, String tkn) {
        // Promotes the province saved during the code request to the "pro" key. The next line
        // writes "area" back to itself.
        SPUtils.putStringValue("pro", SPUtils.getStringValue("t_pro"));
        SPUtils.putStringValue("area", SPUtils.getStringValue("area"));
        // Asks the presenter for user state with a first argument of 2 for phone type 2 and 0
        // otherwise. The reply arrives in checkUserStateSuccess.
        if (phoneType == 2) {
            presenter.checkUserState(2, 2);
        } else {
            presenter.checkUserState(0, 2);
        }
    }

    @Override
    public void loginFail(String message, String msg) {
        LogReportManager.getInstance().reportLog("login_fail",
                getPageName(), "", getExplain());
    }

    @Override
    public void bindSuccess(String token, int type, String uin, String tkn) {
        // Chains straight into login with the bind token and extra identifiers, so a bind ends in
        // the same loginSuccess path as a plain login.
        presenter.login(token, 2, uin, tkn);
        LogReportManager.getInstance().reportLog("bind_success", getPageName(), "", getExplain());
    }

    @Override
    public void bindFail(String message, String msg) {
        // Shows the login failure toast and leaves the dialog open, so the user can try again.
        UIUtils.showToast(R.string.login_fail);
        LogReportManager.getInstance().reportLog("bind_fail", getPageName(), "", getExplain());
    }

    @Override
    public void checkUserStateFail(String message, UserEntity userEntity, int code, int type) {

    }

    @Override
    public void openCrbtSuccess(String message, int code) {

    }

    @Override
    public void openCrbtFail(String message, int code) {

    }

    @Override
    public void openRingSuccess(String ringId, int code) {

    }

    @Override
    public void openRingFail(String ringId, int code) {

    }

    @Override
    public void showOpenedMsg(String content, int type) {

    }

    @Override
    public void showOpenSuccessMsg(String message, int code) {

    }

    @Override
    public void showOpenFailMsg(String message, int code) {

    }

    @Override
    public void showProgressDialog(String content) {
        // Skips the call while the dialog is already showing, so nested callers do not reset the
        // message. Empty content falls back to the default loading text, and the dialog cannot be
        // cancelled.
        if (progressDialog != null && !progressDialog.isShowing()) {
            if (TextUtils.isEmpty(content)) {
                progressDialog.setMessage("数据加载中");
            } else {
                progressDialog.setMessage(content);
            }
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    @Override
    public void hideProgressDialog() {

    }

    @Override
    protected void initWindow() {
        super.initWindow();
        // Relies on window and layoutParams prepared by the base initWindow. It pins the dialog to
        // the bottom and sizes it to the current activity's full pixel width.
        window.setGravity(Gravity.BOTTOM);
        DisplayMetrics metrics = UIUtils.getMetrics(ActivityCollection.getInstance().getCurrentActivity());
        layoutParams.width = (int) (metrics.widthPixels * 1.0);
        window.setAttributes(layoutParams);
    }

    /**
     * Runs on the main thread. Operate type 6 only logs a back action, and type 3 is acted on only
     * when its page type is 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenEvent(OpenEvent openEvent) {
        LogUtil.e("BindingDialog==>" + openEvent);
        switch (openEvent.getOperateType()) {
            case 6:
                LogReportManager.getInstance().reportLog("click_back", getPageName(), "2", getExplain());
                break;
            case 3:
                if (openEvent.getPageType() == 1) {
                    if (mOnReceiveResultListener != null && openEvent.getOperateResult() == 1) {


                        // Even after a successful order, a phone type 2 number with a library
                        // other than "3" is refused. That refusal happens only when noRightsOrder
                        // is non-empty and not "1"; otherwise the event reaches the listener.
                        if (phoneType == 2 && !TextUtils.isEmpty(ringLibrary) && !ringLibrary.equals("3")
                                && !TextUtils.isEmpty(indicatorBean.getNoRightsOrder()) && !indicatorBean.getNoRightsOrder().equals("1")) {
                            String change = "联通";
                            if (ringLibrary.equals("4")) {
                                change = "联通";
                            } else {
                                change = "电信";
                            }
                            UIUtils.showToast("当前歌曲暂时仅支持" + change + "用户，其他运营商版权正在争取中，敬请期待");
                            dismiss();
                            return;
                        }
                        mOnReceiveResultListener.onReceivedResult(openEvent);
                        dismiss();

                    }
                    // Every type 3 event for page type 1 releases the countdown and closes the
                    // dialog, whether or not it was forwarded.
                    if (timer != null) {
                        timer.onFinish();
                        timer.cancel();
                    }

                    dismiss();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Lets the host learn about a completed open. It is called with the OpenEvent from the order
     * dialog or from the event bus.
     */
    public interface OnReceiveResultListener {
        public void onReceivedResult(OpenEvent openEvent);
    }

    public void setOnReceiveResultListener(OnReceiveResultListener receiveResultListener) {
        mOnReceiveResultListener = receiveResultListener;
    }

    /**
     * Must be called after initViews, because it uses the phone field. Setting the text fires the
     * phone watcher, which also updates inputPhone when the number has eleven characters.
     */
    public void setPhone(String phone) {
        et_phone_input.setText(phone);
        et_phone_input.setSelection(phone.length());
        phoneType = PhoneNumberCheck.getInstance().getPhoneType(phone);
    }

}
