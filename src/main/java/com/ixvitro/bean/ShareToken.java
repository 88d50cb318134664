package com.ixvitro.bean;

import java.io.Serializable;

/**
 * 第三方登录（QQ、新浪微博）保存的令牌
 */
public class ShareToken implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;

    private String token;

    private long expiresIn;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(long expiresIn) {
        this.expiresIn = expiresIn;
    }
}
