/*
 * Fetches an order id for a phone number by passing the phone and the crbtstate flag unchanged to
 * DataRepository.getOrderId.
 */
package com.prinedor.usecase;

import com.prinedor.data.entity.OrderIdEntity;
import com.prinedor.data.repository.DataRepository;

import io.reactivex.Observable;

public class GetOrderIdData extends UseCase<OrderIdEntity,GetOrderIdData.Params> {
    @Override
    Observable<OrderIdEntity> buildObservable(Params params) {
        return DataRepository.getInstance().getOrderId(params.phone, params.crbtstate);
    }

    public static class Params{
        private String phone;
        private boolean crbtstate;

        /**
         * Public, unlike most Params in this package, so callers may use it or the params factory,
         * which builds the same object.
         */
        public Params(String phone, boolean crbtstate) {
            this.phone = phone;
            this.crbtstate = crbtstate;
        }

        public static Params params(String phone, boolean crbtstate) {
            return new Params(phone, crbtstate);
        }
    }
}
