package com.prinedor.data.entity;

public class VideoDetailEntity {
    private RingEntity ringEntity;
    private DataEntity<VideoRingEntity> dataEntity;
    private DataEntity<VideoRingEntity> videoEntity;

    /**
     * Accessor names do not follow field names. getEntity and setEntity hold ringEntity, while
     * getRingEntity and setRingEntity hold dataEntity.
     */
    public RingEntity getEntity() {
        return ringEntity;
    }

    public DataEntity<VideoRingEntity> getRingEntity() {
        return dataEntity;
    }

    public DataEntity<VideoRingEntity> getVideoEntity() {
        return videoEntity;
    }

    public void setEntity(RingEntity ringEntity) {
        this.ringEntity = ringEntity;
    }

    public void setRingEntity(DataEntity<VideoRingEntity> dataEntity) {
        this.dataEntity = dataEntity;
    }

    public void setVideoEntity(DataEntity<VideoRingEntity> videoEntity) {
        this.videoEntity = videoEntity;
    }
}
