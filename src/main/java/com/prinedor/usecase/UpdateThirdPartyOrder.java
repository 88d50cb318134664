/*
 * Forwards phone, serialnum, state and an extra params string to
 * DataRepository.UpdateThirdPartyOrder and returns its UpdataOrderInfo stream unchanged. The two
 * factories differ only in whether the params string is supplied.
 */
package com.prinedor.usecase;

import com.prinedor.data.entity.UpdataOrderInfo;
import com.prinedor.data.repository.DataRepository;

import io.reactivex.Observable;

public class UpdateThirdPartyOrder extends UseCase<UpdataOrderInfo, UpdateThirdPartyOrder.Params> {

    @Override
    Observable<UpdataOrderInfo> buildObservable(final UpdateThirdPartyOrder.Params params) {
        Observable<UpdataOrderInfo> mObservable = DataRepository.getInstance().UpdateThirdPartyOrder(params.phone, params.serialnum,params.state,params.params);

        return mObservable;
    }

    /**
     * Leaves params null, so the repository receives null for that argument.
     */
    public static Params params(String phone,String serialnum,int state) {
        return new Params(phone,serialnum,state);
    }

    /**
     * Use when an extra params string must be sent; it is passed to the repository as given.
     */
    public static Params params(String phone,String serialnum,int state,String params) {
        return new Params(phone,serialnum,state,params);
    }


    public static class Params {
        private String phone;
        private int state;
        private String serialnum;
        private String params;

        private Params(String phone,String serialnum,int state) {
            this.phone = phone;
            this.state = state;
            this.serialnum = serialnum;
        }

        private Params(String phone,String serialnum,int state,String params) {
            this.phone = phone;
            this.state = state;
            this.serialnum = serialnum;
            this.params = params;
        }


    }



}
