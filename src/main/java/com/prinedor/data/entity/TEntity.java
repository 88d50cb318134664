/*
 * Holds nine String values as a mutable bean: each private field has one plain getter and one
 * plain setter, with no validation, conversion or defaults. Every value reads back exactly as it
 * was last set, and it is null until it is set.
 */
package com.prinedor.data.entity;

public class TEntity {

    /**
     * Fields fall into two name groups, part* and rul_*. All of them are Strings, even where a
     * name mentions time or phone, so any parsing happens outside this class.
     */
    private String partediter;
    private String partlogo;
    private String partname;
    private String partsummary;
    private String parttime;
    private String rul_id;
    private String rul_lid;
    private String rul_phone;
    private String rul_time;

    public String getPartediter() {
        return partediter;
    }

    public String getPartlogo() {
        return partlogo;
    }

    public String getPartname() {
        return partname;
    }

    public String getPartsummary() {
        return partsummary;
    }

    public String getParttime() {
        return parttime;
    }

    public String getRul_id() {
        return rul_id;
    }

    public String getRul_lid() {
        return rul_lid;
    }

    public String getRul_phone() {
        return rul_phone;
    }

    public String getRul_time() {
        return rul_time;
    }

    /**
     * Setters accept null and overwrite the previous value, and no field depends on another, so
     * they can be set in any order.
     */
    public void setPartediter(String partediter) {
        this.partediter = partediter;
    }

    public void setPartlogo(String partlogo) {
        this.partlogo = partlogo;
    }

    public void setPartname(String partname) {
        this.partname = partname;
    }

    public void setPartsummary(String partsummary) {
        this.partsummary = partsummary;
    }

    public void setParttime(String parttime) {
        this.parttime = parttime;
    }

    public void setRul_id(String rul_id) {
        this.rul_id = rul_id;
    }

    public void setRul_lid(String rul_lid) {
        this.rul_lid = rul_lid;
    }

    public void setRul_phone(String rul_phone) {
        this.rul_phone = rul_phone;
    }

    public void setRul_time(String rul_time) {
        this.rul_time = rul_time;
    }
}
