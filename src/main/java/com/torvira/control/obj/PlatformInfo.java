package com.torvira.control.obj;

/**
 * 一个广告位的平台、平台 id、广告类型、轮播间隔(秒)与自有广告产品
 */
public class PlatformInfo {
	private int platform;
	private String platformId;
	private int adType;
	private int intervalTime;
	private Product[] products;

	public int getPlatform() {
		return platform;
	}

	public String getPlatformId() {
		return platformId;
	}

	public void setPlatformId(String platformId) {
		this.platformId = platformId;
	}

	public int getAdType() {
		return adType;
	}

	public int getIntervalTime() {
		return intervalTime;
	}

	public Product[] getProducts() {
		return products;
	}

	public void setProducts(Product[] products) {
		this.products = products;
	}
}
