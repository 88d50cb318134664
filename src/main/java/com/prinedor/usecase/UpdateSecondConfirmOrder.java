/*
 * Forwards order, serialnum and state to DataRepository.UpdateSecondConfirmOrder and returns its
 * ResponseEntity stream unchanged.
 */
package com.prinedor.usecase;

import com.prinedor.data.entity.ResponseEntity;
import com.prinedor.data.repository.DataRepository;

import io.reactivex.Observable;

public class UpdateSecondConfirmOrder extends UseCase<ResponseEntity, UpdateSecondConfirmOrder.Params> {

    @Override
    Observable<ResponseEntity> buildObservable(final UpdateSecondConfirmOrder.Params params) {
        Observable<ResponseEntity> mObservable = DataRepository.getInstance().UpdateSecondConfirmOrder(params.order,params.serialnum,params.state);

        return mObservable;
    }

    /**
     * serialnum is always an empty string for Params built here, and the Params constructor is
     * private, so callers outside this class cannot set it.
     */
    public static Params params(String order,String state) {
        return new Params(order,"",state);
    }

    public static class Params {
        private String order;
        private String serialnum;
        private String state;

        private Params(String order, String serialnum, String state) {
            this.order = order;
            this.serialnum = serialnum;
            this.state = state;
        }
    }
}
