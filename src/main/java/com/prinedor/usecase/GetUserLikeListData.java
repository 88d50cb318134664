package com.prinedor.usecase;

import com.prinedor.data.entity.DataEntity;
import com.prinedor.data.entity.TEntity;
import com.prinedor.data.repository.DataRepository;

import io.reactivex.Observable;

/**
 * Fetches a user's like list of one type.
 */
public class GetUserLikeListData extends UseCase<DataEntity<TEntity>,GetUserLikeListData.Params> {
    @Override
    Observable<DataEntity<TEntity>> buildObservable(Params params) {
        return DataRepository.getInstance().getUserlikelist(params.mobile,params.type);
    }


    public static class Params{
        String mobile;
        int type;
        private Params(String mobile,int type){
            this.mobile= mobile;
            this.type = type;
        }

        /**
         * mobile and type are passed through as given. GetUserLikeRingData takes the same
         * pair but calls a different repository method.
         */
        public static Params params(String mobile,int type){
            return new Params(mobile,type);
        }

    }

}
