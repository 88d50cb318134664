/*
 * Wrapper for a list of LinesShowInfo items, each an entry that extends Ring.RingInfo with a name,
 * picture path, applause count and sid string. The outer list is held by reference and is null
 * until set.
 */
package com.torvira.api.bean;

import java.util.List;

public class LinesShow extends BaseModel {
	private static final long serialVersionUID = 1L;
	private List<LinesShowInfo> linesShowInfoList;
	
	/**
	 * Static nested, so it can be built without a LinesShow instance. It adds its four fields on
	 * top of everything inherited from Ring.RingInfo.
	 */
	public static class LinesShowInfo extends Ring.RingInfo{
		private static final long serialVersionUID = 1L;

		private String name;
		
		private String picpath;
		
		/**
		 * Plain int count with no bounds check; any value the setter receives is kept.
		 */
		private int applaudnum;
		
	    private String sid;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getPicpath() {
			return picpath;
		}

		public void setPicpath(String picpath) {
			this.picpath = picpath;
		}

		public int getApplaudnum() {
			return applaudnum;
		}

		public void setApplaudnum(int applaudnum) {
			this.applaudnum = applaudnum;
		}

		public String getSid() {
			return sid;
		}

		public void setSid(String sid) {
			this.sid = sid;
		}
		
		
	}

	public List<LinesShowInfo> getLinesShowInfoList() {
		return linesShowInfoList;
	}

	public void setLinesShowInfoList(List<LinesShowInfo> linesShowInfoList) {
		this.linesShowInfoList = linesShowInfoList;
	}

}
