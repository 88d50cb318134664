/*
 * Reports the outcome of outgoing SMS by receiving broadcasts and posting a message on the handler
 * from OpenTypeManager: what 1 means for a successful send, 2 for a failed one. regServer must run
 * first so that results reach the receivers, and destoryServer undoes it; delivery and
 * incoming-SMS broadcasts reach onReceive but lead to no action.
 */
package com.ixvitro.service;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;

import com.ixvitro.manager.OpenTypeManager;

public class SmsObserver extends BroadcastReceiver {

	/**
	 * Each argument is registered for exactly one action, so the same instance should not be
	 * passed twice.
	 */
	public static void regServer(Context context, 
			SmsObserver sender, SmsObserver deliver, SmsObserver receiver) {
		SmsObserver sendr = sender;
		IntentFilter filteri = new IntentFilter("lab.sodino.sms.send");
		context.registerReceiver(sendr, filteri);
		
		SmsObserver deliverr = deliver;
		IntentFilter filteri1 = new IntentFilter("lab.sodino.sms.delivery");
		context.registerReceiver(deliverr, filteri1);
		
		SmsObserver receiverr = receiver;
		IntentFilter filteri2 = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
		context.registerReceiver(receiverr, filteri2);
	}
	
	/**
	 * Nulls are skipped, but an instance that was never registered makes unregisterReceiver throw
	 * IllegalArgumentException.
	 */
	public static void destoryServer(Context context, 
			SmsObserver sender, SmsObserver deliver, SmsObserver receiver) {
		if (sender != null) context.unregisterReceiver(sender);
		if (deliver != null) context.unregisterReceiver(deliver);
		if (receiver != null) context.unregisterReceiver(receiver);
	}
	
	@Override
	public void onReceive(android.content.Context context,
			Intent intent) {
		try {
			String action = intent.getAction();

			// A null action throws here and lands in the catch below.
			if (action.equals("lab.sodino.sms.send")) {
				// Codes not listed here, such as RESULT_ERROR_NO_SERVICE, are reported as a failed
				// send.
				switch (getResultCode()){
					case Activity.RESULT_OK:
						// The result code comes from the PendingIntent fired by SmsManager for
						// this action.
						OpenTypeManager.getHandler().obtainMessage(1).sendToTarget();
						break;
					default:
					case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
					case SmsManager.RESULT_ERROR_RADIO_OFF:
					case SmsManager.RESULT_ERROR_NULL_PDU:
						OpenTypeManager.getHandler().obtainMessage(2).sendToTarget();
						break;
				}
			} else if (action.equals("lab.sodino.sms.delivery")) {
				
			} else if (action.equals("android.provider.Telephony.SMS_RECEIVED")) {
			} 
		} catch (Exception e) {
			// Failures are only printed, so no handler message is posted.
			e.printStackTrace();
		}
	}

}
