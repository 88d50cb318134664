/*
 * Fetches URL content over HTTP and uses a request cache both to answer early and as a fallback
 * when the network fetch yields nothing. GET requests go through HttpURLConnection, with only an
 * exact "gzip" content encoding decompressed; POST requests go through an Apache
 * DefaultHttpClient, with an APN proxy applied when Wi-Fi is not available. All methods share
 * three static fields: the cache and the Context set by setRequestCache, and the config set by
 * setAppConfig. The Context is what the APNMgr network checks receive. ConventStrToJson parses a
 * fetched body and, when asked, deletes the cached entry whose status field is not "1".
 */
package com.ixvitro.util;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.torvira.comm.APNMgr;
import com.torvira.comm.bean.APNInfo;
import com.torvira.comm.cache.CacheInterface;
import com.torvira.comm.config.ConfigInterface;
import com.ixvitro.utils.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class Caller {	
	private final String TAG = "Caller";
	/**
	 * Timeout in seconds, used by the four-argument doGet and getConnection(url); getConnection
	 * multiplies it by 1000 to get milliseconds.
	 */
	private static final int TIMEOUT = 10;
	private static final int READ_TIMEOUT = 10;
	/**
	 * While this is null, every cache read, write and delete in this class is skipped and the
	 * fetch result is returned as is.
	 */
	private static CacheInterface requestCache = null;
	private static Context mcontext = null;
	/**
	 * If this or its getConfig() is null, the request methods treat both 3G and Wi-Fi as allowed.
	 */
	private static ConfigInterface mconfig = null;

	
	/**
	 *发送一个请求
	 * @param url request url
	 * @return target url's content
	 */
	public static String doGet(String url) {
		// The URL itself is the cache key here. It is looked up with false before fetching and
		// with true in the fallback after a failed fetch.
		LogUtil.d("doGet start:" + url);
		HttpURLConnection con = null;
		String response = null;
		// default update config use3G and useWifi
		boolean use3G = true;
		boolean useWifi = true;
		if (mconfig != null && mconfig.getConfig() != null) {
			use3G = mconfig.getConfig().isUse3G();
			useWifi = mconfig.getConfig().isUseWifi();
		}
		
		// Fixed to true, so the cache is consulted whenever requestCache is set.
		boolean useCache = true;
		if (requestCache != null && useCache) {		
			response = requestCache.getRequestCache(url, false);
			// An empty cached string counts as a miss, so an empty entry never short-circuits the
			// fetch.
			if (response != null && !response.equals("")) {
				return response;
			}
		}
				
		// maxRetries is 1, so the loop body runs at most once.
		int retriedCount = 0, maxRetries = 1;
		
		// The request is made only when the device is on 3G and 3G is allowed, or Wi-Fi is
		// available and allowed. Otherwise control skips straight to the cache fallback.
		if ((APNMgr.INSTANCE.is3GNetwork(mcontext) && use3G) || (APNMgr.INSTANCE.isWifiAvailable(mcontext) && useWifi)) {
			for (retriedCount = 0; retriedCount < maxRetries; ++retriedCount) {
			    // This overload uses a fixed 5-second connect and read timeout rather than
			    // TIMEOUT.
			    con = getConnection(url, 5);
			
				if (con != null) {
					int statusCode = 0;				
					try {
						con.setRequestMethod("GET");
						try {
							con.connect();
							statusCode = con.getResponseCode();
							LogUtil.e("con.getResponseCode=" + String.valueOf(statusCode));		
							// The error stream is non-null only for error responses, so error
							// bodies are read too; otherwise the normal input stream is used.
							InputStream is = con.getErrorStream();
							if (is == null) {
								is = con.getInputStream();
							}
							// Only the exact value "gzip" is decompressed; a "deflate" body,
							// though advertised in Accept-Encoding, is read raw.
							if (is != null && "gzip".equals(con.getContentEncoding())) {
								is = new GZIPInputStream(is);
							}
							// A 404 leaves response null, which triggers the cache fallback. Any
							// other status, including 5xx, has its body read and cached if
							// non-empty.
							if (statusCode != HttpURLConnection.HTTP_NOT_FOUND) {
								response = convertStreamToString(is);
								if (requestCache != null && response != null && !response.equals("")) {
									requestCache.setRequestCahce(url, response);
								}
							}
							if (is != null) {
								is.close();
							}
							con.disconnect();
							// Any completed exchange leaves the loop at once, skipping the sleep
							// below.
							break;
						} catch (IOException e) {
							LogUtil.d("Caller", "IOException:" + e.toString());
							// With retriedCount 0 this sets (0+2)*10000 = 20000 ms on the
							// connection, which is disconnected just after.
							con.setReadTimeout((retriedCount + 2) * 10000);
						}
					} catch (ProtocolException e1) {						
						LogUtil.d("Caller", "ProtocolException:" + e1.toString());
					}
					// Reached only after an exception; the success path has already disconnected
					// and broken out.
					con.disconnect();
				}
				
				try {
					// Runs after every failed attempt, even when getConnection returned null, so a
					// failure delays the cache fallback by 2.5 s.
					Thread.sleep(2500);
				} catch (InterruptedException e) {
					LogUtil.d("InterruptedException", e.getMessage()+e.getCause());
					e.printStackTrace();
				}
			}//end for mutil get
		}
	
		// if get response data fail
		if ((response == null || response.equals("")) && requestCache != null) {	
			response = requestCache.getRequestCache(url, true);
		}
		
		LogUtil.d("Caller", "Caller.doGet end:" + url);
		return response;
	}
	
	/**
	 *发送一个请求
	 * @param url request url
	 * @param Key cache key
	 * @param headers request headers
	 * @param useCache 是否使用缓存
	 * @param TimeOut timeout in seconds
	 * @param ErrorStr will get a Exception message
	 * @return target url's content
	 */
	public static String doGet(String url, String Key, HashMap<String, String> headers, boolean useCache, int TimeOut, String[] ErrorStr) {
		// Keeps the last "&"-separated segment that starts with "service=" for logging. For
		// "h?a=1&service=x&b=2" it logs "[service=x]"; a service parameter right after "?" is not
		// matched.
		String service = "";
		if (url != null) {
			String[] strs = url.split("&");
			for (String str : strs) {
				if (str.startsWith("service=")) {
					service = str;
				}
			}
		}
		LogUtil.e("[" + service + "] " + url);
		
		HttpURLConnection con = null;
		String response = null;
		// Preset so the caller sees this text when the network check skips the request. A non-null
		// ErrorStr must therefore have at least one element.
		if (ErrorStr != null) {
			ErrorStr[0] = "network disconnect";
		}
		
		// default update config use3G and useWifi
		boolean use3G = true;
		boolean useWifi = true;
		if (mconfig != null && mconfig.getConfig() != null) {
			use3G = mconfig.getConfig().isUse3G();
			useWifi = mconfig.getConfig().isUseWifi();
		}
		
		// Cache reads and writes here use Key, not the URL. When useCache is false, a fetched body
		// is still written if requestCache is set.
		if (requestCache != null && useCache) {	
			response = requestCache.getRequestCache(Key, false);
			if (response != null && !response.equals("")) {
				LogUtil.e("UseCache");
				return response;
			}
		}
		
		int retriedCount = 0, maxRetries = 1;
			
		if ((APNMgr.INSTANCE.is3GNetwork(mcontext) && use3G) || (APNMgr.INSTANCE.isWifiAvailable(mcontext) && useWifi)) {
			for (retriedCount = 0; retriedCount < maxRetries; ++retriedCount) {
			    con = getConnection(url, TimeOut);
			
				if (con != null) {
					// Headers are added only on the first attempt.
					if (headers != null && headers.size() > 0 && retriedCount == 0) {
						for (Iterator key = headers.keySet().iterator(); key.hasNext(); ) {
							String temp = (String)key.next();
							con.addRequestProperty(temp, headers.get(temp));
						}
					}
					
					int statusCode = 0;				
					try {
						con.setRequestMethod("GET");
						try {
							con.connect();
							statusCode = con.getResponseCode();
							
							InputStream is = con.getErrorStream();
							if (is == null) {
								is = con.getInputStream();
							}
							if (is != null && "gzip".equals(con.getContentEncoding())) {
								is = new GZIPInputStream(is);
							}
							if (statusCode != HttpURLConnection.HTTP_NOT_FOUND) {
								response = convertStreamToString(is);
								if (requestCache != null && response != null && !response.equals("")) {
									LogUtil.d("Caller", "Caller.doGet start3 :" + url);
									requestCache.setRequestCahce(Key, response);
								}
								LogUtil.e("response:" + response);
							}
							if (is != null) {
								is.close();
							}
							con.disconnect();
							break;
						} catch (IOException e) {
							if (ErrorStr != null && ErrorStr.length > 0) {
								ErrorStr[0] = e.toString();
							}
							
							LogUtil.e("IOException:" + e.toString());
						}
					} catch (ProtocolException e1) {	
						if (ErrorStr != null && ErrorStr.length > 0) {
							ErrorStr[0] = e1.toString();
						}
						LogUtil.e("ProtocolException:" + e1.toString());
					}
					// Unlike the one-argument doGet, the 1.5 s sleep happens only when a
					// connection was obtained.
					con.disconnect();

					try {
						Thread.sleep(1500);
					} catch (InterruptedException e) {
						LogUtil.e("InterruptedException:" + e.getMessage()+e.getCause());
						e.printStackTrace();
					}
				}
			}
		}
		
		// if get response data fail
		if ((response == null || response.equals("")) && useCache && requestCache != null) {	
			response = requestCache.getRequestCache(Key, true);
		}
		
		return response;
	}
	
	/**
	 * Same as the six-argument form, with no error reporting.
	 */
	public static String doGet(String url, String Key, HashMap<String, String> headers, boolean useCache, int TimeOut) {
		return doGet(url, Key, headers, useCache, TimeOut, null);
	}
	
	/**
	 * Uses the default 10-second TIMEOUT.
	 */
	public static String doGet(String url, String Key, HashMap<String, String> headers, boolean useCache) {
		return doGet(url, Key, headers, useCache, TIMEOUT);
	}
	
	/**
	 * Unlike doGet, any non-null cached value, including an empty string, is returned as a hit.
	 */
	public static String doPost(String Url, HashMap<String, String> postParaMap,
			String cacheKey, HashMap<String, String> headers, boolean useCache) {
		LogUtil.d("Caller", "Caller.doPost start :" + Url);
		String response = null;
		
		// default update config use3G and useWifi
		boolean use3G = true;
		boolean useWifi = true;
		if (mconfig != null && mconfig.getConfig() != null) {
			use3G = mconfig.getConfig().isUse3G();
			useWifi = mconfig.getConfig().isUseWifi();
		}
		
		if (requestCache != null && useCache) {	
			LogUtil.d("Caller", "Caller.doPost getRequestCache start");
			response = requestCache.getRequestCache(cacheKey, false);
			LogUtil.d("Caller", "Caller.doPost getRequestCache end");
			if (response != null) {
				LogUtil.d("Caller", "Caller.doPost [cached] " + Url);
				return response;
			}
		}
		
		DefaultHttpClient httpClient = getHttpClient();
		LogUtil.d("Caller", "Caller.doPost GetDefaultAPN start");
		APNInfo info = APNMgr.INSTANCE.GetDefaultAPN(mcontext);
		
		if (info != null) {
			// This sets the same parameter as getHttpClient (ConnRoutePNames.DEFAULT_PROXY), and
			// likewise only when Wi-Fi is not available.
			if (!info.GetProxyA().equals("") && !APNMgr.INSTANCE.isWifiAvailable(mcontext)) {
				HttpHost proxy = new HttpHost(info.GetProxyA(), info.GetPort());
				httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
			}
		}	
		LogUtil.d("Caller", "Caller.doPost GetDefaultAPN end");
		
		HttpPost httpPost = new HttpPost(Url);
		List<NameValuePair> postParams = new ArrayList<NameValuePair>();
		
		// A body is set only when there are parameters. They are form-encoded as UTF-8 in HashMap
		// iteration order, which is unspecified.
		if (postParaMap != null && postParaMap.size() > 0) {
			for (Iterator key = postParaMap.keySet().iterator(); key.hasNext(); ) {
				String temp = (String) key.next();
				postParams.add(new BasicNameValuePair(temp, postParaMap.get(temp)));
			}
			
			try {
				httpPost.setEntity(new UrlEncodedFormEntity(postParams, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		
		if (headers != null && headers.size() > 0) {
			for (Iterator key = headers.keySet().iterator(); key.hasNext(); ) {
				String temp = (String) key.next();
				httpPost.addHeader(temp, headers.get(temp));
			}
		}
		
		HttpResponse httpResponse = null;
		
		// UnknownHostException and SocketException are swallowed, leaving httpResponse null so the
		// cache fallback applies.
		try {
			try {
				if ((APNMgr.INSTANCE.is3GNetwork(mcontext) && use3G) || (APNMgr.INSTANCE.isWifiAvailable(mcontext) && useWifi)) {
				httpResponse = httpClient.execute(httpPost);
				}
			}catch (UnknownHostException e) {
			}catch (SocketException e) {
			}
			
			if (httpResponse != null) {
				HttpEntity httpEntity = httpResponse.getEntity();
				if (httpEntity != null) {
					// The body is read whatever the status code and without gzip handling. It is
					// cached when useCache is set, even if empty.
					response = convertStreamToString(httpEntity.getContent());
					if (requestCache != null && useCache) {
						requestCache.setRequestCahce(cacheKey, response);
					}
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Each call builds its own client, so shutting its connection manager down here
			// affects no other request.
			httpClient.getConnectionManager().shutdown();
		}
		
		// if get response data fail
		if (response == null && useCache && requestCache != null) {	
			response = requestCache.getRequestCache(cacheKey, true);
		}
		
		LogUtil.d("Caller", "Caller.doGet " + Url);
		return response;
	}
	
	/**
	 * Joins lines with "\n" and drops the final line terminator, so "a\r\nb\n" becomes "a\nb". On
	 * a read error the text gathered so far is returned, and the stream is always closed.
	 */
	private static String convertStreamToString(InputStream inputStream) {
		 
		StringBuilder stringBuilder = new StringBuilder();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
			String line = null;
			boolean withFirstLine = true;
			try {
				while ((line = reader.readLine()) != null) {
					if (withFirstLine) {
						stringBuilder.append(line);
						withFirstLine = false;
					} else {
						stringBuilder.append("\n" + line);
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		return stringBuilder.toString();
	}
	
	/**
	 * Sets both the cache and the Context that the network checks use, so the two are always
	 * replaced together.
	 */
	public static void setRequestCache(CacheInterface Cache, Context context) {
		requestCache = Cache;	
		mcontext = context;
	}

	public static void setAppConfig(ConfigInterface config) {
		mconfig = config;
	}
	
	/**
	 * Builds a client with 10-second connect and socket timeouts and no proxy.
	 */
	public final static DefaultHttpClient createHttpClient() {
		HttpParams parameters = new BasicHttpParams();
	
		HttpConnectionParams.setConnectionTimeout(parameters, 10 * 1000);
		HttpConnectionParams.setSoTimeout(parameters, 10 * 1000);
		DefaultHttpClient ret = new DefaultHttpClient(parameters);
		return ret;
	}
	
	/**
	 * The APN proxy is applied only when Wi-Fi is unavailable, an APN is returned and its proxy
	 * host is non-empty.
	 */
	private static DefaultHttpClient getHttpClient() {
		DefaultHttpClient HttpClient = createHttpClient();
		APNInfo info = APNMgr.INSTANCE.GetDefaultAPN(mcontext);
		if (!APNMgr.INSTANCE.isWifiAvailable(mcontext) && info != null) {
			if (!info.GetProxyA().equals("")) {					
				HttpHost proxy = new HttpHost(info.GetProxyA(), info.GetPort());
				HttpClient.getParams().setParameter(
						ConnRoutePNames.DEFAULT_PROXY, proxy);
			}
		}
		return HttpClient;
	}
	
	/**
	 * Returns null if the content cannot be obtained. The content is wrapped in a GZIPInputStream
	 * when the encoding header merely contains "gzip", unlike the exact match in doGet. If
	 * wrapping throws, the unwrapped stream is returned.
	 */
	private static InputStream getUngzippedContent(HttpEntity entity) {
		InputStream responseStream = null;
		try {
			responseStream = entity.getContent();
			if (responseStream == null) {
				return responseStream;
			}
		} catch (IllegalStateException e1) {
			return responseStream;
		} catch (IOException e) {
			return responseStream;
		}
		
		Header header = entity.getContentEncoding();
		if (header == null) {
			return responseStream;
		}
	
		String contentEncoding = header.getValue();
		if (contentEncoding == null) {
			return responseStream;
		}
		
		Log.i("Caller", "contentEncoding=" + contentEncoding);
		if (contentEncoding.contains("gzip")) {
			try {
				responseStream = new GZIPInputStream(responseStream);
			} catch (IOException e) {
			}
		}
	
		return responseStream;
	}
	
	private static HttpURLConnection getConnection(String url) {
		return getConnection(url, TIMEOUT);
	}
	
	/**
	 * Gets an HttpURLConnection with some defaults set
	 * 
	 * @param url
	 *            the URL to connect to
	 * @param TimeOut
	 *            connect and read timeout in seconds
	 * @return a URL connection, or null if it could not be opened
	 */
	private static HttpURLConnection getConnection(String url, int TimeOut) {
		HttpURLConnection con = null;
		try {
			con = (HttpURLConnection) new URL(url).openConnection();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (con == null) {
			return null;
		}
	
		// GET-only setup: no request body, redirects followed, no HTTP caching, gzip/deflate
		// advertised and a fixed User-Agent.
		con.setDoOutput(false);
		con.setConnectTimeout(TimeOut * 1000);
		//设置读取超时
		con.setReadTimeout(TimeOut * 1000);
		con.setInstanceFollowRedirects(true);
		con.setUseCaches(false);
		con.setRequestProperty("Accept-Encoding", "gzip,deflate");
		con.addRequestProperty("User-Agent", "Mozilla/5.0 (X11; U; Linux x86_64; en-US; rv:1.9.1.4) Gecko/20091111 Gentoo Firefox/3.5.4"); //$NON-NLS-1$ 
		// Runs on every connection. The property it may set is process-wide and affects every
		// HttpURLConnection, not just this one.
		disableConnectionReuseIfNecessary();
		return con;
	}
	
	private static void disableConnectionReuseIfNecessary() {
		// disable keep-alive below API level 8
		if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.FROYO) {
			System.setProperty("http.keepAlive", "false");
		}
	}
	
	/**
	 * With isSave false, any parseable object is returned. With isSave true, "code" takes
	 * precedence over "result": {"code":" 1"} is returned, {"code":"0"} deletes KEY and returns
	 * null, and {"result":"1"} is returned. An object with neither field returns null and leaves
	 * the cache untouched. Null input or a JSONException also returns null.
	 */
	public static JSONObject ConventStrToJson(String res, String KEY, boolean isSave)
	{
		JSONObject ret = null;
		
		try {
			if (res != null) {
				JSONObject jo = new JSONObject(res);
				if (isSave) {
					if (!jo.isNull("code")) {
						if (jo.getString("code").trim().equals("1")) {
							ret = jo;
						} else {
							clearCache(KEY);
						}
					} else if (!jo.isNull("result")) {
						if (jo.getString("result").trim().equals("1")) {
							ret = jo;
						} else {
							clearCache(KEY);
						}
					}				
				} else {
					ret = jo;
				}
			}
		} catch (JSONException e) {}	
		
		return ret;
	}
	
	/**
	 * Does nothing while no cache is set.
	 */
	private static void clearCache(String KEY) {
		if (requestCache != null) {
			requestCache.deleteCahce(KEY);
		}
	}
}
