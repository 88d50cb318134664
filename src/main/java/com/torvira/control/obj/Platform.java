package com.torvira.control.obj;

/**
 * 各广告平台的应用 id(占位值)，按 PlatformInfo.getPlatform() 选用
 */
public class Platform {
	public static final String ADMOGO_ID = "YOUR_ADMOGO_ID";
	public static final String GOOGLE_ADMOB_ID = "YOUR_ADMOB_ID";
	public static final String SAGE_ID = "YOUR_SAGE_ID";
	public static final String ADPOWER_ID = "YOUR_ADPOWER_ID";
	public static final String TELE_ID = "YOUR_TELE_ID";
	public static final String GUOHE_ID = "YOUR_GUOHE_ID";
	public static final String DIANJIN_ID = "YOUR_DIANJIN_ID";
}
