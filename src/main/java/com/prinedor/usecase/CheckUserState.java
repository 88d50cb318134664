/*
 * Reports a phone's order (VIP) state, its ring-back state, or both, and stores each result in
 * UserManager as it arrives. Phone type 2 goes through the web JS bridge, whose single reply
 * yields both states; other numbers use separate repository calls. Every build also starts an
 * independent order-id fetch. execute runs only with a bridge instance and a non-empty phone, and
 * it delivers results on the Android main thread.
 */
package com.prinedor.usecase;

import android.text.TextUtils;

import com.prinedor.data.api.WebJsAPI;
import com.prinedor.data.entity.CrbtStateEntity;
import com.prinedor.data.entity.MobBizOperateResultEntity;
import com.prinedor.data.entity.OrderIdEntity;
import com.prinedor.data.entity.OrderStateEntity;
import com.prinedor.data.repository.DataRepository;
import com.prinedor.exception.WebJsResponseException;
import com.prinedor.manager.UserManager;
import com.prinedor.util.LogUtil;
import com.prinedor.util.PhoneNumberCheck;
import com.prinedor.util.Preconditions;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * 验证VIP状态接口
 */
public class CheckUserState extends UseCase<Object, CheckUserState.Params> {

    /**
     * Type values read by buildUseCaseObservable; any value other than ORDER_STATE or CRBT_STATE
     * is handled as ALL_STATE.
     */
    public static final int ORDER_STATE = 0;

    public static final int CRBT_STATE = 1;

    public static final int ALL_STATE = 2;

    /**
     * Wraps the repository ring-back query so that each emitted entity is saved to UserManager
     * before it reaches the observer.
     */
    private Observable getCheckCRBTObservable(final WebJsAPI webJsAPI, final String phoneNum) {
        return DataRepository.getInstance().getCrbtState(phoneNum).doOnNext(new Consumer<CrbtStateEntity>() {
            @Override
            public void accept(CrbtStateEntity mCrbt) throws Exception {
                LogUtil.e("getCheckCRBTObservable doonnext==" + mCrbt);
                UserManager.getInstance().setCrbtStateEntity(mCrbt);
            }
        });
    }

    /**
     * Chooses the source by phone type. Any type other than 2 queries the repository and saves the
     * order state. Type 2 asks the bridge and derives both the order state and the ring-back state
     * from its reply.
     */
    private Observable getCheckVIPObservable(final WebJsAPI webJsAPI, final String phoneNum) {
        if (PhoneNumberCheck.getInstance().getPhoneType(phoneNum) != 2) {
            return DataRepository.getInstance().getOrderState(phoneNum).doOnNext(new Consumer<OrderStateEntity>() {
                @Override
                public void accept(OrderStateEntity mOrder) throws Exception {
                    LogUtil.e("getCheckVIPObservable doonnext==" + mOrder);
                    UserManager.getInstance().setOrderStateEntity(mOrder);
                }
            });
        } else {
            return Observable.create(new ObservableOnSubscribe<MobBizOperateResultEntity>() {
                @Override
                public void subscribe(final ObservableEmitter<MobBizOperateResultEntity> emitter) throws Exception {
                    // The bridge answers through a callback, so create adapts it to one emission
                    // followed by completion; replies after disposal are dropped.
                    webJsAPI.requestVipState(phoneNum, new WebJsAPI.WebJsCallBack() {
                        @Override
                        public void onResult(MobBizOperateResultEntity result) {
                            if (!emitter.isDisposed()) {
                                // Code -1 is reported as a WebJsResponseException with the message
                                // WEBVIEW_LOADING rather than as data.
                                if (result.getCode() == -1) {
                                    LogUtil.e("====>checkuserstate getCheckVIPObservable WEBVIEW_LOADING");
                                    emitter.onError(new WebJsResponseException(-1, "WEBVIEW_LOADING"));
                                } else {
                                    emitter.onNext(result);
                                    emitter.onComplete();
                                }
                            }
                        }
                    });
                }
            }).doOnNext(new Consumer<MobBizOperateResultEntity>() {
                @Override
                public void accept(MobBizOperateResultEntity result) throws Exception {
                    LogUtil.e("getCheckVIPObservable doonnext mob ==" + result);
                    OrderStateEntity mOrder = new OrderStateEntity();
                    // Maps the bridge code onto an OrderStateEntity: code 1 gives orderstate 3
                    // with end time -1, and any other code gives orderstate 4 with end time 0.
                    if (result.getCode() == 1) {
                        mOrder.setOrderendtime(-1L);
                        mOrder.setOrderstate(3);
                    } else {
                        mOrder.setOrderendtime(0L);
                        mOrder.setOrderstate(4);
                    }

                    // The same reply also fills the ring-back state, which is why the ALL_STATE
                    // branch for type 2 needs no separate ring-back query.
                    CrbtStateEntity mCrbtState = new CrbtStateEntity();
                    mCrbtState.setIscrbt(result.getCrbt());

                    UserManager.getInstance().setCrbtStateEntity(mCrbtState);
                    UserManager.getInstance().setOrderStateEntity(mOrder);
                }
            });

        }
    }

    /**
     * Fires a separate GetOrderIdData use case whose success replaces the stored order id. Its
     * errors and completion are ignored, and its outcome never reaches this use case's observer.
     */
    private void getOrderId(String mPhone, boolean isCrbt) {
        new GetOrderIdData().execute(new DisposableObserver<OrderIdEntity>() {
            @Override
            public void onComplete() {
                // Nothing to do
            }

            @Override
            public void onError(Throwable e) {
                // Nothing to do
            }

            @Override
            public void onNext(OrderIdEntity mOrderId) {
                // net work success refresh order id
                UserManager.getInstance().setOrderIdEntity(mOrderId);
            }
        }, GetOrderIdData.Params.params(mPhone, isCrbt));
    }

    @Override
    Observable<Object> buildUseCaseObservable(Params params) {
        final String mPhone = params.phone;
        // Runs when the observable is built, not when it is subscribed, so the order-id request
        // starts even if the returned stream is never subscribed.
        getOrderId(mPhone, UserManager.getInstance().isCrbt());
        if (params.type == ORDER_STATE) {
            return getCheckVIPObservable(params.webJsAPI, mPhone);
        } else if (params.type == CRBT_STATE) {
            return getCheckCRBTObservable(params.webJsAPI, mPhone);
        } else {
            // For phones that are not type 2, both queries run. merge emits their entities as each
            // arrives, in either order, so observers receive Object values of two types. merge
            // completes after both sources complete and stops at the first error.
            if (PhoneNumberCheck.getInstance().getPhoneType(mPhone) != 2) {
                return Observable.merge(getCheckVIPObservable(params.webJsAPI, mPhone),
                        getCheckCRBTObservable(params.webJsAPI, mPhone));
            } else {
                // Type 2 gets both states from one bridge call, so the VIP observable alone covers
                // both.
                return getCheckVIPObservable(params.webJsAPI, mPhone);
            }
        }
    }

    @Override
    public void execute(DisposableObserver<Object> UseCaseSubscriber, Params params) {
        Preconditions.checkNotNull(UseCaseSubscriber);
        final String mPhone = params.phone;
        // With a null bridge or an empty phone, nothing is subscribed and the observer receives no
        // callback at all.
        if (params.webJsAPI != null && !TextUtils.isEmpty(mPhone)) {
            // The type-2 stream is subscribed on the calling thread, so the bridge request is
            // issued from there; other numbers subscribe on a new thread. Both paths deliver on
            // the main thread.
            if (PhoneNumberCheck.getInstance().getPhoneType(mPhone) == 2) {
                addDisposable(buildUseCaseObservable(params)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(UseCaseSubscriber));
            } else {
                addDisposable(buildUseCaseObservable(params)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(UseCaseSubscriber));
            }
        }
    }

    public static class Params {
        private String phone;
        private int type;
        private WebJsAPI webJsAPI;

        public Params(String phone, int type, WebJsAPI webJsAPI) {
            this.phone = phone;
            this.type = type;
            this.webJsAPI = webJsAPI;
        }

        public static Params params(String phone, int type, WebJsAPI webJsAPI) {
            return new Params(phone, type, webJsAPI);
        }
    }
}
