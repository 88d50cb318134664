/*
 * Sets a ring for the user through the WebJs bridge instead of the data repository, and turns the
 * bridge callback into an Observable that emits one value. buildObservable calls
 * WebJsAPI.MobSetDefRing with the ring id. It emits the bridge result and completes only when the
 * code is 1; otherwise it fails with a WebJsResponseException that carries the bridge code and
 * message. The result is then mapped to a ResultEntity and delivered on the Android main thread,
 * and execute subscribes the caller's observer and registers the disposable.
 */
package com.prinedor.usecase;

import com.prinedor.data.api.WebJsAPI;
import com.prinedor.data.entity.MobBizOperateResultEntity;
import com.prinedor.data.entity.ResultEntity;
import com.prinedor.exception.WebJsResponseException;
import com.prinedor.util.Preconditions;
import com.prinedor.util.UIUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;

public class MobSetDufRing extends UseCase <ResultEntity, MobSetDufRing.Params> {


    @Override
    Observable<ResultEntity> buildObservable(final MobSetDufRing.Params request) {
        return Observable.create(new ObservableOnSubscribe<MobBizOperateResultEntity>() {
            @Override
            public void subscribe(@NonNull final ObservableEmitter<MobBizOperateResultEntity> emitter) throws Exception {

                WebJsAPI.getInstance(UIUtils.getContext()).MobSetDefRing(request.ringId,new WebJsAPI.WebJsCallBack() {
                    @Override
                    public void onResult(MobBizOperateResultEntity mobBizOperateResultEntity) {
                        // Once the subscriber has disposed, the callback drops the reply without
                        // signalling, so a late bridge answer is ignored.
                        if (!emitter.isDisposed()) {
                            if (mobBizOperateResultEntity.getCode() == 1) {
                                emitter.onNext(mobBizOperateResultEntity);
                                emitter.onComplete();
                            } else {
                                // Any code other than 1 ends the stream in error, so the map below
                                // only ever receives successful results.
                                emitter.onError(new WebJsResponseException(mobBizOperateResultEntity.getCode(), mobBizOperateResultEntity.getMessage()));
                            }
                        }
                    }
                });
            }
        }).map(new Function<MobBizOperateResultEntity, ResultEntity>() {
            @Override
            public ResultEntity apply(@NonNull MobBizOperateResultEntity mobBizOperateResultEntity) throws Exception {
                ResultEntity resultEntity = new ResultEntity();
                // res is fixed at 1 because only code-1 results reach this map; the bridge message
                // is copied through as resmsg.
                resultEntity.setRes(1);
                resultEntity.setResmsg(mobBizOperateResultEntity.getMessage());
                return resultEntity;
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void execute(DisposableObserver<ResultEntity> useCaseSubscriber, MobSetDufRing.Params params) {
        // Rejects a null observer before any bridge call is made; params must also be non-null,
        // because subscribing reads its ringId.
        Preconditions.checkNotNull(useCaseSubscriber);
        addDisposable(buildObservable(params).observeOn(AndroidSchedulers.mainThread()).subscribeWith(useCaseSubscriber));
    }


    public static class Params {
        String ringId;

        public Params(String ringId) {
            this.ringId = ringId;
        }

        public static Params params(String ringId) {
            return new MobSetDufRing.Params(ringId);
        }
    }
}
