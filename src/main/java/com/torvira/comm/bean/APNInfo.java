package com.torvira.comm.bean;

/**
 * 接入点代理：地址(无代理为 "")与端口
 */
public class APNInfo {
	private final String proxy;
	private final int port;

	public APNInfo(String proxy, int port) {
		this.proxy = proxy;
		this.port = port;
	}

	public String GetProxyA() {
		return proxy;
	}

	public int GetPort() {
		return port;
	}
}
