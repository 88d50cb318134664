package com.torvira.comm;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.prinedor.ApplicationContext;
import com.torvira.comm.bean.APNInfo;

/**
 * 网络状态：当前是否移动网络/Wi-Fi，以及默认接入点的代理
 */
public enum APNMgr {
	INSTANCE;

	/**
	 * 默认接入点的代理；没有代理时代理地址为 ""
	 */
	@SuppressWarnings("deprecation")
	public APNInfo GetDefaultAPN(Context context) {
		String host = android.net.Proxy.getDefaultHost();
		int port = android.net.Proxy.getDefaultPort();
		return new APNInfo(host == null ? "" : host, port);
	}

	public boolean is3GNetwork(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info != null && info.isConnected()
				&& info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	public boolean isWifiAvailable(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info != null && info.isConnected()
				&& info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	private NetworkInfo getActiveNetwork(Context context) {
		// Caller 的 context 由 Application 设置，未设置时用 Application 本身
		if (context == null) {
			context = ApplicationContext.getInstance();
		}
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}
}
