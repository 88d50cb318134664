/*
 * Extends the login-and-open flow for the mine page with loading the user's ring list. The view
 * passed in must also implement IMineFragView, because the constructor casts it, and the list
 * request uses the phone currently typed in that view.
 */
package com.ixvitro.presenter;

import android.content.Context;

import com.torvira.api.bean.Ring;
import com.ixvitro.manager.AsyncTaskManager;
import com.ixvitro.manager.AsyncTaskManager.AsyncTaskListener;
import com.ixvitro.util.Util;
import com.ixvitro.utils.LogUtil;

public class MineFragPresenter extends LoginAndOpenPresenter {
	private IMineFragView fragView;
	public MineFragPresenter(Context mContext,
			ILoginAndOpenView loginAndOpenView, int pageType) {
		super(mContext, loginAndOpenView, pageType);
		this.fragView = (IMineFragView) loginAndOpenView;
	}
	
	/**
	 * Runs the CRBT_LIST task with {isUpdate, empty string, phone type}. A non-empty ring list is
	 * shown; a null or empty list, or a failure, shows the empty view.
	 */
	public void getUserCrbtList(final boolean isUpdate){
		LogUtil.e("进入获取用户彩铃列表 getInputPhone="+fragView.getInputPhone());
		AsyncTaskManager.getInstance().executeTask(
				AsyncTaskManager.Task.CRBT_LIST, mContext,
				new AsyncTaskListener() {
					@Override
					public void onSuccessListener(Object object) {
						LogUtil.e("获取用户彩铃列表成功" + object);
						Ring ring = (Ring) object;
						if (ring.getRingInfoList() != null
								&& ring.getRingInfoList().size() != 0) {
							fragView.showCallRingView(ring);
						} else {
							fragView.showEnptyView();
						}
					}

					@Override
					public void onFailListener(Object object) {
						LogUtil.e("获取用户彩铃列表失败" + object);
						fragView.showEnptyView();
					}
				}, new Object[] { isUpdate, "", Util.checkMoblie(fragView.getInputPhone()) });
	
	}

}
