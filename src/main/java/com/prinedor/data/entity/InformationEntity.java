package com.prinedor.data.entity;

/**
 * Item of get_information. No field is read by the app.
 */
public class InformationEntity {

    public InformationEntity() {
    }
}
