package com.prinedor.data.entity;

/**
 * Reply of the file upload of a DIY ring: the address the file got.
 */
public class DiyRingEntity {

    private String url;

    public DiyRingEntity() {
    }

    public String getUrl() {
        return url;
    }
}
