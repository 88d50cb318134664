package com.torvira.api.bean;

import java.util.List;

/**
 * 台词列表：banner(type/info) 与台词条目
 */
public class Lines extends BaseModel {
	private static final long serialVersionUID = 1L;
	private int type;
	private String info;
	private List<LinesInfo> linesInfoList;

	public void setType(int type) {
		this.type = type;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public List<LinesInfo> getLinesInfoList() {
		return linesInfoList;
	}

	public void setLinesInfoList(List<LinesInfo> linesInfoList) {
		this.linesInfoList = linesInfoList;
	}

	public static class LinesInfo extends BaseModel {
		private static final long serialVersionUID = 1L;
		private int lid;
		private String name;
		private String content;
		private long rtime;
		private String synopsis;
		private int shownum;

		public int getLid() {
			return lid;
		}

		public void setLid(int lid) {
			this.lid = lid;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public void setRtime(long rtime) {
			this.rtime = rtime;
		}

		public void setSynopsis(String synopsis) {
			this.synopsis = synopsis;
		}

		public int getShownum() {
			return shownum;
		}

		public void setShownum(int shownum) {
			this.shownum = shownum;
		}
	}
}
