/*
 * Builds signed request URLs for the phone API and sends them over OkHttp as GET or POST,
 * returning the response body as text. For signed calls, the caller's parameter map gets common
 * fields added and is re-sorted by key, ignoring case. It then becomes a query string whose last
 * parameter is an MD5 hash of the sorted values plus a salt. The single-URL overloads skip signing
 * and send the URL as given. Both paths end in a helper that logs the outcome and throws
 * NetworkException when the response is missing or unsuccessful.
 */
package com.prinedor.data.api;

import android.text.TextUtils;

import com.prinedor.data.okhttp.OkHttpUtils;
import com.prinedor.exception.NetworkException;
import com.prinedor.manager.AppManager;
import com.prinedor.util.CommonUtils;
import com.prinedor.util.LogUtil;
import com.prinedor.util.NetWorkUtils;
import com.prinedor.util.PhoneUtils;
import com.prinedor.util.SPUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import okhttp3.Response;

/**
 * api connection
 */

public class ApiConnection {

    enum Method {
        GET, POST
    }

    /**
     * Orders keys ignoring case, so the signature input and the query order do not depend on key
     * case; in the TreeMap built by sortMapByKey, two keys that differ only in case count as one
     * entry.
     */
    class ParamComparator implements Comparator<String> {
        @Override
        public int compare(String first, String second) {
            return first.compareToIgnoreCase(second);
        }
    }

    /**
     * Writes the common fields into the caller's own map, so the map passed to generateRequestUrl
     * comes back changed and any caller key with the same name is overwritten; a null map fails on
     * the first put.
     */
    private Map<String, String> addCommonParam(Map<String, String> httpParams) {
        try {
            httpParams.put("nettype", NetWorkUtils.getNetworkState() + "");
        } catch (Exception e) {
            httpParams.put("nettype", "1");
        }

        String appId = AppManager.API_ID + "";
        httpParams.put("appid", appId);

        String userCode = PhoneUtils.generateUserCode();
        httpParams.put("usercode", userCode);

        String uid = SPUtils.getStringValue(SPUtils.UID);
        httpParams.put("uid", uid);

        // The current time in milliseconds makes each signed URL, and so its hash, differ between
        // calls.
        String timeSpan = System.currentTimeMillis() + "";
        httpParams.put("timespan", timeSpan);
        httpParams.put("spinfocode", "00000600811");
        httpParams.put("version", "40");

        return httpParams;
    }

    /**
     * Percent-encodes with UTF-8 for the query string; null or empty input is returned unchanged
     * instead of being encoded.
     */
    private String encodeString(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return str;
        }
    }

    private void printResponseLog(String url, String message, int code, String body) {
        String service = "";
        // Uses the last '&'-separated segment that starts with "service=" as a log label; a pair
        // that shares its segment with the base URL before it does not match.
        if (!TextUtils.isEmpty(url)) {
            String[] keys = url.split("&");
            for (String item : keys) {
                if (item.startsWith("service=")) {
                    service = item;
                }
            }
        }
        LogUtil.e("\n[" + service + "] \n" + url + "\n" + "response[message]" + message + "\nresponse[code]" + code
                + "\nresponse[body]" + body);
    }

    private String requestDataByGet(String url) throws Exception {
        String returnStr;
        String message = "";
        int code = -1;
        String body;

        Response response = OkHttpUtils.get().url(url).build().execute();
        if (response != null) {
            if (response.isSuccessful()) {
                message = response.message();
                code = response.code();
                // Reading the body as a string consumes it; the same text is both returned and
                // logged.
                returnStr = response.body().string();
                body = returnStr;
            } else {
                // A response that is not successful is logged, closed and turned into a
                // NetworkException carrying its HTTP message and code, so callers never receive an
                // error body.
                message = response.message();
                code = response.code();

                returnStr = "";
                body = null;
                printResponseLog(url, message, code, "");
                response.close();
                throw new NetworkException(message, code);
            }
        } else {
            returnStr = "";
            body = null;
            printResponseLog(url, null, -1, null);
            // With no response at all, the exception carries code -1, the initial value of code.
            throw new NetworkException("response is null!", code);
        }
        printResponseLog(url, message, code, body);
        return returnStr;
    }

    private String requestDataByPost(String url) throws Exception {
        String returnStr;
        String message = "";
        int code = -1;
        String body;

        // Same flow as the GET helper: body text on success, otherwise NetworkException with the
        // message and code, or -1 when there is no response.
        Response response = OkHttpUtils.post().url(url).build().execute();
        if (response != null) {
            if (response.isSuccessful()) {
                message = response.message();
                code = response.code();
                returnStr = response.body().string();
                body = returnStr;
            } else {
                message = response.message();
                code = response.code();

                returnStr = "";
                body = null;
                printResponseLog(url, message, code, "");
                response.close();
                throw new NetworkException(message, code);
            }
        } else {
            returnStr = "";
            body = null;
            printResponseLog(url, null, -1, null);
            throw new NetworkException("response is null!", code);
        }
        printResponseLog(url, message, code, body);
        return returnStr;
    }

    private Map<String, String> sortMapByKey(Map<String, String> map) {
        // Returns null for an empty map; generateRequestUrl always adds the common fields first,
        // so it never gets null here.
        if (map == null || map.isEmpty()) {
            return null;
        }
        Map<String, String> sortMap = new TreeMap<String, String>(new ParamComparator());
        sortMap.putAll(map);
        return sortMap;
    }

    /**
     * Example with {service=x}: the keys sort as appid, nettype, service, spinfocode, timespan,
     * uid, usercode, version. The hash input is their raw values joined with no separator,
     * followed by the salt. The URL holds each encoded key=value pair followed by '&', and ends
     * with hash=<md5>.
     */
    public String generateRequestUrl(Map<String, String> map) {

        map = addCommonParam(map);
        map = sortMapByKey(map);

        Set<String> keySet = map.keySet();
        StringBuilder md5 = new StringBuilder();
        StringBuilder requestUrl = new StringBuilder();
        // The base comes from the system property prinedor.api.url when it is set, else from the
        // default, and it must end in '?' or '&' because pairs are appended directly.
        requestUrl.append(System.getProperty("prinedor.api.url", "https://api.example/service/phone.htm?"));
        String key, value;

        // sign the request: concatenate values in key order, then append the salt
        for (Iterator<String> it = keySet.iterator(); it.hasNext(); ) {
            key = it.next();
            value = map.get(key);
            // A null value is signed and sent as empty text, which keeps the hash input and the
            // query in step.
            if (value == null) {
                value = "";
            }
            // The hash covers only values, unencoded and in sorted key order; key names do not
            // enter it.
            md5.append(value);
            requestUrl.append(encodeString(key)).append("=").append(encodeString(value));
            requestUrl.append("&");
        }
        md5.append("API_SALT_PLACEHOLDER");
        // The hash is appended after the sorted loop, so it is always the last parameter and has
        // no trailing '&'.
        requestUrl.append("hash").append("=").append(CommonUtils.toMd5(md5.toString().getBytes()));

        return requestUrl.toString();
    }

    public String requestData(Map<String, String> map) throws Exception {
        String urlString = generateRequestUrl(map);
        LogUtil.e("url=====>" + urlString);
        // Signed GET: every parameter travels in the URL built above, which is logged before
        // sending.
        return requestData(urlString, map, Method.GET);
    }

    public String requestDataForPost(Map<String, String> map) throws Exception {
        String urlString = generateRequestUrl(map);
        LogUtil.e("url=====>" + urlString);
        // Signed POST: it is sent to the same kind of signed URL, with the parameters in its query
        // string.
        return requestData(urlString, map, Method.POST);
    }

    /**
     * 纯粹的get请求，不经过接口签名
     * @param url
     * @return
     * @throws Exception
     */
    public String requestData(String url) throws Exception {
        return requestData(url, null, Method.GET);
    }

    /**
     * 纯粹的post请求，不经过接口签名
     * @param url
     * @return
     * @throws Exception
     */
    public String requestDataForPost(String url) throws Exception {
        return requestData(url, null, Method.POST);
    }

    public String requestData(String urlString, Map<String, String> map, Method method) throws Exception {

        // A null method matches neither branch, so no request is made and empty text is returned.
        String returnStr = "";
        if (method == Method.GET) {
            returnStr = requestDataByGet(urlString);
        } else if (method == Method.POST) {
            returnStr = requestDataByPost(urlString);
        }

        return returnStr;
    }
}
