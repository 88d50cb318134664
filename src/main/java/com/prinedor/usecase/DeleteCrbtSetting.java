/*
 * Deletes a ring-back tone setting for a phone. Numbers whose type is not MOB go to the repository
 * with phone, channel, ring id and delete type. MOB numbers go through the web JS bridge once the
 * web page reports ready, sending only the phone and ring id. execute picks threads to match: the
 * repository path subscribes on a new thread and the bridge path on the caller's thread, and both
 * deliver on the main thread.
 */
package com.prinedor.usecase;

import com.prinedor.data.api.CheckWebJsState;
import com.prinedor.data.api.WebJsAPI;
import com.prinedor.data.entity.MobBizOperateResultEntity;
import com.prinedor.data.entity.ResponseEntity;
import com.prinedor.data.repository.DataRepository;
import com.prinedor.exception.WebJsResponseException;
import com.prinedor.util.ActivityCollection;
import com.prinedor.util.Constant;
import com.prinedor.util.PhoneNumberCheck;
import com.prinedor.util.Preconditions;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * 删除全网彩铃接口
 */
public class DeleteCrbtSetting extends UseCase<ResponseEntity, DeleteCrbtSetting.Params> {
    @Override
    Observable<ResponseEntity> buildUseCaseObservable(final Params params) {
        if (PhoneNumberCheck.getInstance().getPhoneType(params.phone) != Constant.PhoneType.MOB) {
            return DataRepository.getInstance().deleteCrbtSetting(params.phone, params.channelId, params.ringId, params.deleteType);
        } else {
            return Observable.create(new ObservableOnSubscribe<ResponseEntity>() {
                @Override
                public void subscribe(final ObservableEmitter<ResponseEntity> emitter) throws Exception {
                    // onReady sends the bridge request; onAbort instead ends the stream with an
                    // IllegalStateException.
                    new CheckWebJsState() {
                        @Override
                        protected void onReady() {

                            WebJsAPI webJsAPI = WebJsAPI.getInstance(null);

                            // channelId and deleteType are not sent on this path; only the phone
                            // and ring id reach the bridge.
                            webJsAPI.requestDelCrbt(params.phone, params.ringId, new WebJsAPI.WebJsCallBack() {
                                @Override
                                public void onResult(MobBizOperateResultEntity result) {
                                    // The response is built with code 1 before the check but is
                                    // emitted only when the bridge code is 1. Otherwise the
                                    // bridge's own code and message go into a
                                    // WebJsResponseException.
                                    ResponseEntity response = new ResponseEntity();
                                    response.setCode(1);
                                    response.setMsg(result.getMessage());
                                    if (result.getCode() == 1) {
                                        emitter.onNext(response);
                                        emitter.onComplete();
                                    } else {
                                        emitter.onError(new WebJsResponseException(result.getCode(), result.getMessage()));
                                    }
                                }
                            });

                        }

                        @Override
                        protected void onAbort() {
                            emitter.onError(new IllegalStateException("web page not ready"));
                        }
                    }.checkLoadState(ActivityCollection.getInstance().getCurrentActivity());
                }
            });

        }
    }

    @Override
    public void execute(DisposableObserver<ResponseEntity> UseCaseSubscriber, DeleteCrbtSetting.Params params) {
        Preconditions.checkNotNull(UseCaseSubscriber);
        // Uses the same phone-type test as buildUseCaseObservable, so the thread choice matches
        // the path that was built.
        if (PhoneNumberCheck.getInstance().getPhoneType(params.phone) != Constant.PhoneType.MOB) {
            addDisposable(buildUseCaseObservable(params)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(UseCaseSubscriber));
        } else {
            // No subscribeOn is applied, so the bridge request is started from the calling thread.
            addDisposable(buildUseCaseObservable(params)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(UseCaseSubscriber));
        }
    }

    public static class Params {
        String phone;
        String channelId;
        String ringId;
        int deleteType;

        /**
         * Values are stored unchanged; the factories below fill in defaults.
         */
        public Params(String mPhone, String channelId, String ringId, int deleteType) {
            this.phone = mPhone;
            this.channelId = channelId;
            this.ringId = ringId;
            this.deleteType = deleteType;
        }

        public static Params params(String phone, String channelId, String ringId, int deleteType) {
            return new Params(phone, channelId, ringId, deleteType);
        }

        /**
         * Defaults deleteType to 1.
         */
        public static Params params(String phone, String channelId, String ringId) {
            return new Params(phone, channelId, ringId, 1);
        }

        /**
         * Defaults channelId to "-2" and deleteType to 1.
         */
        public static Params params(String mPhone, String ringId) {
            return new Params(mPhone, "-2", ringId, 1);
        }
    }
}
