package com.prinedor.data.entity;

/**
 * Logo text and picture of getlogoinfo, also kept by LogoInfoDao.
 */
public class LogoEntity {

    private String content;
    private String picpath;

    public LogoEntity() {
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPicPath() {
        return picpath;
    }

    public void setPicpath(String picpath) {
        this.picpath = picpath;
    }
}
