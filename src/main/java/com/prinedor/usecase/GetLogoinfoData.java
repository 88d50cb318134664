/*
 * Fetches logo information from the repository for an integer type chosen by the caller.
 */
package com.prinedor.usecase;

import com.prinedor.data.entity.AdvertisementEntity;
import com.prinedor.data.repository.DataRepository;

import io.reactivex.Observable;

/**
 * 获取logo信息
 */
public class GetLogoinfoData extends UseCase<AdvertisementEntity, GetLogoinfoData.Params> {

    public static class Params {
        private int type;

        /**
         * The public constructor and the factory build the same object; the factory is only a
         * shorthand.
         */
        public Params(int type) {
            this.type = type;
        }

        public static Params params(int type) {
            return new Params(type);
        }
    }

    @Override
    Observable<AdvertisementEntity> buildUseCaseObservable(GetLogoinfoData.Params params) {
        // type is forwarded as given; nothing here checks its range.
        return DataRepository.getInstance().getlogoinfo(params.type);
    }
}
