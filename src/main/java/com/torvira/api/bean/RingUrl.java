/*
 * Holds either a single RingUrlInfo or a list of them on top of BaseModel. Each field is set and
 * read on its own, with no link between the two.
 */
package com.torvira.api.bean;

import java.util.List;

public class RingUrl extends BaseModel
{
	private RingUrlInfo ringUrlInfo;
	
	private List<RingUrlInfo> list;

	public RingUrlInfo getRingUrlInfo() {
		return ringUrlInfo;
	}

	public void setRingUrlInfo(RingUrlInfo ringUrlInfo) {
		this.ringUrlInfo = ringUrlInfo;
	}

	public List<RingUrlInfo> getList() {
		return list;
	}

	public void setList(List<RingUrlInfo> list) {
		this.list = list;
	}
}
