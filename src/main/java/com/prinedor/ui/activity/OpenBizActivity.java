/*
 * Runs a login, bind and membership-opening flow for a phone number through OpenBizPresenter, then
 * reports the outcome to the rest of the app as an OpenEvent posted on EventBus and closes itself.
 * Callers launch it with startActivity, whose extras getIntentData copies into fields that
 * onCreate needs already set. onCreate chooses the first presenter call, and each presenter
 * callback either chains the next step or ends the flow through operateResult. A typical chain is
 * bind, then login, then checkUserState, then openBiz, then checkUserState again. Check results
 * are routed by the same TYPE_CHECK_USER_STATE_ values that this class passes as the second
 * argument to presenter.checkUserState.
 */
package com.prinedor.ui.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.prinedor.R;
import com.prinedor.data.api.WebJsAPI;
import com.prinedor.data.entity.UserEntity;
import com.prinedor.dialog.ImagePromptDialog;
import com.prinedor.dialog.PromptDialog;
import com.prinedor.event.OpenEvent;
import com.prinedor.iview.IOpenBizView;
import com.prinedor.iview.IOpenSuccessView;
import com.prinedor.manager.LogReportManager;
import com.prinedor.manager.UserManager;
import com.prinedor.presenter.OpenBizPresenter;
import com.prinedor.ui.widget.PageContainer;
import com.prinedor.util.LogUtil;
import com.prinedor.util.PhoneNumberCheck;
import com.prinedor.util.SPUtils;
import com.prinedor.util.UIUtils;

import org.greenrobot.eventbus.EventBus;

public class OpenBizActivity extends BaseActivity implements IOpenBizView, IOpenSuccessView {

    /**
     * Intent extra keys: the ones that startActivity writes are read back by getIntentData, and
     * the explain extra uses a literal key in both places.
     */
    public final static String PHONE_KEY = "phone";
    public final static String TYPE_KEY = "type";
    public static final String OPERATE_KEY = "operate_type";
    public static final String DATA_KEY = "data";
    public static final String LOGINTYPE = "loginType";
    public static final String OPENTYPE = "mOpenType";
    public static final String OPERATING = "operating";
    /**
     * Operate codes passed to the presenter and to operateResult. operateResult only looks at its
     * own argument when it equals 14; otherwise the event type comes from the operateType field.
     */
    public static final int TYPE_OPERATE_BIND = 1;
    public static final int TYPE_OPERATE_LOGIN = 2;
    public static final int TYPE_OPERATE_CHECK_STATE = 3;
    public static final int TYPE_OPERATE_OPEN_BIZ = 4;
    public static final int TYPE_OPSUCCESS_BIND = 5;
    /**
     * Check-state codes. These are a separate numbering from the operate codes above, so
     * TYPE_CHECK_USER_STATE_LOGIN and TYPE_OPERATE_BIND share the value 1 without conflict.
     */
    public static final int TYPE_CHECK_USER_STATE_LOGIN = 1;
    public static final int TYPE_CHECK_USER_STATE_OPEN_COMPLETE = 2;
    public static final int TYPE_CHECK_USER_STATE_ONCREATE = 3;
    public static final int TYPE_CHECK_USER_STATE_OPEN_RING_COMPLETE=6;

    public static final int TYPE_CHECK_USER_STATE_CRBT_OPEN_COMPLETE = 7;
    private OpenBizPresenter presenter;
    private ProgressDialog progressDialog;
    private String phone;
    /**
     * Comes from the TYPE_KEY extra and defaults to -1. onCreate handles 0, 1 and 2 and finishes
     * on any other value.
     */
    private int pageType;
    /**
     * Stays 0 until PhoneNumberCheck classifies a non-empty phone. It decides whether the WebView
     * becomes the content view, and loginSuccess fills it if it is still 0.
     */
    private int phoneType;
    private int operateType;
    private int loginType;
    private int mOpenType;
    /**
     * Free text passed along with nearly every LogReportManager report.
     */
    private String explain;

    /**
     * Label attached to log reports. Example: pageType 1 with mOpenType 32 gives "设铃页", and any
     * other mOpenType gives "设振铃页". pageType 0 with loginType 6 gives "升级会员页", otherwise "登录页".
     * Every other pageType, including the default -1, falls back to "设铃页".
     */
    private String getPageName() {
        if (pageType == 1) {
            if (mOpenType == 32) {
                return "设铃页";
            } else {
                return "设振铃页";
            }

        } else if (pageType == 0) {
            if (loginType == 6) {
                return "升级会员页";
            } else {
                return "登录页";
            }
        } else {
            return "设铃页";
        }
    }

    /**
     * Single exit point for most outcomes. It hides the progress dialog, posts one OpenEvent and
     * finishes. Example: with the field operateType 6, openSuccess calling operateResult(6, true)
     * posts operate type 3 with result 1. An operateType outside 0, 2 and 6 leaves the event's
     * operate type unset unless operate is 14.
     */
    private void operateResult(int operate, boolean isSuccess) {
        hideProgressDialog();
        LogUtil.e("====>operateVIP operateType=" + operateType);
        OpenEvent openEvent = new OpenEvent();
        if(operate==14){
            openEvent.setOperateType(14);
        }else if (operateType == 0) {
            openEvent.setOperateType(1);
        } else if (operateType == TYPE_OPERATE_LOGIN) {
            openEvent.setOperateType(3);
        } else if (operateType == 6) {
            openEvent.setOperateType(3);
        }
        openEvent.setPageType(pageType);
        openEvent.setPhone(phone);
        // The boolean is sent as 1 for success and 0 for failure.
        openEvent.setOperateResult(isSuccess ? 1 : 0);
        LogUtil.e("====>operateVIP post openEvent=" + openEvent);
        EventBus.getDefault().post(openEvent);
        // finish does not stop the caller, so code after an operateResult call, such as the log
        // reports in loginFail, still runs.
        finish();
    }

    /**
     * Note the argument order: pageType is stored under TYPE_KEY and operateType under
     * OPERATE_KEY, so callers must not swap them.
     */
    public static void startActivity(Context context, String phone, int operateType, int pageType, int login, int openType, String explain) {
        Intent intent = new Intent(context, OpenBizActivity.class);
        intent.putExtra(PHONE_KEY, phone);
        intent.putExtra(TYPE_KEY, pageType);
        intent.putExtra(OPERATE_KEY, operateType);
        intent.putExtra(LOGINTYPE, login);
        intent.putExtra(OPENTYPE, openType);
        intent.putExtra("explain", explain);
        context.startActivity(intent);
    }

    /**
     * Intentionally empty: this screen has no page states to show.
     */
    @Override
    public void showPageByState(PageContainer.PageState pageState) {

    }

    /**
     * runOnUiThread runs immediately when already on the UI thread and otherwise queues the work.
     * The dialog is only shown when it is not already visible, so a second call while it is
     * showing keeps the first message. An empty msg falls back to the default loading text.
     */
    @Override
    public void showProgressDialog(String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && !progressDialog.isShowing()) {
                    if (TextUtils.isEmpty(msg)) {
                        progressDialog.setMessage("数据加载中");
                    } else {
                        progressDialog.setMessage(msg);
                    }
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                }
            }
        });
    }

    /**
     * Dismisses only when the dialog is showing, so repeated calls from several callbacks do no
     * harm.
     */
    @Override
    public void hideProgressDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Shows the server message, or a default one when it is empty, posts a failed result and then
     * logs. The report still runs because finish only schedules teardown.
     */
    @Override
    public void loginFail(String phone, String msg) {
        LogUtil.e("====>loginFail  phone=" + phone + " msg=" + msg);
        if (TextUtils.isEmpty(msg)) {
            UIUtils.showToast(R.string.login_fail);
        } else {
            UIUtils.showToast(msg);
        }
        operateResult(TYPE_OPERATE_LOGIN, false);
        LogReportManager.getInstance().reportLog("login_fail", getPageName(), "", explain);

    }

    /**
     * Continues the chain: phoneType is filled from the returned phone if onCreate left it at 0,
     * and checkUserState with TYPE_CHECK_USER_STATE_LOGIN hands control to checkUserStateSuccess.
     * The stored "t_pro" value is also copied into "pro".
     */
    @Override
    public void loginSuccess(String phone, int retCode, String msg, String userToken) {
        LogUtil.e("====>loginSuccess  phone=" + phone);
        if (phoneType == 0) {
            phoneType = PhoneNumberCheck.getInstance().getPhoneType(phone);
        }
        LogReportManager.getInstance().reportLog("login", getPageName(), "PHONE", explain, phone);
        presenter.checkUserState(0, TYPE_CHECK_USER_STATE_LOGIN);

        String island = SPUtils.getStringValue("t_pro");
        SPUtils.putStringValue("pro", island);
    }

    /**
     * A successful bind does not end the flow. It logs in with the phone returned by the callback,
     * which then leads to loginSuccess.
     */
    @Override
    public void bindSuccess(String phone, int retCode, String msg, String userToken) {
        LogUtil.e("====>bindSuccess  phone=" + phone);
        presenter.login(phone, TYPE_OPERATE_LOGIN, "", "");
        String island = SPUtils.getStringValue("t_pro");
        SPUtils.putStringValue("pro", island);
        LogReportManager.getInstance().reportLog("bind_success", getPageName(), UserManager.getInstance().isVIP() ? "vip" : "not_vip", explain);
    }

    /**
     * Always shows the generic login-fail text, whatever msg holds.
     */
    @Override
    public void bindFail(String phone, String msg) {
        LogUtil.e("====>bindFail  phone=" + phone + " msg=" + msg);
        UIUtils.showToast(R.string.login_fail);
        operateResult(TYPE_OPERATE_BIND, false);
        LogReportManager.getInstance().reportLog("bind_fail", getPageName(), explain);
    }

    /**
     * Routes on openType. ONCREATE comes from onCreate, LOGIN from loginSuccess, OPEN_COMPLETE
     * from the open callbacks and CRBT_OPEN_COMPLETE from openCrbtSuccess. No branch exists for
     * TYPE_CHECK_USER_STATE_OPEN_RING_COMPLETE, so that check ends here without action.
     */
    @Override
    public void checkUserStateSuccess(UserEntity userEntity, int requestFromType, int openType) {
        LogUtil.e("====>checkUserStateSuccess  userEntity=" + userEntity + " checkType=" + requestFromType + " fromType=" + openType);

        // VIP users, and non-VIP users whose loginType is 8 or 6, finish with success. Any other
        // non-VIP user goes on to openBiz, whose outcome arrives in the show*Msg and openSuccess
        // callbacks.
        if (openType == TYPE_CHECK_USER_STATE_ONCREATE) {
            if (UserManager.getInstance().isVIP()) {
                operateResult(TYPE_OPERATE_CHECK_STATE, true);

            } else {
                if (loginType == 8) {
                    operateResult(TYPE_OPERATE_CHECK_STATE, true);
                } else if (loginType == 6) {
                    operateResult(TYPE_OPERATE_CHECK_STATE, true);
                } else {
                    if (UserManager.getInstance().isVIP()) {
                        UIUtils.showToast("开通失败,您绑定的手机号码已经是会员了");
                        operateResult(TYPE_OPERATE_CHECK_STATE, true);
                    } else {
                        presenter.openBiz(phone, phoneType, mOpenType);
                    }
                }
            }
        } else if (openType == TYPE_CHECK_USER_STATE_LOGIN) {

            // Login reports vary by VIP status and the isnew flag. A VIP user with isnew "1"
            // matches none of these branches and is not reported here.
            if (UserManager.getInstance().isVIP() && "0".equals(userEntity.getIsnew())) {
                LogReportManager.getInstance().reportLog("login_success", getPageName(), "PHONE|" + userEntity.getMobile() + "|old_binding_vip", explain);
            } else if (!UserManager.getInstance().isVIP() && "0".equals(userEntity.getIsnew())) {
                LogReportManager.getInstance().reportLog("login_success", getPageName(), "PHONE|" + userEntity.getMobile() + "|old_binding_not_vip", explain);
            } else if (!UserManager.getInstance().isVIP() && "1".equals(userEntity.getIsnew())) {
                LogReportManager.getInstance().reportLog("login_success", getPageName(), "PHONE|" + userEntity.getMobile() + "|new_binding_not_vip", explain);
            }
            // Extra report for VIP users on the ringtone-setting flows; mOpenType 32 and 35 map to
            // the same labels that getPageName uses for them.
            if (UserManager.getInstance().isVIP()&&mOpenType==32){
                LogReportManager.getInstance().reportLog("regularuser","设铃页",explain);
            }else if (UserManager.getInstance().isVIP()&&mOpenType==35){
                LogReportManager.getInstance().reportLog("regularuser","设振铃页",explain);
            }
            // When UserManager says opening is needed, loginType 6 tries an upgrade: VIP users get
            // a toast and success, mobile-pay users move to AutoUpGradeActivity, and the rest go
            // to openBiz. loginType 9 ends in failure, and any other loginType ends in success.
            if (UserManager.getInstance().isNeedOPenBiz()) {
                if (loginType == 6) {
                    if (UserManager.getInstance().isVIP()) {
                        UIUtils.showToast("开通失败,您绑定的手机号码已经是会员了");
                        operateResult(TYPE_OPERATE_CHECK_STATE, true);
                    } else {
                        if(UserManager.getInstance().isMobilePay()){
                            // AutoUpGradeActivity is started before operateResult, because
                            // operateResult finishes this activity. The failure result tells
                            // listeners this flow did not open anything itself.
                            Intent intent = new Intent(OpenBizActivity.this, AutoUpGradeActivity.class);
                            intent.putExtra("pageName", getPageName());
                            startActivity(intent);
                            operateResult(TYPE_OPERATE_CHECK_STATE, false);
                            OpenBizActivity.this.finish();
                        }else{
                            presenter.openBiz(phone, phoneType, mOpenType);
                        }
                    }
                } else if (loginType == 9) {
                    operateResult(TYPE_OPERATE_CHECK_STATE, false);
                } else {
                    operateResult(TYPE_OPERATE_CHECK_STATE, true);
                }

            } else {
                operateResult(TYPE_OPERATE_CHECK_STATE, true);
            }

        } else if (openType == TYPE_CHECK_USER_STATE_OPEN_COMPLETE) {
            // After an open attempt, VIP status means success. On pageType 0 or 2 a success dialog
            // is shown first, and non-VIP users get the "opening" toast and a failure result.
            if (UserManager.getInstance().isVIP()) {
                if (pageType == 0 || pageType == 2) {
                    ImagePromptDialog.Builder builder = new ImagePromptDialog.Builder(this);
                    builder.setOnlyShowRightButton(true);
                    builder.setTitle(R.string.open_success_title);
                    builder.setContent(R.string.open_success_content);
                    builder.setImageResourceId(R.drawable.icon_success);
                    builder.setRightText(R.string.dialog_known);
                    Dialog dialog = builder.build();
                    // The result is held until the dialog is dismissed, so the activity stays open
                    // while the user reads it.
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            operateResult(TYPE_OPERATE_CHECK_STATE, true);
                        }
                    });
                    dialog.show();
                } else {
                    operateResult(TYPE_OPERATE_CHECK_STATE, true);
                }
            } else {
                UIUtils.showToast(R.string.open_ing);
                operateResult(TYPE_OPERATE_CHECK_STATE, false);
            }
        } else if (openType == TYPE_CHECK_USER_STATE_CRBT_OPEN_COMPLETE) {
            // Same VIP handling as OPEN_COMPLETE. A non-VIP user is sent to AutoUpGradeActivity
            // when mobile pay applies, otherwise openBiz is retried unless UserManager reports
            // phone type 0.
            if (UserManager.getInstance().isVIP()) {
                if (pageType == 0 || pageType == 2) {
                    ImagePromptDialog.Builder builder = new ImagePromptDialog.Builder(this);
                    builder.setOnlyShowRightButton(true);
                    builder.setTitle(R.string.open_success_title);
                    builder.setContent(R.string.open_success_content);
                    builder.setImageResourceId(R.drawable.icon_success);
                    builder.setRightText(R.string.dialog_known);
                    Dialog dialog = builder.build();
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            operateResult(TYPE_OPERATE_CHECK_STATE, true);
                        }
                    });
                    dialog.show();
                } else {
                    operateResult(TYPE_OPERATE_CHECK_STATE, true);
                }
            } else {
                if (UserManager.getInstance().isMobilePay()) {
                    Intent intent = new Intent(OpenBizActivity.this, AutoUpGradeActivity.class);
                    intent.putExtra("pageName", getPageName());
                    startActivity(intent);
                    // This path finishes without operateResult, so no OpenEvent is posted for it.
                    OpenBizActivity.this.finish();

                } else {

                    // Uses the phone type held by UserManager, not this activity's phoneType
                    // field.
                    if (UserManager.getInstance().getPhoneType() == 0) {
                        operateResult(TYPE_OPERATE_CHECK_STATE, true);
                    } else {
                        presenter.openBiz(phone, phoneType, mOpenType);
                    }
                }
            }
        }


    }

    /**
     * Any failed check ends the flow with a failure result, after showing msg or a default text.
     */
    @Override
    public void checkUserStateFail(String msg, UserEntity userEntity, int checkType, int fromType) {
        LogUtil.e("====>checkUserStateFail  userEntity=" + userEntity + " msg=" + msg);
        if (TextUtils.isEmpty(msg)) {
            UIUtils.showToast(R.string.check_user_state_fail);
        } else {
            UIUtils.showToast(msg);
        }
        operateResult(TYPE_OPERATE_CHECK_STATE, false);
    }


    /**
     * Only shows a toast; the activity stays open and no OpenEvent is posted.
     */
    @Override
    public void openFail(String msg) {
        UIUtils.showToast(msg);
    }

    /**
     * The 6 passed here is ignored by operateResult; the event type comes from the operateType
     * field.
     */
    @Override
    public void openSuccess() {
        operateResult(6, true);
    }

    /**
     * When the stored user has no mobile, it logs in again using this activity's phone field,
     * because the phone parameter here carries the message that is logged. Otherwise pageType 0, 1
     * and 2 all run the OPEN_COMPLETE check, and any other pageType does nothing further.
     */
    @Override
    public void showOpenSuccessMsg(String phone, int type) {
        hideProgressDialog();
        LogUtil.e("====>showOpenSuccessMsg  openType=" + type + " msg=" + phone);
        UserEntity userEntity = UserManager.getInstance().getUserEntity(true);
        UserManager.getInstance().getUserEntity(true).setOrdertype("0");
        if (TextUtils.isEmpty(userEntity.getMobile())) {
            presenter.login(this.phone, TYPE_OPERATE_LOGIN, "", "");
        } else {
            if (pageType == 0 || pageType == 2) {
                presenter.checkUserState(0, TYPE_CHECK_USER_STATE_OPEN_COMPLETE);
            } else if (pageType == 1) {
                presenter.checkUserState(0, TYPE_CHECK_USER_STATE_OPEN_COMPLETE);
            }
        }


    }

    /**
     * Hands over to the CRBT_OPEN_COMPLETE branch of checkUserStateSuccess, which may retry
     * openBiz or redirect to AutoUpGradeActivity.
     */
    @Override
    public void openCrbtSuccess(String phone, int type) {
        hideProgressDialog();
        LogUtil.e("====>showOpenSuccessMsg  openType=" + type + " msg=" + phone);
        UserManager.getInstance().getUserEntity(true);
        presenter.checkUserState(0, TYPE_CHECK_USER_STATE_CRBT_OPEN_COMPLETE);
    }

    /**
     * Confirms the membership through the OPEN_COMPLETE check when a user entity is available.
     * Without one it shows an error and ends with failure.
     */
    @Override
    public void showOpenedMsg(String phone, int type) {
        LogUtil.e("====>showOpenedMsg  openType=" + type + " msg=" + phone);
        if (UserManager.getInstance().getUserEntity(true) != null) {
            if (pageType == 0 || pageType == 2) {
                presenter.checkUserState(0, TYPE_CHECK_USER_STATE_OPEN_COMPLETE);
            } else if (pageType == 1) {

                presenter.checkUserState(0, TYPE_CHECK_USER_STATE_OPEN_COMPLETE);
            }
        } else {
            UIUtils.showToast("用户信息获取异常");
            operateResult(TYPE_OPERATE_OPEN_BIZ, false);
        }
    }

    /**
     * Type 34 skips the in-process report. The phone parameter is shown as the toast text, falling
     * back to the default text. The OPEN_COMPLETE check that follows ends in failure if the user
     * is not VIP yet.
     */
    @Override
    public void showOpenningMsg(String phone, int type) {
        LogUtil.e("====>showOpenningMsg  openType=" + type + " msg=" + phone);
        if (type != 34) {
            LogReportManager.getInstance().reportLog("open_inProcess", getPageName(), explain);
        }
        if (TextUtils.isEmpty(phone)) {
            UIUtils.showToast(R.string.open_ing);
        } else {
            UIUtils.showToast(phone);
        }
        presenter.checkUserState(0, TYPE_CHECK_USER_STATE_OPEN_COMPLETE);
    }

    /**
     * The first block only logs. Type 33 logs "crack", type 34 logs "cannotOrder" only for text
     * starting with "-3", and every other type logs "openCrbtFailed".
     */
    @Override
    public void showOpenFailMsg(String phone, final int type) {
        LogUtil.e("====>showOpenFailMsg  openType=" + type + " msg=" + phone);
        if (type == 33) {
            LogReportManager.getInstance().reportLog("cannotOrder", getPageName(), "crack", explain);
        } else if ((type == 20) || (type == 10)) {
            LogReportManager.getInstance().reportLog("open_fail", getPageName(), "openCrbtFailed", explain);
        } else if (type == 34) {
            if (!TextUtils.isEmpty(phone) && phone.startsWith("-3")) {
                LogReportManager.getInstance().reportLog("cannotOrder", getPageName(), "normal", explain);

            }
        } else {
            LogReportManager.getInstance().reportLog("open_fail", getPageName(), "openCrbtFailed", explain);
        }

        // For type 34 the phone parameter carries a code and a message separated by "|". Example:
        // "-3|abc" gives msg "abc". Without a "|", indexOf returns -1 and msg is the whole string.
        // Text starting with "-3" ends the flow at once.
        if (type == 34 && phone != null && phone.length() > 5) {
            final String msg = phone.substring(phone.indexOf("|") + 1, phone.length());
            if (phone.startsWith("-3")) {
                operateResult(TYPE_OPERATE_OPEN_BIZ, false);
                UIUtils.showToast(msg);
            } else {
                // A cancelled payment gets a non-cancelable retention dialog, so only its two
                // buttons can close it. The right button retries, and the left button shows msg
                // and posts failure; the text depends on UserManager.isCrbt().
                if (msg.contains("用户取消支付")) {
                    PromptDialog.Builder builder = new PromptDialog.Builder(this);
                    builder.setTitle("您真要舍弃会员特权吗？");
                    if (!UserManager.getInstance().isCrbt()) {
                        builder.setContent("您已取消升级VIP会员服务，升级VIP即可享受以下特权：\n" + "• 300万高清彩铃（无限设）\n" + "• 话费流量每月抽（每月1次）");
                        builder.setShowTariffRemark(true);
                    } else {
                        builder.setSpanContent("您已取消开通【中国移动-口袋铃声音乐包服务】，开通音乐包服务即可享受VIP会员特权：\n" + "• 高清彩铃（原价2元/首）：百万高清彩铃\n" + "• 高清振铃（原价1元/首）：百万高清振铃\n" + "• 超多福利（每月抽1次）：话费流量红包");
                    }
                    builder.setLeftText("残忍舍弃");
                    builder.setRightText("再给次机会");
                    builder.setCancleble(false);
                    builder.setRightButtonClickListener(new PromptDialog.RightButtonClickListener() {
                        @Override
                        public void onRightButtonClicked(View btn) {
                            showProgressDialog("数据加载中");
                            // The retry passes a fixed phone type of 2 instead of the phoneType
                            // field.
                            presenter.openBiz(OpenBizActivity.this.phone, 2, mOpenType);
                            LogReportManager.getInstance().reportLog("click_mobContinueSubscribe", getPageName(), explain);
                        }
                    });
                    builder.setLeftButtonClickListener(new PromptDialog.LeftButtonClickListener() {
                        @Override
                        public void onLeftButtonClicked(View btn) {
                            UIUtils.showToast(msg);
                            operateResult(TYPE_OPERATE_OPEN_BIZ, false);
                            LogReportManager.getInstance().reportLog("click_mobCancelSubscribe", getPageName(), explain);
                        }
                    });
                    PromptDialog dialog = builder.build();
                    dialog.show();
                    // Reported when the dialog appears, before the user picks either button.
                    LogReportManager.getInstance().reportLog("cancel_pay", getPageName(), explain);
                } else {
                    UIUtils.showToast(msg);
                    operateResult(TYPE_OPERATE_OPEN_BIZ, false);
                }
            }
        } else {
            // Covers every type other than 34, and type 34 with null or short text. Empty text
            // shows a timeout dialog that posts failure on dismiss, and any other text is shown as
            // a toast after posting failure.
            if (TextUtils.isEmpty(phone)) {
                ImagePromptDialog.Builder builder = new ImagePromptDialog.Builder(this);
                builder.setOnlyShowRightButton(true);
                builder.setTitle(R.string.open_fail_title);
                builder.setContent(R.string.open_fail_content);
                builder.setImageResourceId(R.drawable.icon_timeout);
                builder.setRightText(R.string.dialog_known);
                Dialog dialog = builder.build();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        operateResult(TYPE_OPERATE_OPEN_BIZ, false);
                    }
                });
                dialog.show();
            } else {
                operateResult(TYPE_OPERATE_OPEN_BIZ, false);
                UIUtils.showToast(phone);
            }
        }
    }


    @Override
    public void openRingSuccess(String phone, int type) {
        // The result is posted and the activity finishes right after this check starts, and
        // checkUserStateSuccess has no branch for this check type.
        presenter.checkUserState(2, TYPE_CHECK_USER_STATE_OPEN_RING_COMPLETE);
        operateResult(14,true);
        UIUtils.showToast(R.string.open_success_title);
        // Marks the ringing VIP flag on the cached order state.
        UserManager.getInstance().getOrderStateEntity().setIsRingVip(1);
    }

    @Override
    public void openRingFail(String msg, int type) {
        UIUtils.showToast(msg);
        // Only an exact match of the cancel text is reported as cancel_pay, always under the
        // ringing page label.
        if(msg.equals("用户取消支付")){
            LogReportManager.getInstance().reportLog("cancel_pay","设振铃页",explain);
        }
        operateResult(TYPE_OPERATE_OPEN_BIZ,false);
    }

    @Override
    public void openCrbtFail(String phone, int type) {
        if (!TextUtils.isEmpty(phone)) {
            UIUtils.showToast(phone);
        } else {
            UIUtils.showToast("开通失败");
        }
        // The TYPE_OPERATE_BIND argument is ignored by operateResult, so the event type comes from
        // operateType.
        operateResult(TYPE_OPERATE_BIND, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shared WebView is detached with removeParent before it can become this activity's
        // content view, since an Android view may only have one parent.
        WebJsAPI api = WebJsAPI.getInstance(this);
        WebView webView = api.getWebView();
        api.removeParent();
        // getPageName runs here, so pageType, mOpenType and loginType must already hold their
        // intent values.
        presenter = new OpenBizPresenter(this, this, getPageName());
        if (!TextUtils.isEmpty(phone)) {
            phoneType = PhoneNumberCheck.getInstance().getPhoneType(phone);
        }

        // Only phone types 1 and 2 show the WebView, and type 2 also gets a different background
        // colour. Other types keep whatever layout the base activity sets.
        if (phoneType == 2 || phoneType == 1) {
            setContentView(webView);
            if (phoneType == 2) {
                webView.setBackgroundColor(UIUtils.getCoclor(R.color.translate2));
            }
        }


        // Created before any showProgressDialog call below, and the Runnable still checks for
        // null.
        progressDialog = new ProgressDialog(this);
        LogUtil.e("====operateType" + webView.getUrl() + " operateType=" + this.operateType + "pageType=" + pageType);
        // pageType 0 and 1 run the same logic. operateType 0 or 9 logs in, or binds if already
        // logged in; 6 opens directly; any other value checks state with ONCREATE. pageType 2
        // always logs in or binds, and any other value, including the default -1, finishes without
        // posting an event.
        if (pageType == 0) {
            if (operateType == 0 || operateType == 9) {
                showProgressDialog("数据加载中");
                if (!UserManager.getInstance().isLogin())
                {
                    presenter.login(phone, TYPE_OPERATE_LOGIN, "", "");
                } else {
                    presenter.bindUser(phone, 1, TYPE_OPERATE_BIND, "", "");
                }
            } else if (operateType == 6) {
                showProgressDialog("数据加载中");
                presenter.openBiz(phone, phoneType, mOpenType);
            } else {
                presenter.checkUserState(0, TYPE_CHECK_USER_STATE_ONCREATE);

            }
        } else if (pageType == 1) {
            if (operateType == 0 || operateType == 9) {
                showProgressDialog("数据加载中");
                if (!UserManager.getInstance().isLogin())
                {
                    presenter.login(phone, TYPE_OPERATE_LOGIN, "", "");
                } else {
                    presenter.bindUser(phone, 1, TYPE_OPERATE_BIND, "", "");
                }
            } else if (operateType == 6) {
                showProgressDialog("数据加载中");
                presenter.openBiz(phone, phoneType, mOpenType);
            } else {
                presenter.checkUserState(0, TYPE_CHECK_USER_STATE_ONCREATE);

            }

        } else if (pageType == 2) {
            showProgressDialog("数据加载中");
            if (!UserManager.getInstance().isLogin())
            {
                presenter.login(phone, TYPE_OPERATE_LOGIN, "", "");
            } else {
                presenter.bindUser(phone, 1, TYPE_OPERATE_BIND, "", "");
            }
        } else {
            finish();

        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key is consumed on both down and up, so onBackPressed runs once, on the up
        // event.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                onBackPressed();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * The super call finishes the activity, and then a failure OpenEvent is posted so listeners
     * are not left waiting; the 0 argument does not affect the event type.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        operateResult(0, false);
    }

    /**
     * Releases the presenter, clears the "isCollect" preference and unregisters from EventBus.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
        SPUtils.removeValue("isCollect");
        EventBus.getDefault().unregister(this);
    }


    /**
     * Integer extras default to -1 when absent, and phone and explain may be null; a null phone
     * makes onCreate skip phone classification.
     */
    @Override
    protected void getIntentData() {
        pageType = getIntent().getIntExtra(TYPE_KEY, -1);
        operateType = getIntent().getIntExtra(OPERATE_KEY, -1);
        phone = getIntent().getStringExtra(PHONE_KEY);
        loginType = getIntent().getIntExtra(LOGINTYPE, -1);
        mOpenType = getIntent().getIntExtra(OPENTYPE, -1);
        explain = getIntent().getStringExtra("explain");
    }
}
