/*
 * Runs one payment through the PayCNMM SDK from static state, so only one payment can be under way
 * at a time. Pay clears the earlier state and stores the id, key, code, count, context and
 * callback. It goes on only when UserManager has a user. Init then creates a Handler, sets the
 * current activity and passes the id, key and handler to PayCNMM.initPayCNMM. The SDK answers
 * through that handler: a successful 1105 message starts checkAndOrder, and a 1201 message closes
 * the progress dialog and reports 1011 or 1012 to the callback.
 */
package com.ixvitro.PayCNMM;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.torvira.comm.pay.PayCNMM;
import com.torvira.comm.pay.PayUtil;
import com.torvira.comm.pay.interfaces.PayIsPayedCommBackListenner;
import com.torvira.comm.util.InitResoures;
import com.ixvitro.manager.UserManager;

public class PayCNMMManager {
    /**
     * Internal message posted after the success callback has run; its only effect is to close the
     * progress dialog.
     */
    public static final int PAY_END = 0x1001;
    private static Context mContext;
    private static Handler mHandler;
    private static String mAppid, mAppkey;
    private static String mCode;
    private static int mNum;
    private static PayIsPayedCommBackListenner mPayback;

    public static void Pay(String appid, String appkey, String code, int num,
            PayIsPayedCommBackListenner payback, Context context) {
        // Clears the context, handler, id, key and code first; the count and callback are
        // overwritten on the next lines.
        Uninit();

        mAppid = appid;
        mAppkey = appkey;
        mCode = code;
        mNum = num;
        mContext = context;
        mPayback = payback;

        // Without a user, the fields are stored but no handler is made and the SDK is never
        // started.
        if (UserManager.getUser(context) != null) {
            Init(context);
        }
    }

    private static void Init(Context context) {
        // The handler must exist before initPayCNMM receives it. Handler's no-argument constructor
        // binds it to the calling thread's Looper, so Pay has to run on a thread that has one,
        // such as the main thread.
        InitHandler();
        InitResoures.INSTANCE.setCurrActivity(context);
        doPayCNMM(context, mHandler);
    }

    private static void Uninit() {
        mContext = null;
        mHandler = null;

        mAppid = null;
        mAppkey = null;
        mCode = null;
    }

    /**
     * Success path of message 1201. It reports 1011 to the callback and then posts PAY_END, so the
     * dialog closes after the callback.
     */
    private static class openRingSetOrder implements Runnable {

        @Override
        public void run() {
            if (mPayback != null) {
                mPayback.callBack(1011, "-1", 0, 0, 5);
            }
            if (mHandler != null) {
                mHandler.obtainMessage(PAY_END).sendToTarget();
            }
        }

    }

    private static void InitHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(final Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                case 1105:
                    // An arg1 of 1 lets the order go ahead with the stored code and count; any
                    // other value only drops the progress dialog.
                    if (msg.arg1 == 1) {
                        PayUtil.showProgressDialog(mContext, "请稍等...");
                        PayCNMM.checkAndOrder(mContext, mCode, mNum);
                    } else {
                        PayUtil.closeProgress();
                    }
                    break;

                case 1201:
                    // mContext is cast to Activity here, so a successful order needs Pay to have
                    // been given an Activity.
                    if (msg.arg1 == 1) {
                        ((Activity) mContext)
                                .runOnUiThread(new openRingSetOrder());
                    } else {
                        PayUtil.closeProgress();
                        // msg.obj is cast to String, so the failure text must be a String.
                        PayUtil.showTip(mContext, (String) msg.obj);

                        if (mPayback != null) {
                            mPayback.callBack(1012, "-1", 0, 0, 5);
                        }
                    }
                    break;

                case PAY_END:
                    PayUtil.closeProgress();
                    break;

                default:
                    break;
                }
            }
        };
    }

    public static void doPayCNMM(Context context, Handler handler) {
        payAboutCNMM(context, handler);
    }

    public static void payAboutCNMM(Context context, Handler handler) {
        PayCNMM.initPayCNMM(context, mAppid, mAppkey, handler);
    }
    
    private static class openRingSetOrderTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

    }

}
