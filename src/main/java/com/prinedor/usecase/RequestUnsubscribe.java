/*
 * Unsubscribes a phone from a VIP order, and buildObservable picks one of three routes. A
 * write-off request, where iscancell equals Params.ISCANCELL, goes through WriteOffAccount, which
 * may cancel through the WebJs bridge first and in every case ends with
 * DataRepository.unsubscribeVip. Otherwise, a type-2 phone whose order id differs from a fixed id
 * cancels through the bridge alone, once CheckWebJsState reports the bridge ready. Every other
 * case calls the repository directly. execute subscribes on a new thread only for phones that are
 * not type 2, and always delivers results on the Android main thread.
 */
package com.prinedor.usecase;

import com.prinedor.data.api.CheckWebJsState;
import com.prinedor.data.api.WebJsAPI;
import com.prinedor.data.entity.MobBizOperateResultEntity;
import com.prinedor.data.entity.OrderStateEntity;
import com.prinedor.data.repository.DataRepository;
import com.prinedor.exception.WebJsResponseException;
import com.prinedor.manager.UserManager;
import com.prinedor.util.ActivityCollection;
import com.prinedor.util.PhoneNumberCheck;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class RequestUnsubscribe extends UseCase<OrderStateEntity, RequestUnsubscribe.Params> {

    /**
     * The bridge cancellation is added only when all three conditions hold: phone type 2, the user
     * is VIP, and the user pays by phone; if any fails, the method goes straight to the repository
     * call. On the bridge route the repository is called only after the bridge reports code 1, so
     * a bridge error ends the stream before the server is reached.
     */
    public Observable WriteOffAccount(final RequestUnsubscribe.Params request) {
        if (PhoneNumberCheck.getInstance().getPhoneType(request.phone) == 2
                && UserManager.getInstance().isVIP()
                && UserManager.getInstance().isPhonePay()) {
            return Observable.create(new ObservableOnSubscribe<OrderStateEntity>() {
                @Override
                public void subscribe(@NonNull final ObservableEmitter<OrderStateEntity> emitter) throws Exception {

                    WebJsAPI.getInstance(null).requestUnsubscribeVIP(request.phone, new WebJsAPI.WebJsCallBack() {
                        @Override
                        public void onResult(MobBizOperateResultEntity mobBizOperateResultEntity) {
                            // A successful bridge reply becomes an OrderStateEntity with end time
                            // 0 and state 4; here that value only triggers the flatMap, which
                            // ignores it.
                            OrderStateEntity orderStateEntity = new OrderStateEntity();
                            if (mobBizOperateResultEntity.getCode() == 1) {
                                orderStateEntity.setOrderendtime(0);
                                orderStateEntity.setOrderstate(4);
                                emitter.onNext(orderStateEntity);
                                emitter.onComplete();
                            } else {
                                if (!emitter.isDisposed()) {
                                    emitter.onError(new WebJsResponseException(mobBizOperateResultEntity.getCode(), mobBizOperateResultEntity.getMessage()));
                                }
                            }
                        }
                    });
                }
            }).flatMap(new Function<OrderStateEntity, ObservableSource<?>>() {
                @Override
                public ObservableSource<?> apply(@NonNull OrderStateEntity orderStateEntity) throws Exception {
                    // The subscriber receives the repository's response, not the bridge's
                    // OrderStateEntity.
                    return DataRepository.getInstance().unsubscribeVip(request.phone, request.orderType, request.serialNum, request.iscancell);

                }
            });
        }
        return DataRepository.getInstance().unsubscribeVip(request.phone, request.orderType, request.serialNum, request.iscancell);
    }

    @Override
    Observable<OrderStateEntity> buildObservable(final RequestUnsubscribe.Params request) {
        // A write-off takes priority: with iscancell 1, the order-id test below is skipped.
        if (request.iscancell == RequestUnsubscribe.Params.ISCANCELL) {
            return WriteOffAccount(request);
        } else if (PhoneNumberCheck.getInstance().getPhoneType(request.phone) == 2 && !UserManager.getInstance().getUserEntity(true).getOrderid().equals("698039020100000125")) {
            return Observable.create(new ObservableOnSubscribe<OrderStateEntity>() {
                @Override
                public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<OrderStateEntity> emitter) throws Exception {
                    // The bridge call waits until checkLoadState, run against the current
                    // activity, calls onReady; if it calls onAbort instead, the stream fails with
                    // IllegalStateException.
                    new CheckWebJsState() {
                        @Override
                        protected void onReady() {
                            WebJsAPI.getInstance(null).requestUnsubscribeVIP(request.phone, new WebJsAPI.WebJsCallBack() {
                                @Override
                                public void onResult(MobBizOperateResultEntity mobBizOperateResultEntity) {
                                    OrderStateEntity orderStateEntity = new OrderStateEntity();
                                    // Unlike WriteOffAccount, this route sends the built state
                                    // (end time 0, state 4) straight to the subscriber and never
                                    // contacts the repository.
                                    if (mobBizOperateResultEntity.getCode() == 1) {
                                        orderStateEntity.setOrderendtime(0);
                                        orderStateEntity.setOrderstate(4);
                                        emitter.onNext(orderStateEntity);
                                        emitter.onComplete();
                                    } else if (!emitter.isDisposed()) {
                                        emitter.onError(new WebJsResponseException(mobBizOperateResultEntity.getCode(), mobBizOperateResultEntity.getMessage()));
                                    }
                                }
                            });
                        }

                        @Override
                        protected void onAbort() {
                            if (!emitter.isDisposed()) {
                                emitter.onError(new IllegalStateException("WebJs bridge not ready"));
                            }
                        }
                    }.checkLoadState(ActivityCollection.getInstance().getCurrentActivity());
                }
            });
        } else {
            return DataRepository.getInstance().unsubscribeVip(request.phone, request.orderType, request.serialNum, request.iscancell);
        }
    }

    @Override
    public void execute(DisposableObserver<OrderStateEntity> observer, RequestUnsubscribe.Params params) {
        // Type-2 phones are subscribed on the calling thread, so the bridge is invoked from that
        // thread; other phones move the work to a new thread. Both paths deliver results on the
        // main thread.
        if (PhoneNumberCheck.getInstance().getPhoneType(params.phone) == 2) {
            addDisposable(buildObservable(params).observeOn(AndroidSchedulers.mainThread()).subscribeWith(observer));
        } else {
            addDisposable(buildObservable(params).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(observer));
        }

    }

    public static class Params {
        String phone;
        int orderType;
        String serialNum;
        /**
         * The outer class reads this field to choose the write-off route and passes it on to
         * unsubscribeVip. A value of 1 (ISCANCELL) selects the write-off, and every factory except
         * params(phone, iscancell) sets it to 0.
         */
        private int iscancell;
        public static final int ISCANCELL = 1;

        public Params(String phone, int orderType, String serialNum, int iscancell) {
            this.phone = phone;
            this.orderType = orderType;
            this.serialNum = serialNum;
            this.iscancell = iscancell;
        }

        public static Params params(String phone, int orderType, String serialNum) {
            return new RequestUnsubscribe.Params(phone, orderType, serialNum, 0);
        }

        /**
         * Defaults orderType to 0 and serialNum to an empty string, which gives an ordinary
         * unsubscribe.
         */
        public static Params params(String phone) {
            return new RequestUnsubscribe.Params(phone, 0, "", 0);
        }

        /**
         * Used for write-offs: passing ISCANCELL routes the request through WriteOffAccount, while
         * orderType and serialNum stay 0 and empty.
         */
        public static Params params(String phone, int iscancell) {
            return new RequestUnsubscribe.Params(phone, 0, "", iscancell);
        }
    }

}
