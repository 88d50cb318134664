/*
 * Turns strings into URL-encoded text and back with Triple DES in CBC mode with PKCS7 padding,
 * using a key and IV set up once in the constructor. getEncString goes from UTF-8 bytes through
 * getEncCode and Base64 to URL encoding. getDecString reverses only the Base64 and cipher steps,
 * so callers must URL-decode first. Any failure is logged and gives an empty string.
 */
package com.ixvitro.utils;

import android.util.Base64;
import android.util.Log;

import java.net.URLEncoder;
import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class CryptoUtil {

	private byte[] DESIV = new byte[8];// 设置向量
	private AlgorithmParameterSpec iv = null;// 加密算法的参数接口
	private byte[] DESkey;

	private Key mKey;

	/**
	 * DESedeKeySpec takes the first 24 bytes of DESkey; if setup throws, mKey stays null and every
	 * later call logs an error and returns an empty string.
	 */
	public CryptoUtil() {
		try {
			iv = new IvParameterSpec(DESIV);
			DESkey = ("YOUR_3DES_KEY_24_BYTES__").getBytes("UTF-8");// 设置密钥
			DESedeKeySpec keyspec = new DESedeKeySpec(DESkey);// 设置密钥参数
			SecretKeyFactory keyfactory = SecretKeyFactory.getInstance("DESede"); // 获得密钥工厂
			mKey = keyfactory.generateSecret(keyspec);
		} catch (Exception e) {

		}
	}

	/**
	 * 根据密钥加密字符串
	 * 
	 * @param aStr
	 *            源字符串
	 * @return 返回加密后的字符串
	 */
	public String getEncString(String aStr) {
		String aResult = "";
		try {
			byte[] byteMing = aStr.getBytes("UTF8");

			byte[] byteMi = getEncCode(byteMing);

			// Padding rounds up to whole 8-byte blocks, so 5 bytes become 8 and 8 bytes become 16.
			// Base64.DEFAULT adds line breaks, which URL encoding turns into %0A.
			byte[] temp = Base64.encode(byteMi, Base64.DEFAULT);

			aResult = new String(temp);
			aResult = URLEncoder.encode(aResult);
		} catch (Exception e) {
			Log.e("SSEC_RTX", "根据密钥加密字符串出错: ", e);
		}
		return aResult;
	}

	/**
	 * 根据密钥解密字符串
	 * 
	 * @param aStr
	 *            源字符串
	 * @return 返回解密后的字符串
	 */
	public String getDecString(String aStr) {
		String aResult = "";
		try {
			byte[] byteMi = Base64.decode(aStr.getBytes(), Base64.DEFAULT);
			byte[] byteMing = getDesCode(byteMi);
			aResult = new String(byteMing, "UTF8");
		} catch (Exception e) {
			Log.e("SSEC_RTX", "根据密钥解密字符串出错: ", e);
		}
		return aResult;
	}

	private byte[] getEncCode(byte[] byteS) {
		byte[] byteFina = null;
		try {
			Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS7Padding");// 获得加密算法密码器
																			// "PKCS7Padding"
			cipher.init(Cipher.ENCRYPT_MODE, mKey, iv);// 初始化cipher
			byteFina = cipher.doFinal(byteS);// 加密
		} catch (Exception e) {
			Log.e("RTX", "根据密钥加密字节码出错: ", e);
		}
		return byteFina;
	}

	private byte[] getDesCode(byte[] byteD) {
		byte[] byteFina = null;
		try {
			Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS7Padding");// 获得加密算法密码器
																			// "PKCS7Padding"
			cipher.init(Cipher.DECRYPT_MODE, mKey, iv);
			byteFina = cipher.doFinal(byteD);
		} catch (Exception e) {
			Log.e("RTX", "根据密钥解密字节码出错: ", e);
		}
		return byteFina;
	}

}
