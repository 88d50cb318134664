package com.torvira.api.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品信息：goodsid、名称、价格与支付方式列表(outlist)
 */
public class GoodsOrderInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private int goodsid;
	private String name;
	private String synopsis;
	private String price;
	private String usprice;
	private int outlistCount;
	private List<GoodsOutInfo> outlist;

	public int getGoodsid() {
		return goodsid;
	}

	public void setGoodsid(int goodsid) {
		this.goodsid = goodsid;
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

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setUsprice(String usprice) {
		this.usprice = usprice;
	}

	public int getOutlistCount() {
		return outlistCount;
	}

	public void setOutlistCount(int outlistCount) {
		this.outlistCount = outlistCount;
	}

	public List<GoodsOutInfo> getOutlist() {
		return outlist;
	}

	public void setOutlist(ArrayList<GoodsOutInfo> outlist) {
		this.outlist = outlist;
	}
}
