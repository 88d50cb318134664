/*
 * Keep-alive work service that watches the phone's call state. While a call is ringing it asks
 * WindowUtils to show its popup with the incoming number, and it dismisses the popup when the
 * phone goes off-hook or idle. startWork registers a PhoneStateListener with the TelephonyManager,
 * and stopWork removes it. The static flag and Disposable answer the base class's checks on
 * whether work is running and whether the service should stop.
 */
package com.prinedor.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.prinedor.keeplive.AbsWorkService;
import com.prinedor.util.UIUtils;
import com.prinedor.util.WindowUtils;

import io.reactivex.disposables.Disposable;

public class TraceServiceImpl extends AbsWorkService {

    private TelephonyManager mTelephonyManager;
    private PhoneStateListener mPhoneStateListener;

    //是否 任务完成, 不再需要服务运行?
    public static boolean sShouldStopService;
    public static Disposable sDisposable;

    @Override
    public Boolean isWorkRunning(Intent intent, int flags, int startId) {
        //若还没有取消订阅, 就说明任务仍在运行.
        return sDisposable != null && !sDisposable.isDisposed();
    }
    @Override
    public void onServiceKilled(Intent rootIntent) {
        // Only logs a message; nothing is written to disk here.
        System.out.println("保存数据到磁盘。");
    }
    @Override
    public IBinder onBind(Intent intent, Void v) {
        return null;
    }

    @Override
    public Boolean shouldStopService(Intent intent, int flags, int startId) {
        return sShouldStopService;
    }

    @Override
    public void startWork(Intent intent, int flags, int startId) {
        System.out.println("检查磁盘中是否有上次销毁时保存的数据");
        // A listener left from an earlier startWork is unregistered first, so repeated starts do
        // not leave two listeners driving the popup.
        if (mPhoneStateListener != null) mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        mTelephonyManager = (TelephonyManager) UIUtils.getContext().getSystemService(Service.TELEPHONY_SERVICE);
        mPhoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String phoneNumber) {
                super.onCallStateChanged(state, phoneNumber);
                switch (state) {
                    case TelephonyManager.CALL_STATE_OFFHOOK://通话中
                        WindowUtils.getInstance().disMissPopuWindow();
                        break;
                    case TelephonyManager.CALL_STATE_IDLE://无通话
                        WindowUtils.getInstance().disMissPopuWindow();
                        break;
                    case TelephonyManager.CALL_STATE_RINGING://响铃
                        WindowUtils.getInstance().showPopuWindow(phoneNumber);
                        break;
                }
            }
        };
        mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

    }

    @Override
    public void stopWork(Intent intent, int flags, int startId) {
        if (mPhoneStateListener != null) {
            mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
            mPhoneStateListener = null;
        }
        // stopService sets sShouldStopService, so shouldStopService returns true from then on. It
        // also disposes sDisposable, so isWorkRunning reports false.
        stopService();
    }

    /**
     * 停掉服务自身.
     */
    public static void stopService() {
        //我们现在不再需要服务运行了, 将标志位 置为 true
        sShouldStopService = true;
        //取消对任务的订阅
        if (sDisposable != null) sDisposable.dispose();
        //取消 Job / Alarm / Subscription
        cancelJobAlarmSub();
    }

}
