package com.torvira.api.bean;

import java.io.Serializable;

/**
 * 铃声的一个文件地址：url、过期时间、类型、下载字节与延时
 */
public class RingUrlInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String url;
	private long endtime;
	private int type;
	private int downloadBety;
	private int delay;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setEndtime(long endtime) {
		this.endtime = endtime;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getDownloadBety() {
		return downloadBety;
	}

	public void setDownloadBety(int downloadBety) {
		this.downloadBety = downloadBety;
	}

	public int getDelay() {
		return delay;
	}

	public void setDelay(int delay) {
		this.delay = delay;
	}
}
