/*
 * Logs each RxJava event of a WebJsAPI stream. onNext ignores the emitted object and only records
 * that a value arrived, and errors are logged, not rethrown.
 */
package com.prinedor.data.api;

import com.prinedor.util.LogUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class WebJsLoadStateObserver implements Observer<WebJsAPI> {

	@Override
	public void onComplete() {
		LogUtil.e("====>WebJsLoadStateObserver onComplete ");
	}

	@Override
	public void onError(Throwable e) {
		LogUtil.e("====>WebJsLoadStateObserver onError e " + e);
	}

	@Override
	public void onSubscribe(Disposable disposable) {
		LogUtil.e("====>WebJsLoadStateObserver onSubscribe ");
	}

	@Override
	public void onNext(WebJsAPI webJsAPI) {
		LogUtil.e("====>WebJsLoadStateObserver onNext ");
	}
}
