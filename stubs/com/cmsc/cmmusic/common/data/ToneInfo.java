package com.cmsc.cmmusic.common.data;

/**
 * Stand-in for the China Mobile music SDK's ToneInfo (com.cmsc.cmmusic, not served): one
 * ring-back tone.
 */
public class ToneInfo {

    private String toneID;
    private String toneName;
    private String tonePreListenAddress;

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
