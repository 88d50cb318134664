/*
 * Plain data holder, extending BaseModel, that stores check-in values: an update text, an int
 * update flag, a pay-types string, an auto-download int and two web URL strings, each read and
 * written through a getter and setter pair, plus two tables of int constants.
 */
package com.torvira.api.bean;

public class Checkin extends BaseModel {
	private static final long serialVersionUID = 1L;
	
	private String update;
	/**
	 * Holds a raw int; nothing in this class compares it with the Update constants below, so
	 * callers must do that themselves.
	 */
	private int isupdate;
	private String paytypes;
	private int autodownrings;
	private String webparturl;
	private String webringurl;
	
	/**
	 * Update and Paystate are inner classes, but their static final int constants are read as
	 * Checkin.Update.FORCE and so on, with no Checkin instance needed.
	 */
	public class Update{
		//强制更新
		public static final int FORCE = 1;
		//不强制
		public static final int NO_FORCE = 0;
	}
	
	public class Paystate{
		public static final int DEFAULT = 0;
		//包月付
		public static final int MONTHLY_PAYMENT = 1;
		//买断制
		public static final int BUY_OUT = 2;
	}

	

	public String getUpdate() {
		return update;
	}

	public void setUpdate(String update) {
		this.update = update;
	}

	public int getIsupdate() {
		return isupdate;
	}

	public void setIsupdate(int isupdate) {
		this.isupdate = isupdate;
	}

	public String getPaytypes() {
		return paytypes;
	}

	public void setPaytypes(String paytypes) {
		this.paytypes = paytypes;
	}

	public int getAutodownrings() {
		return autodownrings;
	}

	public void setAutodownrings(int autodownrings) {
		this.autodownrings = autodownrings;
	}

	public String getWebparturl() {
		return webparturl;
	}

	public void setWebparturl(String webparturl) {
		this.webparturl = webparturl;
	}

	public String getWebringurl() {
		return webringurl;
	}

	public void setWebringurl(String webringurl) {
		this.webringurl = webringurl;
	}

	
}
