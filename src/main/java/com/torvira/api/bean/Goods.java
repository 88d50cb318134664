/*
 * Bean describing a goods entry: an id, name, state and text fields, together with two lists, one
 * of GoodsInfo items and one of GoodsOutInfo items. Each list has its own separate count field.
 * The nested Code and Type classes hold int constants for result codes and purchase kinds.
 */
package com.torvira.api.bean;

import java.util.ArrayList;

public class Goods extends BaseModel{
	private static final long serialVersionUID = 1L;
	private int id;
	/**
	 * Set independently of goodsInfo; nothing here keeps it equal to that list's size.
	 */
	private int list_count;
	private String synopsis;
	private String activepath;
	private int outidlist_count;
	private int state;
	private String name;
	/**
	 * Static nested constant table. It is read as Goods.Code.SUCCESS and so on, and no method in
	 * this class uses it.
	 */
	public static class Code{
		public static final int FAIL = 0;
		public static final int SUCCESS = 1;
		public static final int DOWNLOAD = 31;
		public static final int BUY = 32;//没购买
		public static final int NO_MONTHLY_PAYMENT = 33;//购买的部分,没包月
	}
	/**
	 * Goods.Type uses the values 1 to 3, the same numbers GoodsInfo.getTypeStr recognises.
	 */
	public static class Type{
		public static final int SINGLE = 1;//单曲
		public static final int MONTHLY_PAYMENT = 2;//包月
		public static final int BUY_OUT = 3;//买断付
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}

	/**
	 * The getter hands back the stored reference itself, or null when the field was never set.
	 */
	private ArrayList<GoodsInfo> goodsInfo;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getList_count() {
		return list_count;
	}
	public void setList_count(int list_count) {
		this.list_count = list_count;
	}
	public ArrayList<GoodsInfo> getGoodsInfo() {
		return goodsInfo;
	}
	public void setGoodsInfo(ArrayList<GoodsInfo> goodsInfo) {
		this.goodsInfo = goodsInfo;
	}
	public String getSynopsis() {
		return synopsis;
	}
	public void setSynopsis(String synopsis) {
		this.synopsis = synopsis;
	}
	public String getActivepath() {
		return activepath;
	}
	public void setActivepath(String activepath) {
		this.activepath = activepath;
	}
	public int getOutidlist_count() {
		return outidlist_count;
	}
	public void setOutidlist_count(int outidlist_count) {
		this.outidlist_count = outidlist_count;
	}
	/**
	 * Declared after the other accessors; it returns null until setGoodsOut is called, and
	 * outidlist_count is not derived from its size.
	 */
	private ArrayList<GoodsOutInfo> goodsOut;

	public ArrayList<GoodsOutInfo> getGoodsOut() {
		return goodsOut;
	}
	public void setGoodsOut(ArrayList<GoodsOutInfo> goodsOut) {
		this.goodsOut = goodsOut;
	}
	
}
