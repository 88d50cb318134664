/*
 * Ends, answers or silences phone calls. On Android P and later, endCall and answerRingingCall use
 * TelecomManager when ANSWER_PHONE_CALLS is granted. Older versions, endCall on P itself when the
 * TelecomManager path does not return, and silenceRinger in every case reach the hidden ITelephony
 * interface instead. That interface is obtained by reflectively calling TelephonyManager's
 * getITelephony method. Exceptions are caught, so callers see only false or no effect.
 */
package com.prinedor.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ITelephony;

import java.lang.reflect.Method;

/**
 * 描述：获取拨打电话管理类ITelephony
 * 这是一个aidl文件，编译后是一个java文件
 * 需要源码编译后才能得到隐藏aidl文件中的方法
 */

public class Telephony {
    /**
     * 通过反射获取ITelephony，失败时返回null
     */
    public static ITelephony getITelephony(Context context) {
        ITelephony iTelephony = null;
        try {
            TelephonyManager manager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            Method getITelephonyMethod = manager.getClass().getDeclaredMethod("getITelephony"); // 获取声明的方法
            // The method is not public, so access must be opened before invoke. Any failure, a
            // null context included, leaves the result null.
            getITelephonyMethod.setAccessible(true);
            iTelephony = (ITelephony) getITelephonyMethod.invoke(manager);
        } catch (Exception e) {
        }
        return iTelephony;
    }

    /**
     * 挂断电话
     */
    public static boolean endCall(Context context) {
        if (context == null) {
            return false;
        }
        // If the permission is missing or TelecomManager throws, the code falls through to the
        // version check below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                if (context.checkSelfPermission(Manifest.permission.ANSWER_PHONE_CALLS) == PackageManager.PERMISSION_GRANTED) {
                    TelecomManager tm = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
                    return tm.endCall();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only P itself goes on to the reflection path; later versions give up with false
            // here.
            if(Build.VERSION.SDK_INT>Build.VERSION_CODES.P){
                return false;
            }
        }

        ITelephony iTelephony = getITelephony(context);
        if (iTelephony != null) {
            try {
                return iTelephony.endCall();
            } catch (Exception ex) { // Ignore
            }
        }
        return false;
    }

    /**
     * 使来电铃声静音
     */
    public static void silenceRinger(Context context) {
        // No version or permission check is made here, and on any failure the ringer is left as it
        // is.
        ITelephony iTelephony = getITelephony(context);
        if (iTelephony != null) {
            try {
                iTelephony.silenceRinger();
            } catch (Exception ex) { // Ignore
            }
        }
    }

    /**
     * 接听电话
     */
    public static void answerRingingCall(Context context) {
        if (context == null) {
            return;
        }
        // Unlike endCall, P and later never fall back to reflection, so without the permission
        // nothing happens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                if (context.checkSelfPermission(Manifest.permission.ANSWER_PHONE_CALLS) == PackageManager.PERMISSION_GRANTED) {
                    TelecomManager tm = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
                    tm.acceptRingingCall();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ITelephony iTelephony = getITelephony(context);
            if (iTelephony != null) {
                try {
                    iTelephony.answerRingingCall();
                } catch (Exception e) {

                }
            }
        }
    }
}
