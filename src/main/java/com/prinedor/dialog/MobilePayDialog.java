/*
 * Shows a bottom dialog that lists goods grouped by payment channel, takes a chosen item and
 * protocol consent, creates an order and pays through Alipay or WeChat, then reports the payment
 * to the backend and re-checks the user's VIP state. GoodListPresenter fills the three channel
 * lists through loadDataComplete, and tapping an item sets goodsInfo, which the confirm button,
 * order creation and payment logging all read. Alipay results come back through mHandler. WeChat
 * and other results come back as a PayResultEvent on RxBus. Both paths reach
 * updateThirdPartyOrder, which loads a page in the shared WebJsAPI web view and, once it has
 * loaded, runs executeCheckUserState. Each place that fires onPayResultListener nulls it straight
 * after and closes the dialog.
 */
package com.prinedor.dialog;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.prinedor.R;
import com.prinedor.data.api.WebJsAPI;
import com.prinedor.data.entity.GoodsEntity;
import com.prinedor.data.entity.OrderInfoEntity;
import com.prinedor.data.entity.UpdataOrderInfo;
import com.prinedor.event.OpenEvent;
import com.prinedor.event.PayResultEvent;
import com.prinedor.event.RxBus;
import com.prinedor.iview.IGoodListDataView;
import com.prinedor.manager.LogReportManager;
import com.prinedor.manager.OpenRingInfoManager;
import com.prinedor.manager.UserManager;
import com.prinedor.presenter.GoodListPresenter;
import com.prinedor.ui.activity.ProtocolActivity;
import com.prinedor.ui.view.CustomGridLayoutManger;
import com.prinedor.ui.view.listview.BaseRecyclerView;
import com.prinedor.ui.view.listview.GoodsRecyclerView;
import com.prinedor.ui.widget.PageContainer;
import com.prinedor.usecase.CheckUserState;
import com.prinedor.usecase.GetThirdPartyOrder;
import com.prinedor.usecase.UpdateThirdPartyOrder;
import com.prinedor.util.ActivityCollection;
import com.prinedor.util.LogUtil;
import com.prinedor.util.PayResult;
import com.prinedor.util.UIUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 移动支付弹窗
 */

public class MobilePayDialog extends BaseDialog implements IGoodListDataView, View.OnClickListener {
    /**
     * Value of Message.what with which aliPay's worker thread tags its result; mHandler acts only
     * on messages carrying it.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Time of the last confirm tap in milliseconds, kept for the one-second tap filter in onClick.
     */
    private long lastClickTime;

    public static final int ALIPAY = 1;
    public static final int WECHATPAY = 2;
    private GoodListPresenter goodListPresenter;
    private GoodsRecyclerView rl_good_list;
    private RadioButton rb_wechat, rb_alipay;
    private RadioGroup rg_pay_type;
    private TextView btn_confirm, tv_protocol_context;
    private IWXAPI api;
    /**
     * Item the user last tapped; it is set only by the list's item click listener and holds the
     * goods id, stype and timelimit used for the order and the logs.
     */
    private GoodsEntity goodsInfo;
    /**
     * Channel lists that loadDataComplete appends to by stype (2 here, 1 for alipayList, 4 for
     * unionpayList); the radio group swaps between them.
     */
    private List<GoodsEntity> wechatList = new ArrayList<>();
    private List<GoodsEntity> alipayList = new ArrayList<>();
    private List<GoodsEntity> unionpayList = new ArrayList<>();
    /**
     * Index of the last tapped item, passed again as the highlighted position whenever the payment
     * tab changes.
     */
    private int mGoodsPosition;
    private RadioButton rb_unionpay;
    private ImageView iv_left;
    private TextView tv_random_vip;
    private ProgressDialog progressDialog;
    public static boolean isUpdate = false;
    private TextView tv_remark_title;
    private CheckBox cb_protocol;
    private String pageName;

    /**
     * pageName is attached to every log report and also decides whether the current phone number
     * is shown.
     */
    public MobilePayDialog(@NonNull Context context, String pageName) {
        super(context, R.style.NoTitleTranslucentTheme);
        this.pageName = pageName;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mobile_pay;
    }

    /**
     * Pins the dialog to the bottom of the window at the full pixel width of the current
     * activity's screen, for example 1080 px on a 1080-wide display.
     */
    @Override
    protected void setWindowLayout() {
        super.setWindowLayout();
        window.setGravity(Gravity.BOTTOM);
        DisplayMetrics dm = UIUtils.getMetrics(ActivityCollection.getInstance().getCurrentActivity());
        layoutParams.width = (int) ((dm.widthPixels * 1.0));
        window.setAttributes(layoutParams);
    }


    /**
     * Uses the looper of the thread that builds the dialog, so the Alipay result posted from the
     * payment thread is handled there, where the toasts and order update run.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the map returned by payV2, with the order serial number that
                    // aliPay added to it.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (resultStatus.equals("9000")) {
                        updateThirdPartyOrder(payResult.getSerialnum(), 1, "");
                        LogReportManager.getInstance().reportLog("open_success", pageName, "|||" +
                                OpenRingInfoManager.getInstance().getVid(), goodsInfo.getTimelimit() + "", "", "aliPay");
                    } else if (resultStatus.equals("8000")) {
                        UIUtils.showToast("正在处理中");
                        updateThirdPartyOrder(payResult.getSerialnum(), 1, "");
                    } else if (resultStatus.equals("6001")) {
                        LogReportManager.getInstance().reportLog("cancel_alipay", pageName, goodsInfo.getTimelimit() + "");
                        UIUtils.showToast("用户取消支付");
                    } else {
                        LogReportManager.getInstance().reportLog("open_fail", pageName, "", goodsInfo.getTimelimit() + "");
                        UIUtils.showToast("支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * payV2 runs on a new thread and waits there until the Alipay flow returns. Its result map is
     * then passed to mHandler for handling.
     */
    public void aliPay(final OrderInfoEntity orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(ActivityCollection.getInstance().getCurrentActivity());
                Map<String, String> result = alipay.payV2(orderInfo.getParams(), true);
                // Puts the serial number into the result map so that the handler can pass it to
                // updateThirdPartyOrder.
                result.put("serialnum", orderInfo.getSerialnum());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
                // This log runs on the worker thread after the result has been posted.
                LogReportManager.getInstance().reportLog("open_ali_Pay", pageName, goodsInfo.getTimelimit() + "");

            }
        };

        // 支付调用在子线程中执行
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    protected void initView() {
        // The presenter is given this dialog as its view, so the goods it loads come back through
        // loadDataComplete or loadDataFail.
        goodListPresenter = new GoodListPresenter(getContext(), this);
        goodListPresenter.onStart();

        rl_good_list = (GoodsRecyclerView) findView(R.id.rl_good_list);
        rb_wechat = (RadioButton) findView(R.id.rb_wechat);
        rb_alipay = (RadioButton) findView(R.id.rb_alipay);
        rg_pay_type = (RadioGroup) findView(R.id.rg_pay_type);
        btn_confirm = (TextView) findView(R.id.btn_confirm);
        rb_unionpay = (RadioButton) findView(R.id.rb_unionpay);
        iv_left = (ImageView) findView(R.id.iv_left);
        tv_random_vip = (TextView) findView(R.id.tv_random_vip);
        tv_remark_title = (TextView) findView(R.id.tv_remark_title);
        cb_protocol = (CheckBox) findView(R.id.cb_protocol);
        tv_protocol_context = (TextView) findView(R.id.tv_protocol_context);

        // WeChat API client that wechatPay later uses to send the payment request.
        api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WX_APP_ID");
        // updateThirdPartyOrder shows this dialog, and the order update or the user state check
        // that follows it hides it again.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("数据加载中,请稍后");
        rb_wechat.setOnClickListener(this);
        rb_alipay.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        iv_left.setOnClickListener(this);
        tv_protocol_context.setOnClickListener(this);
        LogReportManager.getInstance().reportLog("mobile_pay_page");
        // Any checked id other than the WeChat or Alipay button shows the unionpay list, and
        // mGoodsPosition carries the selected index across tabs.
        rg_pay_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_wechat) {
                    rl_good_list.setData(wechatList, mGoodsPosition);
                } else if (checkedId == R.id.rb_alipay) {
                    rl_good_list.setData(alipayList, mGoodsPosition);
                } else {
                    rl_good_list.setData(unionpayList, mGoodsPosition);
                }
            }
        });

        rl_good_list.setOnItemOnClickListener(new BaseRecyclerView.OnItemOnClickListener() {
            @Override
            public void OnItemClick(Object data, int position) {
                if (data instanceof GoodsEntity) {
                    mGoodsPosition = position;
                    GoodsEntity goodsEntity = (GoodsEntity) data;
                    // A stype 4 item at index 0 locks the choice to the unionpay tab by disabling
                    // and greying the other two buttons. Checking rb_unionpay also fires the group
                    // listener, which loads unionpayList again.
                    if (position == 0 && goodsEntity.getStype() == 4) {
                        rb_unionpay.setChecked(true);
                        rb_alipay.setEnabled(false);
                        rb_alipay.setTextColor(getContext().getResources().getColor(R.color.unselect_aprice_color));
                        rb_wechat.setTextColor(getContext().getResources().getColor(R.color.unselect_aprice_color));
                        rb_wechat.setEnabled(false);
                    } else {
                        rb_alipay.setEnabled(true);
                        rb_alipay.setTextColor(getContext().getResources().getColor(R.color.recommend_title));
                        rb_wechat.setTextColor(getContext().getResources().getColor(R.color.recommend_title));
                        rb_wechat.setEnabled(true);
                    }
                    // This runs for every GoodsEntity tap, so goodsInfo stays null until the user
                    // taps an item.
                    goodsInfo = (GoodsEntity) data;
                }
            }
        });
        // The phone number header is shown only for these two page names.
        if (pageName.equals("升级会员页") || pageName.equals("登录页")) {
            tv_remark_title.setText("当前手机号：" + UserManager.getInstance().getUserEntity(true).getMobile());
        }
        // nextInt(999999) returns 0 to 999998, so the displayed count runs from 100000 to 1099998.
        int anInt = new Random().nextInt(999999) + 100000;
        tv_random_vip.setText(Html.fromHtml("已有" + "<font color='#FF3C4B'>" + (anInt) + "</>" + "人" + "" +
                "" + "享受了专属福利"));
        // Receives PayResultEvent from RxBus for payments finished outside mHandler. Order type 1
        // reports the code with an empty extend. Any other type sends the auth code as "usecode"
        // in a JSON extend. If the user is already VIP, no update is sent: the listener fires once
        // and the dialog closes. For the non-1 type, operateResult(true) is posted first.
        RxBus.getInstance().toObservable(PayResultEvent.class).subscribe(new Consumer<PayResultEvent>() {
            @Override
            public void accept(PayResultEvent payResult) throws Exception {
                synchronized (this) {
                    if (payResult.getOrderType() == 1) {
                        if (!UserManager.getInstance().isVIP()) {
                            updateThirdPartyOrder(payResult.getSerialnum(), payResult.getCode(), "");
                        } else {
                            if (onPayResultListener != null) {
                                onPayResultListener.onPayResult();
                                onPayResultListener = null;
                                dismiss();
                            } else {
                                dismiss();
                            }
                        }
                    } else {
                        JSONObject obj = new JSONObject();
                        if (!UserManager.getInstance().isVIP()) {
                            obj.put("usecode", payResult.getAuthcode());
                            updateThirdPartyOrder(payResult.getSerialnum(), payResult.getCode(), obj.toString());
                        } else {
                            operateResult(UserManager.getInstance().isVIP());
                            if (onPayResultListener != null) {
                                onPayResultListener.onPayResult();
                                onPayResultListener = null;
                                dismiss();
                            } else {
                                dismiss();
                            }
                        }
                    }
                }

            }
        });

        // The confirm button is enabled and restyled only while the protocol box is ticked.
        // onClick checks the box again as well.
        cb_protocol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isCheck) {
                if (isCheck) {
                    btn_confirm.setBackgroundResource(R.drawable.btn_confirm_shape);
                    btn_confirm.setEnabled(true);
                } else {
                    btn_confirm.setBackgroundResource(R.drawable.btn_confirm_unselect_shape);
                    btn_confirm.setEnabled(false);
                }
            }
        });
    }

    /**
     * 操作结果 0 失败 1成功
     */
    private void operateResult(boolean isSuccess) {
        // Posts an OpenEvent to the default EventBus carrying operate type 3, page type 1, the
        // user's phone and 1 or 0 for the result, then closes the dialog.
        OpenEvent event = new OpenEvent();
        event.setOperateType(3);
        event.setPageType(1);
        event.setPhone(UserManager.getInstance().getUserEntity(true).getMobile());
        event.setOperateResult(isSuccess ? 1 : 0);
        EventBus.getDefault().post(event);
        dismiss();
    }


    /**
     * Creates an order for goodsInfo's goods id and the user's mobile number, then routes the
     * returned order by stype: 1 goes to aliPay, 2 to wechatPay. Any other stype only stores the
     * serial number in the PayResultEvent singleton for the RxBus handler to use later.
     */
    public void getThirdPartyOrder() {
        new GetThirdPartyOrder().execute(new DisposableObserver<OrderInfoEntity>() {
            @Override
            public void onNext(OrderInfoEntity entity) {
                //支付宝支付
                if (goodsInfo.getStype() == 1) {
                    aliPay(entity);
                } else if (goodsInfo.getStype() == 2) {
                    //微信支付
                    wechatPay(entity);
                } else {
                    PayResultEvent.getInstance().setSerialnum(entity.getSerialnum());
                }
                // The log name follows the same stype split as the branch above.
                LogReportManager.getInstance().reportLog(goodsInfo.getStype() == 1 ? "start_alipay" :
                        (goodsInfo.getStype() == 2 ? "start_wechatpay" : "start_unionpay"), pageName, goodsInfo.getTimelimit
                        () + "");
            }

            @Override
            public void onError(Throwable e) {
                // A failed order only shows a toast and leaves the dialog open, so confirm can be
                // tapped again.
                UIUtils.showToast("系统异常，请稍后再试");
            }

            @Override
            public void onComplete() {
            }
        }, GetThirdPartyOrder.Params.params(UserManager.getInstance().getUserEntity(true).getMobile(), goodsInfo.getGoodid(), ""));
    }


    /**
     * Splits the loaded goods by stype into the three lists. For example, stypes [1, 2, 2, 4] give
     * one Alipay item, two WeChat items and one unionpay item, and any other stype is dropped. The
     * last goods with id "39" is also put at the head of the Alipay and WeChat lists after
     * sorting.
     */
    @Override
    public void loadDataComplete(Object value) {
        if (value instanceof List) {
            List<GoodsEntity> goodsList = (List<GoodsEntity>) value;
            GoodsEntity goodsEntity = null;
            for (GoodsEntity goods : goodsList) {
                if (goods.getGoodid().equals("39")) {
                    goodsEntity = goods;

                }

                if (goods.getStype() == 1) {
                    if (alipayList != null) {
                        alipayList.add(goods);
                    }

                } else if (goods.getStype() == 2) {
                    if (wechatList != null) {
                        wechatList.add(goods);
                    }
                } else if (goods.getStype() == 4) {
                    if (unionpayList != null) {
                        unionpayList.add(goods);
                    }
                }
            }
            // Sorting and then reversing leaves each list in descending order of GoodsEntity's
            // natural ordering. The unionpay list keeps its load order.
            Collections.sort(wechatList);
            Collections.reverse(wechatList);

            Collections.sort(alipayList);
            Collections.reverse(alipayList);
            if (goodsEntity != null) {
                alipayList.add(0, goodsEntity);
                wechatList.add(0, goodsEntity);
            }
            // The grid's span count is the Alipay list size, so every list shows in one row of
            // that many columns; with no Alipay goods it is one column, as a grid needs one.
            rl_good_list.setLayoutManager(new CustomGridLayoutManger(getContext(), Math.max(1, alipayList.size())));
            // The first list shown is unionpay if it has items, otherwise WeChat, which matches
            // the radio button checked below.
            if (unionpayList.size() != 0) {
                rl_good_list.setData(unionpayList);
            } else {
                rl_good_list.setData(wechatList);
            }
            // A payment button is hidden when its channel has no goods.
            rb_wechat.setVisibility(wechatList.size() == 0 ? View.GONE : View.VISIBLE);
            rb_alipay.setVisibility(alipayList.size() == 0 ? View.GONE : View.VISIBLE);
            rb_unionpay.setVisibility(unionpayList.size() == 0 ? View.GONE : View.VISIBLE);
            if (unionpayList.size() == 0) {
                rb_wechat.setChecked(true);
            } else {
                rb_unionpay.setChecked(true);
            }
        }
    }

    @Override
    public void loadDataFail(String msg) {
        UIUtils.showToast(msg);
        dismiss();
    }

    @Override
    public void showPageByState(PageContainer.PageState pageState) {

    }

    /**
     * Confirm needs the protocol box ticked and passes the one-second tap filter. A tap inside the
     * window is dropped but still moves lastClickTime, so taps at 0, 600 and 1300 ms let only the
     * first through (600 − 0 < 1000 and 1300 − 600 < 1000). An order is created only for stype 1
     * or 2.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                if (!cb_protocol.isChecked()) {
                    UIUtils.showToast("请同意服务条款");
                    return;
                }
                long curTime = System.currentTimeMillis();
                if (curTime - lastClickTime < 1000) {
                    lastClickTime = curTime;
                    return;
                }
                lastClickTime = curTime;
                if (goodsInfo.getStype() == 1 || goodsInfo.getStype() == 2) {
                    getThirdPartyOrder();
                }
                break;
            case R.id.iv_left:
                dismiss();
                break;
            case R.id.tv_protocol_context:
                Intent intent = new Intent(getContext(), ProtocolActivity.class);
                intent.putExtra("title", "口袋铃声VIP会员服务协议");
                // The protocol page host comes from a system property and falls back to the given
                // default.
                intent.putExtra("url", System.getProperty("prinedor.host.tonepay", "https://m.tonepay.example") + "/VIPServiceProtocal.html");
                getContext().startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the progress dialog and reports the payment serial, pay code and extend JSON for the
     * user's mobile number. A state of 1 or 4 loads a page in the shared web view, and once it has
     * loaded, executeCheckUserState(0) runs. State 4 also marks the user's third-party order state
     * as "1", shows a "takes effect within 24 hours" toast and closes the dialog. Any other state
     * or an error shows a failure toast and closes the dialog.
     */
    public void updateThirdPartyOrder(final String serialNum, int payCode, String extend) {
        try {
            if (progressDialog != null) {
                progressDialog.show();
            }
            new UpdateThirdPartyOrder().execute(new DisposableObserver<UpdataOrderInfo>() {
                @Override
                public void onNext(UpdataOrderInfo updataOrderInfo) {
                    if (updataOrderInfo.getState() == 1 || updataOrderInfo.getState() == 4) {
                        WebJsAPI webJsAPI = WebJsAPI.getInstance(null);
                        WebJsAPI.getInstance(null).getWebView().loadUrl(System.getProperty("prinedor.host.tonepay", "https://m.tonepay.example") + "/app/mobile-proxy-3,00000600811.html?a1=" + UserManager.getInstance().getPhone());
                        // The load listener is set right after loadUrl starts, and the user state
                        // check runs only from this callback.
                        webJsAPI.setPageLoadStateListener(new WebJsAPI.PageLoadStateListener() {
                            @Override
                            public void LoadStateListener() {
                                executeCheckUserState(0);
                            }
                        });
                        if (updataOrderInfo.getState() == 4) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            UserManager.getInstance().getUserEntity(true).setThirdpartyorderstate("1");
                            UIUtils.showToast("服务正在开通中，24小时内生效，请耐心等待。");
                            dismiss();
                        }
                    } else {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        UIUtils.showToast("服务开通失败");
                        dismiss();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    UIUtils.showToast("服务开通异常,请联系客服");
                    dismiss();
                }

                @Override
                public void onComplete() {
                }
            }, UpdateThirdPartyOrder.params(UserManager.getInstance().getUserEntity(true).getMobile(), serialNum, payCode, extend));
        } catch (Exception e) {
            // If anything in the try block throws, the same update request is sent here without
            // showing the progress dialog.
            new UpdateThirdPartyOrder().execute(new DisposableObserver<UpdataOrderInfo>() {
                @Override
                public void onNext(UpdataOrderInfo updataOrderInfo) {
                    if (updataOrderInfo.getState() == 1 || updataOrderInfo.getState() == 4) {
                        WebJsAPI webJsAPI = WebJsAPI.getInstance(null);
                        WebJsAPI.getInstance(null).getWebView().loadUrl(System.getProperty("prinedor.host.tonepay", "https://m.tonepay.example") + "/app/mobile-proxy-3,00000600811.html?a1=" + UserManager.getInstance().getPhone());
                        webJsAPI.setPageLoadStateListener(new WebJsAPI.PageLoadStateListener() {
                            @Override
                            public void LoadStateListener() {
                                executeCheckUserState(0);
                            }
                        });
                        if (updataOrderInfo.getState() == 4) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            UserManager.getInstance().getUserEntity(true).setThirdpartyorderstate("1");
                            UIUtils.showToast("服务正在开通中，24小时内生效，请耐心等待。");
                            dismiss();
                        }
                    } else {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        UIUtils.showToast("服务开通失败");
                        dismiss();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    UIUtils.showToast("服务开通异常,请联系客服");
                    dismiss();
                }

                @Override
                public void onComplete() {
                }
            }, UpdateThirdPartyOrder.params(UserManager.getInstance().getUserEntity(true).getMobile(), serialNum, payCode, extend));
        }

    }


    public void wechatPay(OrderInfoEntity orderInfo) {
        try {
            // The order params are a JSON object. A missing field throws JSONException, which is
            // only printed, so no WeChat request is sent and the user sees no message.
            JSONObject obj = new JSONObject(orderInfo.getParams());
            String appId = "YOUR_WX_APP_ID";
            String partnerid = obj.getString("partnerid");
            String prepayid = obj.getString("prepayid");
            String noncestr = obj.getString("noncestr");
            String timestamp = obj.getString("timestamp");
            String sign = obj.getString("sign");
            PayReq req = new PayReq();
            req.appId = appId;
            req.prepayId = prepayid;
            req.partnerId = partnerid;
            // The package value is a fixed string rather than one read from the order params.
            req.packageValue = "Sign=WXPay";
            req.sign = sign;
            req.nonceStr = noncestr;
            req.timeStamp = timestamp;
            api.sendReq(req);
            // The timelimit and serial are stored in the PayResultEvent singleton so that the
            // RxBus handler can report this order once WeChat returns.
            PayResultEvent.getInstance().setNum(goodsInfo.getTimelimit());
            PayResultEvent.getInstance().setSerialnum(orderInfo.getSerialnum());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Callback set by the caller; each place that fires it sets it to null first and then closes
     * the dialog, so it runs at most once.
     */
    public OnPayResultListener onPayResultListener;

    public interface OnPayResultListener {
        void onPayResult();
    }

    public void setOnPayResultListener(OnPayResultListener onPayResultListener) {
        this.onPayResultListener = onPayResultListener;
    }


    /**
     * Asks the backend for the user's state, passing retryCount (0 from updateThirdPartyOrder) and
     * the WebJsAPI instance. onNext and onError only hide the progress dialog. onComplete checks
     * isVIP: a VIP user fires the listener once and the dialog closes. Otherwise
     * operateResult(false) posts a failure event and closes the dialog, and the open_ing toast is
     * shown.
     */
    private void executeCheckUserState(int retryCount) {
        new CheckUserState().execute(new DisposableObserver<Object>() {
            @Override
            public void onNext(Object value) {
                LogUtil.e("====>executeCheckUserState onNext value=" + value);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                LogUtil.e("====>executeCheckUserState onError e=" + e);

            }

            @Override
            public void onComplete() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (UserManager.getInstance().isVIP()) {
                    if (MobilePayDialog.this.onPayResultListener != null) {
                        onPayResultListener.onPayResult();
                        MobilePayDialog.this.onPayResultListener = null;
                        dismiss();
                    } else {
                        dismiss();
                    }
                } else {
                    operateResult(false);
                    UIUtils.showToast(R.string.open_ing);
                }
            }
        }, CheckUserState.Params.params(UserManager.getInstance().getUserEntity(true).getMobile(), retryCount, WebJsAPI.getInstance(getContext())));
    }
}
