/*
 * Drives the open dialog's account steps: checking a user's state, logging in, and binding a phone
 * number. Each step runs through its own use case, and the result goes back to the
 * IOpenDialogView. Each use case object is built on first use and reused by later calls. The state
 * check takes the current user from UserManager. For one phone type it first waits for the web JS
 * bridge to load. Login stores the returned user in UserManager before telling the view.
 */
package com.prinedor.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.prinedor.data.api.CheckWebJsState;
import com.prinedor.data.api.WebJsAPI;
import com.prinedor.data.entity.ResponseEntity;
import com.prinedor.data.entity.UserEntity;
import com.prinedor.exception.DefaultErrorBundle;
import com.prinedor.iview.IOpenDialogView;
import com.prinedor.manager.LogReportManager;
import com.prinedor.manager.UserManager;
import com.prinedor.usecase.BindUser;
import com.prinedor.usecase.CheckUserState;
import com.prinedor.usecase.GetOpenRingSetOrder;
import com.prinedor.usecase.Login;
import com.prinedor.usecase.OpenCrbt;
import com.prinedor.util.LogUtil;
import com.prinedor.util.PhoneNumberCheck;

import io.reactivex.observers.DisposableObserver;

/**
 * 开通对话框业务跟表现逻辑分离
 */

public class OpenDialogPresenter implements BasePresenter {

    private OpenCrbt openCrbt;

    private GetOpenRingSetOrder ringSetOrder;
    private CheckUserState checkUserState;
    private BindUser bindUser;
    private Login login;
    /**
     * Receives every success and failure callback of this presenter; it is set once in the
     * constructor.
     */
    private IOpenDialogView openDialogView;
    private Context context;
    /**
     * Page label sent with the log that is reported when the JS bridge fails to load.
     */
    protected String pageName;

    public OpenDialogPresenter(IOpenDialogView loginView, Context context) {
        this.openDialogView = loginView;
        this.context = context;
    }


    @Override
    public void onStart() {
    }

    /**
     * Runs the state check for the entity's mobile with the WebJsAPI singleton. The view hears of
     * success only in onComplete, because onNext just logs, so a stream that emits a value and
     * then fails reaches only checkUserStateFail. state and fromType pass through unchanged to
     * whichever callback fires.
     */
    private void executeCheckUserState(final UserEntity entity, final int state, final int fromType) {
        checkUserState.execute(new DisposableObserver<Object>() {
            @Override
            public void onNext(Object value) {
                LogUtil.e("====>executeCheckUserState onNext value="+value);
            }

            @Override
            public void onComplete() {
                LogUtil.e("====>executeCheckUserState onComplete checkType=" + state + " phone=" + entity.getMobile());
                openDialogView.checkUserStateSuccess(entity, state, fromType);
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e("====>executeCheckUserState onError e="+e);
                // The throwable is turned into a displayable message by DefaultErrorBundle before
                // it reaches the view.
                String errorMessage = new DefaultErrorBundle((Exception) e).getErrorMessage();
                openDialogView.checkUserStateFail(errorMessage, entity, state, fromType);
            }
        }, CheckUserState.Params.params(entity.getMobile(), state, WebJsAPI.getInstance(context)));
    }

    /**
     * 验证用户状态
     *
     * @param state    所要验证的目标状态
     * @param fromType 来源类型
     */
    public void checkUserState(final int state, final int fromType) {
        UserManager userManager = UserManager.getInstance();
        // The check always uses the mobile of the user held by UserManager, not a number passed
        // in.
        final UserEntity entity = userManager.getUserEntity(false);
        LogUtil.e("====>checkUserState checkType="+state + " userEntity="+entity  + " fromType="+fromType);
        // Created on the first check and reused by later ones.
        if(checkUserState == null) {
            checkUserState = new CheckUserState();
        }
        int phoneType = PhoneNumberCheck.getInstance().getPhoneType(entity.getMobile());
        // For phone type 2 the check waits until the web JS bridge reports it has loaded. If that
        // load fails, a log is reported and the view gets the failure callback.
        if(phoneType == 2) {
            new CheckWebJsState() {
                @Override
                protected void onReady() {
                    executeCheckUserState(entity, state, fromType);
                }

                @Override
                protected void onAbort() {
                    LogReportManager.getInstance().reportLog("open_fail", pageName, "jsinitFailed");
                    openDialogView.checkUserStateFail("", entity, state, fromType);
                }
            }.checkLoadState(context);
        } else {
            // Any other phone type starts the check at once, without waiting on the bridge.
            executeCheckUserState(entity, state, fromType);
        }
    }

    /**
     * 登陆用户
     *
     * @param phone    用户手机号
     */
    public void login(final String phone, final int type, final String authCode, final String toneid) {
        LogUtil.e("====>login phone=" + phone);
        if(login == null) {
            login = new Login();
        }
        // The request carries type as a string, the phone, 1 and an empty string. authCode and
        // toneid are not sent; they only come back to the view in loginSuccess.
        login.execute(new DisposableObserver<UserEntity>() {
            @Override
            public void onNext(UserEntity entity) {
                LogUtil.e("====>login onNext phone=" + entity);
                // If the returned user has no mobile, the number given to login is kept, so the
                // stored user still has one.
                if(TextUtils.isEmpty(entity.getMobile())) {
                    entity.setMobile(phone);
                }
                // For one fixed order id, the shared web view loads a page on a host read from a
                // system property, with a fallback, and passes the phone as a query value. The
                // page-load listener is then cleared.
                if("698039020100000125".equals(entity.getOrderid())) {
                    WebJsAPI webJsAPI = WebJsAPI.getInstance(null);
                    webJsAPI.getWebView().loadUrl(System.getProperty("prinedor.host.vendor", "https://m.vendor.example") + "/app/mobile-proxy-3,00000600811.html?a1=" + phone);
                    webJsAPI.setPageLoadStateListener(null);
                }
                // The user is stored before loginSuccess, so the view's handler already finds the
                // new user in UserManager.
                UserManager.getInstance().setUserEntity(entity);
                openDialogView.loginSuccess(phone, type, authCode, toneid);
            }

            @Override
            public void onComplete() {
                LogUtil.e("====>login onComplete phone=" + phone);
                // Runs after onNext has stored the new user; only a VIP result adds the extra log.
                if(UserManager.getInstance().isVIP()) {
                    LogReportManager.getInstance().reportLog("regularuser");
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e("====>login onError phone=" + e);
                // Failure keeps the phone so the view can tell which number failed.
                DefaultErrorBundle errorBundle = new DefaultErrorBundle((Exception) e);
                String errorMessage = errorBundle.getErrorMessage();
                openDialogView.loginFail(phone, errorMessage);
            }
        },Login.Params.params("" + type,phone,1,""));
    }

    /**
     * 绑定用户
     *
     * @param phone 手机号
     */
    public void bindUser(final String phone, final int type, final int accountType, final String authCode, final String toneid) {
        LogUtil.e("====>bindUser phone=" + phone);
        if(bindUser == null) {
            bindUser = new BindUser();
        }
        // Success is reported on onComplete, and onNext only logs. accountType goes into the
        // request, while authCode and toneid only pass back to bindSuccess.
        bindUser.execute(new DisposableObserver<ResponseEntity>() {
            @Override
            public void onNext(ResponseEntity responseEntity) {
                LogUtil.e("====>bindUser onNext=" + responseEntity);
            }

            @Override
            public void onComplete() {
                LogUtil.e("====>bindUser onComplete phone=" + phone);
                openDialogView.bindSuccess(phone, type, authCode, toneid);
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e("====>bindUser onError="+e);
                DefaultErrorBundle errorBundle = new DefaultErrorBundle((Exception) e);
                String errorMessage = errorBundle.getErrorMessage();
                openDialogView.bindFail(phone, errorMessage);
            }
        }, BindUser.Params.params(phone, type, accountType,""));
    }

    @Override
    public void onDestroy() {
    }
}
