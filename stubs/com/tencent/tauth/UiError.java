package com.tencent.tauth;

/**
 * Stand-in for the QQ connect SDK's UiError (com.tencent.tauth, not served).
 */
public class UiError {
}
