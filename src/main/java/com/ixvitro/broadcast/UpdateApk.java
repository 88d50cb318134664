/*
 * Passes an APK-update broadcast to the current screen as a handler message carrying the
 * downloaded file. It sends only when the current activity is a BaseActivity with a handler that
 * is not finishing.
 */
package com.ixvitro.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.prinedor.service.UpdateApkService;
import com.ixvitro.activities.BaseActivity;
import com.ixvitro.util.UiCommon;

import java.io.File;

public class UpdateApk extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(UpdateApkService.UPDATE_APK)) {
			if (UiCommon.INSTANCE.getCurrActivity() != null
					&& UiCommon.INSTANCE.getCurrActivity() instanceof BaseActivity) {
				BaseActivity baseAc = (BaseActivity) UiCommon.INSTANCE
						.getCurrActivity();
				if (baseAc != null && baseAc.iHandler != null
						&& !baseAc.isFinishing()) {
					try {
						Message msg = new Message();
						msg.what = UiCommon.UPDATA_APK;
						// A missing extra leaves msg.obj null, so the handler must accept an
						// update message without a file. Any exception while building or sending,
						// such as a failed cast, is printed and dropped.
						File file = (File) intent
								.getSerializableExtra(UpdateApkService.UPDATE_APK_FILE);
						if (null != file) {
							msg.obj = file;
						}
						baseAc.iHandler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
