package com.prinedor.event;

/**
 * 登录号码事件
 */
public class LoginEvent {
    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
