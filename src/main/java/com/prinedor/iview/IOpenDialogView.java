package com.prinedor.iview;

import com.prinedor.data.entity.UserEntity;

/**
 * 登录、绑定、校验用户状态的结果
 */
public interface IOpenDialogView {
    void checkUserStateSuccess(UserEntity userEntity, int requestFromType, int openType);

    void checkUserStateFail(String msg, UserEntity userEntity, int checkType, int fromType);

    void loginSuccess(String phone, int retCode, String msg, String userToken);

    void loginFail(String phone, String msg);

    void bindSuccess(String phone, int retCode, String msg, String userToken);

    void bindFail(String phone, String msg);
}
