package com.torvira.comm.pay.interfaces;

/**
 * 支付结果回调
 */
public interface PayIsPayedCommBackListenner {

	/**
	 * @param arg 1011 支付成功，1012 支付失败
	 */
	void callBack(int arg, String orderid, int objectId, int objectType, int payType);
}
