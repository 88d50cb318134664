package com.prinedor.data.entity;

/**
 * Banner of the home page (get_recommend, position 1). A url holding "http" opens a browser, any other url is a detail id.
 */
public class BannerEntity {

    private String picpath;
    private String url;
    private String name;
    private String editer;

    public BannerEntity() {
    }

    public String getPicpath() {
        return picpath;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getEditer() {
        return editer;
    }
}
