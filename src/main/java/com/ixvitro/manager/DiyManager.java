/*
 * Runs the network tasks that open the DIY ring service or query its state, and reports each
 * outcome to a listener registered under that task's number. executeTask records the Activity and
 * listener in static fields, then starts the LoadingDialog subclass that matches the DiyTask
 * constant. Each task calls RingApiManager with the stored mContext; its doStuffWithResult checks
 * the response codes and calls onSuccessListener or onFailListener with the task number. All state
 * is static, so a later call overwrites mContext, mActivity and mObject for any task still
 * running. DiyOption holds a second set of numeric codes next to DiyTask.
 */
package com.ixvitro.manager;

import android.app.Activity;
import android.content.Context;

import com.prinedor.R;
import com.torvira.api.bean.CrbtState;
import com.torvira.api.bean.OpenCrbt;
import com.torvira.control.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

public class DiyManager {
    public static class DiyOption{
        /**
         * 明码无校验
         */
        public static final int CURR_M_USER_INTERFACE = 1;
        /**
         * 明码固定密码
         */
        public static final int CURR_M_USER_INPUTPASS = 2;
        /**
         * 明码秒开通设置二次确认密码
         */
        public static final int CURR_M_USER_INTERFACE_SECOND = 3;
        /**
         * 明码弹出提示
         */
        public static final int CURR_M_USER_INTERFACE_TOAST = 4;
        /**
         * 明码二维码
         */
        public static final int CURR_M_USER_INTERFACE_SENDMSG = 5;
        /**
         * 明码打开网页
         */
        public static final int CURR_M_USER_INTERFACE_OPENWEBSIT = 6;
        /**
         * 明码二维码 wifi打开网页的方式
         */
        public static final int CURR_M_USER_INTERFACE_OPENWEBSIT_WIFI = 7;
        /**
         * 直接拨打电话
         */
        public static final int CURR_M_USER_INTERFACE_CALLPHONE = 8;
        /**
         * 跳转活动页面
         */
        public static final int CURR_M_USER_INTERFACE_BOOK = 9;
        /**
         * 暂时不能开通创意彩
         */
        public static final int CURR_M_USER_INTERFACE_NOTOPEN = 10;
        /**
         * 暂不支持其他方式
         */
        public static final int CURR_M_USER_NOTSUPPORT = -1;
    }

    public class DiyTask{
        /**
         * JY创意铃声开通
         */
        public static final int OPEN_DIY_INTEFACE = 1;
        /**
         * 密码开通创意铃声
         */
        public static final int OEPN_DIY_PASS = 2;
        /**
         * 二维码开通创意铃声
         */
        public static final int OEPN_DIY_CODE = 3;
        /**
         * 弹出提示开通创意彩铃
         */
        public static final int OEPN_DIY_TOAST = 4;
        /**
         * (智能判断)按输入防伪码开通创意彩铃
         */
        public static final int SEL_CODE_OEPN_DIY_INTER = 5;
        /**
         * 查询用户开通状态
         */
        public static final int SEL_DIY_OPENSTATE = 6;
    }

    /**
     * Parameter for the password and code tasks. The three-argument executeTask overload sets it,
     * and those tasks read it when they run.
     */
    private static Object mObject;

    /**
     * Last non-null context given to executeTask. Every task uses it to get RingApiManager, and
     * executeTask falls back to it as the Activity when passed null.
     */
    private static Context mContext;

    private static Activity mActivity;

    private static boolean msgIsSend;

    private static boolean diyIsOpen;

    /**
     * Holds one listener per task number. The map is created lazily, and a later setListener for
     * the same task replaces the earlier listener.
     */
    private static Map<Integer,DiyTaskListener> mListenerMap;

    /**
     * Plain static flags. This class never sets them itself; they change only through these
     * accessors.
     */
    public static boolean isDiyIsOpen() {
        return diyIsOpen;
    }

    public static void setDiyIsOpen(boolean diyIsOpen) {
        DiyManager.diyIsOpen = diyIsOpen;
    }

    public static boolean isMsgIsSend() {
        return msgIsSend;
    }

    public static void setMsgIsSend(boolean msgIsSend) {
        DiyManager.msgIsSend = msgIsSend;
    }

    public static void setListener(final int task,  DiyTaskListener listener){
        if (mListenerMap == null){
            mListenerMap =  new HashMap<>();
        }
        mListenerMap.put(task, listener);
    }

    /**
     * Both dispatchers do nothing when no map exists yet or no listener is stored for the task.
     */
    private static void onSuccessListener(int task, Object result){
        if (mListenerMap != null) {
            DiyTaskListener listener = mListenerMap.get(task);
            if (listener != null) {
                listener.onSuccessListener(result);
            }
        }
    }

    private static void onFailListener(int task, Object result){
        if (mListenerMap != null){
            DiyTaskListener listener = mListenerMap.get(task);
            if (listener != null){
                listener.onFailListener(result);
            }
        }
    }

    public static void executeTask(int task , Context context){
        executeTask(task,(Activity) context,null);
    }

    /**
     * Stores parm before delegating. Both Context overloads pass a null listener, which
     * setListener stores for the task like any other value.
     */
    public static void executeTask(int task , Context context, Object parm){
        mObject = parm;
        executeTask(task,(Activity) context,null);
    }

    /**
     * 执行JY创意铃声任务
     * @param task 任务
     * @param context activity
     * @param listener listener
     */
    public static void executeTask(int task , Activity context, DiyTaskListener listener){
        // A null context falls back to the stored mContext when that is an Activity. If both are
        // null, the task is still built with a null Activity. A finishing Activity ends the call
        // before the listener is stored or any task starts.
        if (context != null){
            mContext = context;
        }else if (mContext instanceof Activity){
            context = (Activity) mContext;
        }
        if (context != null && context.isFinishing()){
            return;
        }
        mActivity = context;
        setListener(task, listener);
        // Task numbers outside DiyTask start nothing, although the listener has already been
        // stored by then.
        switch (task){
            case DiyTask.OPEN_DIY_INTEFACE:
                // 创意铃声
                OpenDiyByInterTask openDiyByInterTask = new OpenDiyByInterTask(mActivity, R.string.get_handleing, R.string.get_handle_faild);
                openDiyByInterTask.execute();
                break;
            case DiyTask.OEPN_DIY_PASS:
                OpenDiyByPassTask openDiyByPassTask = new OpenDiyByPassTask(mActivity, R.string.get_handleing, R.string.get_handle_faild);
                openDiyByPassTask.execute();
                break;
            case DiyTask.OEPN_DIY_CODE:
                OpenDiyByCodeTask openDiyByCodeTask = new OpenDiyByCodeTask(mActivity, R.string.get_handleing, R.string.get_handle_faild);
                openDiyByCodeTask.execute();
                break;
            case DiyTask.OEPN_DIY_TOAST:
                OpenDiyByToastTask openDiyByToastTask = new OpenDiyByToastTask(mActivity, R.string.get_handleing, R.string.get_handle_faild);
                openDiyByToastTask.execute();
                break;
            case DiyTask.SEL_CODE_OEPN_DIY_INTER:
                SelCodeByInterTask selCodeByInterTask = new SelCodeByInterTask(mActivity, R.string.get_handleing, R.string.get_handle_faild);
                selCodeByInterTask.execute();
                break;
            case DiyTask.SEL_DIY_OPENSTATE:
                SelDiyStateTask selDiyStateTask = new SelDiyStateTask(mActivity, R.string.get_handleing, R.string.get_handle_faild);
                selDiyStateTask.execute();
                break;
        }
    }

    /**
     * JY创意铃声监听
     */
    public interface DiyTaskListener{
        /**
         * 成功
         */
        void onSuccessListener(Object object);

        /**
         * 失败
         */
        void onFailListener(Object object);

    }

    /**
     * 明码方式开通 创意彩铃<br>
     */
    private static class OpenDiyByInterTask extends LoadingDialog<Void, OpenCrbt>{
        public OpenDiyByInterTask(Activity activity, int dialogMessage, int faildMessage) {
            super(activity, dialogMessage, faildMessage);
        }

        @Override
        public OpenCrbt doInBackground(Void... params) {
            // Sends 2 and two empty strings, with no parameter from mObject.
            RingApiManager instance = RingApiManager.getInstance(mContext);
            // 入参：invitecode：邀请码，传数字或者 -1
            OpenCrbt openCrbt = instance.openCrbt(2, "", "");
            return openCrbt;
        }

        @Override
        public void doStuffWithResult(OpenCrbt openCrbt) {
            // Success needs both code 1 and res 1. A null response counts as failure and reaches
            // onFailListener as null.
            if (openCrbt != null && openCrbt.getCode() == 1 && openCrbt.getRes() == 1) {
                onSuccessListener(DiyTask.OPEN_DIY_INTEFACE, openCrbt);
            }else {
                onFailListener(DiyTask.OPEN_DIY_INTEFACE, openCrbt);
            }
        }
    }

    /**
     * 通过密码方式开通 创意彩铃<br>
     */
    private static class OpenDiyByPassTask extends LoadingDialog<Void, OpenCrbt>{

        public OpenDiyByPassTask(Activity activity, int dialogMessage, int faildMessage) {
            super(activity, dialogMessage, faildMessage);
        }

        @Override
        public OpenCrbt doInBackground(Void... params) {
            // mObject is sent as text. A null mObject becomes the string "null" through
            // String.valueOf. Success again needs code 1 and res 1.
            RingApiManager instance = RingApiManager.getInstance(mContext);
            // 入参：invitecode：邀请码，传数字或者 -1
            OpenCrbt openCrbt = instance.openCrbt(2, String.valueOf(mObject), "");
            return openCrbt;
        }

        @Override
        public void doStuffWithResult(OpenCrbt openCrbt) {
            if (openCrbt != null && openCrbt.getCode() == 1 && openCrbt.getRes() == 1) {
                onSuccessListener(DiyTask.OEPN_DIY_PASS, openCrbt);
            }else {
                onFailListener(DiyTask.OEPN_DIY_PASS, openCrbt);
            }
        }
    }

    /**
     * 通过二维码开通创意彩铃<br>
     */
    private static class OpenDiyByCodeTask extends LoadingDialog<Void, OpenCrbt>{

        public OpenDiyByCodeTask(Activity activity, int dialogMessage, int faildMessage) {
            super(activity, dialogMessage, faildMessage);
        }

        @Override
        public OpenCrbt doInBackground(Void... params) {
            // Same request as the password task, reading mObject the same way. Only the task
            // number handed to the listener differs.
            RingApiManager instance = RingApiManager.getInstance(mContext);
            // 入参：invitecode：邀请码，传数字或者 -1
            OpenCrbt openCrbt = instance.openCrbt(2, String.valueOf(mObject), "");

            return openCrbt;
        }

        @Override
        public void doStuffWithResult(OpenCrbt openCrbt) {
            if (openCrbt != null && openCrbt.getCode() == 1 && openCrbt.getRes() == 1) {
                onSuccessListener(DiyTask.OEPN_DIY_CODE, openCrbt);
            }else {
                onFailListener(DiyTask.OEPN_DIY_CODE, openCrbt);
            }
        }
    }

    /**
     * 通过toast开通创意彩铃<br>
     */
    private static class OpenDiyByToastTask extends LoadingDialog<Void, OpenCrbt>{

        public OpenDiyByToastTask(Activity activity, int dialogMessage, int faildMessage) {
            super(activity, dialogMessage, faildMessage);
        }

        @Override
        public OpenCrbt doInBackground(Void... params) {
            RingApiManager instance = RingApiManager.getInstance(mContext);
            // 入参：invitecode：邀请码，传数字或者 -1
            OpenCrbt openCrbt = instance.openCrbt(2, "", "");
            return openCrbt;
        }

        @Override
        public void doStuffWithResult(OpenCrbt openCrbt) {
            // Same request as the interface task, but success here needs res 2005 instead of 1, so
            // a res of 1 is reported as failure.
            if (openCrbt != null && openCrbt.getCode() == 1 && openCrbt.getRes() == 2005) {
                onSuccessListener(DiyTask.OEPN_DIY_TOAST, openCrbt);
            }else {
                onFailListener(DiyTask.OEPN_DIY_TOAST, openCrbt);
            }
        }
    }

    /**
     * 智能判断方式开通创意彩铃<br>
     */
    private static class SelCodeByInterTask extends LoadingDialog<Void, OpenCrbt>{

        public SelCodeByInterTask(Activity activity, int dialogMessage, int faildMessage) {
            super(activity, dialogMessage, faildMessage);
        }

        @Override
        public OpenCrbt doInBackground(Void... params) {
            // Sends "-1" as the second argument. Success needs code 1 and res 2002.
            RingApiManager instance = RingApiManager.getInstance(mContext);
            // 入参：invitecode：邀请码，传数字或者 -1
            OpenCrbt openCrbt = instance.openCrbt(2, "-1", "");
            return openCrbt;
        }

        @Override
        public void doStuffWithResult(OpenCrbt openCrbt) {
            if (openCrbt != null && openCrbt.getCode() == 1 && openCrbt.getRes() == 2002) {
                onSuccessListener(DiyTask.SEL_CODE_OEPN_DIY_INTER, openCrbt);
            }else {
                onFailListener(DiyTask.SEL_CODE_OEPN_DIY_INTER, openCrbt);
            }
        }
    }

    /**
     * 查询用户开通状态
     */
    private static class SelDiyStateTask extends LoadingDialog<Void, CrbtState>{

        public SelDiyStateTask(Activity activity, int dialogMessage, int faildMessage) {
            super(activity, dialogMessage, faildMessage);
        }

        @Override
        public CrbtState doInBackground(Void... params) {
            RingApiManager instance = RingApiManager.getInstance(mContext);
            CrbtState crbtState = instance.getUserCrbtState();
            return crbtState;
        }

        @Override
        public void doStuffWithResult(CrbtState crbtState) {
            // Success only when the state query returns code 1 and isDiy 1. A null result or any
            // other isDiy value goes to onFailListener, with the CrbtState (possibly null) as its
            // argument.
            if (crbtState != null && crbtState.getCode() == 1 && crbtState.getIsDiy() == 1) {
                onSuccessListener(DiyTask.SEL_DIY_OPENSTATE, crbtState);
            }else {
                onFailListener(DiyTask.SEL_DIY_OPENSTATE, crbtState);
            }
        }
    }
}
