package com.prinedor.data.entity;

/**
 * One constellation of get_constellationlist.
 */
public class ConstellationDataEntity {

    private String name;
    private String picpath;

    public ConstellationDataEntity() {
    }

    public String getName() {
        return name;
    }

    public String getPicpath() {
        return picpath;
    }
}
