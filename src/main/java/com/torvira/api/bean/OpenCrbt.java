package com.torvira.api.bean;

import java.util.List;

/**
 * 开通彩铃结果：res、message 与开通方式列表
 */
public class OpenCrbt extends BaseModel {
	private static final long serialVersionUID = 1L;
	private int res;
	private String message;
	private List<OpenCrbtItem> openList;

	public int getRes() {
		return res;
	}

	public void setRes(int res) {
		this.res = res;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setOpenList(List<OpenCrbtItem> openList) {
		this.openList = openList;
	}
}
