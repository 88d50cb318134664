package com.torvira.api.bean;

import java.io.Serializable;

/**
 * 图片验证码：data 中是 code、name 与图片地址 value
 */
public class ImageVcodeBean extends BaseModel {
	private static final long serialVersionUID = 1L;
	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public class Data implements Serializable {
		private static final long serialVersionUID = 1L;
		private int code;
		private String name;
		private String value;

		public int getCode() {
			return code;
		}

		public void setCode(int code) {
			this.code = code;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}
}
