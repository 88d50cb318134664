package com.prinedor.data.entity;

import java.util.List;

/**
 * Style and hot-singer parts shown together on the classify page.
 */
public class ClassifyPage {

    private List<PartEntity> partEntities;
    private List<PartEntity> tagEntities;

    public ClassifyPage() {
    }

    public List<PartEntity> getPartEntities() {
        return partEntities;
    }

    public List<PartEntity> getTagEntities() {
        return tagEntities;
    }

    public void setPartEntities(List<PartEntity> partEntities) {
        this.partEntities = partEntities;
    }

    public void setTagEntities(List<PartEntity> tagEntities) {
        this.tagEntities = tagEntities;
    }
}
