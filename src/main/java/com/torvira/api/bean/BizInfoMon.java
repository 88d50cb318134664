package com.torvira.api.bean;

/**
 * 包月策略查询结果（SDK 返回的 resCode/resMsg）
 */
public class BizInfoMon {
	private String resCode;
	private String resMsg;

	public String getResCode() {
		return resCode;
	}

	public void setResCode(String resCode) {
		this.resCode = resCode;
	}

	public void setResMsg(String resMsg) {
		this.resMsg = resMsg;
	}
}
