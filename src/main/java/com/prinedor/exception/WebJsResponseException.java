package com.prinedor.exception;

/**
 * WebJs 门户页面的调用失败（或页面未就绪）。
 */
public class WebJsResponseException extends Exception {

    public WebJsResponseException(int code, String msg) {
        super(msg);
    }
}
