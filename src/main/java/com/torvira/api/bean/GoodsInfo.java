/*
 * Bean for one purchasable goods item. It holds identifiers, a numeric type, text fields, a
 * selection flag, price strings, activity ids and two nested lists, each paired with a count field
 * set separately. The only computed member is getTypeStr, which turns the type code into a fixed
 * display label.
 */
package com.torvira.api.bean;

import java.util.ArrayList;

public class GoodsInfo extends BaseModel{
	private static final long serialVersionUID = 1L;
	private int systemCode;
	private int goodsId;
	private int type;
	/**
	 * Accessed through isSelect() and setSelect(boolean), not the usual getIsSelect form.
	 */
	private boolean isSelect;
	private String name;
	private String synopsis;
	/**
	 * Prices are kept as strings; no numeric parsing or validation is done in this class.
	 */
	private String price;
	private String usprice;
	private String body;
	private String subject;
	private String appleID;
	/**
	 * This and outidlist_count are stored apart from orderList and outlist, so their sizes can
	 * differ unless callers keep them equal.
	 */
	private int orderlist_count;
	private int outidlist_count;
	private ArrayList<GoodsOutInfo> outlist;
	private ArrayList<GoodsOrderInfo> orderList;
	private int listcount;
	private int activeid;
	private int activetype;
	
	public ArrayList<GoodsOutInfo> getOutlist() {
		return outlist;
	}
	public void setOutlist(ArrayList<GoodsOutInfo> outlist) {
		this.outlist = outlist;
	}
	public int getListcount() {
		return listcount;
	}
	public void setListcount(int listcount) {
		this.listcount = listcount;
	}
	public int getOutidlist_count() {
		return outidlist_count;
	}
	public void setOutidlist_count(int outidlist_count) {
		this.outidlist_count = outidlist_count;
	}
	public int getGoodsId() {
		return goodsId;
	}
	public void setGoodsId(int goodsId) {
		this.goodsId = goodsId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSynopsis() {
		return synopsis;
	}
	public void setSynopsis(String synopsis) {
		this.synopsis = synopsis;
	}
	public boolean isSelect() {
		return isSelect;
	}
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
	/**
	 * Chooses a fixed label for type 1, 2 or 3, the same values as Goods.Type. Any other type,
	 * including the default 0, returns the empty string rather than null: for example, type 4
	 * falls through every branch and gives "".
	 */
	public String getTypeStr() {
		String Str = "";
		if(this.type == 1){
			Str = "\ufffd\ufffd\ufffd\ufffd";
		}else if(this.type == 2){
			Str = "\ufffd\ufffd\ufffd\ufffd";
		}else if(this.type == 3){
			Str = "\ufffd\ufffd\ufffd";
		}
		return Str;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getBody() {
		return body;
	}
	public void setBody(String body) {
		this.body = body;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getSystemCode() {
		return systemCode;
	}
	public void setSystemCode(int systemCode) {
		this.systemCode = systemCode;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getUsprice() {
		return usprice;
	}
	public void setUsprice(String usprice) {
		this.usprice = usprice;
	}
	public String getAppleID() {
		return appleID;
	}
	public void setAppleID(String appleID) {
		this.appleID = appleID;
	}
	public int getOrderlist_count() {
		return orderlist_count;
	}
	public void setOrderlist_count(int orderlist_count) {
		this.orderlist_count = orderlist_count;
	}
	public ArrayList<GoodsOrderInfo> getOrderList() {
		return orderList;
	}
	public void setOrderList(ArrayList<GoodsOrderInfo> orderList) {
		this.orderList = orderList;
	}
	public int getActiveid() {
		return activeid;
	}
	public void setActiveid(int activeid) {
		this.activeid = activeid;
	}
	public int getActivetype() {
		return activetype;
	}
	public void setActivetype(int activetype) {
		this.activetype = activetype;
	}

	
}
