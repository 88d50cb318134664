package com.prinedor.data.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 异步请求的回调。parseNetworkResponse 在网络线程把应答转成结果，其余方法都在主线程调用：
 * onBefore → (inProgress…) → onResponse 或 onError → onAfter。
 */
public abstract class Callback<T> {

    public void onBefore(Request request, int id) {
    }

    public void onAfter(int id) {
    }

    /**
     * progress 从 0 到 1，total 为总字节数。
     */
    public void inProgress(float progress, long total, int id) {
    }

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
