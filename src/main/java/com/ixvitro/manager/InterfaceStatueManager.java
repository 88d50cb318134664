/*
 * Holds integer code tables for pay types, server result values and operation states, plus mmPay,
 * which starts a payment through PayCNMMManager.Pay using the order's app id, key, spid and pay
 * number. The payment callback acts only on code 1011. It records a point, sets the PayActManager
 * back-key flag and runs async task 30. When that task succeeds inside an OrderActivity with a
 * CrbtState, the user's order state is updated and the CrbtState flags choose which follow-up
 * listener runs.
 */
package com.ixvitro.manager;

import android.content.Context;

import com.prinedor.R;
import com.torvira.api.bean.CrbtState;
import com.torvira.api.bean.Order;
import com.torvira.api.bean.OrderState;
import com.torvira.api.bean.User;
import com.torvira.comm.pay.interfaces.PayIsPayedCommBackListenner;
import com.ixvitro.PayCNMM.PayCNMMManager;
import com.ixvitro.activities.order.OrderActivity;
import com.ixvitro.activities.order.OrderGroupActivity;

public abstract class InterfaceStatueManager {
    /**
     * Codes for payment channels, numbered 1 to 5.
     */
    public static class PayType {
        public static final int PAY_TYPE_PAYPAL = 1;//PayPal支付
        public static final int PAY_TYPE_AMAZON = 2;//亚马逊支付
        public static final int PAY_TYPE_ALIPAY_SAFE = 3;//支付宝安全支付
        public static final int PAY_TYPE_MMPAY = 4;//MM支付
        public static final int PAY_TYPE_ALIPAY_WEBPAGE = 5;//支付宝网页支付
    }

    /**
     * Server result codes, each described in its own comment.
     */
    public static class ResValue {
        public final static int COLORRING_ALREADY_DEFAULT = 1005;//彩铃已经设置为默认
        public final static int T_MOBILE_NOTLOCALE = 1002;//手机号不是本省号码
        public final static int T_MOBILE_NOTSUPPORT = 1003;//手机号不支持
        public final static int COLORRING_ORDER_FAIL = 1004;//订购失败
        public final static int COLORRING_OFFLONE_OR_OVERDUE = 1007;//铃音已下线或过期
        public final static int DIY_COLORRING_AUDITING = 1006;//作品正在审核中
        public final static int INEXISTENCE_COLORRING = 1008;//铃音不存在
        public final static int USER_ALERADY_PAYMONTH = 1009;//用户已经订购彩铃包月
        public final static int T_MOBILE_INTEFACE_FAIL = 2001;//接口调用失败
        public final static int CHECK_MSG_SENDED = 2002;//手机验证码短信已发送
        public final static int REQUEST_COMMIT_SUCCESS = 2005;//请求提交成功
        public final static int PHONENUM_NOT_SUPPORT = 2007;//手机号码不支持

    }

    /**
     * Operation states numbered 1 to 6.
     */
    public static class Statue {
        public final static int OPEN_MONTH = 1;//开通包月
        public final static int OPEN_CRBT = 2;//开通彩铃
        public final static int OPEN_DIY = 3;//开通DIY
        public final static int BANDING_SUCCESS = 4;//绑定号码成功
        public final static int CAOZUO_FAIL = 5;//操作失败
        public final static int PHONENUM_ERROR = 6;//手机号码错误
    }

    /**
     * MM支付
     */
    public static void mmPay(final Context context,
                             final Order order, final CrbtState crbtState) {
        // Receives the payment outcome from the pay library; only arg is read, and any value other
        // than 1011 does nothing.
        PayIsPayedCommBackListenner listenner = new PayIsPayedCommBackListenner() {
            @Override
            public void callBack(int arg, String orderid, int objectId,
                                 int objectType, int payType) {
                switch (arg) {
                    case 1011://支付成功
                        AppManager.recordPointUpload(context, 32);
                        // Set before the task starts; nothing in this method resets it, on success
                        // or on failure.
                        PayActManager.setShieldBackKey(true);
                        AsyncTaskManager.getInstance().executeTask(
                                30, context,
                                new AsyncTaskManager.AsyncTaskListener() {
                                    @Override
                                    public void onSuccessListener(Object object) {
                                        // The follow-up runs only when the context is an
                                        // OrderActivity and a CrbtState was given; otherwise a
                                        // successful task does nothing. The task result is cast to
                                        // OrderState.
                                        if (context instanceof OrderActivity && crbtState != null) {
                                            OrderState orderState = (OrderState) object;
                                            User user = UserManager.getUser(context);
                                            // Without a cached user the state update is skipped,
                                            // but the follow-up listener below still runs.
                                            if (user != null) {
                                                user.setOrderState(orderState
                                                        .getOrderstate());
                                            }
                                            // 自定义并且是彩铃设置
                                            if (crbtState.getIsCrbt() == 1
                                                    && crbtState.getIsDiy() == 1) {
                                                // When both isCrbt and isDiy are 1, the order
                                                // listener runs and the static
                                                // OrderGroupActivity.INSTANCE is finished. Any other
                                                // mix runs the PayActManager listener instead.
                                                // Example: isCrbt 1 with isDiy 0 takes the
                                                // PayActManager path.
                                                OrderManager.executeAsyncListener(context);
                                                OrderGroupActivity.INSTANCE.finish();
                                            } else {
                                                PayActManager.executeAsyncListener(context);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailListener(Object object) {
                                        // A failed task only shows str_caozuo_fail.
                                        AppManager.makeText(context,
                                                R.string.str_caozuo_fail);
                                    }
                                }, new Object[0]);
                        break;
                }
            }
        };
        // Starts the payment; its result comes back through the listener built above.
        PayCNMMManager.Pay(order.getAppid3PL(), order.getAppKey3PL(),
                order.getSpid(), order.getPaynum(), listenner, context);
    }
}
