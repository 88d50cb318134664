/*
 * Holds the shared static state of the ring-back tone opening and payment flow, and the helpers
 * that fill its pages. Callers set origin and mode flags, the page index and the current order
 * through static fields and setters. getCurrTitle then picks each page's title and right-button
 * text from the mode and page index, using crbtTitle and getPayPageTitle. getPayTaskByType runs
 * async task 32 and routes the returned Order by pay type. contralMonthLayout fills the month
 * description and, for month type 10, loads goods from task 31 into two radio buttons. All state
 * is static, so it lasts for the process and every page sees the same values until they are reset.
 */
package com.ixvitro.manager;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.prinedor.R;
import com.torvira.api.bean.CrbtSpinfo;
import com.torvira.api.bean.CrbtState;
import com.torvira.api.bean.GoodsInfo;
import com.torvira.api.bean.GoodsOrderInfo;
import com.torvira.api.bean.Order;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.util.EncodingUtils;

public class PayActManager {
    // 开通的相关参数
    // 中心页面从哪个页面跳转过来
    public static boolean isFromAccount = false;
    public static boolean isFromBanding = false;
    // 是否点击了设置彩铃或设为默认彩铃操作
    public static boolean isSetRing = false;
    // 拦截返回按钮操作
    public static boolean isShieldBackKey = false;
    // 页面索引
    public static int pageIndex = 0;

    // 模式一至模式七
    public static boolean isFromMode1 = false;
    public static boolean isFromMode2 = false;
    public static boolean isFromMode3 = false;
    public static boolean isFromMode4 = false;
    public static boolean isFromMode5 = false;
    public static boolean isFromMode6 = false;
    public static boolean isFromMode7 = false;

    // 支付方式
    public static int payType = 0;
    // 当前页面类型
    private static int pageType = 0;
    // 当前订单
    private static Order mOrder = null;

    /**
     * Values of the mode argument that getCurrTitle switches on first.
     */
    public static class Mode {
        public static final int MODE_ONE = 1;
        public static final int MODE_TWO = 2;
        public static final int MODE_THREE = 3;
        public static final int MODE_FOUR = 4;
        public static final int MODE_FIVE = 5;
        public static final int MODE_SIX = 6;
        public static final int MODE_SENVEN = 7;
    }
    // 页面索引标识
    public static class PageIndex {
        public static final int OPEN_NULL = 0;
        public static final int OPEN_MONTH_DESC = 1;
        public static final int OPEN_CRBT = 2;
        public static final int OPEN_DIY = 3;
        public static final int OPEN_MONTH = 4;
    }
    // 模式一
    public static class ModeOne {
        public static final int MODE_ONE_PAY_MONTH = 1;
        public static final int MODE_ONE_PAY_CRBT = 2;
        public static final int MODE_ONE_PAY_DIY = 3;
        public static final int MODE_ONE_PAY_END = 4;
    }

    // 模式二
    public static class ModeTwo {
        public static final int MODE_TWO_PAY_MONTH = 1;
        public static final int MODE_TWO_PAY_CRBT = 2;
        public static final int MODE_TWO_PAY_END = 3;
    }

    // 模式三
    public static class ModeThree {
        public static final int MODE_THREE_PAY_MONTH = 1;
        public static final int MODE_THREE_PAY_DIY = 2;
        public static final int MODE_THREE_PAY_END = 3;
    }

    // 模式四
    public static class ModeFour {
        public static final int MODE_FOUR_PAY_CRBT = 1;
        public static final int MODE_FOUR_PAY_DIY = 2;
    }

    // 模式五
    public static class ModeFive {
        public static final int MODE_FIVE_PAY_DIY = 1;
    }

    // 模式六
    public static class ModeSix {
        public static final int MODE_SIX_PAY_CRBT = 1;
    }

    // 模式七
    public static class ModeSenven {
        public static final int MODE_SENVEN_PAY_MONTH = 1;
        public static final int MODE_SENVEN_PAY_END = 2;
    }
    
    public static int getPageType() {
        return pageType;
    }

    /**
     * 设置当前页面状态
     * 
     * @param pageType
     */
    public static void setPageType(int pageType) {
        PayActManager.pageType = pageType;
    }

    public static boolean isFromBanding() {
        return isFromBanding;
    }

    public static void setFromBanding(boolean isFromBanding) {
        PayActManager.isFromBanding = isFromBanding;
    }

    public static boolean isShieldBackKey() {
        return isShieldBackKey;
    }

    public static void setShieldBackKey(boolean isShieldBackKey) {
        PayActManager.isShieldBackKey = isShieldBackKey;
    }

    public static boolean isSetRing() {
        return isSetRing;
    }

    public static void setSetRing(boolean isSetRing) {
        PayActManager.isSetRing = isSetRing;
    }

    public static Order getmOrder() {
        return mOrder;
    }

    public static void setmOrder(Order mOrder) {
        PayActManager.mOrder = mOrder;
    }

    // 监听器
    static PayCheckListener mListener;

    // 支付监听器
    public interface PayCheckListener {
        public void onFinish();
    }

    /**
     * 执行支付操作
     * 
     * @param context
     */
    public static void executeAsyncListener(Context context) {
        if (mListener != null) {
            new Thread() {
                @Override
                public void run() {
                }
            }.start();
        }
    }

    /**
     * 获取支付任务
     */
    public static void getPayTaskByType(final Context context,
            final PayCheckListener listener, final CrbtState crbtState, final int payType) {
        // Stores the listener before the task starts, so the static field already points at this
        // caller when the callback runs.
        mListener = listener;
        if (isFromAccount) {
            PayActManager.setSetRing(false);
        } else {
            PayActManager.setSetRing(true);
        }
        // Task id 32 delivers its result as an Order, which the success branch casts directly.
        AsyncTaskManager.getInstance().executeTask(
                32, context,
                new AsyncTaskManager.AsyncTaskListener() {

                    @Override
                    public void onSuccessListener(Object object) {
                        Order order = (Order) object;
                        // Only pay types 4 and 5 have an effect. For example, payType 4 hands the
                        // order and ring state to mmPay, payType 5 only reports completion, and
                        // any other value finishes with no action.
                        switch (payType) {
                        case 4:
                            InterfaceStatueManager
                                    .mmPay(context, order, crbtState);
                            break;
                        case 5:
                            listener.onFinish();
                            break;
                        }
                    }

                    @Override
                    public void onFailListener(Object object) {
                        // Any failure from task 32 shows the same generic failure message, and the
                        // listener is not called.
                        AppManager
                                .makeText(context, R.string.str_caozuo_fail);
                    }

                });
    }

    // control payGroupRadio
    public static void contralMonthLayout(final Context context,
            CrbtSpinfo xingfo, TextView descContent, RadioGroup payGroup,
            final RadioButton payType1, final RadioButton payType2) {
        // A null spinfo leaves the description and the pay group exactly as they were.
        if (xingfo != null) {
            // Html解析
            if (!TextUtils.isEmpty(xingfo.getpCenterMessage())) {
                Spanned spanned = Html.fromHtml(xingfo.getpCenterMessage());
                // The HTML is parsed into a Spanned and then flattened with toString, so tags are
                // stripped instead of shown as styling.
                descContent.setText(spanned.toString());
            }
            // Only month type 10 shows the pay-option group and loads goods; other types keep the
            // group's current visibility.
            if (xingfo.getMonthType() == 10) {
                payGroup.setVisibility(View.VISIBLE);
                AsyncTaskManager.getInstance().executeTask(
                        31, context, true);
                // The listener is attached to task id 31 after the call that starts it, and it is
                // keyed by the same id.
                AsyncTaskManager.getInstance().setListener(31,
                        new AsyncTaskManager.AsyncTaskListener() {

                            @Override
                            public void onSuccessListener(Object object) {
                                GoodsInfo resultApi = (GoodsInfo) object;
                                if (null != resultApi) {
                                    ArrayList<GoodsOrderInfo> orderList = resultApi
                                            .getOrderList();
                                    if (null != orderList) {
                                        // The bound is the count reported by the result, not
                                        // orderList.size(), so that count must not exceed the
                                        // list's length.
                                        for (int i = 0; i < resultApi
                                                .getListcount(); i++) {
                                            GoodsOrderInfo orderInfo = orderList
                                                    .get(i);
                                            // Index 0 fills the first radio button, and every
                                            // later index writes the second one, so with three
                                            // entries the third overwrites the second. For
                                            // example, price 15 and a name "包月" give the label
                                            // "15元/包月".
                                            if (i == 0) {
                                                payType1.setText(orderInfo
                                                        .getPrice() + "元/"
                                                        + orderInfo.getName());
                                                // The tag keeps the whole GoodsOrderInfo so the
                                                // selected option can be read back from the button
                                                // later.
                                                payType1.setTag(orderInfo);
                                            } else {
                                                payType2.setText(orderInfo
                                                        .getPrice() + "元/"
                                                        + orderInfo.getName());
                                                payType2.setTag(orderInfo);
                                            }
                                        }
                                    }
                                }

                            }

                            @Override
                            public void onFailListener(Object object) {
                                AppManager.makeText(context,
                                        R.string.get_shopinfo_faild);

                            }
                        });
            }
        }

    }

    public static void getCurrTitle(Context context, CrbtSpinfo xingfo, int mode,
            int pos, TextView currTitle, TextView currRight) {
        // xingfo must not be null, because its month type is read before any mode is checked.
        int openMonth = xingfo.getMonthType();
        // Pairs of mode and pos that are not listed leave both views unchanged. Where a title
        // comes from getPayPageTitle, the right button is hidden; everywhere else it is shown with
        // "next" or "done".
        switch (mode) {
        case Mode.MODE_ONE:
            switch (pos) {
            case PageIndex.OPEN_MONTH_DESC:
                getPayPageTitle(currTitle, openMonth);
                currRight.setVisibility(View.GONE);
                break;

            case PageIndex.OPEN_CRBT:
                currTitle.setText(crbtTitle(context));
                currRightBtnVis(currRight, R.string.str_next);
                break;

            case PageIndex.OPEN_DIY:
                currTitle.setText(R.string.str_open_diycrbt);
                currRightBtnVis(currRight, R.string.str_next);
                break;
            case PageIndex.OPEN_MONTH:
                currTitle.setText(R.string.str_open_payment_title);
                currRightBtnVis(currRight, R.string.done);
                break;
            }
            break;

        case Mode.MODE_TWO:
            switch (pos) {
            case PageIndex.OPEN_MONTH_DESC:
                getPayPageTitle(currTitle, openMonth);
                currRight.setVisibility(View.GONE);
                break;

            case PageIndex.OPEN_CRBT:
                currTitle.setText(crbtTitle(context));
                currRightBtnVis(currRight, R.string.str_next);
                break;
            case ModeTwo.MODE_TWO_PAY_END:
                currTitle.setText(R.string.str_open_payment_title);
                currRightBtnVis(currRight, R.string.done);
                break;
            }
            break;

        case Mode.MODE_THREE:
            switch (pos) {
            case PageIndex.OPEN_MONTH_DESC:
                getPayPageTitle(currTitle, openMonth);
                currRight.setVisibility(View.GONE);
                break;

            case PageIndex.OPEN_CRBT:
                currTitle.setText(R.string.str_open_diycrbt);
                currRightBtnVis(currRight, R.string.str_next);
                break;

            case ModeThree.MODE_THREE_PAY_END:
                currTitle.setText(R.string.str_open_payment_title);
                currRightBtnVis(currRight, R.string.done);
                break;
            }
            break;

        // Mode four starts at the ring-back page (pos 1) and ends on the DIY page (pos 2), whose
        // right button reads "done".
        case Mode.MODE_FOUR:
            switch (pos) {
            case PageIndex.OPEN_MONTH_DESC:
                currTitle.setText(crbtTitle(context));
                currRightBtnVis(currRight, R.string.str_next);
                break;
            case PageIndex.OPEN_CRBT:
                currTitle.setText(R.string.str_open_diycrbt);
                currRightBtnVis(currRight, R.string.done);
                break;

            }
            break;
        // Modes five and six are single-page flows, so their only page already shows "done".
        case Mode.MODE_FIVE:
            switch (pos) {
            case PageIndex.OPEN_MONTH_DESC:
                currTitle.setText(R.string.str_open_diycrbt);
                currRightBtnVis(currRight, R.string.done);
                break;
            }
            break;
        case Mode.MODE_SIX:
            switch (pos) {
            case PageIndex.OPEN_MONTH_DESC:
                currTitle.setText(crbtTitle(context));
                currRightBtnVis(currRight, R.string.done);
                break;
            }
            break;
        // Mode seven has two pages: the month description, then the payment page.
        case Mode.MODE_SENVEN:
            switch (pos) {
            case PageIndex.OPEN_MONTH_DESC:
                getPayPageTitle(currTitle, openMonth);
                currRight.setVisibility(View.GONE);
                break;
            case PageIndex.OPEN_CRBT:
                currTitle.setText(R.string.str_open_payment_title);
                currRightBtnVis(currRight, R.string.done);
                break;
            }
            break;
        }

    }

    /**
     * 彩铃开通流程⬇️
     * 
     * @param context
     * @return
     */
    public static String crbtTitle(Context context) {
        String currTitle = null;
        // The title depends on whether SpinfoManager reports a bound phone. A bound phone gets the
        // "open ring-back tone" text; an unbound one gets the phone-registration text.
        if (SpinfoManager.phoneIsBanding(context)) {
            currTitle = context.getString(R.string.str_open_crbt);
        } else {
            currTitle = context.getString(R.string.phone_reg);
        }
        return currTitle;
    }

    /**
     * Makes the right-side view visible before setting its text, which undoes the GONE set on
     * description pages.
     */
    private static void currRightBtnVis(TextView currRight, int resouceId) {
        currRight.setVisibility(View.VISIBLE);
        currRight.setText(resouceId);
    }

    /**
     * 彩铃业务开通流程页面⬇️
     */
    public static void getPayPageTitle(TextView currTitle, int openMonth) {
        // Month types 1 and 10 both give the payment title; any other value, including 0, gives
        // the account-done text.
        switch (openMonth) {
        case 1:
            currTitle.setText(R.string.str_open_payment_title);
            break;
        case 10:
            currTitle.setText(R.string.str_open_payment_title);
            break;
        default:
            currTitle.setText(R.string.More_account_done);
            break;
        }

    }

    public static int getPageIndex() {
        return pageIndex;
    }

    /**
     * 设置页面索引
     * 
     * @param pageIndex
     */
    public static void setPageIndex(int pageIndex) {
        PayActManager.pageIndex = pageIndex;
    }

    /**
     * 清除页面索引
     */
    public static void clearPageIndex() {
        // Resets to OPEN_NULL (0), the same value pageIndex starts with.
        setPageIndex(PageIndex.OPEN_NULL);
    }

    /**
     * 读取assets资源下的txt文件
     * 
     * @param context
     * @param filePath
     * @param bytesCode
     * @return
     */
    public static String readFromAssets(Context context, String filePath,
            String bytesCode) {
        // Returns an empty string if opening, reading or decoding throws, because the exception is
        // only printed.
        String res = "";
        InputStream in = null;
        try {
            /** 根据Assets管理器实例化输入流 **/
            in = context.getResources().getAssets().open(filePath);
            /** 通过输入流获得长度 **/
            int lenght = in.available();
            /** 创建byte数组 **/
            byte[] buffer = new byte[lenght];
            /** 将文件中的数据写到字节数组中 **/
            in.read(buffer);
            // The bytes are decoded with the charset named by bytesCode, so a wrong name falls
            // into the catch and leaves the empty result.
            res = EncodingUtils.getString(buffer, bytesCode);

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // The stream is closed in finally so it is released on both success and failure; an
            // error while closing is printed and otherwise ignored.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return res;
    }
}
