/*
 * Sets a CRBT ring for a phone, choosing between the WebJs bridge and DataRepository by phone
 * type. For Constant.PhoneType.MOB phones the bridge receives the phone and ring id. A code-1
 * reply becomes a ResultEntity delivered on the main thread, and any other code ends in a
 * WebJsResponseException. Other phones send every Params field to DataRepository.setCrbt. execute
 * repeats the same phone-type test, so its threading matches the branch that buildObservable
 * takes.
 */
package com.prinedor.usecase;

import com.prinedor.data.api.WebJsAPI;
import com.prinedor.data.entity.MobBizOperateResultEntity;
import com.prinedor.data.entity.ResultEntity;
import com.prinedor.data.repository.DataRepository;
import com.prinedor.exception.WebJsResponseException;
import com.prinedor.util.Constant;
import com.prinedor.util.PhoneNumberCheck;
import com.prinedor.util.Preconditions;
import com.prinedor.util.UIUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * 设置彩铃，或者取消彩铃
 */
public class SetCRBT extends UseCase<ResultEntity, SetCRBT.Params> {

    @Override
    Observable<ResultEntity> buildObservable(final SetCRBT.Params request) {
        if (PhoneNumberCheck.getInstance().getPhoneType(request.phone) == Constant.PhoneType.MOB) {
            return Observable.create(new ObservableOnSubscribe<MobBizOperateResultEntity>() {
                @Override
                public void subscribe(@NonNull final ObservableEmitter<MobBizOperateResultEntity> emitter) throws Exception {
                    // Only phone and ringId reach the bridge; setType, ringType and the other
                    // fields are read only by the repository branch, so setType does not travel on
                    // this route.
                    WebJsAPI.getInstance(UIUtils.getContext()).requestSetCrbt(request.phone, request.ringId, new WebJsAPI.WebJsCallBack() {
                        @Override
                        public void onResult(MobBizOperateResultEntity mobBizOperateResultEntity) {
                            // After disposal the reply is dropped without signalling.
                            if (!emitter.isDisposed()){
                                if (mobBizOperateResultEntity.getCode() == 1) {
                                    emitter.onNext(mobBizOperateResultEntity);
                                    emitter.onComplete();
                                } else {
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
                    // res is fixed at 1 because error codes never reach this map; the bridge
                    // message becomes resmsg.
                    resultEntity.setRes(1);
                    resultEntity.setResmsg(mobBizOperateResultEntity.getMessage());
                    return resultEntity;
                }
            }).observeOn(AndroidSchedulers.mainThread());
        } else {
            return DataRepository.getInstance().setCrbt(request.phone, request.serialNum, request.extra, request.bizType, request.pageIndex, request.ringId, request.ringType, request.setType, request.ringTimes, request.ringFlag, request.ringMode);
        }
    }

    @Override
    public void execute(DisposableObserver<ResultEntity> useCaseSubscriber, SetCRBT.Params params) {
        Preconditions.checkNotNull(useCaseSubscriber);
        // phone must be non-null because both methods test its type, and a null params also fails
        // at this line.
        Preconditions.checkNotNull(params.phone);
        // The bridge branch already observes on the main thread and is subscribed on the calling
        // thread. The repository branch moves to a new thread and then back to the main thread for
        // the observer.
        if (PhoneNumberCheck.getInstance().getPhoneType(params.phone) == Constant.PhoneType.MOB) {
            addDisposable(buildObservable(params).subscribeWith(useCaseSubscriber));
        } else {
            addDisposable(buildObservable(params).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(useCaseSubscriber));
        }

    }


    public static class Params {
        String phone;//手机号码
        String serialNum;//订购尾号
        String extra;//预留字段
        int bizType;//业务类型
        int pageIndex;//点击来源
        String ringId;//铃音id
        int ringType;//铃音类型
        int setType; //设置彩铃示例(设置:1 取消:2 停用:3)
        int ringTimes;
        int ringFlag;
        int ringMode;


        public Params(String phone, String serialNum, String extra, int bizType, int pageIndex, String ringId, int ringType, int setType, int ringTimes, int ringFlag, int ringMode) {
            this.phone = phone;
            this.serialNum = serialNum;
            this.extra = extra;
            this.bizType = bizType;
            this.pageIndex = pageIndex;
            this.ringId = ringId;
            this.ringType = ringType;
            this.setType = setType;
            this.ringTimes = ringTimes;
            this.ringFlag = ringFlag;
            this.ringMode = ringMode;
        }

        public static Params params(String phone, String ringId, int pageIndex) {
            // Builds a plain set request with setType 1, bizType 2, ringTimes 1, ringFlag 1,
            // ringType 0, ringMode 0, and empty serialNum and extra; only phone, ringId and
            // pageIndex come from the caller.
            return new SetCRBT.Params(phone, "", "", 2, pageIndex, ringId, 0, 1, 1, 1, 0);
        }
    }
}
