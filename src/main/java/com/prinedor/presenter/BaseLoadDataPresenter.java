/*
 * Guards against starting a second load while one is running, using the loading flag.
 * startLoadIfIdle sets the flag and calls doLoad, which subclasses override to run their use case.
 * DefaultDisposableObserver clears the flag when the stream completes or fails. onStart begins a
 * load, and onDestroy disposes the use case.
 */
package com.prinedor.presenter;

import android.content.Context;

import com.prinedor.usecase.UseCase;
import com.prinedor.util.LogUtil;

import io.reactivex.observers.DisposableObserver;

public class BaseLoadDataPresenter implements BasePresenter {
    protected Context context;
    protected UseCase useCase;
    protected boolean loading;

    public BaseLoadDataPresenter(Context context) {
        this(context, null);
    }

    public BaseLoadDataPresenter(Context context, UseCase useCase) {
        this.context = context;
        this.useCase = useCase;
    }

    /**
     * 如果之前没有开始加载数据，则开始加载
     */
    protected void startLoadIfIdle() {
        if (loading) {
            return;
        }
        // With no use case, nothing starts and loading stays false.
        if (useCase != null) {
            loading = true;
            doLoad();
        }
    }

    protected void doLoad() {
    }

    public boolean isLoading() {
        return loading;
    }

    public void loadData() {
        startLoadIfIdle();
    }

    @Override
    public void onDestroy() {
        useCase.dispose();
    }

    @Override
    public void onStart() {
        loadData();
    }

    /**
     * It is an inner class, so it clears the enclosing presenter's loading flag. Subclasses that
     * override onError must call super to keep this.
     */
    abstract class DefaultDisposableObserver<T> extends DisposableObserver<T> {

        @Override
        public void onComplete() {
            loading = false;
        }

        @Override
        public void onError(Throwable e) {
            LogUtil.e("==onError==" + e);
            loading = false;
        }
    }
}
