/*
 * One payment option in an OrderBranche list: a description, a pay-type code and content text,
 * each with a plain getter and setter.
 */
package com.torvira.api.bean;

public class OrderBrancheItem extends BaseModel {
	
	private String paysynopsis; 
	/**
	 * Raw int. Compare it against the OrderBranche.PayType codes.
	 */
	private int payType;
	private String payContent;

	public String getPaysynopsis() {
		return paysynopsis;
	}

	public void setPaysynopsis(String paysynopsis) {
		this.paysynopsis = paysynopsis;
	}

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public String getPayContent() {
		return payContent;
	}

	public void setPayContent(String payContent) {
		this.payContent = payContent;
	}
	
}
