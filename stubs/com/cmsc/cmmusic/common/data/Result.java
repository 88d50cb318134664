package com.cmsc.cmmusic.common.data;

/**
 * Stand-in for the China Mobile music SDK's Result (com.cmsc.cmmusic, not served): a result code
 * ("000000" is success) and message.
 */
public class Result {

    private final String resCode;
    private final String resMsg;

    public Result(String resCode, String resMsg) {
        this.resCode = resCode;
        this.resMsg = resMsg;
    }

    public String getResCode() {
        return resCode;
    }

    public String getResMsg() {
        return resMsg;
    }

    @Override
    public String toString() {
        return "resCode=" + resCode + ", resMsg=" + resMsg;
    }
}
