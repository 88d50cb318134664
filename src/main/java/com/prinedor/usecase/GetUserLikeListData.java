package com.prinedor.usecase;

import com.prinedor.data.entity.DataEntity;
import com.prinedor.data.entity.TEntity;
import com.prinedor.data.repository.DataRepository;

import io.reactivex.Observable;

/**
 * Fetches one page of a user's like list.
 */
public class GetUserLikeListData extends UseCase<DataEntity<TEntity>,GetUserLikeListData.Params> {
    @Override
    Observable<DataEntity<TEntity>> buildObservable(Params params) {
        return DataRepository.getInstance().getUserlikelist(params.mobile,params.pageIndex);
    }


    public static class Params{
        String mobile;
        int pageIndex;
        private Params(String mobile,int pageIndex){
            this.mobile= mobile;
            this.pageIndex = pageIndex;
        }

        /**
         * mobile and pageIndex are passed through as given. GetUserLikeRingData takes the same
         * pair but calls a different repository method.
         */
        public static Params params(String mobile,int pageIndex){
            return new Params(mobile,pageIndex);
        }

    }

}
