/*
 * Opens CRBT for a phone and chooses the route by phone type. For phone type 2 it asks the WebJs
 * bridge and records the returned code in UserManager as the CRBT state. For every other type it
 * delegates to DataRepository.openCrbt, which receives all four Params fields. buildObservable
 * returns openCrbt's result directly.
 */
package com.prinedor.usecase;

import com.prinedor.data.api.WebJsAPI;
import com.prinedor.data.entity.CrbtStateEntity;
import com.prinedor.data.entity.MobBizOperateResultEntity;
import com.prinedor.data.repository.DataRepository;
import com.prinedor.exception.WebJsResponseException;
import com.prinedor.manager.UserManager;
import com.prinedor.util.PhoneNumberCheck;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

public class OpenCrbt extends UseCase<Object, OpenCrbt.Params> {

    /**
     * Exposed for callers; nothing in this class reads these values.
     */
    public static final int TYPE_OPEN_CRBT = 1;
    public static final int TYPE_OPEN_DIY = 2;

    @Override
    Observable<Object> buildObservable(Params params) {

        Observable<Object> mObservable = openCrbt(params);
        return mObservable;
    }

    public Observable openCrbt(final Params params) {
        if (PhoneNumberCheck.getInstance().getPhoneType(params.phone) == 2) {
            return Observable.create(new ObservableOnSubscribe<MobBizOperateResultEntity>() {
                @Override
                public void subscribe(ObservableEmitter<MobBizOperateResultEntity> emitter) {
                    // The bridge branch sends only the phone; ringId, sourceType and bizType are
                    // used only by the repository branch below.
                    WebJsAPI.getInstance(null).requestToCrbt(params.phone, new WebJsAPI.WebJsCallBack() {
                        @Override
                        public void onResult(MobBizOperateResultEntity mobBizOperateResultEntity) {
                            if (!emitter.isDisposed()) {
                                // Only code -1 counts as failure here and is reported as a
                                // WEBVIEW_LOADING error. Every other code, including non-success
                                // codes, is emitted as a normal value and completes the stream.
                                if (mobBizOperateResultEntity.getCode() == -1) {
                                    emitter.onError(new WebJsResponseException(-1, "WEBVIEW_LOADING"));
                                } else {
                                    emitter.onNext(mobBizOperateResultEntity);
                                    emitter.onComplete();
                                }
                            }
                        }
                    });
                }
            }).doOnNext(new Consumer<MobBizOperateResultEntity>() {
                @Override
                public void accept(MobBizOperateResultEntity mobBizOperateResultEntity) throws Exception {
                    // A new CrbtStateEntity replaces the stored one and holds the code as text;
                    // for example, code 1 becomes the string "1". doOnNext runs before the
                    // subscriber's onNext, so observers see the updated state.
                    CrbtStateEntity crbtState = new CrbtStateEntity();
                    crbtState.setIscrbt(mobBizOperateResultEntity.getCode() + "");
                    UserManager.getInstance().setCrbtStateEntity(crbtState);
                }
            });
        }
        return DataRepository.getInstance().openCrbt(params.phone, params.ringId, params.sourceType,params.bizType);
    }


    public static class Params {
        String phone;
        String ringId;
        int sourceType;
        int bizType;

        public Params(String phone, String ringId, int sourceType, int bizType) {
            this.phone = phone;
            this.ringId = ringId;
            this.sourceType = sourceType;
            this.bizType = bizType;
        }

        public static Params params(String phone, String ringId, int sourceType, int bizType) {
            return new OpenCrbt.Params(phone, ringId, sourceType, bizType);
        }
    }
}
