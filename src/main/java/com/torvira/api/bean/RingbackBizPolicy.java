package com.torvira.api.bean;

/**
 * SDK 返回的彩铃订购策略 BizInfo
 */
public class RingbackBizPolicy {
	private String bizCode;
	private String bizType;
	private String originalPrice;
	private String salePrice;
	private String description;
	private String resource;
	private String hold2;

	public String getBizCode() {
		return bizCode;
	}

	public void setBizCode(String bizCode) {
		this.bizCode = bizCode;
	}

	public String getBizType() {
		return bizType;
	}

	public void setBizType(String bizType) {
		this.bizType = bizType;
	}

	public void setOriginalPrice(String originalPrice) {
		this.originalPrice = originalPrice;
	}

	public String getSalePrice() {
		return salePrice;
	}

	public void setSalePrice(String salePrice) {
		this.salePrice = salePrice;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setResource(String resource) {
		this.resource = resource;
	}

	public String getHold2() {
		return hold2;
	}

	public void setHold2(String hold2) {
		this.hold2 = hold2;
	}
}
