package com.prinedor.data.entity;

/**
 * Reply of getIP. No field is read by the app.
 */
public class IPEntity {

    public IPEntity() {
    }
}
