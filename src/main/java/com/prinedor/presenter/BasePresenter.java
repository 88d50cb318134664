package com.prinedor.presenter;

/**
 * 表现层基础接口：页面开始时调用onStart，销毁时调用onDestroy
 */
public interface BasePresenter {
    void onStart();

    void onDestroy();
}
