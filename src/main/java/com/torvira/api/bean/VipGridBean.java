package com.torvira.api.bean;

/**
 * VIP 权益格子：图片(本地或远程)、标题、副标题
 */
public class VipGridBean {
	private int imgRes;
	private String imgRemote;
	private String title;
	private String subtitle;

	public int getImgRes() {
		return imgRes;
	}

	public void setImgRes(int imgRes) {
		this.imgRes = imgRes;
	}

	public String getImgRemote() {
		return imgRemote;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
}
