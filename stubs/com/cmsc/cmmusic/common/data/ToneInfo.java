package com.cmsc.cmmusic.common.data;

/**
 * Stand-in for the China Mobile music SDK's ToneInfo (com.cmsc.cmmusic, not served): one
 * ring-back tone.
 */
public class ToneInfo {

    private final String toneID;
    private final String toneName;
    private final String tonePreListenAddress;

    public ToneInfo(String toneID, String toneName, String tonePreListenAddress) {
        this.toneID = toneID;
        this.toneName = toneName;
        this.tonePreListenAddress = tonePreListenAddress;
    }

    public String getToneID() {
        return toneID;
    }

    public String getToneName() {
        return toneName;
    }

    public String getTonePreListenAddress() {
        return tonePreListenAddress;
    }
}
