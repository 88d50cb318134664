/*
 * Carries one order's data between layers: quantity and count, goods id, price text, a pay-type
 * code, order id, info and signature, creation time, a third-party app id and key, a public key,
 * and a result code and message. Each of its instance fields has exactly one getter and one
 * setter, and these store and return the value unchanged. Nothing is validated or derived, so
 * callers must check values themselves.
 */
package com.torvira.api.bean;

import java.io.Serializable;

public class Order extends BaseModel implements Serializable {

	/**
	 * A fixed id keeps serialized copies readable after compatible field changes, instead of
	 * failing on a recomputed default id.
	 */
	private static final long serialVersionUID = 1L;
	
	private int paynum;
	/**
	 * Written out as 0, which is the same as the int default, so a new Order reports code 0 until
	 * setCode runs. goodsid below starts the same way.
	 */
	private int code = 0;
	private String mes;
	private int listCount;
	private int goodsid = 0;
	private String price;
	private int payType;
	private String spid;
	private String webAlipayAdress;
	private int isorder;
	private String orderSign;
	/**
	 * Capital-letter field. setCreatetime assigns it without this. because its lower-case
	 * parameter is a separate identifier, and setAppid3PL and setAppKey3PL work the same way.
	 */
	private String Createtime;
	private String orderId;
	private String orderInfo;
	private String Appid3PL;
	private String AppKey3PL;
	private String pubKey;
	
	public int getPaynum() {
		return paynum;
	}
	public void setPaynum(int paynum) {
		this.paynum = paynum;
	}
	public int getListCount() {
		return listCount;
	}
	public void setListCount(int listCount) {
		this.listCount = listCount;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public int getGoodsid() {
		return goodsid;
	}
	public void setGoodsid(int goodsid) {
		this.goodsid = goodsid;
	}
	public int getPayType() {
		return payType;
	}
	public void setPayType(int payType) {
		this.payType = payType;
	}
	public String getSpid() {
		return spid;
	}
	public void setSpid(String spid) {
		this.spid = spid;
	}
	public String getWebAlipayAdress() {
		return webAlipayAdress;
	}
	public void setWebAlipayAdress(String webAlipayAdress) {
		this.webAlipayAdress = webAlipayAdress;
	}
	public String getOrderSign() {
		return orderSign;
	}
	public void setOrderSign(String orderSign) {
		this.orderSign = orderSign;
	}
	public String getCreatetime() {
		return Createtime;
	}
	public void setCreatetime(String createtime) {
		Createtime = createtime;
	}
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public String getOrderInfo() {
		return orderInfo;
	}
	public void setOrderInfo(String orderInfo) {
		this.orderInfo = orderInfo;
	}
	public String getAppid3PL() {
		return Appid3PL;
	}
	public void setAppid3PL(String appid3pl) {
		Appid3PL = appid3pl;
	}
	public String getAppKey3PL() {
		return AppKey3PL;
	}
	public void setAppKey3PL(String appKey3PL) {
		AppKey3PL = appKey3PL;
	}
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public String getMes() {
		return mes;
	}
	public void setMes(String mes) {
		this.mes = mes;
	}
	public int getIsorder() {
		return isorder;
	}
	public void setIsorder(int isorder) {
		this.isorder = isorder;
	}
	public String getPubKey() {
		return pubKey;
	}
	public void setPubKey(String pubKey) {
		this.pubKey = pubKey;
	}
}
