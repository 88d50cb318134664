/*
 * List wrapper for marketing items. It holds the items plus total and list counts and a daily
 * maximum. The two counts override BaseModel's accessors with fields of its own.
 */
package com.torvira.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 描述：营销广告Model
 * 
 */
public class MarketInfo extends BaseModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private int totalCount;
	private int listCount;
	/**
	 * Held by reference; listCount is not computed from this list's size.
	 */
	private List<MarketItemInfo> marketInfos;
	private int edayMax; // 每日下载（下线）统计最大量

	@Override
	public int getTotalCount() {
		return totalCount;
	}

	@Override
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	@Override
	public int getListCount() {
		return listCount;
	}

	@Override
	public void setListCount(int listCount) {
		this.listCount = listCount;
	}

	public List<MarketItemInfo> getMarketInfos() {
		return marketInfos;
	}

	public void setMarketInfos(List<MarketItemInfo> marketInfos) {
		this.marketInfos = marketInfos;
	}

	public int getEdayMax() {
		return edayMax;
	}

	public void setEdayMax(int edayMax) {
		this.edayMax = edayMax;
	}
}
