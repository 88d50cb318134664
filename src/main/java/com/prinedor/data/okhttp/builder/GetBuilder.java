package com.prinedor.data.okhttp.builder;

import com.prinedor.data.okhttp.request.RequestCall;

import okhttp3.Request;

/**
 * GET 请求：只有地址。
 */
public class GetBuilder {

    private String url;

    public GetBuilder url(String url) {
        this.url = url;
        return this;
    }

    public RequestCall build() {
        return new RequestCall(new Request.Builder().url(url).get().build());
    }
}
