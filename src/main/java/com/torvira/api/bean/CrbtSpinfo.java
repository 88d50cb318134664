/*
 * Flat settings bean that carries many per-account ring-tone service values. Several features
 * share one pattern: an int type, a URL and a value text (crbt, diy, month, conorder, unorder).
 * Five int flags are read back only as booleans. Callers fill it through setters and read it
 * through getters. The only derived results are the flag checks, which test for exactly 1, and the
 * special-menu getter, which substitutes an empty map for a missing one.
 */
package com.torvira.api.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The isonline, isothercrbt, isdiy and isonlinetodiy flags have no int getter, only a boolean one,
 * so the raw stored number cannot be read back from outside.
 */
public class CrbtSpinfo extends BaseModel implements Serializable {
	private String greet;
	private int res;
	private int spcode;
	private String areacode;
	private int checkphonemode;
	private int isonline;
	private int unsubscribeType;
	private int crbtType;
	private String crbtUrl;
	private String crbtValue;
	private int diyType;
	private String diyUrl;
	private String diyValue;
	private int monthType;
	private String monthUrl;
	private String monthValue;
	private int conorderType;
	private String conorderUrl;
	private String conorderValue;
	private int unorderType;
	private String unorderUrl;
	private String unorderValue;
	/**
	 * Stored as an int through setIsOtherCrbt but exposed only through the boolean isOtherCrbt.
	 */
	private int isothercrbt;
	private int isonlinetodiy;
	private int orderType;
	private String orderInfo;
	private int isdiy;// 彩铃是否支持DIY新版本，0-不支持 1-支持
	private int isorderbycrbt;// 是否开启彩铃点播功能 默认不开启 0关闭1开启
	private String openCrbtMessage;
	private String openDiyMessage;
	private int crbtmax;//绑定个数
	private int onsetcrbtmax;//最大开关通数
	private int setnummax;//默认彩铃设置数
	private int diymax;//diy最大设置数
	private String pCenterMessage;//个人中心，彩铃管理，各用户状态相关文字描述
	/**
	 * May stay null; getSpecialmenuMap hides that from readers by handing back an empty map
	 * instead.
	 */
	private Map<Integer,Specialmenu> specialmenuMap;//特色彩铃按钮
	
	/**
	 * As a non-static inner class, each Specialmenu must be created with an enclosing CrbtSpinfo
	 * instance, for example spinfo.new Specialmenu(). Its three public fields are read and written
	 * directly, with no accessors.
	 */
	public class Specialmenu implements Serializable{
		 public String url;
		 public String value;
		 public int type;
	}
	
	public String getGreet() {
		return greet;
	}

	public void setGreet(String greet) {
		this.greet = greet;
	}

	public int getIsorderbycrbt() {
		return isorderbycrbt;
	}

	/**
	 * 是否开启点播彩铃点播功能
	 * @return
	 */
	public boolean isOrderbycrbt() {
		// Both the int getter above and this boolean view exist for the same field; only the value
		// 1 counts as on, so 0, 2 or -1 all give false.
		return isorderbycrbt == 1;
	}

	public void setIsorderbycrbt(int isorderbycrbt) {
		this.isorderbycrbt = isorderbycrbt;
	}

	public int getRes() {
		return res;
	}

	public void setRes(int res) {
		this.res = res;
	}

	public int getSpcode() {
		return spcode;
	}

	public void setSpcode(int spcode) {
		this.spcode = spcode;
	}

	public String getAreacode() {
		return areacode;
	}

	public void setAreacode(String areacode) {
		this.areacode = areacode;
	}

	public int getCheckphonemode() {
		return checkphonemode;
	}

	public void setCheckphonemode(int checkphonemode) {
		this.checkphonemode = checkphonemode;
	}

	/**
	 * Returns a boolean although the setter takes an int; true only when the stored value is
	 * exactly 1.
	 */
	public boolean getIsonline() {
		return isonline == 1;
	}

	public void setIsonline(int isonline) {
		this.isonline = isonline;
	}

	public int getUnsubscribeType() {
		return unsubscribeType;
	}

	public void setUnsubscribeType(int unsubscribeType) {
		this.unsubscribeType = unsubscribeType;
	}

	/**
	 * True only for a stored 1; any other number, including the default 0, reads as false.
	 */
	public boolean isOtherCrbt() {
		return isothercrbt == 1;
	}

	public void setIsOtherCrbt(int isothercrbt) {
		this.isothercrbt = isothercrbt;
	}

	public int getCrbtType() {
		return crbtType;
	}

	public void setCrbtType(int crbtType) {
		this.crbtType = crbtType;
	}

	public String getCrbtUrl() {
		return crbtUrl;
	}

	public void setCrbtUrl(String crbtUrl) {
		this.crbtUrl = crbtUrl;
	}

	public String getCrbtValue() {
		return crbtValue;
	}

	public void setCrbtValue(String crbtValue) {
		this.crbtValue = crbtValue;
	}

	public int getDiyType() {
		return diyType;
	}

	public void setDiyType(int diyType) {
		this.diyType = diyType;
	}

	public String getDiyUrl() {
		return diyUrl;
	}

	public void setDiyUrl(String diyUrl) {
		this.diyUrl = diyUrl;
	}

	public String getDiyValue() {
		return diyValue;
	}

	public void setDiyValue(String diyValue) {
		this.diyValue = diyValue;
	}

	public int getMonthType() {
		return monthType;
	}

	public void setMonthType(int monthType) {
		this.monthType = monthType;
	}

	public String getMonthUrl() {
		return monthUrl;
	}

	public void setMonthUrl(String monthUrl) {
		this.monthUrl = monthUrl;
	}

	public String getMonthValue() {
		return monthValue;
	}

	public void setMonthValue(String monthValue) {
		this.monthValue = monthValue;
	}

	public int getConorderType() {
		return conorderType;
	}

	public void setConorderType(int conorderType) {
		this.conorderType = conorderType;
	}

	public String getConorderUrl() {
		return conorderUrl;
	}

	public void setConorderUrl(String conorderUrl) {
		this.conorderUrl = conorderUrl;
	}

	public String getConorderValue() {
		return conorderValue;
	}

	public void setConorderValue(String conorderValue) {
		this.conorderValue = conorderValue;
	}

	public int getUnorderType() {
		return unorderType;
	}

	public void setUnorderType(int unorderType) {
		this.unorderType = unorderType;
	}

	public String getUnorderUrl() {
		return unorderUrl;
	}

	public void setUnorderUrl(String unorderUrl) {
		this.unorderUrl = unorderUrl;
	}

	public String getUnorderValue() {
		return unorderValue;
	}

	public void setUnorderValue(String unorderValue) {
		this.unorderValue = unorderValue;
	}

	/**
	 * Same exact-1 rule as the other flags: setIsdiy(2) makes this return false.
	 */
	public boolean getIsdiy() {
		return isdiy == 1;
	}

	public void setIsdiy(int isdiy) {
		this.isdiy = isdiy;
	}

	/**
	 * The boolean form of isonlinetodiy; the int passed to the setter is reduced to a test against
	 * 1.
	 */
	public boolean getIsonlinetodiy() {
		return isonlinetodiy == 1;
	}

	public void setIsonlinetodiy(int isonlinetodiy) {
		this.isonlinetodiy = isonlinetodiy;
	}

	public int getOrderType() {
		return orderType;
	}

	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}

	public String getOrderInfo() {
		return orderInfo;
	}

	public void setOrderInfo(String orderInfo) {
		this.orderInfo = orderInfo;
	}


	public String getOpenCrbtMessage() {
		return openCrbtMessage;
	}

	public void setOpenCrbtMessage(String openCrbtMessage) {
		this.openCrbtMessage = openCrbtMessage;
	}
	
	public String getOpenDiyMessage() {
		return openDiyMessage;
	}

	public void setOpenDiyMessage(String openDiyMessage) {
		this.openDiyMessage = openDiyMessage;
	}

	public int getCrbtmax() {
		return crbtmax;
	}

	public void setCrbtmax(int crbtmax) {
		this.crbtmax = crbtmax;
	}

	public int getOnsetcrbtmax() {
		return onsetcrbtmax;
	}

	public void setOnsetcrbtmax(int onsetcrbtmax) {
		this.onsetcrbtmax = onsetcrbtmax;
	}

	public int getSetnummax() {
		return setnummax;
	}

	public void setSetnummax(int setnummax) {
		this.setnummax = setnummax;
	}

	public int getDiymax() {
		return diymax;
	}

	public void setDiymax(int diymax) {
		this.diymax = diymax;
	}

	public String getpCenterMessage() {
		return pCenterMessage;
	}

	public void setpCenterMessage(String pCenterMessage) {
		this.pCenterMessage = pCenterMessage;
	}

	/**
	 * When the field is null, each call builds a fresh empty HashMap that is not stored. Entries
	 * put into that returned map are therefore lost, and they persist only when a map was set
	 * earlier.
	 */
	public Map<Integer, Specialmenu> getSpecialmenuMap() {
		return specialmenuMap==null?new HashMap<Integer, Specialmenu>():specialmenuMap;
	}

	public void setSpecialmenuMap(Map<Integer, Specialmenu> specialmenuMap) {
		this.specialmenuMap = specialmenuMap;
	}

	
	
}
