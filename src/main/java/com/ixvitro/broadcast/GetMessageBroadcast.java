/*
 * Forwards a message-center broadcast to the current screen as a handler message asking it to
 * refresh message info. Nothing is sent unless the current activity is a BaseActivity that has a
 * handler and is not finishing.
 */
package com.ixvitro.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.Log;

import com.ixvitro.activities.BaseActivity;
import com.ixvitro.messagecenter.RSMessageCenterService;
import com.ixvitro.util.UiCommon;

public class GetMessageBroadcast extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {	
		if(intent.getAction().equals(RSMessageCenterService.MESSAGE_BROADCAST)) {
			
			Log.d("Tag", "get a  message broadcast!");
			// The instanceof test alone would also reject null. The activity is fetched again for
			// the cast, which is why baseAc is null-checked once more.
			if(UiCommon.INSTANCE.getCurrActivity() != null 
					&& UiCommon.INSTANCE.getCurrActivity() instanceof BaseActivity){
				BaseActivity baseAc = (BaseActivity)UiCommon.INSTANCE.getCurrActivity();
				if(baseAc!=null && baseAc.iHandler!=null && !baseAc.isFinishing()){
				    Message msg = new Message();
					msg.what = UiCommon.UPDATA_MSGINFO;
					baseAc.iHandler.sendMessage(msg);
				}
			}	
		}
	}
}
