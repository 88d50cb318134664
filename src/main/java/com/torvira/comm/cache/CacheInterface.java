package com.torvira.comm.cache;

import android.graphics.Bitmap;

import java.io.InputStream;

/**
 * 请求与图片缓存：ApplicationContext.getCacheManager() 的类型
 */
public interface CacheInterface {

	/**
	 * @param isForce false 只取未过期的缓存；true 网络取不到时取任何已存的缓存
	 */
	String getRequestCache(String key, boolean isForce);

	void setRequestCahce(String key, String value);

	void deleteCahce(String key);

	/**
	 * @param imagesize 图片的最长边不小于此值时按 2 的倍数缩小；0 为原图
	 */
	Bitmap getImageCache(String url, int imagesize);

	/**
	 * 读完 is 并存为 url 的图片缓存
	 */
	void setImageCache(String url, InputStream is);
}
