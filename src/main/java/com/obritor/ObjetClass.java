/*
 * Helpers for message list rows and size text. build stripes each row by its position and then
 * fills it. Two converters turn a size string into megabytes with one decimal.
 */
package com.obritor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;

import com.torvira.api.bean.MessageInfo;
import com.ixvitro.views.MessageItemView;

public class ObjetClass {

	public static String COLOR_ONE = "#f0f1f1";
	public static String COLOR_TWO = "#ffffff";
	
	public static void build(MessageInfo bean,Context context,int position, MessageItemView messageItemView){
		
		// Even positions get COLOR_ONE and odd ones get COLOR_TWO, so the rows alternate.
		if(position%2==0){
			messageItemView.setBackgroundDrawable(new ColorDrawable(Color.parseColor(COLOR_ONE)));
		}else{
			messageItemView.setBackgroundDrawable(new ColorDrawable(Color.parseColor(COLOR_TWO)));
		}
		
		messageItemView.build(bean, context);
	}
	
	/**
	 * 把个格式是MM格式
	 * @return
	 */
	public static String changeKbToM(String size){
		if(TextUtils.isEmpty(size)){
			size = "0";
		}
		// The size is read as kilobytes. For example, "1536" gives m=1 and k=512*10/1024=5, so
		// "1.5M". Empty input gives "0.0M", and non-numeric text throws NumberFormatException.
		int m = Integer.valueOf(size) / 1024;
	    int k = Integer.valueOf(size) % 1024 * 10 / 1024;
		StringBuffer buffer = new StringBuffer();
		buffer.append(m);
		buffer.append(".");
		buffer.append(String.valueOf(k).charAt(0));
		buffer.append("M");
		return buffer.toString();
	}
	
	/**
	 * 把个格式是MM格式
	 * @return
	 */
	public static String changeBToM(String size){
		if(TextUtils.isEmpty(size)){
			size = "0";
		}
		// Same as changeKbToM, but the size is read as a long number of bytes; for example,
		// "1572864" gives 1 and 5, so "1.5M".
		int m = (int) (Long.valueOf(size) / 1024 / 1024);
	    int k = (int) (Long.valueOf(size) % (1024 * 1024) * 10 / (1024 * 1024));
		StringBuffer buffer = new StringBuffer();
		buffer.append(m);
		buffer.append(".");
		buffer.append(String.valueOf(k).charAt(0));
		buffer.append("M");
		return buffer.toString();
	}
}
