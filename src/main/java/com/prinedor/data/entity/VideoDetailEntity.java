/*
 * Groups one RingEntity with two DataEntity<VideoRingEntity> values as a mutable bean. The two
 * DataEntity fields share one type, so the compiler cannot catch them being swapped; each must go
 * through its own setter and getter.
 */
package com.prinedor.data.entity;

public class VideoDetailEntity {
    private RingEntity ringEntity;
    private DataEntity<VideoRingEntity> dataEntity;
    private DataEntity<VideoRingEntity> videoEntity;

    public RingEntity getRingEntity() {
        return ringEntity;
    }

    public DataEntity<VideoRingEntity> getDataEntity() {
        return dataEntity;
    }

    public DataEntity<VideoRingEntity> getVideoEntity() {
        return videoEntity;
    }

    public void setRingEntity(RingEntity ringEntity) {
        this.ringEntity = ringEntity;
    }

    public void setDataEntity(DataEntity<VideoRingEntity> dataEntity) {
        this.dataEntity = dataEntity;
    }

    public void setVideoEntity(DataEntity<VideoRingEntity> videoEntity) {
        this.videoEntity = videoEntity;
    }
}
