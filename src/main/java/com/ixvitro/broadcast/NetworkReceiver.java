/*
 * On a connectivity broadcast, uses the current activity as context and does nothing when there is
 * none. If the network is connected and no user is held, it starts an auto-login. If a user is
 * held, is not flagged as a true mobile and the network is 3G, it queues a lookup of the phone
 * number by IMSI, gated by a once-per-day style check.
 */
package com.ixvitro.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torvira.api.bean.User;
import com.torvira.comm.APNMgr;
import com.ixvitro.manager.AppManager;
import com.ixvitro.manager.AsyncTaskManager;
import com.ixvitro.manager.UserManager;
import com.ixvitro.util.UiCommon;

public class NetworkReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context receiverContext, Intent intent) {
		Context context = UiCommon.INSTANCE.getCurrActivity();
		// The user is read once up front, so a login started in this call never reaches the 3G
		// branch in the same call.
		User user1 = UserManager.getUser(null);
		if (null != context) {
			if (UiCommon.INSTANCE.checkNetIsConn(context)) {
				if (null==user1) {
					UserManager.userAutoLogin(context, false,
							new UserManager.ActivityListener() {
							});
				}
			}
			if (user1 != null) {
				// The user is fetched again here rather than reusing user1.
				if (!UserManager.getUser(null).getIstruemobile()
						&& APNMgr.INSTANCE.is3GNetwork(context)) {
					// 访问接口
					if (AppManager.getNumberADay(context)) { // 是否可以访问
						AsyncTaskManager.getInstance().executeTask(
								AsyncTaskManager.Task.GET_PHONE_BY_IMSI, context,
								false);
					}
				}
			}
		}
	}
}
