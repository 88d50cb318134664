/*
 * Bean holding the ring-tone and DIY subscription state, an error code and an optional detail
 * object. Each of the two state ints is exposed both raw and as a boolean that is true only for 1.
 * The State table lists operation codes 0, 1 and 3 to 6, with no constant for 2.
 */
package com.torvira.api.bean;

import java.io.Serializable;

public class CrbtState extends BaseModel {
	private int isCrbt;//彩铃开通状态
	private int isDiy;//diy开通状态
	private int errorcode;//错误码
	
	private CrbtInfo crbtInfo;//彩铃详情
	
	/**
	 * These codes are not what isCrbt and isDiy test: those compare their fields against 1, not
	 * against any State constant.
	 */
	public class State {
		public static final int OPEN_CRBT = 0;// 开通彩铃
		public static final int CLOSE_CRBT = 1;// 关闭彩铃
		public static final int OTHER_CRBT = 3;// 其他开通彩铃
		public static final int OPEN_DIY = 4;// 开通DIY
		public static final int CLOSE_DIY = 5;// 关闭DIY
		public static final int OTHER_DIY = 6;// 其他开通DIY
	}
	
	/**
	 * Non-static inner class, so a CrbtInfo is created through an existing CrbtState instance.
	 * crbtInfo stays null until setCrbtInfo is called.
	 */
	public class CrbtInfo implements Serializable{
		private int isFree;
		private int waitstate;
		private long ordertime;
		public int getIsFree() {
			return isFree;
		}
		public void setIsFree(int isFree) {
			this.isFree = isFree;
		}
		public int getWaitstate() {
			return waitstate;
		}
		public void setWaitstate(int waitstate) {
			this.waitstate = waitstate;
		}
		public long getOrdertime() {
			return ordertime;
		}
		public void setOrdertime(long ordertime) {
			this.ordertime = ordertime;
		}
		
	}

	public CrbtInfo getCrbtInfo() {
		return crbtInfo;
	}

	public void setCrbtInfo(CrbtInfo crbtInfo) {
		this.crbtInfo = crbtInfo;
	}

	public int getIsCrbt() {
		return isCrbt;
	}

	public void setIsCrbt(int isCrbt) {
		this.isCrbt = isCrbt;
	}
	
	/**
	 * Overloads the field name as a method; returns true only when isCrbt holds exactly 1.
	 */
	public boolean isCrbt() {
		return isCrbt == 1;
	}
	
	public int getIsDiy() {
		return isDiy;
	}

	public void setIsDiy(int isDiy) {
		this.isDiy = isDiy;
	}

	public boolean isDiy() {
		return isDiy == 1;
	}

	public int getErrorcode() {
		return errorcode;
	}

	public void setErrorcode(int errorcode) {
		this.errorcode = errorcode;
	}
	
}
