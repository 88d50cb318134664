package com.torvira.api.bean;

/**
 * 包月订购上报结果：res、message
 */
public class OpenOrderReportBean extends BaseModel {
	private static final long serialVersionUID = 1L;
	private int res;
	private String message;

	public int getRes() {
		return res;
	}

	public void setRes(int res) {
		this.res = res;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
