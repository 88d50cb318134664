/*
 * Groups three strings, ordernum, serialnum and params, as a plain holder with getters and
 * setters; params is kept as one string, and every field stays null until set.
 */
package com.prinedor.data.entity;

public class OrderInfoEntity {

    private String ordernum;
    private String serialnum;
    private String params;

    public String getOrdernum() {
        return ordernum;
    }

    public String getParams() {
        return params;
    }

    public String getSerialnum() {
        return serialnum;
    }

    public void setOrdernum(String ordernum) {
        this.ordernum = ordernum;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setSerialnum(String serialnum) {
        this.serialnum = serialnum;
    }
}
