package com.prinedor.data.entity;

/**
 * Reply of getlogoinfo with a type. The app passes it on to RecommendPage and reads none of its fields.
 */
public class AdvertisementEntity {

    public AdvertisementEntity() {
    }
}
