package com.prinedor.data.entity;

/**
 * A random head picture (get_randomhead).
 */
public class HeadEntity {

    private String url;

    public HeadEntity() {
    }

    public String getUrl() {
        return url;
    }
}
