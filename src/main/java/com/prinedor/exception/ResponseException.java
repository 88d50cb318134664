package com.prinedor.exception;

/**
 * 服务器应答的 code 不是 1（成功）时抛出；message 是服务器给的 msg。
 */
public class ResponseException extends Exception {

    public ResponseException(int code, String msg) {
        super(msg);
    }
}
