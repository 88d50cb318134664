package com.ixvitro.presenter;

import com.torvira.api.bean.Ring;

/**
 * “我的”页面的视图
 */
public interface IMineFragView extends ILoginAndOpenView {

    public void showCallRingView(Ring ring);

    public void showEnptyView();
}
