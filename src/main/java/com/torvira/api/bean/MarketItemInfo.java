/*
 * Bean for one marketing item. It holds ids and types, a list of MarketItemTooInfo content
 * entries, a link and its handling type, three long time values and an int constant table for
 * browser choice. Nothing here computes or checks the values.
 */
package com.torvira.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 描述：营销广告Model
 * 
 */
public class MarketItemInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private int adid;
	private int adtype;
	/**
	 * Null until setMarketTooInfos is called; the getter returns the stored list itself.
	 */
	private List<MarketItemTooInfo> marketTooInfos;
	// 点击后处理类型
	private int adlinktype;
	private String adlink;
	// 加载类型
	private int urlType;
	/**
	 * Start, end and update values are raw longs; this class never compares them, so an end before
	 * the start is accepted.
	 */
	private long adstartdate;
	private long adenddate;
	//更新时间
	private long adupdate;
	public int getAdid() {
		return adid;
	}

	public void setAdid(int adid) {
		this.adid = adid;
	}

	public int getAdtype() {
		return adtype;
	}

	public void setAdtype(int adtype) {
		this.adtype = adtype;
	}

	public List<MarketItemTooInfo> getMarketTooInfos() {
		return marketTooInfos;
	}

	public void setMarketTooInfos(List<MarketItemTooInfo> marketTooInfos) {
		this.marketTooInfos = marketTooInfos;
	}

	public int getAdlinktype() {
		return adlinktype;
	}

	public void setAdlinktype(int adlinktype) {
		this.adlinktype = adlinktype;
	}

	public String getAdlink() {
		return adlink;
	}

	public void setAdlink(String adlink) {
		this.adlink = adlink;
	}

	public int getUrlType() {
		return urlType;
	}

	public void setUrlType(int urlType) {
		this.urlType = urlType;
	}
	public long getAdstartdate() {
		return adstartdate;
	}

	public void setAdstartdate(long adstartdate) {
		this.adstartdate = adstartdate;
	}

	public long getAdenddate() {
		return adenddate;
	}

	public void setAdenddate(long adenddate) {
		this.adenddate = adenddate;
	}

	public long getAdupdate() {
		return adupdate;
	}

	public void setAdupdate(long adupdate) {
		this.adupdate = adupdate;
	}

	/**
	 * 类型要与界面按钮打开方式对应
	 */
	public class AdBType{
		//内置浏览器
		public static final int INTERNAL_BROWSER = 0;//default
		//外置浏览器
		public static final int EXTERNAL_BROWSER = 1;
		
	}
}
