package com.chinaMobile.sms;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

public class HttpUtils {
	/**
	 * Both timeouts are 15 s, given in milliseconds.
	 */
	private static int connectTimeout = 15 * 1000;
	private static int readTimeout = 15 * 1000;

	/**
	 * Sends content as UTF-8 and only logs the reply. A non-200 status is ignored, and any failure
	 * is rethrown unchanged.
	 */
	public static void post(String urlString, String content) {
		HttpURLConnection conn = null;
		InputStream is = null;
		try {
			Logger.info("MobileURLConnetion", urlString);
			try {
				URL url = new URL(urlString);
				conn = (HttpURLConnection) url.openConnection();
				conn.setReadTimeout(readTimeout);
				conn.setConnectTimeout(connectTimeout);
				conn.setDoOutput(true);
				conn.setDoInput(true);
				conn.setUseCaches(false);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type","application/octet-stream");
				conn.setRequestProperty("x-up-calling-line-id", "13800000000");
				conn.addRequestProperty("Accept-Encoding","gzip,deflate");
				conn.setRequestProperty("Charset", "UTF-8");
				OutputStream output = conn.getOutputStream();
				byte[] b = content.getBytes("UTF-8");
				output.write(b, 0, b.length);
				output.close();

				int responseCode = conn.getResponseCode();
				if (HttpURLConnection.HTTP_OK == responseCode) {// 服务端响应成功
					is = conn.getInputStream();
					String headerString = conn.getHeaderFields().toString();
					// Matches only when Content-Encoding is exactly gzip, in any case, e.g.
					// {Content-Encoding=[gzip]}.
					boolean isGzipEncoding = headerString != null&& headerString.toUpperCase().indexOf("CONTENT-ENCODING=[GZIP]") != -1; // 判断是否使用gzip格式压缩

					byte[] buffer = null;

					if (isGzipEncoding) {
						buffer = readGzipStream(is);
					} else {
						buffer = readStream(is);
					}
					if (buffer == null) {
						buffer = new byte[] {};
					}
					String msg = new String(buffer, "UTF-8");
					Logger.info("MobileURLConnetion", msg);
				}

			} finally {
				if (conn != null) {
					conn.disconnect();
				}
				if (is != null) {
					is.close();
				}
			}

		} catch (Throwable ex) {
			throw sneakyThrow(ex);
		}
	}

	/**
	 * Always closes the given stream, even on failure. Closing a ByteArrayOutputStream does
	 * nothing, so toByteArray still works after it.
	 */
	public static byte[] readGzipStream(InputStream is) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			GZIPInputStream gunzipis = new GZIPInputStream(is); // 转换gzip流
			try {
				byte[] buffers = new byte[1024];
				int len = -1;
				while ((len = gunzipis.read(buffers)) != -1) {
					out.write(buffers, 0, len);
				}
				out.close();
				byte[] datas = out.toByteArray();
				return datas;
			} finally {
				out.close();
				if (is != null) // 标准关流，防止空指针写在最里面
					is.close();
			}
		} catch (Throwable ex) {
			throw sneakyThrow(ex);
		}
	}

	/**
	 * Same rules as readGzipStream, for an uncompressed body.
	 */
	public static byte[] readStream(InputStream is) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int len = 0;
		try {
			try {
				byte[] b = new byte[1024];
				while ((len = is.read(b, 0, 1024)) != -1) {
					out.write(b, 0, len);
				}

				out.close();
				byte[] data = out.toByteArray();
				return data;
			} finally {
				out.close();
				if (is != null) // 标准关流，防止空指针写在最里面
					is.close();
			}
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	// 原样抛出异常，无需声明受检异常
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Rethrows any checked exception unchanged without declaring it. The RuntimeException
		// return type only lets callers write throw sneakyThrow(ex).
		throw (T) thrown;
	}

}
