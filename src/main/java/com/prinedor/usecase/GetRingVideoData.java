/*
 * Fetches the related video list for one video id, the same getReRingVideoList request
 * GetReRingVideoData zips with ring info, but returned on its own here.
 */
package com.prinedor.usecase;

import com.prinedor.data.entity.DataEntity;
import com.prinedor.data.entity.VideoRingEntity;
import com.prinedor.data.repository.DataRepository;

import io.reactivex.Observable;

public class GetRingVideoData  extends UseCase<DataEntity<VideoRingEntity>,GetRingVideoData.Params> {

    @Override
    Observable<DataEntity<VideoRingEntity>> buildObservable(Params params) {
        return DataRepository.getInstance().getReRingVideoList(params.vid);
    }
    public static class Params{
        private String vid;
        Params(String vid){
            this.vid = vid;
        }
        /**
         * Factory for the package-private constructor; vid is not checked.
         */
        public static Params params(String vid){
            return new Params(vid);
        }
    }
}
