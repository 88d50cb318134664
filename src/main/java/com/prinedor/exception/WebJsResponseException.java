package com.prinedor.exception;

/**
 * WebJs 门户页面的调用失败（或页面未就绪）；code 是页面回的 code 或 WebJsAPI 的状态值。
 */
public class WebJsResponseException extends Exception {

    private final int code;

    public WebJsResponseException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
