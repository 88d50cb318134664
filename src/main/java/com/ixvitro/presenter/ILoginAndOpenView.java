/*
 * Defines the view contract a login-and-open presenter drives: it reads the entered phone number
 * and verification code, requests code validation, and reports input errors, progress, success,
 * failure, order and ring-state checks, and binding results.
 */
package com.ixvitro.presenter;

public interface ILoginAndOpenView {

    public String getInputPhone();

    public String getInputTextVcode();

    public boolean checkInputTextVcode(boolean isShowError);

    public void showInputPhoneError();

    public void showInputTextVcodeError();

    public void showOpenErrorMsg(String msg, boolean isFinish);

    public void showOpenSuccess(String msg, boolean isFinish);

    public void showOpenningMsg(String msg, boolean isFinish);

    /**
     * 当输入手机号不是登陆手机时，弹窗确认
     */
    public void showMobilePhoenConfirmView();

    public void checkOrderAndCrbtStateError(boolean isFinish);

    public void checkOrderAndCrbtStateSuccess(boolean isFinish);

    public void bindSuccess();

    public void bindFail();
}
