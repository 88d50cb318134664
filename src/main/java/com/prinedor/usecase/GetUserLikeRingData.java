package com.prinedor.usecase;

import com.prinedor.data.repository.DataRepository;

import io.reactivex.Observable;

/**
 * Fetches one page of a user's liked rings. The result is untyped (Object).
 */
public class GetUserLikeRingData extends UseCase<Object,GetUserLikeRingData.Params> {
    @Override
    Observable<Object> buildObservable(Params params) {
        return DataRepository.getInstance().getUserLikeRing(params.mobile,params.pageIndex);
    }

    public static class Params{
        String mobile;
        int pageIndex;

        public Params(String mobile, int pageIndex) {
            this.mobile = mobile;
            this.pageIndex = pageIndex;
        }
        public static Params params(String mobile,int pageIndex){
            return new Params(mobile,pageIndex);
        }
    }
}
