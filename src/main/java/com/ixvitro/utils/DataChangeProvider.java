/*
 * Sends a Handler message whenever contacts change. It registers an observer on the contacts URI,
 * including descendant URIs, and each change posts ChangeContactUri to the given handler.
 */
package com.ixvitro.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.ContactsContract;

public class DataChangeProvider {
	/**
	 * Evaluates to 5001. Receivers use it as the message's what code.
	 */
	public static final int ChangeContactUri = 5000+1;
	
	private static ContentObserver CreateCO(final Handler handle){
		ContentObserver co = null;
		if (handle != null){
			co = new ContentObserver(handle) {
				@Override
				public void onChange(boolean selfChange) {
					super.onChange(selfChange);
					if (handle != null){
						handle.obtainMessage(ChangeContactUri).sendToTarget();
					}
				}
			};
		}		
		return co;
	}
	
	/**
	 * A null handler returns null and registers nothing. Otherwise the returned observer is the
	 * registered one.
	 */
	public static ContentObserver registerContentObserver(Context context, Handler handle){
		ContentObserver co = CreateCO(handle);
		
		if (co != null){
			context.getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, co);
		}
		return co;
	}
}
