package com.cmsc.cmmusic.init;

import android.content.Context;

import com.cmsc.cmmusic.common.RingbackManagerInterface;
import com.cmsc.cmmusic.common.data.Result;

import java.util.Hashtable;

/**
 * Stand-in for the China Mobile music SDK's InitCmmInterface (com.cmsc.cmmusic, not served): no
 * China Mobile environment exists here, so it cannot be set up (initCmmEnv answers null), and
 * verification codes and SMS sign-in are refused as not opened.
 */
public class InitCmmInterface {

    public static void initSDK(Context context) {
    }

    public static void exitApp(Context context) {
    }

    public static Hashtable<String, String> initCmmEnv(Context context) {
        return null;
    }

    public static Result getValidateCode(Context context, String phone) {
        return new Result(RingbackManagerInterface.NOT_OPENED, RingbackManagerInterface.NOT_OPENED_MSG);
    }

    public static Result smsLoginAuth(Context context, String phone, String validateCode) {
        return new Result(RingbackManagerInterface.NOT_OPENED, RingbackManagerInterface.NOT_OPENED_MSG);
    }
}
