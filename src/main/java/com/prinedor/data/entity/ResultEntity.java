package com.prinedor.data.entity;

/**
 * Result of setting a ring-back tone: res 1 is success, resmsg explains a failure.
 */
public class ResultEntity {

    private int res;
    private String resmsg;

    public ResultEntity() {
    }

    public int getRes() {
        return res;
    }

    public String getResmsg() {
        return resmsg;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public void setResmsg(String resmsg) {
        this.resmsg = resmsg;
    }
}
