/*
 * Bean for one goods out-entry: an id string plus two ints, payType and paynum, each with a getter
 * and setter.
 */
package com.torvira.api.bean;

public class GoodsOutInfo extends BaseModel{
	private static final long serialVersionUID = 1L;
	private String outid;
	/**
	 * Plain int; no check ties it to any constant table.
	 */
	private int payType;
	private int paynum;
	public String getOutid() {
		return outid;
	}
	public void setOutid(String outid) {
		this.outid = outid;
	}
	public int getPayType() {
		return payType;
	}
	public void setPayType(int payType) {
		this.payType = payType;
	}
	public int getPaynum() {
		return paynum;
	}
	public void setPaynum(int paynum) {
		this.paynum = paynum;
	}

}
