package com.prinedor.data.entity;

/**
 * Reply of check_in. AppManager.checkUpdate reads the update address and whether it is forced.
 */
public class ChecKInEntity {

    /**
     * Download address of a newer APK; empty when the app is up to date.
     */
    private String updateaddress;
    /**
     * 1 = forced update.
     */
    private int isupdate;

    public ChecKInEntity() {
    }

    public String getUpdateaddress() {
        return updateaddress;
    }

    public int getIsupdate() {
        return isupdate;
    }
}
