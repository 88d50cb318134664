package com.torvira.comm;

import android.content.Context;

import com.ixvitro.bean.ShareToken;
import com.ixvitro.manager.SharedPreferencesManager;

/**
 * 上次登录的新浪微博账号：SinaWeiBoManager 授权成功时保存的 token
 */
public class WeiboManager {
	private final Context mContext;

	public WeiboManager(Context context) {
		mContext = context;
	}

	/**
	 * @return 保存的 token；未授权或已取消授权时为 null
	 */
	public ShareToken getLastLoginUserInfo() {
		return (ShareToken) SharedPreferencesManager.readObject(mContext,
				SharedPreferencesManager.SINA_TOKEN);
	}
}
