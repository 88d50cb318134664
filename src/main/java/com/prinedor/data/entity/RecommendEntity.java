package com.prinedor.data.entity;

/**
 * Recommend entry (get_recommend): home top entries and hot search words.
 */
public class RecommendEntity {

    private String name;
    private String picpath;
    private String url;

    public RecommendEntity() {
    }

    public String getName() {
        return name;
    }

    public String getPicpath() {
        return picpath;
    }

    public String getUrl() {
        return url;
    }
}
