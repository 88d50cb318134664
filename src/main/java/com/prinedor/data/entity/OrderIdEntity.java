/*
 * Holds an int ordertype with two order id strings, exporderid and curorderid, through plain
 * getters and setters; ordertype defaults to 0 and both ids to null until set.
 */
package com.prinedor.data.entity;

public class OrderIdEntity {

    private int ordertype;
    private String exporderid;
    private String curorderid;

    public String getCurorderid() {
        return curorderid;
    }

    public String getExporderid() {
        return exporderid;
    }

    public int getOrdertype() {
        return ordertype;
    }

    public void setCurorderid(String curorderid) {
        this.curorderid = curorderid;
    }

    public void setExporderid(String exporderid) {
        this.exporderid = exporderid;
    }

    public void setOrdertype(int ordertype) {
        this.ordertype = ordertype;
    }
}
