package com.torvira.api.bean;

import java.io.Serializable;

/**
 * 一条推荐（热门搜索词等）
 */
public class RecommendInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private String name;
	private Integer type;
	private String text;
	private String picpath;
	private String address;
	private Integer position;

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setPicpath(String picpath) {
		this.picpath = picpath;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setPosition(Integer position) {
		this.position = position;
	}
}
