package com.prinedor.iview;

/**
 * 等待开通会员结果的界面
 */
public interface IOpenSuccessView {
    void openSuccess();

    void openFail(String msg);
}
