package com.torvira.api.bean;

import java.io.Serializable;

/**
 * 旧接口所有返回 Model 的基类：code/msg 与列表的总数、本页条数
 */
public class BaseModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private int code;
	private String msg;
	private int totalCount;
	private int listCount;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public int getListCount() {
		return listCount;
	}

	public void setListCount(int listCount) {
		this.listCount = listCount;
	}
}
