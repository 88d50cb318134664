/*
 * Holds a list of search engine configurations and looks up the first engine whose type code
 * matches a requested type. Each nested SearchEngineInfo stores an engine's name, base URL,
 * keyword encoding rule, result and download page patterns, type code and an int flag for whether
 * it is the default.
 */
package com.torvira.api.bean;

import java.util.Iterator;
import java.util.List;

public class SearchEngine extends BaseModel {

	private static final long serialVersionUID = 1L;

	private List<SearchEngineInfo> searchEngineInfoList;
	
	public List<SearchEngineInfo> getSearchEngineInfoList() {
		return searchEngineInfoList;
	}

	public void setSearchEngineInfoList(
			List<SearchEngineInfo> searchEngineInfoList) {
		this.searchEngineInfoList = searchEngineInfoList;
	}

	/**
	 * Scans the list in order and returns the first entry whose rType equals searchType, so among
	 * duplicates of one type only the earliest wins. For example, entries with rType 3, 1, 1 and
	 * searchType 1 return the second entry.
	 */
	public SearchEngineInfo getSearchEngineInfo(int searchType){
		SearchEngineInfo mSearchEngineInfo = null;
		// A null or empty list skips the loop, so the result is null, just as when no entry
		// matches; callers must handle null.
		if (null!=searchEngineInfoList && searchEngineInfoList.size()>0) {			
			for (SearchEngineInfo searchEngineInfo : searchEngineInfoList) {
				if (searchEngineInfo.getrType()==searchType) {
					mSearchEngineInfo = searchEngineInfo;
					break;
				}
			}
		}
		return mSearchEngineInfo;
	}


	/**
	 * 搜索引擎信息类
	 */
	public static class SearchEngineInfo extends BaseModel{

		private static final long serialVersionUID = 1L;

		/**搜索引擎名称*/
		private String name;
		/**搜索引擎URL*/
		private String baseUrl;
		/**搜索关键字编码规则：编码方式(encodeWay)#需要编码关键字次数(encodeTime)*/
		private String rule;
		/**搜索引擎结果页正则表达式（用于解析搜索结果页列表）*/
		private String resRule;
		/**下载页正则表达式（用于解析搜索等到的文件下载地址）*/
		private String downRule;
		/**引擎类型（1：彩铃 2:游戏 3：铃声 4：桌面 5：主题 6：壁纸 7：图片 8：视频）*/
		private int rType;
		/**是否默认引擎 */
		private int isDefault;
		
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getBaseUrl() {
			return baseUrl;
		}
		public void setBaseUrl(String baseUrl) {
			this.baseUrl = baseUrl;
		}
		public String getRule() {
			return rule;
		}
		public void setRule(String rule) {
			this.rule = rule;
		}
		public String getResRule() {
			return resRule;
		}
		public void setResRule(String resRule) {
			this.resRule = resRule;
		}
		public String getDownRule() {
			return downRule;
		}
		public void setDownRule(String downRule) {
			this.downRule = downRule;
		}
		public int getrType() {
			return rType;
		}
		public void setrType(int rType) {
			this.rType = rType;
		}
		/**
		 * Only the stored value 1 counts as default; 0, 2 or any other number gives false.
		 */
		public boolean isDefault() {
			return isDefault==1;
		}
		public void setIsDefault(int isDefault) {
			this.isDefault = isDefault;
		}
	}
}
