/*
 * Requests the ring-set order for a phone by forwarding mobile, ordertype, key and orderid
 * unchanged to DataRepository.getOpenRingSetOrder; the response stays untyped as Object.
 */
package com.prinedor.usecase;

import com.prinedor.data.repository.DataRepository;

import io.reactivex.Observable;

public class GetOpenRingSetOrder extends UseCase<Object, GetOpenRingSetOrder.Params> {
    @Override
    Observable<Object> buildObservable(Params params) {
        return DataRepository.getInstance().getOpenRingSetOrder(params.mobile,params.ordertype,params.key,params.orderid);
    }

    public static class Params {
        private String mobile;
        private String ordertype;
        private String key;
        private String orderid;

        private Params(String mobile,String ordertype,String key,String orderid) {
            this.mobile = mobile;
            this.ordertype = ordertype;
            this.key = key;
            this.orderid = orderid;
        }

        /**
         * The only factory, since the constructor is private; GetVcode makes the same repository
         * call directly with ordertype "0".
         */
        public static Params params(String mobile,String ordertype,String key,String orderid){
            return new Params(mobile,ordertype,key,orderid);
        }
    }

}
