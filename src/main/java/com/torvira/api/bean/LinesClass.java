package com.torvira.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 台词分类列表
 */
public class LinesClass extends BaseModel {
	private static final long serialVersionUID = 1L;
	private List<LinesClassInfo> linesClassInfoList;

	public List<LinesClassInfo> getLinesClassInfoList() {
		return linesClassInfoList;
	}

	public void setLinesClassInfoList(List<LinesClassInfo> linesClassInfoList) {
		this.linesClassInfoList = linesClassInfoList;
	}

	public static class LinesClassInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		private int cid;
		private String name;

		public int getCid() {
			return cid;
		}

		public void setCid(int cid) {
			this.cid = cid;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}
}
