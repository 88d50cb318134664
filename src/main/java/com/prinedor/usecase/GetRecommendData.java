/*
 * Fetches recommendations for the integer the caller supplies, which is passed unchanged to
 * DataRepository.getRecommendData.
 */
package com.prinedor.usecase;

import com.prinedor.data.entity.DataEntity;
import com.prinedor.data.entity.RecommendEntity;
import com.prinedor.data.repository.DataRepository;

import io.reactivex.Observable;

public class GetRecommendData extends UseCase<DataEntity<RecommendEntity>,Integer>{

    //热点推荐
    public static final int SEARCH_HOT_RECOMMEND = 2;

    /**
     * GetRecommendPageData calls the same repository method with 25 instead.
     */
    @Override
    Observable<DataEntity<RecommendEntity>> buildObservable(Integer integer) {
        return DataRepository.getInstance().getRecommendData(integer);
    }
}
