package com.torvira.api;

import com.prinedor.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 接口参数的小工具：当前时间串与 MD5
 */
public class GenApiPath {

	/**
	 * 当前时间，yyyyMMddHHmmss
	 */
	public static String getNowDate() {
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
	}

	public static String toMd5(byte[] bytes) {
		return CommonUtils.toMd5(bytes);
	}
}
