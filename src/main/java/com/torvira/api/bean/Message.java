/*
 * Bean for a message list response. It holds two time strings, a count and a list of MessageInfo.
 * Two constant tables give the message target types.
 */
package com.torvira.api.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Message extends BaseModel implements Serializable{
	
	/**
	 * Type and RingKingType reuse the same numbers with different meanings. For example, 2 is
	 * COLLECTIVE_DRAWINGS here but RING in RingKingType, so a code can be read only against the
	 * table it came from.
	 */
	public static class Type{
		public static final int TEXT = 0;
		public static final int COLUMN = 1;//专栏
		public static final int COLLECTIVE_DRAWINGS = 2;//集体采风
		public static final int SINGLE = 3;//单曲
		public static final int MV = 4;
		public static final int RINGING = 5;
		public static final int NEWS = 6;
		public static final int APP = 7;
		public static final int STATION = 8;//传站内信信息
		public static final int ARTIST_INDEX = 9;// 歌手页面
		public static final int ALBUM = 10;// 专辑
		public static final int PERIPHERY = 11;//周边商品
		public static final int TRAVEL = 12;//旅游产品
	}
	
	public static class RingKingType{
		public static final int TEXT = 0;
		public static final int COLUMN = 1;//专栏
		public static final int RING = 2;//彩铃 
		public static final int APP = 3;//程序 
		public static final int TITLE = 4;//标题(不跳转) 
	}
	
	private String lastTime;

	private String lastLoginMsgTime;
	
	public String getLastLoginMsgTime() {
		return lastLoginMsgTime;
	}

	public void setLastLoginMsgTime(String lastLoginMsgTime) {
		this.lastLoginMsgTime = lastLoginMsgTime;
	}

	public String getLastTime() {
		return lastTime;
	}

	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}

	/**
	 * Returns count, which is declared further down; Java allows that order. It is not derived
	 * from messageList's size.
	 */
	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	private int count;
	
	/**
	 * Starts as an empty list, so getMessageList is non-null unless setMessageList was given null.
	 */
	private ArrayList<MessageInfo> messageList = new ArrayList<MessageInfo>();
	
	public ArrayList<MessageInfo> getMessageList() {
		return messageList;
	}

	public void setMessageList(ArrayList<MessageInfo> messageList) {
		this.messageList = messageList;
	}

}
