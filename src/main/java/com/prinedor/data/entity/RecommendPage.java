/*
 * Bundles the parts of a recommendation page into one object: lists of RecommendEntity, PartEntity
 * (used twice, as headers and classInfos) and BannerEntity, a DataEntity of
 * ConstellationDataEntity, one DayRecommendDataEntity and one AdvertisementEntity. It is a plain
 * holder whose getters return the stored references and whose setters replace them, so each part
 * is null until set and the lists are shared, not copied.
 */
package com.prinedor.data.entity;

import java.util.List;

public class RecommendPage {
    private List<RecommendEntity> topRecommends;
    private List<PartEntity> headers;
    private List<BannerEntity> bannerlist;
    /**
     * Same element type as headers; the two lists are kept apart and nothing here relates one to
     * the other.
     */
    private List<PartEntity> classInfos;
    private DataEntity<ConstellationDataEntity> constellationList;
    private DayRecommendDataEntity recommendDay;
    private AdvertisementEntity entity;

    public List<BannerEntity> getBannerlist() {
        return bannerlist;
    }

    public List<PartEntity> getClassInfos() {
        return classInfos;
    }

    public DataEntity<ConstellationDataEntity> getConstellationList() {
        return constellationList;
    }

    public AdvertisementEntity getEntity() {
        return entity;
    }

    public List<PartEntity> getHeaders() {
        return headers;
    }

    public DayRecommendDataEntity getRecommendDay() {
        return recommendDay;
    }

    public List<RecommendEntity> getTopRecommends() {
        return topRecommends;
    }

    public void setBannerlist(List<BannerEntity> bannerlist) {
        this.bannerlist = bannerlist;
    }

    public void setClassInfos(List<PartEntity> classInfos) {
        this.classInfos = classInfos;
    }

    public void setConstellationList(DataEntity<ConstellationDataEntity> constellationList) {
        this.constellationList = constellationList;
    }

    public void setEntity(AdvertisementEntity entity) {
        this.entity = entity;
    }

    public void setHeaders(List<PartEntity> headers) {
        this.headers = headers;
    }

    public void setRecommendDay(DayRecommendDataEntity recommendDay) {
        this.recommendDay = recommendDay;
    }

    public void setTopRecommends(List<RecommendEntity> topRecommends) {
        this.topRecommends = topRecommends;
    }
}
