/*
 * Carries one user's profile and order data as a mutable bean whose fields are read and written
 * through plain accessors; isnew is also reachable as a public field. Each getter returns its
 * field unchanged, except getMobile, which turns a null mobile into an empty string. Numeric
 * fields stay 0 until set, so a zero cannot be told apart from a value that was never supplied.
 * toString gives a readable text form of 24 of the 30 fields.
 */
package com.prinedor.data.entity;

import java.util.List;

public class UserEntity {

    /**
     * Flags and states such as type, orderstate, isblacklist and the is* and *warn fields are
     * plain ints with no range check, so any int a caller sets is stored as given.
     */
    private int type;
    private String uid;
    private String mobile;
    private String nickname;
    private String picpath;
    private String username;
    private int orderstate;
    private String orderid;
    private int setcrbtnum;
    private String orderwarnmsg;
    private int isblacklist;
    /**
     * The four start and end times are longs kept as given. Nothing here checks that a start comes
     * before its end or fixes the unit, so any comparison is the caller's job.
     */
    private long orderstarttime;
    private long orderendtime;
    private long trystarttime;
    private long tryendtime;
    private int orderwarn;
    private int trywarn;
    private int bingdate;
    private int isorderwarn;
    private int istrywarn;
    private int ishistoryorder;
    private String qq;
    private String weibo;
    private String weixin;
    private String ordertype;
    /**
     * The list reference is stored and returned as is, not copied. Changes made through the
     * setter's argument or the getter's result therefore show up in this object.
     */
    private List<Tpinfo> tpinfolist;
    private int payType;
    private String thirdpartyorderstate;
    /**
     * isnew is declared public, so it can be read or written directly as well as through getIsnew
     * and setIsnew; both paths use the same field.
     */
    public String isnew;
    private String mobiletxt;

    public int getBingdate() {
        return bingdate;
    }

    public int getIsblacklist() {
        return isblacklist;
    }

    public int getIshistoryorder() {
        return ishistoryorder;
    }

    public String getIsnew() {
        return isnew;
    }

    public int getIsorderwarn() {
        return isorderwarn;
    }

    public int getIstrywarn() {
        return istrywarn;
    }

    /**
     * Null is mapped to an empty string here, so callers can use String methods on the result
     * without a null check. The field itself still holds null: after setMobile(null) this returns
     * "" while toString shows mobile='null'.
     */
    public String getMobile() {
        return mobile == null ? "" : mobile;
    }

    public String getMobiletxt() {
        return mobiletxt;
    }

    public String getNickname() {
        return nickname;
    }

    public long getOrderendtime() {
        return orderendtime;
    }

    public String getOrderid() {
        return orderid;
    }

    public long getOrderstarttime() {
        return orderstarttime;
    }

    public int getOrderstate() {
        return orderstate;
    }

    public String getOrdertype() {
        return ordertype;
    }

    public int getOrderwarn() {
        return orderwarn;
    }

    public String getOrderwarnmsg() {
        return orderwarnmsg;
    }

    public int getPayType() {
        return payType;
    }

    public String getPicpath() {
        return picpath;
    }

    public String getQq() {
        return qq;
    }

    public int getSetcrbtnum() {
        return setcrbtnum;
    }

    public String getThirdpartyorderstate() {
        return thirdpartyorderstate;
    }

    public List<Tpinfo> getTpinfolist() {
        return tpinfolist;
    }

    public long getTryendtime() {
        return tryendtime;
    }

    public long getTrystarttime() {
        return trystarttime;
    }

    public int getTrywarn() {
        return trywarn;
    }

    public int getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getWeibo() {
        return weibo;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setBingdate(int bingdate) {
        this.bingdate = bingdate;
    }

    public void setIsblacklist(int isblacklist) {
        this.isblacklist = isblacklist;
    }

    public void setIshistoryorder(int ishistoryorder) {
        this.ishistoryorder = ishistoryorder;
    }

    public void setIsnew(String isnew) {
        this.isnew = isnew;
    }

    public void setIsorderwarn(int isorderwarn) {
        this.isorderwarn = isorderwarn;
    }

    public void setIstrywarn(int istrywarn) {
        this.istrywarn = istrywarn;
    }

    /**
     * Stores the value unchanged, null included; the null-to-empty mapping happens only on read,
     * in getMobile.
     */
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMobiletxt(String mobiletxt) {
        this.mobiletxt = mobiletxt;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOrderendtime(long orderendtime) {
        this.orderendtime = orderendtime;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setOrderstarttime(long orderstarttime) {
        this.orderstarttime = orderstarttime;
    }

    public void setOrderstate(int orderstate) {
        this.orderstate = orderstate;
    }

    public void setOrdertype(String ordertype) {
        this.ordertype = ordertype;
    }

    public void setOrderwarn(int orderwarn) {
        this.orderwarn = orderwarn;
    }

    public void setOrderwarnmsg(String orderwarnmsg) {
        this.orderwarnmsg = orderwarnmsg;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setPicpath(String picpath) {
        this.picpath = picpath;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setSetcrbtnum(int setcrbtnum) {
        this.setcrbtnum = setcrbtnum;
    }

    public void setThirdpartyorderstate(String thirdpartyorderstate) {
        this.thirdpartyorderstate = thirdpartyorderstate;
    }

    /**
     * Keeps the caller's list reference; passing null makes getTpinfolist return null.
     */
    public void setTpinfolist(List<Tpinfo> tpinfolist) {
        this.tpinfolist = tpinfolist;
    }

    public void setTryendtime(long tryendtime) {
        this.tryendtime = tryendtime;
    }

    public void setTrystarttime(long trystarttime) {
        this.trystarttime = trystarttime;
    }

    public void setTrywarn(int trywarn) {
        this.trywarn = trywarn;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setWeibo(String weibo) {
        this.weibo = weibo;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    /**
     * Builds the text by string concatenation, so null fields print as null and String fields are
     * wrapped in single quotes, for example uid='null'. It covers the fields from type through
     * weixin. ordertype, tpinfolist, payType, thirdpartyorderstate, isnew and mobiletxt are not
     * printed, so a new field must get its own entry here to appear.
     */
    @Override
    public String toString() {
        return "UserEntity{" +
                "type=" + type +
                ", uid='" + uid + '\'' +
                ", mobile='" + mobile + '\'' +
                ", nickname='" + nickname + '\'' +
                ", picpath='" + picpath + '\'' +
                ", username='" + username + '\'' +
                ", orderstate=" + orderstate +
                ", orderid='" + orderid + '\'' +
                ", setcrbtnum=" + setcrbtnum +
                ", orderwarnmsg='" + orderwarnmsg + '\'' +
                ", isblacklist=" + isblacklist +
                ", orderstarttime=" + orderstarttime +
                ", orderendtime=" + orderendtime +
                ", trystarttime=" + trystarttime +
                ", tryendtime=" + tryendtime +
                ", orderwarn=" + orderwarn +
                ", trywarn=" + trywarn +
                ", bingdate=" + bingdate +
                ", isorderwarn=" + isorderwarn +
                ", istrywarn=" + istrywarn +
                ", ishistoryorder=" + ishistoryorder +
                ", qq='" + qq + '\'' +
                ", weibo='" + weibo + '\'' +
                ", weixin='" + weixin + '\'' +
                '}';
    }
}
