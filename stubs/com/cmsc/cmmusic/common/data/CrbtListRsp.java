package com.cmsc.cmmusic.common.data;

import java.util.List;

/**
 * Stand-in for the China Mobile music SDK's CrbtListRsp (com.cmsc.cmmusic, not served): the
 * user's ring-back tones.
 */
public class CrbtListRsp extends Result {

    private final List<ToneInfo> toneInfos;

    public CrbtListRsp(String resCode, String resMsg, List<ToneInfo> toneInfos) {
        super(resCode, resMsg);
        this.toneInfos = toneInfos;
    }

    public List<ToneInfo> getToneInfos() {
        return toneInfos;
    }
}
