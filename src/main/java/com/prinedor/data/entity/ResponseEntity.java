package com.prinedor.data.entity;

/**
 * Envelope of every reply: code 1 is success, msg explains any other code, data is the payload.
 */
public class ResponseEntity<T> {

    private int code;
    private String msg;
    private T data;

    public ResponseEntity() {
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
