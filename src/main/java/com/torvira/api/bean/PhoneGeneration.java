/*
 * Holds a phone-generation result with hash, message, code, time span and result value, and
 * answers whether the generation string names 4G or 3G.
 */
package com.torvira.api.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class PhoneGeneration implements Serializable{

	private String hash;
	private String msg;
	private int code;
	private long timespan;
	private String generation;


	private int res;

	public String getHash() {
		return hash;
	}
	public void setHash(String hash) {
		this.hash = hash;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public long getTimespan() {
		return timespan;
	}
	public void setTimespan(long timespan) {
		this.timespan = timespan;
	}
	public String getGeneration() {
		return generation;
	}
	public void setGeneration(String generation) {
		this.generation = generation;
	}
	public int getRes() {
		return res;
	}
	public void setRes(int res) {
		this.res = res;
	}

	/**
	 * TextUtils.isEmpty catches null and empty first, so equals is never called on null. The match
	 * is exact and case-sensitive: "4G" gives true, while "4g" or " 4G" gives false. is3GPhone
	 * works the same way with "3G".
	 */
	public boolean is4GPhone(){
		if(!TextUtils.isEmpty(generation)){
			return generation.equals("4G");
		}else{
			return false;
		}
	}

	public boolean is3GPhone(){

		if(!TextUtils.isEmpty(generation)){
			return generation.equals("3G");
		}else{
			return false;
		}
	}
}
