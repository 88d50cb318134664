/*
 * Static helpers that turn the current time or a millisecond timestamp into display strings. They
 * also compute this week's Monday and Sunday, test whether a date falls in a range, and parse a
 * time of day.
 */
package com.prinedor.util;

import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DateUtil {
	/**
	 * 获取时长(秒)
	 */
	public static String TimeCode(String d){
        // Splits seconds into minutes and a remainder, each padded to two digits: "125" gives 2
        // and 5, so "02:05". Minutes above 99 keep every digit, so "6000" gives "100:00", and a
        // non-numeric string throws NumberFormatException.
        String m = Long.parseLong(d) / 60 + "";
        String s = Long.parseLong(d) % 60 + "";
        if (m.length() < 2)
            m = "0" + m;
        if (s.length() < 2)
            s = "0" + s;
        return m + ":" + s;
	}

	/**
	 * 获取本周一
	 */
	public static String getMonday(){
		Calendar cDay = Calendar.getInstance();
		Date today = new Date();
		cDay.setTime(today);
		// Maps Calendar's Sunday=1..Saturday=7 to Monday=1..Sunday=7, then steps back day - 1
		// days. A Wednesday (4) becomes 3 and moves back 2 days; a Sunday becomes 7 and moves back
		// 6.
		int day = cDay.get(Calendar.DAY_OF_WEEK) - 1;
		if(day == 0){
			day = 7;
		}
		cDay.add(cDay.DATE, 1 - day);   //设置为本周星期一
		cDay.set(cDay.DAY_OF_WEEK, 2); //设置为星期一
		return new SimpleDateFormat("MM/dd").format(cDay.getTime());
	}

	/**
	 * 本周日
	 */
	public static String getSunday(){
		Calendar cDay = Calendar.getInstance();
		// Sunday (1) is treated as 8 so that the offset 7 - day + 1 is 0; a Wednesday (4) moves
		// forward 4 days.
		int day = cDay.get(Calendar.DAY_OF_WEEK);
		if(day == 1){
			day = 8;
		}
		cDay.add(cDay.DATE, 7 - day + 1); //设置为本周星期日
		cDay.set(cDay.DAY_OF_WEEK, 1);  //设置为星期日
		return new SimpleDateFormat("MM/dd").format(cDay.getTime());
	}

	/**
	 * 获取月份中的日期，如14
	 */
	public static String getDateDay(){
		SimpleDateFormat simpleDateFormat=new SimpleDateFormat("d", Locale.ENGLISH);
		return simpleDateFormat.format(new Date());
	}

	/**
	 * 获取月份年份，如Oct.2018
	 */
	public static String getDateMMYY(){
		SimpleDateFormat simpleDateFormat=new SimpleDateFormat("MMM.yyyy", Locale.ENGLISH);
		return simpleDateFormat.format(new Date());
	}

	/** 获取明天**/

	public static long getTomorrowDate() {
		Date date = new Date();
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		calendar.add(Calendar.DATE, 1);// 把日期往后增加一天.整数往后推,负数往前移动
		date = calendar.getTime(); // 这个时间就是日期往后推一天的结果
		return date.getTime();
	}
	
	
	/**
	 * 当前日期是否在两个日期之间
	 * @param date 当前日期
	 * @param startDate 开始日期
	 * @param endDate 结束日期
	 * @return true 有效日期
	 */
	public static boolean isEffectiveDate(Date date,Date startDate,Date endDate){
		// A date equal to either endpoint, to the millisecond, counts as inside. Otherwise it must
		// be strictly after the start and before the end, so a range whose start is after its end
		// matches only its endpoints.
		if(date.getTime() == startDate.getTime() || date.getTime() == endDate.getTime()){
			return true;
		}
		
		Calendar c  = Calendar.getInstance();
		c.setTime(date);
		Calendar begin = Calendar.getInstance();
		begin.setTime(startDate);
		Calendar end = Calendar.getInstance();
		end.setTime(endDate);
		
		if (c.after(begin) && c.before(end)) {
		   return true;
		} else {
		   return false;
		}
	}
	
	
	/**
	 * 格式化日期 yyyy/MM/dd HH:mm:ss
	 */
	public static String forDate(long date){
		return DateFormat.format("yyyy/MM/dd HH:mm:ss", date) + "";
	}
	
	/**
	 * 格式化日期 HH:mm:ss
	 */
	public static String formatMinute(long date){
		return DateFormat.format("HH:mm:ss", date) + "";
	}
	
	/** 
	 * 格式化日期yyyy/MM/dd 
	 */
	public static String formatDateyyMMdd(long date){
		return DateFormat.format("yyyy/MM/dd", date) + "";
	}
	/** 
	 * 格式化日期yyyyMMddkkmm 
	 */
	public static String formatDate(Date date){
		return DateFormat.format("yyyyMMddkkmm", date) + "";
	}
	/** 
	 * 格式化日期MMdd 
	 */
	public static long formatDateMMdd(long date){
		// The MMdd text is parsed as a number, which drops the leading zero: month 03, day 05
		// gives 305.
		return Long.parseLong(DateFormat.format("MMdd", date) + "");
	}
	/** 
	 * 格式化日期MMdd 
	 */
	public static long formatDateMMdd(String date){
		// Parses the string as epoch milliseconds, then works like the long overload.
		return Long.parseLong(DateFormat.format("MMdd", Long.parseLong(date) ) + "");
	}
	
	/**
	 * 格式化日期yyyy-MM-dd
	 */
	public static String formatDateYMD(Date date){
		return DateFormat.format("yyyy-MM-dd", date) + "";
	}
	
	public static Date getDate(String time) throws ParseException {
		// Reads only the hour, minute and second; the date fields take SimpleDateFormat's epoch
		// defaults, so results compare only as times of day.
		SimpleDateFormat simpleDateFormat= new SimpleDateFormat("HH:mm:ss") ;  
		return simpleDateFormat.parse(time);  
	}
	
	/**
	 * 格式化日期 ss
	 */
	public static String formatSecond(long date){
		return DateFormat.format("ss", date)+"";
	}
}
