package com.prinedor.data.entity;

/**
 * One tag of get_taglist.
 */
public class TagEntity {

    private String value;

    public TagEntity() {
    }

    public String getValue() {
        return value;
    }
}
