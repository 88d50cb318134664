/*
 * Serializable holder for one app's message-center settings: ids, key, polling time and interval,
 * notification icon and target classes, process and app names, plus an Android Context. Each of
 * the three constructors fills a different subset of fields. Whatever a constructor skips keeps
 * Java's default, 0 for ints and null for references, until its setter is called. No setter or
 * constructor checks its values, so null, empty or negative input is stored as given.
 */
package com.ixvitro.messagecenter;

import android.content.Context;

import java.io.Serializable;

public class Parameter implements Serializable {
	private int appId;
    private String apiId;
    private String apiKey;
    private String duId;
    private int puId;
    private String lastTime;
    private int interval;
    /**
     * Notification icon, filled from the notifIcon constructor argument or setNotiicon and read
     * through getNotiicon.
     */
    private int Notiicon;
    private Class<?> notifClass;
    private String AppProcessName;
    /**
     * Only set through setLastLoginMsgTime; no constructor fills it, so it starts as null.
     */
    private String lastLoginMsgTime;
    private Class<?> AppMainClass;
	private String AppName;
	private int AppAPiType;
    /**
     * Only the Context-taking constructor and setContext fill this field; after the other
     * constructors it stays null.
     */
    private Context context;
    
    
    
    public String getLastLoginMsgTime() {
		return lastLoginMsgTime;
	}

	public void setLastLoginMsgTime(String lastLoginMsgTime) {
		this.lastLoginMsgTime = lastLoginMsgTime;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public String getAppProcessName() {
		return AppProcessName;
	}

	public void setAppProcessName(String appProcessName) {
		this.AppProcessName = appProcessName;
	}
    
    public Class<?> getAppMainClass() {
		return AppMainClass;
	}

	public void setAppMainClass(Class<?> appMainClass) {
		this.AppMainClass = appMainClass;
	}


    public Class<?> getNotifClass() {
		return notifClass;
	}

	public void setNotifClass(Class<?> notifClass) {
		this.notifClass = notifClass;
	}
    
    public int getAppAPiType() {
		return AppAPiType;
	}

	public void setAppAPiType(int appAPiType) {
		this.AppAPiType = appAPiType;
	}

	/**
	 * Leaves every field at its default, so callers must fill what they need through the setters.
	 */
	public Parameter()
    {
    	
    }
    
    
    /**
     * Fills every field except context, AppName and lastLoginMsgTime, which stay null until their
     * setters run.
     */
    public Parameter(int appId, String apiId, String apiKey, String duId,
			int puId, String lastTime, int interval, int appApiType,
			int notifIcon, Class<?> notifClass, String appProcessName,Class<?> appMainclass) {
		super();
		this.appId = appId;
		this.apiId = apiId;
		this.apiKey = apiKey;
		this.duId = duId;
		this.puId = puId;
		this.lastTime = lastTime;
		this.interval = interval;
		this.AppAPiType = appApiType;
		this.Notiicon = notifIcon;
		this.notifClass = notifClass;
		this.AppProcessName = appProcessName;
		this.AppMainClass = appMainclass;
	}

	/**
	 * Same as the twelve-argument form without the last two arguments, so AppProcessName and
	 * AppMainClass also stay null.
	 */
	public Parameter(int appId, String apiId, String apiKey, String duId,
			int puId, String lastTime, int interval, int appApiType,
			int notifIcon, Class<?> notifClass) {
		super();
		this.appId = appId;
		this.apiId = apiId;
		this.apiKey = apiKey;
		this.duId = duId;
		this.puId = puId;
		this.lastTime = lastTime;
		this.interval = interval;
		this.AppAPiType = appApiType;
		this.Notiicon = notifIcon;
		this.notifClass = notifClass;
	}
	
	/**
	 * The only constructor that stores a Context; AppMainClass, AppName and lastLoginMsgTime stay
	 * null. The superclass constructor still runs implicitly even though super() is not written.
	 */
	public Parameter(Context context, int appId, String apiId, String apiKey,
			String duId, int puId, String lastTime, int interval,
			int appApiType, int notifIcon, Class<?> notifClass,
			String appProcessName) {
		this.appId = appId;
		this.apiId = apiId;
		this.apiKey = apiKey;
		this.duId = duId;
		this.puId = puId;
		this.lastTime = lastTime;
		this.interval = interval;
		this.AppAPiType = appApiType;
		this.Notiicon = notifIcon;
		this.notifClass = notifClass;
		this.AppProcessName = appProcessName;
		this.context = context;
	}
	
	public String getAppName() {
		return AppName;
	}

	public void setAppName(String appName) {
		this.AppName = appName;
	}

	public int getNotiicon() {
		return Notiicon;
	}

	public void setNotiicon(int notiicon) {
		this.Notiicon = notiicon;
	}

	public int getAppId() {
		return appId;
	}
	public void setAppId(int appId) {
		this.appId = appId;
	}
	public String getApiId() {
		return apiId;
	}
	public void setApiId(String apiId) {
		this.apiId = apiId;
	}
	public String getApiKey() {
		return apiKey;
	}
	public void setApiKey(String apiKey) {
		this.apiKey = apiKey;
	}
	public String getDuId() {
		return duId;
	}
	public void setDuId(String duId) {
		this.duId = duId;
	}
	public int getPuId() {
		return puId;
	}
	public void setPuId(int puId) {
		this.puId = puId;
	}
	public String getLastTime() {
		return lastTime;
	}
	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}
	public int getInterval() {
		return interval;
	}
	public void setInterval(int interval) {
		this.interval = interval;
	}
}
