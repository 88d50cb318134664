package com.torvira.api.bean;

import java.io.Serializable;
import java.util.Comparator;
import java.util.List;

/**
 * 首页栏目(tab)列表
 */
public class IndexContent extends BaseModel {
	private static final long serialVersionUID = 1L;
	private List<IndexContentInfo> indexInfoList;

	public List<IndexContentInfo> getIndexInfoList() {
		return indexInfoList;
	}

	public void setIndexInfoList(List<IndexContentInfo> indexInfoList) {
		this.indexInfoList = indexInfoList;
	}

	public class IndexContentInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		private int type;
		private int order;
		private String name;
		private String info;

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public void setOrder(int order) {
			this.order = order;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getInfo() {
			return info;
		}

		public void setInfo(String info) {
			this.info = info;
		}
	}

	/**
	 * 按服务器给的 order 排列栏目
	 */
	public static class TrackNameComparator implements Comparator<IndexContentInfo> {

		@Override
		public int compare(IndexContentInfo left, IndexContentInfo right) {
			return left.order < right.order ? -1 : (left.order == right.order ? 0 : 1);
		}
	}
}
