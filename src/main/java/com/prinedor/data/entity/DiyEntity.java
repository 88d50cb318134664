/*
 * Pairs a ring URL with a selection flag; select is a Boolean object, so it is null until set and
 * unboxing it then throws.
 */
package com.prinedor.data.entity;

public class DiyEntity {
    private String ringUrl;
    private Boolean select;

    public String getRingUrl() {
        return ringUrl;
    }

    public Boolean getSelect() {
        return select;
    }

    public void setRingUrl(String ringUrl) {
        this.ringUrl = ringUrl;
    }

    public void setSelect(Boolean select) {
        this.select = select;
    }


}
