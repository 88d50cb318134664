package com.torvira.api.bean;

/**
 * 由 IMSI 取得的手机号与绑定码
 */
public class Phonebyimsi extends BaseModel {
	private static final long serialVersionUID = 1L;
	private String phone;
	private String bindcode;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setBindcode(String bindcode) {
		this.bindcode = bindcode;
	}
}
