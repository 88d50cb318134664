package com.prinedor.data.entity;

/**
 * Reply of set_userinfo. No field is read by the app.
 */
public class UserInfoEntity {

    public UserInfoEntity() {
    }
}
