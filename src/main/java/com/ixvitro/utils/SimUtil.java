/*
 * Maps the SIM string from RingManager to one of the carrier constants by reading the single digit
 * at index 4 as a code.
 */
package com.ixvitro.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ixvitro.manager.RingManager;

public class SimUtil {

    public static final int UNKNOWN = 0;

    public static final int MOBILE = 1;

    public static final int TELECOM = 2;

    public static final int UNICOM = 3;

    public static int getOperator(Context context) {
        int mnc = -1;
        String sim = RingManager.getSim(context);
        if (!TextUtils.isEmpty(sim)) {
            try {
                // For "12345" the substring is "5". A string that is too short, or a non-digit
                // there, throws; the exception is swallowed, so mnc stays -1 and the result is
                // UNKNOWN.
                String str = sim.substring(4, 5);
                mnc = Integer.valueOf(str);
            } catch (Exception e) {
            }
        }
        int operator = UNKNOWN;
        // Codes 0, 2 and 7 give MOBILE, 1 gives UNICOM, 3 gives TELECOM, and any other code gives
        // UNKNOWN.
        switch (mnc) {
            case 0:
            case 2:
            case 7:
                operator = MOBILE;
                break;
            case 1:
                operator = UNICOM;
                break;
            case 3:
                operator = TELECOM;
                break;

            default:
                break;
        }
        return operator;
    }

}
