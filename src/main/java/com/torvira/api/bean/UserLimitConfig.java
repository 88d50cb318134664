package com.torvira.api.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户限制配置：各项限制与原始 json
 */
public class UserLimitConfig extends BaseModel {
	private static final long serialVersionUID = 1L;
	private String json;
	private int total_count;
	private int list_count;
	private List<UserLimitConfigItem> limitItems;

	public String getJson() {
		return json;
	}

	public void setJson(String json) {
		this.json = json;
	}

	public void setTotal_count(int total_count) {
		this.total_count = total_count;
	}

	public void setList_count(int list_count) {
		this.list_count = list_count;
	}

	public List<UserLimitConfigItem> getLimitItems() {
		return limitItems;
	}

	public void setLimitItems(ArrayList<UserLimitConfigItem> limitItems) {
		this.limitItems = limitItems;
	}
}
