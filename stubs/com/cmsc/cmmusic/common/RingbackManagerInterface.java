package com.cmsc.cmmusic.common;

import android.content.Context;

import com.cmsc.cmmusic.common.data.CrbtListRsp;
import com.cmsc.cmmusic.common.data.CrbtOpenCheckRsp;
import com.cmsc.cmmusic.common.data.OrderResult;
import com.cmsc.cmmusic.common.data.Result;

/**
 * Stand-in for the China Mobile music SDK's RingbackManagerInterface (com.cmsc.cmmusic, not
 * served; it talks to China Mobile's billing). Nothing of the kind is reachable here: every query
 * answers that the service is not opened, every order is refused (unpaid), with a code that is
 * neither of the success codes the callers check ("000000", "0"). Callbacks answer at once.
 */
public class RingbackManagerInterface {

    /** The code of every answer here: the ring-back / music service is not opened. */
    public static final String NOT_OPENED = "999002";
    public static final String NOT_OPENED_MSG = "未开通彩铃业务";
    /** Result kind of a refused order. */
    private static final int ORDER_FAILED = 2;
    /** A policy answer, as the SDK gives it: XML with resCode and resMsg. */
    private static final String POLICY = "<response><resCode>" + NOT_OPENED + "</resCode><resMsg>"
            + NOT_OPENED_MSG + "</resMsg></response>";

    private static void refuse(CMMusicCallback<OrderResult> callback) {
        callback.operationResult(new OrderResult(ORDER_FAILED, NOT_OPENED, NOT_OPENED_MSG, null));
    }

    public static void openRingback(Context context, CMMusicCallback<OrderResult> callback) {
        refuse(callback);
    }

    public static void orderRingbackMonth(Context context, String serviceId, String hold,
                                          CMMusicCallback<OrderResult> callback) {
        refuse(callback);
    }

    public static void buyRingback(Context context, String musicId, String bizCode, String bizType,
                                   String salePrice, String monLevel, String hold2,
                                   CMMusicCallback<OrderResult> callback) {
        refuse(callback);
    }

    public static Result cancelRingbackMonth(Context context, String serviceId) {
        return new Result(NOT_OPENED, NOT_OPENED_MSG);
    }

    public static Result queryCrbtMonth(Context context, String serviceId) {
        return new Result(NOT_OPENED, NOT_OPENED_MSG);
    }

    public static CrbtOpenCheckRsp crbtOpenCheck(Context context, String phone) {
        return new CrbtOpenCheckRsp(NOT_OPENED, NOT_OPENED_MSG);
    }

    public static String queryCrbtMonthPolicy(Context context, String serviceId) {
        return POLICY;
    }

    public static String getRingbackPolicy(Context context, String musicId) {
        return POLICY;
    }

    public static String getOpenRingbackPolicy(Context context) {
        return POLICY;
    }

    public static Result setDefaultCrbt(Context context, String crbtId, String type) {
        return new Result(NOT_OPENED, NOT_OPENED_MSG);
    }

    public static Result deletePersonRing(Context context, String crbtId) {
        return new Result(NOT_OPENED, NOT_OPENED_MSG);
    }

    public static CrbtListRsp getCrbtBox(Context context) {
        return new CrbtListRsp(NOT_OPENED, NOT_OPENED_MSG, null);
    }
}
