/*
 * Fetches one ring's details by passing ringId to DataRepository.getRingInfo; GetReRingVideoData
 * makes the same call as one of its zipped sources.
 */
package com.prinedor.usecase;

import com.prinedor.data.entity.RingEntity;
import com.prinedor.data.repository.DataRepository;

import io.reactivex.Observable;

public class GetRingInfo extends UseCase<RingEntity,GetRingInfo.Params> {
    @Override
    Observable<RingEntity> buildObservable(Params params) {
        return DataRepository.getInstance().getRingInfo(params.ringId);
    }

    public static class Params{
        public String ringId;
        /**
         * Package-private constructor; code outside the package builds Params through params.
         */
        Params(String ringId){
            this.ringId = ringId;
        }

        public static Params params(String ringId){
            return new Params(ringId);
        }
    }
}
