package com.torvira.control.obj;

/**
 * 一条自有广告：标题、文字、图片地址与跳转地址
 */
public class Product {
	private String title;
	private String text;
	private String picpath;
	private String address;

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}

	public String getPicpath() {
		return picpath;
	}

	public String getAddress() {
		return address;
	}
}
