package com.torvira.api.bean;

import java.io.Serializable;

/**
 * 一种开通方式：type、url、value
 */
public class OpenCrbtItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private int type;
	private String url;
	private String value;

	public void setType(int type) {
		this.type = type;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
