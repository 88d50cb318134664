package com.prinedor.iview;

import com.prinedor.ui.widget.PageContainer;

/**
 * 开通业务页面：在登录、绑定、校验结果之外还接收开通的结果
 */
public interface IOpenBizView extends IOpenDialogView {
    void showPageByState(PageContainer.PageState state);

    void showProgressDialog(String msg);

    void hideProgressDialog();

    void openCrbtSuccess(String phone, int type);

    void openCrbtFail(String phone, int type);

    void openRingSuccess(String phone, int type);

    void openRingFail(String msg, int type);

    void showOpenedMsg(String phone, int type);

    void showOpenningMsg(String phone, int type);

    void showOpenSuccessMsg(String phone, int type);

    void showOpenFailMsg(String phone, int type);
}
