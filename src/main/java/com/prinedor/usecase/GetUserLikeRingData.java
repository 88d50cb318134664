/*
 * Passes mobile and type straight to DataRepository.getUserLikeRing; GetUserLikeListData sends the
 * same pair to getUserlikelist and gets a typed result.
 */
package com.prinedor.usecase;

import com.prinedor.data.repository.DataRepository;

import io.reactivex.Observable;

/**
 * Fetches a user's liked rings of one type. The result is untyped (Object).
 */
public class GetUserLikeRingData extends UseCase<Object,GetUserLikeRingData.Params> {
    @Override
    Observable<Object> buildObservable(Params params) {
        return DataRepository.getInstance().getUserLikeRing(params.mobile,params.type);
    }

    public static class Params{
        String mobile;
        int type;

        /**
         * Public, so callers can skip the params factory, which builds the same object.
         */
        public Params(String mobile, int type) {
            this.mobile = mobile;
            this.type = type;
        }
        public static Params params(String mobile,int type){
            return new Params(mobile,type);
        }
    }
}
