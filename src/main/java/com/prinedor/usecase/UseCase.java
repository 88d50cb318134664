package com.prinedor.usecase;

import com.prinedor.util.Preconditions;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * 用例基类。子类重写 buildObservable 或 buildUseCaseObservable 之一给出数据流；execute 在 io
 * 线程订阅、在主线程回调，订阅都记在 disposables 里，dispose() 一次取消。
 */
public abstract class UseCase<T, Params> {

    private final CompositeDisposable disposables = new CompositeDisposable();

    Observable<T> buildObservable(Params params) {
        return Observable.empty();
    }

    /**
     * 默认就是 buildObservable 给出的数据流。
     */
    Observable<T> buildUseCaseObservable(Params params) {
        return buildObservable(params);
    }

    public void execute(DisposableObserver<T> observer, Params params) {
        Preconditions.checkNotNull(observer);
        addDisposable(buildUseCaseObservable(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer));
    }

    public void dispose() {
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    protected void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }
}
