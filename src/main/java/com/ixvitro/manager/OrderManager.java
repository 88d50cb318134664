/*
 * Decides what happens when a user asks for an order action. check() stores the action and a
 * completion listener in static fields, then on the main thread fetches the user, service-provider
 * info and ring-back state from UserManager. From these it opens the order screen, opens it in
 * phone-number check mode, shows a toast, or calls the listener's onFinish directly. When ordering
 * finishes, executeAsyncListener runs the stored listener again on the main thread, so check must
 * come first for the right listener to fire. The other static helpers classify a User's order
 * state and end time, validate phone numbers and semicolon-separated code lists, count daily
 * checks, run a two-step payment request through AsyncTaskManager, and look up stored text by
 * code.
 */
package com.ixvitro.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.prinedor.R;
import com.torvira.api.bean.CrbtSpinfo;
import com.torvira.api.bean.CrbtState;
import com.torvira.api.bean.GoodsOrderInfo;
import com.torvira.api.bean.Order;
import com.torvira.api.bean.OrderBranche;
import com.torvira.api.bean.OrderBrancheItem;
import com.torvira.api.bean.Ring;
import com.torvira.api.bean.User;
import com.torvira.api.bean.UserLimitConfigItem;
import com.ixvitro.util.Caller;
import com.ixvitro.activities.order.OrderGroupActivity;
import com.ixvitro.utils.DateUtil;
import com.ixvitro.util.Util;
import com.ixvitro.utils.ListUtil;
import com.ixvitro.utils.LogUtil;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so mListener and mAction are shared by all callers: a second check call
 * replaces the first caller's action and listener.
 */
public class OrderManager {
    /**
     * Written by check and getListener and read by executeAsyncListener; nothing here clears it,
     * so it fires on every later executeAsyncListener call until replaced.
     */
    static OrderCheckListener mListener;

    public interface OrderCheckListener {
        void onFinish();
    }

    /**
     * 校验通过（onFinish）即为成功
     */
    public static abstract class OrderListener implements OrderCheckListener {
        public abstract void onSuccess(Object result);

        public abstract void onFail(Object error);

        @Override
        public void onFinish() {
            onSuccess(null);
        }
    }

    /**
     * Five-character code strings meant for matching with checkCode or checkVCode against a
     * semicolon-separated list.
     */
    public class Code {
        public static final String CALL_REGIST_LIMIT = "00110";
        public static final String EDIT_NUMBER_PROMPT = "00300";
        public static final String MSG_REGIST_LIMIT = "00120";
        public static final String REGIST = "00100";
        public static final String UPGRADE_ACCOUNT_BOTTOM = "00201";
        public static final String UPGRADE_ACCOUNT_CALL_LIMIT = "00210";
        public static final String UPGRADE_ACCOUNT_CRBT_LIMIT = "00220";
        public static final String UPGRADE_ACCOUNT_MSG_LIMIT = "00230";
        public static final String UPGRADE_ACCOUNT_TOP = "00200";
        public static final String XL_PROMOTE = "00400";
    }

    /**
     * Splits codes on ";" and compares each part to item, ignoring case; for example item "00110"
     * and codes "00100;00110" gives true. Empty or null arguments give false, and a trailing ";"
     * adds no empty entry because split drops trailing empty strings.
     */
    public static boolean checkCode(String item, String codes) {
        if (TextUtils.isEmpty(codes) || TextUtils.isEmpty(item)) {
            return false;
        }
        for (String m : codes.split(";")) {
            if (item.equalsIgnoreCase(m)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts checks per calendar day, but only when AppManager.isAllNationwide() is true;
     * otherwise it always returns true without touching preferences. The context must be an
     * Activity, because the count lives in that activity's own preferences.
     */
    public static boolean limitCheckCodeCount(Context activity) {
        if (AppManager.isAllNationwide()) {
            SharedPreferences settings = ((Activity) activity).getPreferences(0);
            long startCheckTime = settings.getLong("StartCheckTime_", 0);
            int checkNum = settings.getInt("checkNum_", 0);
            Date startDate = new Date(startCheckTime);
            Date now = new Date();
            // 跨自然日后重新计数
            if (startDate.getYear() != now.getYear() || startDate.getMonth() != now.getMonth()
                    || startDate.getDate() != now.getDate()) {
                // A stored start time from another day, or the default 0 on first use, starts the
                // count again from zero.
                checkNum = 0;
            }
            checkNum++;
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("checkNum_", checkNum);
            // The start time is written only on the first check of a day, so the day comparison
            // stays tied to that first check.
            if (checkNum == 1) {
                editor.putLong("StartCheckTime_", new Date()
                        .getTime());
            }
            // The new count is saved before the limit test, so calls that are refused still raise
            // the count.
            editor.commit();
            // Calls one to three of a day return true; the fourth and every later call that day
            // return false.
            if (checkNum >= 4) {
                return false;
            }
        }
        return true;
    }

    /**
     * Never returns null: with no listener set it stores and returns a listener that does nothing,
     * so a later executeAsyncListener also does nothing.
     */
    public static OrderCheckListener getListener() {
        if (mListener == null) {
            mListener = new OrderCheckListener() {
                public void onFinish() {
                }
            };
        }
        return mListener;
    }

    /**
     * The context is not used. The thread only posts to the main looper, so onFinish runs on the
     * UI thread. mListener is read when the post runs, so a listener set by a check in the
     * meantime is the one that fires.
     */
    public static void executeAsyncListener(Context context) {
        if (mListener != null) {
            // 订购完成后，在主线程继续执行之前挂起的操作
            new Thread() {
                @Override
                public void run() {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onFinish();
                        }
                    });
                }
            }.start();
        }
    }

    static int mAction;

    /**
     * Returns the action from the most recent check call, or 0 if check was never called.
     */
    public static int getAction() {
        return mAction;
    }

    /**
     * Repeats the last stored action, so it should follow an earlier check that set mAction.
     */
    public static void check(Context context, OrderCheckListener listener) {
        check(context, mAction, listener);
    }

    public static void check(Context context, int action,
                             OrderCheckListener listener) {
        check(context, action, null, listener);
    }

    /**
     * info is used only to route a ring whose track id matches the configured coprinfo id down the
     * non-mobile branch.
     */
    public static void check(Context context, int action, Ring.RingInfo info,
                             OrderCheckListener listener) {
        // Both statics are set before the thread starts, so getAction and executeAsyncListener see
        // the new values at once, before the posted checks run.
        mAction = action;
        mListener = listener;
        final int orderAction = action;
        new Thread() {
            // Field of the anonymous Thread so the inner Runnable can reassign it; it is set again
            // from orderAction on each run.
            int action = orderAction;

            @Override
            public void run() {
                // 校验会弹提示、打开页面，放到主线程执行
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Only action is changed; OrderManager.mAction keeps 6, which lets case 5 choose
                        // limit type 10 instead of 8.
                        action = orderAction;// 判断过程重新赋值给action
                        // 6 与 5 走同一校验流程
                        if (orderAction == 6) {
                            action = 5;
                        }
                        User user = UserManager.getUser(context);
                        CrbtSpinfo spinfo = UserManager.getCrbtSpinfo(context);
                        CrbtState state = UserManager.getCrbtState(context);
                        // If any of the three objects is missing, only a toast is shown and the
                        // listener is never called, so the caller gets no completion callback.
                        if (user == null || spinfo == null || state == null) {
                            Log.e("aaa",
                                    "user != null && spinfo != null && state != null "
                                            + (user == null) + " " + (spinfo == null) + " "
                                            + (state == null));
                            if (UserManager.isLogin) {
                                AppManager.makeText(context, R.string.str_link_server);

                            } else {
                                AppManager.makeText(context, R.string.str_server_exption);
                            }
                            return;
                        }
                        // Picks the branch: false for a YXS coprinfo ring whose track id equals
                        // the coprinfo id, or for a user who is not a true mobile user, and true
                        // otherwise. For example, a true mobile user ordering an unrelated ring
                        // takes the true branch.
                        if (Util.isYXSCoprinfo(context) && info != null
                                && Util.getCoprinfoId(context).equals(info.getTrackid())) {
                            check(context, user, spinfo, false);
                        } else if (!user.getIstruemobile()) {
                            check(context, user, spinfo, false);
                        } else {
                            check(context, user, spinfo, true);
                        }

                    }

                    private void check(Context context, User user, CrbtSpinfo spinfo,
                            boolean isTrue) {
                        if (isTrue) {
                            // The support test runs only on the true branch; the false branch
                            // relies on its own res 1003 check below.
                            if (OrderManager.isNotSupport(spinfo, action)) {
                                AppManager.makeText(context, R.string.str_sp_notsupport);
                                return;
                            }
                            // Actions 1, 3 and 4 open the order screen with the same action value.
                            switch (action) { // 不输入号码的类
                            case 1:
                            case 3:
                            case 4:
                                OrderManager.startOrder(context, action);
                                break;
                            case 5:
                                int type = 0;
                                if (OrderManager.mAction == 5) {
                                    type = 8;
                                } else if (OrderManager.mAction == 6) {
                                    type = 10;
                                }
                                // When the limit applies, the config item is read from key 8, even
                                // when type was 10, and from key 7 if key 8 is missing. When it
                                // does not apply, the listener finishes at once.
                                if (UserLimitManager.isLimit(context, type)) {
                                    int ulcOperating = -1;
                                    UserLimitConfigItem item = UserLimitManager
                                            .getUserLimitMap().get(8);
                                    if (item == null) {
                                        item = UserLimitManager.getUserLimitMap().get(7);
                                    }
                                    if (item != null && item.getUlcoperating() != 0) {
                                        ulcOperating = item.getUlcoperating();
                                    } else {
                                        OrderManager.startOrder(context, action);
                                        // This break leaves case 5 of the outer switch, so the
                                        // ulcOperating switch below is skipped.
                                        break;
                                    }
                                    // Operating values 3 and 4 open the order screen. Any other
                                    // non-zero value ends the check with no screen, toast or
                                    // callback.
                                    switch (ulcOperating) {
                                    case 3:
                                    case 4:
                                        OrderManager.startOrder(context, action);
                                        break;
                                    }
                                } else {
                                    listener.onFinish();
                                }
                                break;
                            // For action 7 the limit check for type 9 runs only when both
                            // ring-back and DIY are open; otherwise the order screen opens
                            // directly.
                            case 7:
                                if (spinfo.getCrbtType() == -1) {
                                    AppManager.makeText(context, R.string.str_sp_notsupport);
                                } else {
                                    if (OrderManager.isOpenCrbt() && OrderManager.isOpenDiy()) {
                                        if (UserLimitManager.isLimit(context, 9)) {
                                            int ulcOperating = -1;
                                            // Same lookup as case 5, using key 9 with key 7 as the
                                            // fallback; a missing item or an operating value of 0
                                            // opens the order screen.
                                            UserLimitConfigItem item = UserLimitManager
                                                    .getUserLimitMap().get(9);
                                            if (item == null) {
                                                item = UserLimitManager.getUserLimitMap().get(7);
                                            }
                                            if (item != null && item.getUlcoperating() != 0) {
                                                ulcOperating = item.getUlcoperating();
                                            } else {
                                                OrderManager.startOrder(context, action);
                                                break;
                                            }
                                            switch (ulcOperating) {
                                            case 3:
                                            case 4:
                                                OrderManager.startOrder(context, action);
                                                break;
                                            }
                                        } else {
                                            listener.onFinish();
                                        }
                                    } else {
                                        OrderManager.startOrder(context, action);
                                    }
                                }
                                break;
                            // Action 8 needs no further check on this branch and completes at
                            // once. Any other action, including 2, does nothing here.
                            case 8:
                                listener.onFinish();
                                break;
                            default:
                                break;
                            }
                        } else {
                            // On this branch a res of 1003 sends every action except 5 to the
                            // phone-number check screen, before the per-action switch is reached.
                            if (action != 5 && spinfo.getRes() == 1003) {
                                OrderManager.startPhoneNumCheckActivity(context, action);
                            } else {
                                switch (action) {
                                case 1:
                                case 8:
                                    OrderManager.startPhoneNumCheckActivity(context,
                                            action);
                                    break;
                                case 2:
                                    // Action 2 completes only when AppManager.isAllNationwide() is
                                    // false; otherwise nothing happens.
                                    if (!AppManager.isAllNationwide()) {
                                        listener.onFinish();
                                    }
                                    break;
                                case 3:
                                    // Check-phone modes 3 and 4 skip the number check for action
                                    // 3.
                                    switch (spinfo.getCheckphonemode()) {
                                    case 3:
                                    case 4:
                                        OrderManager.startOrder(context, action);
                                        break;
                                    default:
                                        OrderManager
                                                .startPhoneNumCheckActivity(context,
                                                        action);
                                        break;
                                    }
                                    break;
                                case 5:
                                    if (OrderManager.mAction == 5 || OrderManager.mAction == 6) {

                                    }
                                    // Action 5, which includes a request for 6, always completes
                                    // here on this branch.
                                    listener.onFinish();
                                    break;
                                // Unlike the true branch, this case reads the config item without
                                // calling isLimit first, using key 9 with key 7 as the fallback.
                                case 7: {

                                    int ulcOperating = -1;
                                    UserLimitConfigItem item = UserLimitManager.getUserLimitMap()
                                            .get(9);
                                    if (item == null) {
                                        item = UserLimitManager.getUserLimitMap().get(7);
                                    }
                                    if (item != null && item.getUlcoperating() != 0) {
                                        ulcOperating = item.getUlcoperating();
                                    } else {
                                        // With no usable operating value, modes 2 and 4 open the
                                        // order screen. This differs from action 3, which uses
                                        // modes 3 and 4.
                                        switch (spinfo.getCheckphonemode()) {
                                        case 2:
                                        case 4:
                                            OrderManager.startOrder(context, action);
                                            break;
                                        default:
                                            OrderManager.startPhoneNumCheckActivity(
                                                    context, action);
                                            break;
                                        }
                                        // Leaves case 7, so the ulcOperating switch below runs
                                        // only when a non-zero operating value was found.
                                        break;
                                    }

                                    // Operating values 1 and 2 ask for a number check, 3 and 4
                                    // open the order screen, and any other value does nothing.
                                    switch (ulcOperating) {
                                    case 1:
                                    case 2:
                                        OrderManager.startPhoneNumCheckActivity(
                                                context, action);
                                        break;
                                    case 3:
                                    case 4:
                                        OrderManager.startOrder(context, action);
                                        break;
                                    }
                                    break;
                                }
                                default:
                                    break;
                                }
                            }
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * 是否为欠费
     */
    public static boolean isPastDue(User user) {
        // Order states 4 and 5 count as past due; all other states do not.
        switch (user.getOrderState()) {
        case 4:
        case 5:
            return true;
        default:
            return false;
        }
    }

    /**
     * True only when the order end time is exactly -1. Any real time, or 0, gives false.
     */
    public static boolean isAutoPay(User user) {
        if (user.getOrderendtime() == -1L) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Uses the same rule as isAutoPay: true only for an end time of -1.
     */
    public static boolean isCanUnSubcribe(User user) {
        if (user.getOrderendtime() == -1L) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isNoPay(User user) {
        // Order states 0 and 1 count as unpaid.
        switch (user.getOrderState()) {
        case 0:
        case 1:
            return true;
        }
        return false;
    }

    /**
     * An end time of -1 is decided by order state: 2 or 3 gives true. An end time of 0 gives
     * false. Any other end time gives true until the current time passes it; for example, an end
     * time one second ahead gives true, and one second later gives false.
     */
    public static boolean isPayInterim(User user) {
        long endTime = user.getOrderendtime();
        user.getOrderstarttime();
        if (endTime == -1L) {
            switch (user.getOrderState()) {
            case 2:
            case 3:
                return true;
            default:
                return false;
            }
        }
        if (endTime == 0) {
            return false;
        } else {
            long curTime = System.currentTimeMillis();
            if (curTime > endTime) {
                return false;
            }
        }
        return true;
    }

    /**
     * Logs the raw time and its formatted form, then returns the same formatted date as
     * getDueTimeNoText.
     */
    public static String getDueTime(long time) {
        LogUtil.e(time + "---->" + DateUtil.formatDateyyMMdd(time));
        return DateUtil.formatDateyyMMdd(time);
    }

    public static String getDueTimeNoText(long time) {
        return DateUtil.formatDateyyMMdd(time);
    }

    /**
     * OrderGroupActivity receives the action number as the "type" extra, and ActivityManager shows
     * it.
     */
    public static void startOrder(Context context, int type) {
        Intent it = new Intent(context, OrderGroupActivity.class);
        it.putExtra("type", type);
        ActivityManager.showActivity(context, it);
    }

    /**
     * Opens the same order screen with type 1 in the intent, whatever type is passed, then shows
     * the check-phone toast.
     */
    static void startPhoneNumCheckActivity(Context context, int type) {
        Intent it = new Intent(context, OrderGroupActivity.class);
        it.putExtra("type", 1);
        ActivityManager.showActivity(context, it);
        AppManager.makeText(context,
                R.string.checkPhone);
    }

    public static boolean isNotSupport(CrbtSpinfo spinfo, int action) {
        // Unsupported for any action when res is 1002 or 1003 or the month type is -1. For action
        // 7 it is also unsupported when DIY, online and online-to-DIY are all off, or when the
        // ring-back type is -1.
        return spinfo.getRes() == 1002 || spinfo.getRes() == 1003 || spinfo.getMonthType() == -1
                || (action == 7 && ((!spinfo.getIsdiy() && !spinfo.getIsonline() && !spinfo
                        .getIsonlinetodiy())
                        || spinfo.getCrbtType() == -1));
    }

    /**
     * 判断彩铃开关状态
     **/
    public static boolean isOpenCrbt() {

        // A null context is passed, so this depends on UserManager already holding a state; with
        // none it reports the switch as closed.
        CrbtState state = UserManager.getCrbtState(null);
        if (state != null) {
            return state.isCrbt();
        }
        return false;
    }

    public static boolean isOpenDiy() {// 判断用户是否开通DIY彩铃

        CrbtState state = UserManager.getCrbtState(null);
        CrbtSpinfo spinfo = UserManager.getCrbtSpinfo(null);
        if (state != null && spinfo != null) {
            // DIY counts as open if the state says so or the provider's DIY type is 10; it is
            // false whenever either object is missing.
            return state.isDiy()
                    || spinfo.getDiyType() == 10;
        }
        return false;
    }

    /**
     * An empty number shows one toast. Any other number must pass
     * PhoneNumberUtils.isGlobalPhoneNumber and be exactly 11 characters long, so a valid 10-digit
     * number still fails with the second toast.
     */
    public static boolean checkNumber(Context context, String phoneno) {
        if (TextUtils.isEmpty(phoneno)) {
            AppManager.makeText(context,
                    R.string.number_can_not_null);
            return false;
        }
        if (!PhoneNumberUtils.isGlobalPhoneNumber(phoneno)
                || phoneno.length() != 11) {
            AppManager.makeText(context, R.string.phonenumber_fails);
            return false;
        }
        return true;
    }

    /**
     * Uses the same matching rule as checkCode: split on ";" and compare ignoring case, with false
     * for empty input.
     */
    public static boolean checkVCode(String item, String codes) {
        if (TextUtils.isEmpty(codes) || TextUtils.isEmpty(item)) {
            return false;
        }
        for (String m : codes.split(";")) {
            if (item.equalsIgnoreCase(m)) {
                return true;
            }
        }
        return false;
    }

    public static void thirdPartyPayment(Context context, RadioGroup payGroup, RadioButton payType1,
                                         RadioButton payType2) {
        // Task 39 fetches the order branches. Its success starts task 32 with the stored pay type
        // and the chosen goods info. A null result or an empty item list ends the flow silently.
        AsyncTaskManager.getInstance().executeTask(
                39, context,
                new AsyncTaskManager.AsyncTaskListener() {
                @Override
                public void onSuccessListener(Object obj) {
                    if (obj != null) {
                        OrderBranche orderBranchList = (OrderBranche) obj;
                        List<OrderBrancheItem> items = orderBranchList.getOrderBrancheItems();
                        if (!ListUtil.isEmpty(items)) {
                            // Only the first branch item's pay type is used, and it is stored in
                            // UserManager before task 32 reads it back.
                            UserManager.setPayType(items.get(0).getPayType());
                            int id = payGroup.getCheckedRadioButtonId();
                            GoodsOrderInfo info = null;
                            // Any checked id other than pay_type1, including -1 when nothing is
                            // checked, takes the goods info from the second button's tag.
                            if (id == R.id.pay_type1) {
                                info = (GoodsOrderInfo) payType1.getTag();
                            } else {
                                info = (GoodsOrderInfo) payType2.getTag();
                            }
                            AsyncTaskManager.getInstance().executeTask(
                                    32, context,
                                    UserManager.getPayType(), info);
                            AsyncTaskManager.getInstance().setListener(
                                    32, new AsyncTaskManager.AsyncTaskListener() {
                                    @Override
                                    public void onSuccessListener(Object result) {
                                        Order order = (Order) result;
                                        // Pay type 5 opens a payment URL taken from
                                        // PayActManager's stored order, not from the result; pay
                                        // type 4 passes the returned order to mmPay; other types
                                        // do nothing.
                                        switch (UserManager.getPayType()) {
                                        case 5:
                                            OpenTypeManager.goPliPayActivityByUrl(context, PayActManager.getmOrder().getWebAlipayAdress());
                                            break;
                                        case 4:
                                            InterfaceStatueManager.mmPay(context, order, UserManager.getCrbtState(context));
                                            break;
                                        }
                                    }

                                    @Override
                                    public void onFailListener(Object error) {
                                        AppManager.makeText(context, R.string.str_caozuo_fail);

                                    }
                            });
                        }
                    }
                }

                @Override
                public void onFailListener(Object error) {

                }
                });
    }

    /**
     * Reads the JSON string "information" from the "first" preferences, which is expected to look
     * like {"data":{"list":[{"code":...,"content":...}]}}. It returns the content of the first
     * list entry whose code equals the argument. A missing string, missing keys, no match or a
     * JSONException all give null.
     */
    public static String getInformation(Context context, String code) {
        String information = null;
        String result = context.getSharedPreferences("first",
                Context.MODE_PRIVATE).getString("information", null);
        if (!TextUtils.isEmpty(result)) {
            JSONObject object = Caller.ConventStrToJson(result, "", false);
            if (!object.isNull("data")) {
                try {
                    object = object.getJSONObject("data");
                    if (!object.isNull("list")) {
                        JSONArray array = object.getJSONArray("list");
                        int j = array.length();
                        for (int i = 0; i < j; i++) {
                            // object is reused for each list entry; after the loop starts it no
                            // longer holds the outer data object.
                            object = array.getJSONObject(i);
                            if (!object.isNull("code")) {
                                // code must not be null, because equals is called on it.
                                if (code.equals(object.getString("code"))) {
                                    if (!object.isNull("content")) {
                                        return object.getString("content");
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return information;
    }

    public static boolean isChangXiangVIP(User user) {
        // True only when the order is in its paid period by isPayInterim and the order id equals
        // AppManager.YI_RING_CHANGXINAG_CODE. A null order id gives false.
        if (isPayInterim(user)) {
            if (user.getOrderid() != null) {
                return user.getOrderid().equals(AppManager.YI_RING_CHANGXINAG_CODE);
            }
        }
        return false;
    }
}
