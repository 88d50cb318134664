package com.prinedor.data.entity;

/**
 * Result of update_thirdpartyorder: state 1 or 4 means the order took effect.
 */
public class UpdataOrderInfo {

    private int state;

    public UpdataOrderInfo() {
    }

    public int getState() {
        return state;
    }
}
