/*
 * Builds a video detail by zipping three repository requests: the related video list for videoId,
 * the ring info for ringId, and a short video list for ringId. zip waits for one item from each
 * source, so a detail emits only after all three have answered, and an error from any one fails
 * the result.
 */
package com.prinedor.usecase;

import com.prinedor.data.entity.DataEntity;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.data.entity.VideoDetailEntity;
import com.prinedor.data.entity.VideoRingEntity;
import com.prinedor.data.repository.DataRepository;

import io.reactivex.Observable;
import io.reactivex.functions.Function3;

public class GetReRingVideoData extends UseCase<VideoDetailEntity,GetReRingVideoData.Params> {
    @Override
    Observable<VideoDetailEntity> buildObservable(Params params) {
        // The third source calls getVideoList with an empty second argument, index 0 and size 5,
        // the same argument order GetVideoListData uses with size 10.
        return Observable.zip(DataRepository.getInstance().getReRingVideoList(params.videoId), DataRepository.getInstance().getRingInfo(params.ringId), DataRepository.getInstance().getVideoList(params.ringId,"",0,5), new Function3<DataEntity<VideoRingEntity>, RingEntity, DataEntity<VideoRingEntity>, VideoDetailEntity>() {
            @Override
            public VideoDetailEntity apply(DataEntity<VideoRingEntity> videoRingEntityDataEntity, RingEntity ringEntity, DataEntity<VideoRingEntity> videoRingEntityDataEntity2) throws Exception {
                // Each zipped triple becomes a new VideoDetailEntity, and the arguments go to the
                // setters in source order.
                VideoDetailEntity videoDetailEntity = new VideoDetailEntity();
                videoDetailEntity.setDataEntity(videoRingEntityDataEntity);
                videoDetailEntity.setRingEntity(ringEntity);
                videoDetailEntity.setVideoEntity(videoRingEntityDataEntity2);

                return videoDetailEntity;
            }
        });
    }

    public static class Params {
        String videoId;
        String ringId;
        String ringType;

        private Params(String videoId, String ringId, String ringType) {
            this.videoId = videoId;
            this.ringId = ringId;
            this.ringType = ringType;
        }

        public static Params params(String videoId, String ringId, String ringType){
            return new Params(videoId, ringId, ringType);
        }
    }
}
