package com.tencent.connect.auth;

/**
 * Stand-in for the QQ connect SDK's QQToken (com.tencent.connect, not served): the app's QQ sign-in.
 */
public class QQToken {

    public QQToken(String appId) {
    }
}
