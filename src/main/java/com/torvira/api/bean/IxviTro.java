package com.torvira.api.bean;

/**
 * 设置/删除彩铃等操作的结果：res、resmsg、message
 */
public class IxviTro extends BaseModel {
	private static final long serialVersionUID = 1L;
	private int res;
	private String resmsg;
	private int message;

	public int getRes() {
		return res;
	}

	public void setRes(int res) {
		this.res = res;
	}

	public String getResmsg() {
		return resmsg;
	}

	public void setResmsg(String resmsg) {
		this.resmsg = resmsg;
	}

	public void setMessage(int message) {
		this.message = message;
	}
}
