package com.prinedor.data.entity;

/**
 * Reply of send_vcode. res 2002 means the code was sent; province and area are kept for later requests.
 */
public class VcodeEntity {

    private String vcode;
    private String province;
    private String area;
    private int res;

    public VcodeEntity() {
    }

    public String getVcode() {
        return vcode;
    }

    public String getProvince() {
        return province;
    }

    public String getArea() {
        return area;
    }

    public int getRes() {
        return res;
    }
}
