package com.prinedor.data.entity;

/**
 * Rings of one constellation (get_constellationringlist) with its dates and fortune text.
 */
public class ConstellationContentDataEntity extends DataEntity<RingEntity> {

    private String consdate;
    private String constellation;
    private String fortune;

    public String getConsdate() {
        return consdate;
    }

    public String getConstellation() {
        return constellation;
    }

    public String getFortune() {
        return fortune;
    }
}
