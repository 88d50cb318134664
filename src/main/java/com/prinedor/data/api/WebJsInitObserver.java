/*
 * Logs each event of an RxJava stream of integers, tagged with the name given at construction.
 * Values, errors and completion are only written to the log, and nothing else is done with them.
 */
package com.prinedor.data.api;

import com.prinedor.util.LogUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class WebJsInitObserver implements Observer<Integer> {

	String name;

	public WebJsInitObserver(String name) {
		this.name = name;
	}

	@Override
	public void onComplete() {
		LogUtil.e("====>WebJsInitObserver onComplete name=" + name);
	}

	@Override
	public void onError(Throwable e) {
		LogUtil.e("====>WebJsInitObserver onError e " + e);
	}

	@Override
	public void onSubscribe(Disposable disposable) {
		LogUtil.e("====>WebJsInitObserver onSubscribe name=" + name);
	}

	@Override
	public void onNext(Integer integer) {
		LogUtil.e("====>WebJsInitObserver onNext value=" + integer + "name=" + name);
	}
}
