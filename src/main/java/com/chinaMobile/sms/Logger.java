package com.chinaMobile.sms;

import android.util.Log;

/**
 * Each method logs only while MobileAgent.logEnabled is true, and the flag is read on every call.
 */
public class Logger {
	public static void debug(String tag,String content) {
		if(MobileAgent.logEnabled)
		Log.d(tag, content);
	}
	
	public static void info(String tag,String content) {
		if(MobileAgent.logEnabled)
		Log.i(tag, content);
	}
	public static void warn(String tag,String content) {
		if(MobileAgent.logEnabled)
		Log.w(tag, content);
	}
	public static void error(String tag,String content) {
		if(MobileAgent.logEnabled)
		Log.e(tag, content);
	}
	public static void warnWithException(String tag,String content,Exception e) {
		if(MobileAgent.logEnabled)
		Log.w(tag, content, e);
	}
}
