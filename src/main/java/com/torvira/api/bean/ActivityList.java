package com.torvira.api.bean;

import java.util.List;

/**
 * 活动列表Model
 */
public class ActivityList extends BaseModel {
	private static final long serialVersionUID = 1L;
	private List<ActivityInfo> activityInfos;

	public List<ActivityInfo> getActivityInfos() {
		return activityInfos;
	}

	public void setActivityInfos(List<ActivityInfo> activityInfos) {
		this.activityInfos = activityInfos;
	}
}
