package com.tencent.tauth;

/**
 * Stand-in for the QQ connect SDK's UiError (com.tencent.tauth, not served).
 */
public class UiError {

    public final int errorCode;
    public final String errorMessage;

    public UiError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
