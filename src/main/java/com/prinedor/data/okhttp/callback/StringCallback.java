package com.prinedor.data.okhttp.callback;

import java.io.IOException;

import okhttp3.Response;

/**
 * 结果为应答正文文本。
 */
public abstract class StringCallback extends Callback<String> {

    @Override
    public String parseNetworkResponse(Response response, int id) throws IOException {
        return response.body().string();
    }
}
