package com.cmsc.cmmusic.common.data;

/**
 * Stand-in for the China Mobile music SDK's CrbtOpenCheckRsp (com.cmsc.cmmusic, not served):
 * whether ring-back is open ("000000") for a number.
 */
public class CrbtOpenCheckRsp extends Result {

    public CrbtOpenCheckRsp(String resCode, String resMsg) {
        super(resCode, resMsg);
    }
}
