/*
 * Holds an order's status: an order id, start and end times, type and reminder codes, a result
 * value, and further order, trial and warning fields. The nested TypeCode and RemindType give
 * named values for type and remindType, but every setter accepts any int, so nothing keeps a field
 * within those sets. Getters return exactly what was last set, and a field never set reads 0, null
 * or 0L.
 */
package com.torvira.api.bean;

public class OrderState extends BaseModel{

    private String orderid;
    /**
     * Times are held as long values with no unit conversion in this class.
     */
    private long startTime;
    private long endTime;
    private int remindType;
    private int remindday;
    /**
     * Values for type. They skip 4 through 10 and jump to 11, so code that indexes an array or
     * loops by type will not reach PAID_AND_AUTO. A type that was never set reads 0, which matches
     * END_TRIAL.
     */
    public static class TypeCode {
        public static final int END_TRIAL = 0;
        public static final int PAID = 1;
        public static final int TRIAL = 2;
        public static final int END_PAID = 3;
        public static final int PAID_AND_AUTO = 11;

    }
    private int type;
    private int res;

    /**
     * OVER is -1, below NOT_REMIND at 0, so a test such as remindType > 0 treats OVER the same as
     * no reminder. A remindType that was never set reads as NOT_REMIND.
     */
    public static class RemindType{
        public static final int NOT_REMIND = 0;
        public static final int REMIND = 1;
        public static final int OVER = -1;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getRemindType() {
        return remindType;
    }

    public void setRemindType(int remindType) {
        this.remindType = remindType;
    }

    public int getRemindday() {
        return remindday;
    }

    public void setRemindday(int remindday) {
        this.remindday = remindday;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }

    /**
     * These start and end fields are separate from startTime and endTime above. No method copies
     * one pair into another, so each returns only what was set on it.
     */
    private int orderstate;
    private String message;
    private long orderstarttime;
    private   long  orderendtime;
    private   long   trystarttime;
    private long tryendtime;

    public int getOrderstate() {
        return orderstate;
    }

    public void setOrderstate(int orderstate) {
        this.orderstate = orderstate;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getOrderstarttime() {
        return orderstarttime;
    }

    public void setOrderstarttime(long orderstarttime) {
        this.orderstarttime = orderstarttime;
    }

    public long getOrderendtime() {
        return orderendtime;
    }

    public void setOrderendtime(long orderendtime) {
        this.orderendtime = orderendtime;
    }

    public long getTrystarttime() {
        return trystarttime;
    }

    public void setTrystarttime(long trystarttime) {
        this.trystarttime = trystarttime;
    }

    public long getTryendtime() {
        return tryendtime;
    }

    public void setTryendtime(long tryendtime) {
        this.tryendtime = tryendtime;
    }

    /**
     * Flags such as isorderwarn and istrywarn are plain ints, not booleans, so callers decide
     * which values mean on.
     */
    private   int orderwarn;
    private int trywarn;
    private int  bingdate ;
    private int  isorderwarn ;
    private String orderwarnmsg;
    private  int istrywarn;

    public int getOrderwarn() {
        return orderwarn;
    }

    public void setOrderwarn(int orderwarn) {
        this.orderwarn = orderwarn;
    }

    public int getTrywarn() {
        return trywarn;
    }

    public void setTrywarn(int trywarn) {
        this.trywarn = trywarn;
    }

    public int getBingdate() {
        return bingdate;
    }

    public void setBingdate(int bingdate) {
        this.bingdate = bingdate;
    }

    public int getIsorderwarn() {
        return isorderwarn;
    }

    public void setIsorderwarn(int isorderwarn) {
        this.isorderwarn = isorderwarn;
    }

    public String getOrderwarnmsg() {
        return orderwarnmsg;
    }

    public void setOrderwarnmsg(String orderwarnmsg) {
        this.orderwarnmsg = orderwarnmsg;
    }

    public int getIstrywarn() {
        return istrywarn;
    }

    public void setIstrywarn(int istrywarn) {
        this.istrywarn = istrywarn;
    }
}
