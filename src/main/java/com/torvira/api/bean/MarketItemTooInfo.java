/*
 * Bean for one content entry inside a marketing item: an int content type, a content string and a
 * browser-type string, with String constants for that browser type.
 */
package com.torvira.api.bean;

import java.io.Serializable;



public class MarketItemTooInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private int adcontype;
	private String adcontent;
	/**
	 * A String, so it must be compared with the AdBType constants using equals(), not ==.
	 */
	private String adBType;
	/**
	 * 类型要与界面按钮打开方式对应
	 */
	public class AdBType{
		//内置浏览器
		public static final String INTERNAL_BROWSER = "0";//default
		//外置浏览器
		public static final String EXTERNAL_BROWSER = "1";
		
	}

	public int getAdcontype() {
		return adcontype;
	}

	public void setAdcontype(int adcontype) {
		this.adcontype = adcontype;
	}

	public String getAdcontent() {
		return adcontent;
	}

	public void setAdcontent(String adcontent) {
		this.adcontent = adcontent;
	}

	public String getAdBType() {
		return adBType;
	}

	public void setAdBType(String adBType) {
		this.adBType = adBType;
	}

}
