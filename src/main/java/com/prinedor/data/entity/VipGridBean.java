package com.prinedor.data.entity;

/**
 * One cell of the VIP function grid.
 */
public class VipGridBean {

    private String title;
    private String subtitle;
    private int imgRes;

    public VipGridBean() {
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getImgRes() {
        return imgRes;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }
}
