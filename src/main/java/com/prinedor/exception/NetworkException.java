/*
 * Checked exception that keeps a server response message and code alongside the usual message.
 */
package com.prinedor.exception;

public class NetworkException extends Exception {
    //网络异常
    private String responseMsg;
    private int responseCode;

    public NetworkException(){

    }

    public NetworkException(String responseMsg, int responseCode) {
        super(responseMsg);
        this.responseMsg = responseMsg;
        this.responseCode = responseCode;
    }

    @Override
    public String getMessage() {
        // Appends both fields to the base message; with the no-argument constructor this yields
        // "null[ResponseMsg:null,responseCode:0]".
        return super.getMessage() + "[ResponseMsg:" + responseMsg + ",responseCode:" + responseCode + "]";
    }
}
