/*
 * Result bean for one phone number's ringback business policies: the list of RingbackBizPolicy
 * entries plus the mobile number, monthly level, result code and message. Each value has a plain
 * getter and setter pair with no checks.
 */
package com.torvira.api.bean;

import java.util.List;

/**  
 * 手机号码彩铃业务策略 
 */
public class RingbackBizPolicyResult {
	
	/**
	 * Holds exactly the list handed to the setter and stays null until it is set, so callers must
	 * check for null before iterating.
	 */
	private List<RingbackBizPolicy> bizPolicies;
	
	/**手机号码*/
	private String mobile;
	
	/**用户月等级*/
	private String monLevel;
	
	/**返回码*/
	private String resCode;
	
	/**系统消息*/
	private String resMsg;
	
	
	public List<RingbackBizPolicy> getBizPolicies() {
		return bizPolicies;
	}
	public void setBizPolicies(List<RingbackBizPolicy> bizPolicies) {
		this.bizPolicies = bizPolicies;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getMonLevel() {
		return monLevel;
	}
	public void setMonLevel(String monLevel) {
		this.monLevel = monLevel;
	}
	public String getResCode() {
		return resCode;
	}
	public void setResCode(String resCode) {
		this.resCode = resCode;
	}
	public String getResMsg() {
		return resMsg;
	}
	public void setResMsg(String resMsg) {
		this.resMsg = resMsg;
	}
	
}
