/*
 * Holds an order status response as plain fields: res, cede and message, isRingVip and monthState,
 * the order's id, state and start and end times, a trial window, warning flags and bingdate. It
 * has no logic beyond getters, setters and toString, so any meaning of the int codes comes from
 * the code that fills and reads it. Every int and long field reads as 0 until it is set.
 */
package com.prinedor.data.entity;

public class OrderStateEntity {

    private int res;
    private String message;
    private int cede;
    private int isRingVip;
    /**
     * Time values are held as long, unlike the int status fields; this class neither converts nor
     * checks their units.
     */
    private long orderendtime;
    private int monthState;
    private int orderstate;
    private String orderid;
    private long orderstarttime;
    private long trystarttime;
    private long tryendtime;
    /**
     * orderwarn and trywarn sit alongside isorderwarn and istrywarn as four separate ints; no code
     * here ties a value in one to the value in another.
     */
    private int orderwarn;
    private int trywarn;
    private long bingdate;
    private int isorderwarn;
    private int istrywarn;

    public long getBingdate() {
        return bingdate;
    }

    public int getCede() {
        return cede;
    }

    public int getIsRingVip() {
        return isRingVip;
    }

    public int getIsorderwarn() {
        return isorderwarn;
    }

    public int getIstrywarn() {
        return istrywarn;
    }

    public String getMessage() {
        return message;
    }

    public int getMonthState() {
        return monthState;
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

    public int getOrderwarn() {
        return orderwarn;
    }

    public int getRes() {
        return res;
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

    public void setBingdate(long bingdate) {
        this.bingdate = bingdate;
    }

    public void setCede(int cede) {
        this.cede = cede;
    }

    public void setIsRingVip(int isRingVip) {
        this.isRingVip = isRingVip;
    }

    public void setIsorderwarn(int isorderwarn) {
        this.isorderwarn = isorderwarn;
    }

    public void setIstrywarn(int istrywarn) {
        this.istrywarn = istrywarn;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMonthState(int monthState) {
        this.monthState = monthState;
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

    public void setOrderwarn(int orderwarn) {
        this.orderwarn = orderwarn;
    }

    public void setRes(int res) {
        this.res = res;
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

    /**
     * Prints message plus the order, trial and warning fields; res, cede, isRingVip and monthState
     * are left out, so a logged line does not show them.
     */
    @Override
    public String toString() {
        return "OrderStateEntity{" +
                "message='" + message + '\'' +
                ", orderendtime=" + orderendtime +
                ", orderstate=" + orderstate +
                ", orderid='" + orderid + '\'' +
                ", orderstarttime=" + orderstarttime +
                ", trystarttime=" + trystarttime +
                ", tryendtime=" + tryendtime +
                ", orderwarn=" + orderwarn +
                ", trywarn=" + trywarn +
                ", bingdate=" + bingdate +
                ", isorderwarn=" + isorderwarn +
                ", istrywarn=" + istrywarn +
                '}';
    }
}
