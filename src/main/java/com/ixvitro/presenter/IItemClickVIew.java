package com.ixvitro.presenter;

import com.torvira.api.bean.IxviTro;

/**
 * 点击铃音按钮（设彩铃、下载）页面的视图
 */
public interface IItemClickVIew extends ILoginAndOpenView {

    public void showStopBtn();

    public void showStartBtn();

    public void showSetCrbtSuccessMsg(IxviTro result);

    public void showSetCrbtErrorMsg();

    public void downloadComplete();
}
