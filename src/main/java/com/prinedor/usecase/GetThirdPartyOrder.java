/*
 * Requests a third-party order by passing mobile number, goods id and order id unchanged, in that
 * order, to DataRepository.getThirdPartyOrder, which yields an OrderInfoEntity.
 */
package com.prinedor.usecase;

import com.prinedor.data.entity.OrderInfoEntity;
import com.prinedor.data.repository.DataRepository;

import io.reactivex.Observable;

public class GetThirdPartyOrder extends UseCase<OrderInfoEntity,GetThirdPartyOrder.Params> {
    @Override
    Observable<OrderInfoEntity> buildObservable(final Params params) {
        return DataRepository.getInstance().getThirdPartyOrder(params.mobile,params.goodsId,params.orderId);
    }

    public static class Params{
        String  mobile;
        String goodsId;
        String orderId;
        private Params(String mobile,String goodsId,String orderId){
            this.mobile = mobile;
            this.goodsId = goodsId;
            this.orderId = orderId;
        }
        /**
         * GetThirdPartyOrder.Params names the same nested class as Params; with the private
         * constructor, this is the only way to create one outside it.
         */
        public static GetThirdPartyOrder.Params params(String mobile,String goodsId,String orderId){
            return new GetThirdPartyOrder.Params(mobile,goodsId,orderId);
        }

    }
}
