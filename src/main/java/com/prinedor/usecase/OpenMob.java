/*
 * Forwards an order type and a phone to DataRepository.openMob and returns its ResponseEntity
 * stream unchanged; this class does no threading or result handling.
 */
package com.prinedor.usecase;

import com.prinedor.data.entity.ResponseEntity;
import com.prinedor.data.repository.DataRepository;

import io.reactivex.Observable;

public class OpenMob extends UseCase<ResponseEntity, OpenMob.Params> {

    /**
     * String constants exposed for callers; this class never reads them and passes on whatever
     * orderType it is given.
     */
    public final static String TYPE_CRBT = "crbt";
    public final static String TYPE_ORDER = "order";

    @Override
    Observable<ResponseEntity> buildObservable(final Params params) {

        return DataRepository.getInstance().openMob(params.orderType, params.phone);
    }


    public static class Params {
        String orderType;
        String phone;

        public Params(String orderType, String phone) {
            this.orderType = orderType;
            this.phone = phone;
        }

        public static Params params(String orderType, String phone) {
            return new OpenMob.Params(orderType, phone);
        }
    }
}
