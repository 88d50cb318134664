/*
 * Static helpers that format epoch-millisecond times with Android's DateFormat. They return either
 * strings or MMdd values parsed into numbers.
 */
package com.ixvitro.utils;

import android.text.format.DateFormat;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateUtil {

	public static String formatSecond(long time){
		return (String) DateFormat.format("ss", time);
	}
	public static String formatMinute(long time){
		return (String) DateFormat.format("mm:ss", time);
	}
	public static String formatDate(Date date){
		return (String) DateFormat.format("yyyy-MM-dd HH:mm:ss", date);
	}
	/**
	 * The string holds epoch milliseconds. For example, a time on March 5 formats to "0305", which
	 * parses to 305, so leading zeros are lost.
	 */
	public static long formatDateMMdd(String date){
		return Long.parseLong((String) DateFormat.format("MMdd", Long.parseLong(date)));
	}
	
	/**
	 * Returns the current moment plus one calendar day, in milliseconds, keeping the time of day.
	 */
	public static long getTomorrowDate() {
    	Calendar calendar = new GregorianCalendar();
    	calendar.setTime(new Date());
    	calendar.add(Calendar.DATE, 1);
    	return calendar.getTime().getTime();
	}
	
	public static long formatDateMMdd(long date){
		return Long.parseLong((String) DateFormat.format("MMdd", date));
	}
	
	public static String formatDateyyMMdd(long date){
		return (String) DateFormat.format("yyyy年MM月dd号", date);
	}
}
