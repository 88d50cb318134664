/*
 * Fetches the recommended banner list from the shared repository; Params carries no values and
 * nothing reads it.
 */
package com.prinedor.usecase;

import com.prinedor.data.entity.BannerEntity;
import com.prinedor.data.entity.DataEntity;
import com.prinedor.data.repository.DataRepository;

import io.reactivex.Observable;

/**
 * 获取banner推荐列表
 */


public class BannerListData extends UseCase<DataEntity<BannerEntity>, BannerListData.Params> {

    @Override
    Observable<DataEntity<BannerEntity>> buildUseCaseObservable(Params params) {
        // The same repository method is called whatever Params holds.
        return DataRepository.getInstance().getRecommend();
    }

    public static class Params {
        private Params() {
        }

        public static Params params() {
            return new Params();
        }

    }

}
