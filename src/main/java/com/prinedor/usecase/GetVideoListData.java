/*
 * Fetches a page of videos for a ring or singer, always with a page size of 10; ringId, singer and
 * star pass through unchanged.
 */
package com.prinedor.usecase;

import com.prinedor.data.entity.DataEntity;
import com.prinedor.data.entity.VideoRingEntity;
import com.prinedor.data.repository.DataRepository;

import io.reactivex.Observable;

public class GetVideoListData  extends UseCase<DataEntity<VideoRingEntity>,GetVideoListData.Params>{
    @Override
    Observable<DataEntity<VideoRingEntity>> buildObservable(Params params) {
        return DataRepository.getInstance().getVideoList(params.ringId,params.singer,params.star,10);
    }

    /**
     * The factory sits on the use case, not on Params, so callers write
     * GetVideoListData.params(...); the enclosing class can reach the private Params constructor.
     */
    public static Params params(String ringId, String singer, int star){
        return new Params(ringId,singer,star);
    }

    public static class Params{
        private String ringId;
        private String singer;
        private int star;

        private Params(String ringId, String singer, int star){
            this.ringId = ringId;
            this.singer = singer;
            this.star = star;
        }
    }
}
