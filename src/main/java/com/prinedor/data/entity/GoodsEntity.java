/*
 * Holds one goods item: two int prices, autorenew, timelimit and stype codes, several identifier
 * strings and a synopsis. It is Serializable so it can be stored or passed whole, and Comparable
 * so lists of items sort by price through compareTo; everything else is plain getters and setters.
 */
package com.prinedor.data.entity;

import android.support.annotation.NonNull;

import java.io.Serializable;

public class GoodsEntity implements Comparable<GoodsEntity>, Serializable {

    /**
     * aprice and price are separate ints; only price takes part in ordering.
     */
    private int aprice;
    private int autorenew;
    private String external_agreement_no;
    private String goodid;
    private String name;
    private String ordernum;
    private int price;
    private String serialnum;
    private int stype;
    private String synopsis;
    private int timelimit;

    public int getAprice() {
        return aprice;
    }

    public int getAutorenew() {
        return autorenew;
    }

    public String getExternal_agreement_no() {
        return external_agreement_no;
    }

    public String getGoodid() {
        return goodid;
    }

    public String getName() {
        return name;
    }

    public String getOrdernum() {
        return ordernum;
    }

    public int getPrice() {
        return price;
    }

    public String getSerialnum() {
        return serialnum;
    }

    public int getStype() {
        return stype;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public int getTimelimit() {
        return timelimit;
    }

    public void setAprice(int aprice) {
        this.aprice = aprice;
    }

    public void setAutorenew(int autorenew) {
        this.autorenew = autorenew;
    }

    public void setExternal_agreement_no(String external_agreement_no) {
        this.external_agreement_no = external_agreement_no;
    }

    public void setGoodid(String goodid) {
        this.goodid = goodid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrdernum(String ordernum) {
        this.ordernum = ordernum;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setSerialnum(String serialnum) {
        this.serialnum = serialnum;
    }

    public void setStype(int stype) {
        this.stype = stype;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

    public void setTimelimit(int timelimit) {
        this.timelimit = timelimit;
    }

    /**
     * Orders goods by ascending price: for price 300 against 500 it returns -200, so the 300 item
     * comes first in Collections.sort, and equal prices return 0 whatever the other fields hold. A
     * null argument throws NullPointerException at o.price.
     */
    @Override
    public int compareTo(@NonNull GoodsEntity o) {


        return price-o.price;
    }
}
