package com.prinedor.data.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.prinedor.data.okhttp.builder.GetBuilder;
import com.prinedor.data.okhttp.builder.PostFormBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 网络请求入口：OkHttpUtils.get()/post() 建请求，build() 得到 RequestCall，再同步或异步执行。
 * 所有请求共用一个 OkHttpClient；异步回调都回到主线程。
 */
public class OkHttpUtils {

    private static OkHttpClient client;

    private static Handler mainHandler;

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    public static synchronized void runOnMain(Runnable runnable) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(runnable);
    }
}
