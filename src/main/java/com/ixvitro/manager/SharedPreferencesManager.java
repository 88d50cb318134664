/*
 * Stores app state in one private SharedPreferences file: a first-launch timestamp, plus objects
 * that are Java-serialized, Base64-encoded and kept as strings under the key constants declared
 * here. saveObject and readObject are inverses. readObject returns null when a key is absent or
 * its data cannot be read back, so callers treat null as "nothing stored". Every write goes
 * through commit(), so the data is on disk before the method returns.
 */
package com.ixvitro.manager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

import org.apache.commons.codec.binary.Base64;

public class SharedPreferencesManager {
	/**
	 * 首次启动
	 */
	public static final String FIRST_OPEN = "first_open";

	public static final String PREFERENCES = "preferences";

	/**
	 * 新浪授权信息
	 */
	public static final String SINA_TOKEN = "sina_token";
	
	/**
	 * QQ授权信息
	 */
	public static final String QQ_TOKEN = "qq_token";
	
	/**
	 * 首页自定义
	 */
	public static final String INDEX_CONTENT = "index_content";

	/**
	 * web传给diy的json格式
	 */
	public static final String WEB_TO_DIY_JSON = "web_to_diy_json";
	/**
	 * 应用市场 授权信息
	 */
	public static final String MARKET_TOKEN = "market_token";

	/**
	 * 使用该方法取得SharedPreferences
	 * 
	 * @param context
	 * @return
	 */
	public static SharedPreferences getSharedPreferences(Context context) {
		// All keys live in the one private file "preferences", whatever the context.
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	/**
	 * 判断首次是否启动
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isFristOpen(Context context) {
		SharedPreferences sp = getSharedPreferences(context);
		// A stored value of 0 (the default for a missing key) means the app has never been opened,
		// so the first call sees 0 and later calls see a timestamp.
		long flag = sp.getLong(FIRST_OPEN, 0l);
		if (flag == 0l) {
			// The current time is written before returning true, so only the first call ever
			// returns true. For example, the first call stores a value such as 1700000000000 and
			// the next call reads it back and returns false.
			sp.edit().putLong(FIRST_OPEN, System.currentTimeMillis()).commit();
			return true;
		}
		return false;
	}

	/**
	 * 保存序列化对象
	 * 
	 * @param context
	 * @param key
	 *            保存对象的键
	 * @param object
	 *            保存的序列化对象
	 */

	public static void saveObject(Context context, String key, Object object) {
		SharedPreferences sp = getSharedPreferences(context);
		ByteArrayOutputStream baos = null;
		ObjectOutputStream oos = null;
		try {
			baos = new ByteArrayOutputStream();
			oos = new ObjectOutputStream(baos);
			// The object and everything it references must be Serializable. If not,
			// NotSerializableException, a subclass of IOException, is caught below and nothing is
			// stored under the key.
			oos.writeObject(object);
			// Base64 output is plain ASCII, so the bytes survive the round trip through a String
			// and the string preference.
			String productBase64 = new String(
					Base64.encodeBase64(baos.toByteArray()));
			sp.edit().putString(key, productBase64).commit();
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (baos != null) {
					baos.close();
				}
				if (oos != null) {
					oos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 读取序列化对象
	 * 
	 * @param context
	 * @param key
	 *            保存对象的键
	 */
	public static Object readObject(Context context, String key) {
		SharedPreferences sp = getSharedPreferences(context);
		ByteArrayInputStream bais = null;
		ObjectInputStream bis = null;
		Object object = null;
		try {
			// A missing key gives "", which decodes to an empty array. The ObjectInputStream
			// constructor then hits end of stream while reading its header, and the EOFException
			// branch returns null.
			String productBase64 = sp.getString(key, "");
			byte[] base64 = Base64.decodeBase64(productBase64.getBytes());
			bais = new ByteArrayInputStream(base64);
			bis = new ObjectInputStream(bais);
			// The caller casts the result. Data written by a class that is no longer on the
			// classpath raises ClassNotFoundException, which is caught so that null is returned.
			object = bis.readObject();
		} catch (EOFException e) {
			return object;
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			try {
				if (bais != null) {
					bais.close();
				}
				if (bis != null) {
					bis.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return object;
	}

	/**
	 * 移除注销对象
	 * 
	 * @param context
	 * @param key
	 *            保存对象的键
	 */
	public static void removeObject(Context context, String key) {
		SharedPreferences sp = getSharedPreferences(context);
		// Deleting the key makes readObject return null for it again, which the callers use as a
		// signed-out state.
		sp.edit().remove(key).commit();
	}

}
