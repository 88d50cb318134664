package com.torvira.api.bean;

/**
 * 活动Model
 */
public class ActivityInfo extends BaseModel {
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private int btype;
	private String logopath;
	private int status;
	private int contype;
	private String content;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getBtype() {
		return btype;
	}

	public void setBtype(int btype) {
		this.btype = btype;
	}

	public String getLogopath() {
		return logopath;
	}

	public void setLogopath(String logopath) {
		this.logopath = logopath;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getContype() {
		return contype;
	}

	public void setContype(int contype) {
		this.contype = contype;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
