package com.prinedor.data.entity;

/**
 * Ring-back state of a number: iscrbt "1" means ring-back is on.
 */
public class CrbtStateEntity {

    private String iscrbt;

    public CrbtStateEntity() {
    }

    public String getIscrbt() {
        return iscrbt;
    }

    public void setIscrbt(String iscrbt) {
        this.iscrbt = iscrbt;
    }
}
