package com.cmsc.cmmusic.common.data;

/**
 * Stand-in for the China Mobile music SDK's OrderResult (com.cmsc.cmmusic, not served): the
 * outcome of an order, with a result kind (the callers tell 1, 2 and 3 apart) and the order id.
 */
public class OrderResult extends Result {

    private final int resultCode;
    private final String orderId;

    public OrderResult(int resultCode, String resCode, String resMsg, String orderId) {
        super(resCode, resMsg);
        this.resultCode = resultCode;
        this.orderId = orderId;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getOrderId() {
        return orderId;
    }

    @Override
    public String toString() {
        return super.toString() + ", resultCode=" + resultCode + ", orderId=" + orderId;
    }
}
