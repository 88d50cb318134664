package com.prinedor.data.entity;

/**
 * Item of get_phoneregular: the number pattern of one carrier, applied by AppManager.init to
 * PhoneNumberCheck.
 */
public class PhoneRegularEntity {

    /**
     * Carrier as in PhoneNumberCheck.getPhoneType: 0 电信, 1 联通, 2 移动.
     */
    private int type;
    private String regular;

    public PhoneRegularEntity() {
    }

    public int getType() {
        return type;
    }

    public String getRegular() {
        return regular;
    }
}
