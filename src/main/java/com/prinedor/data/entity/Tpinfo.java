/*
 * Mutable holder for two String values and one int, read and written through plain accessors;
 * tptype is 0 when never set, and the Strings are null.
 */
package com.prinedor.data.entity;

public class Tpinfo {

    private String tpinfo;
    private String tpname;
    private int tptype;

    public String getTpinfo() {
        return tpinfo;
    }

    public String getTpname() {
        return tpname;
    }

    public int getTptype() {
        return tptype;
    }

    public void setTpinfo(String tpinfo) {
        this.tpinfo = tpinfo;
    }

    public void setTpname(String tpname) {
        this.tpname = tpname;
    }

    public void setTptype(int tptype) {
        this.tptype = tptype;
    }
}
