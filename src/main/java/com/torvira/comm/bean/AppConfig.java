package com.torvira.comm.bean;

import java.util.Date;

/**
 * 应用配置：允许联网的网络类型，本次启动时间，上次启动与退出时间
 */
public class AppConfig {
	private boolean use3G = true;
	private boolean useWifi = true;
	private Date startTime;
	private Date lastStartTime;
	private Date endTime;

	public AppConfig(Date startTime, Date lastStartTime, Date endTime) {
		this.startTime = startTime;
		this.lastStartTime = lastStartTime;
		this.endTime = endTime;
	}

	public boolean isUse3G() {
		return use3G;
	}

	public boolean isUseWifi() {
		return useWifi;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getLastStartTime() {
		return lastStartTime;
	}

	public Date getEndTime() {
		return endTime;
	}
}
