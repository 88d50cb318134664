/*
 * Serializable user profile bean. It holds identity fields, social contact handles, product
 * package subscription and trial time windows with their warning settings, and a count of ringback
 * setting reminders. Nearly every member is a plain getter and setter pair. Two checks derive
 * booleans from stored strings: one from the network generation, one from whether a mobile number
 * is present.
 */
package com.torvira.api.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 用户
 *
 */
public class User extends BaseModel implements Serializable {
	
	/**
	 * Fixed serialization version; changing it makes User objects serialized earlier fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;
	
	/**用户编号*/
	private String uid;
	
	/**用户编号(TureMobile用户认证)*/
	private String orderid;
	
	/**用户是否被列入黑名单 0:否；1:是*/
	private int isblacklist;
	
	/**用户昵称*/
	private String nickName;
	
	/**用户姓名*/
	private String name;
	
	/**用户头像*/
	private String picpath;
	
	/**用户手机号(TureMobile隐藏一部分)*/
	private String mobile;
	
	/**手机网络制式(2G or 3G or 4G)*/
	private String phoneGeneration;
	
	/**个人空间QQ*/
	private String qq;
	
	/**个人空间微博*/
	private String weibo;
	
	/**个人空间微信*/
	private String weixin;
	
	/**产品包状态(0:未订购，1:订购)*/
	private int orderstate;
	
	/**产品包生效时间*/
	private long orderstarttime;
	
	/**产品包失效时间*/
	private long orderendtime;
	
	/**订购到期提示(0:不提醒，1:提醒)*/
	private int isorderwarn;
	
	/**订购到期提醒内容*/
	private String orderwarnmsg;
	
	/**订购到期提醒时间*/
	private int orderwarn;
	
	/**试听开始时间*/
	private long trystarttime;
	
	/**试听结束时间*/
	private long tryendtime;
	
	/**试听到期提示(0:不提醒，1:提醒)*/
	private int istrywarn;
	
	/**试听到期提醒时间*/
	private int trywarn;
	
	/**彩铃设置提醒次数*/
	private int setcrbtnum;


	public String getUid() {
		return uid;
	}


	public void setUid(String uid) {
		this.uid = uid;
	}
	
	
	public String getOrderid() {
		return orderid;
	}


	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}


	/**
	 * Stored as a plain int; nothing here limits it to the 0 and 1 described on the field.
	 */
	public int getIsblacklist() {
		return isblacklist;
	}


	public void setIsblacklist(int isblacklist) {
		this.isblacklist = isblacklist;
	}
	

	public String getNickName() {
		return nickName;
	}


	public void setNickName(String nickName) {
		this.nickName = nickName;
	}


	public String getName() {
		return name;
	}


	public void setName(String name) {
		this.name = name;
	}


	public String getPicpath() {
		return picpath;
	}


	public void setPicpath(String picpath) {
		this.picpath = picpath;
	}


	public String getMobile() {
		return mobile;
	}


	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	
	
	public String getPhoneGeneration() {
		return phoneGeneration;
	}


	public void setPhoneGeneration(String phoneGeneration) {
		this.phoneGeneration = phoneGeneration;
	}


	/**用户是否是4G用户*/
	public boolean is4GPhone() {
		// TextUtils.isEmpty covers both null and the empty string, so an unset generation counts
		// as not 4G instead of failing on equals.
		if(TextUtils.isEmpty(phoneGeneration)){
			return false;
		}
		// The comparison is exact and case-sensitive: only the string "4G" gives true, while "4g"
		// or " 4G" give false.
		return phoneGeneration.equals("4G");
	}
	
	
	/**用户是否认证*/
	public boolean getIstruemobile() {
		// Authentication is judged only from the mobile field being non-null and non-empty. Its
		// content is never checked, so any value, including a partly hidden number, counts as
		// authenticated.
		if (TextUtils.isEmpty(mobile)) {
			return false;
		}
		return true;
	}


	public String getQq() {
		return qq;
	}


	public void setQq(String qq) {
		this.qq = qq;
	}


	public String getWeibo() {
		return weibo;
	}


	public void setWeibo(String weibo) {
		this.weibo = weibo;
	}


	public String getWeixin() {
		return weixin;
	}


	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}
	

	public int getOrderState() {
		return orderstate;
	}


	public void setOrderState(int orderstate) {
		this.orderstate = orderstate;
	}


	/**
	 * Start and end times are kept as raw long values. No unit or ordering is checked, so nothing
	 * here ensures the start comes before the end.
	 */
	public long getOrderstarttime() {
		return orderstarttime;
	}


	public void setOrderstarttime(long orderstarttime) {
		this.orderstarttime = orderstarttime;
	}


	public long getOrderendtime() {
		return orderendtime;
	}


	public void setOrderendtime(long orderendtime) {
		this.orderendtime = orderendtime;
	}


	public int getIsorderwarn() {
		return isorderwarn;
	}


	public void setIsorderwarn(int isorderwarn) {
		this.isorderwarn = isorderwarn;
	}


	public String getOrderwarnmsg() {
		return orderwarnmsg;
	}


	public void setOrderwarnmsg(String orderwarnmsg) {
		this.orderwarnmsg = orderwarnmsg;
	}


	public int getOrderwarn() {
		return orderwarn;
	}


	public void setOrderwarn(int orderwarn) {
		this.orderwarn = orderwarn;
	}


	/**
	 * Like the order window, the trial start and end are stored unchecked, and no code here
	 * compares them with the current time.
	 */
	public long getTrystarttime() {
		return trystarttime;
	}


	public void setTrystarttime(long trystarttime) {
		this.trystarttime = trystarttime;
	}


	public long getTryendtime() {
		return tryendtime;
	}


	public void setTryendtime(long tryendtime) {
		this.tryendtime = tryendtime;
	}


	public int getIstrywarn() {
		return istrywarn;
	}


	public void setIstrywarn(int istrywarn) {
		this.istrywarn = istrywarn;
	}


	public int getTrywarn() {
		return trywarn;
	}


	public void setTrywarn(int trywarn) {
		this.trywarn = trywarn;
	}


	/**
	 * A plain counter; nothing here increments it or caps it.
	 */
	public int getSetcrbtnum() {
		return setcrbtnum;
	}


	public void setSetcrbtnum(int setcrbtnum) {
		this.setcrbtnum = setcrbtnum;
	}
}
