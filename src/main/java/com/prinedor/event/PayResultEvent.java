/*
 * Holds the outcome of one payment in one shared instance reached through getInstance: result
 * code, count, serial number, auth code and order type. The code that writes a result and the code
 * that reads it therefore see the same object. Each setter overwrites the previous value, and a
 * field keeps whatever was set last until it is set again.
 */
package com.prinedor.event;

import android.text.TextUtils;

public class PayResultEvent {

    private int code;//支付code

    private int num;

    private String serialnum;

    private String authcode;

    private int orderType;//订单类型

    //支付渠道
    public static final int WECHATPAY=1;
    public static final int UNIONPAY=2;

    private static PayResultEvent instance;

    /**
     * The first null check skips locking once the instance exists; the second, under the class
     * lock, stops threads that raced past the first check from each creating an instance.
     */
    public static PayResultEvent getInstance() {

        if (instance == null) {
            synchronized (PayResultEvent.class) {
                if (instance == null) {
                    instance = new PayResultEvent();
                }
            }
        }
        return instance;
    }

    public String getAuthcode() {
        return authcode;
    }

    public int getCode() {
        return code;
    }

    public int getNum() {
        return num;
    }

    public int getOrderType() {
        return orderType;
    }

    public String getSerialnum() {
        return serialnum;
    }

    public void setAuthcode(String authcode) {
        this.authcode = authcode;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setNum(int num) {

        if (this.num!=0){
            int n=this.num;
            n=0;
            this.num=n;

        }

        this.num = num;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setSerialnum(String serialnum) {

        if (!TextUtils.isEmpty(this.serialnum)){

            this.serialnum="";

        }

        this.serialnum = serialnum;
    }
}
