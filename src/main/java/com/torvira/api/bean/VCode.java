package com.torvira.api.bean;

/**
 * 短信验证码结果
 */
public class VCode extends BaseModel {
	private static final long serialVersionUID = 1L;
	private String vcode;

	public String getVcode() {
		return vcode;
	}

	public void setVCode(String vcode) {
		this.vcode = vcode;
	}
}
