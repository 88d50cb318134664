/*
 * Shows an auto-renewing VIP upgrade page where the user pays for an auto-renew product by WeChat
 * or Alipay, after which the membership is confirmed. A presenter delivers the product list to
 * loadDataComplete, which keeps one auto-renew product per payment type and shows only the
 * matching radio buttons. The pay button creates a third-party order. On the Alipay path the
 * serial number is stored in SPUtils before leaving for the payment URL, and a later launch
 * carrying the return link reads it back to query the order. A paid order result and the WeChat
 * restart prompt lead to checkUserVipState, which chooses between showing success, offering a
 * retry and closing the page.
 */
package com.prinedor.ui.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinedor.ApplicationContext;
import com.prinedor.R;
import com.prinedor.data.api.WebJsAPI;
import com.prinedor.data.entity.GoodsEntity;
import com.prinedor.data.entity.IndicatorBean;
import com.prinedor.data.entity.OrderInfoEntity;
import com.prinedor.data.entity.UpdataOrderInfo;
import com.prinedor.dialog.ImagePromptDialog;
import com.prinedor.dialog.PromptDialog;
import com.prinedor.iview.IGoodListDataView;
import com.prinedor.iview.IOpenSuccessView;
import com.prinedor.manager.LogReportManager;
import com.prinedor.manager.OpenRingInfoManager;
import com.prinedor.manager.UserManager;
import com.prinedor.presenter.GoodListPresenter;
import com.prinedor.ui.view.CustomRadioButton;
import com.prinedor.ui.view.listview.VIPFunctionRecyclerView;
import com.prinedor.ui.widget.ItemDecoration;
import com.prinedor.usecase.CheckUserState;
import com.prinedor.usecase.GetThirdPartyOrder;
import com.prinedor.usecase.UpdateThirdPartyOrder;
import com.prinedor.util.SPUtils;
import com.prinedor.util.StatueBarUtils;
import com.prinedor.util.UIUtils;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.observers.DisposableObserver;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自动续订升级页面
 */
public class AutoUpGradeActivity extends BaseLoadDataActivity implements IGoodListDataView,View.OnClickListener {
    private RelativeLayout rl_pay_confirm;
    private TextView tv_protocol_context;
    private VIPFunctionRecyclerView vip_function;
    private RelativeLayout rl_loading;
    private CheckBox cb_protocol;
    private GoodListPresenter goodListPresenter;
    private ImageView iv_loading_img;
    private boolean isLoading;
    private CustomRadioButton rb_wechat;
    private RadioButton rb_alipay;
    //这个床是那通过哪个页面进来的
    private String pageName;
    private ImageView iv_close;
    private TextView tv_message;
    /**
     * The last auto-renew product with stype 1 from the loaded list, or null when there is none,
     * which hides the Alipay button.
     */
    private GoodsEntity aliPayGoodEntity;
    /**
     * The last auto-renew product with stype 2, or null when there is none, which hides the WeChat
     * button.
     */
    private GoodsEntity wechatGoodEntity;
    /**
     * Stype of the latest order attempt, 0 until the pay button starts one. onRestart compares it
     * with the WeChat product's stype to tell whether the user is coming back from WeChat.
     */
    private int orderType;
    /**
     * Shared by updateThirdPartyOrder, onRestart and checkUserVipState. It is shown while an order
     * or the membership is being checked, and every callback of the status check dismisses it.
     */
    private ProgressDialog progressDialog;
    private IWXAPI api;
    /**
     * Captured in initData from the VIP utility; it may be null. Here it only receives failure
     * messages, while the success path fetches the view again.
     */
    private IOpenSuccessView openSuccessView;


    @Override
    protected View createContentView() {
        View view = View.inflate(this, R.layout.activity_auto_upgrade,null);
        // Client used by getThirdPartyOrder to open WeChat's signing web view for orders whose
        // stype is not 1.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        titleText.setText("升级VIP会员");
        titleText.setVisibility(View.VISIBLE);
        leftButton.setImageResource(R.drawable.nav_btn_black_back);
        leftButton.setVisibility(View.VISIBLE);

        cb_protocol = findChildView(view, R.id.cb_protocol);
        tv_message = findChildView(view, R.id.tv_message);
        rl_loading = findChildView(view, R.id.rl_loading);
        iv_loading_img = findChildView(view, R.id.iv_loading_img);
        rl_pay_confirm = findChildView(view, R.id.rl_pay_confirm);
        rb_wechat = findChildView(view, R.id.rb_wechat);
        rb_alipay = findChildView(view, R.id.rb_alipay);
        iv_close = findChildView(view, R.id.iv_close);
        vip_function = findChildView(view, R.id.vip_function);
        // setData takes no arguments here, so the function list does not depend on the loaded
        // products.
        vip_function.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL, false));
        vip_function.addItemDecoration(new ItemDecoration(0, 0, UIUtils.dip2px(15), 0));
        vip_function.setData();
        Animation loadingAnimation = AnimationUtils.loadAnimation(this,R.drawable.loading_layout);
        iv_loading_img.setAnimation(loadingAnimation);
        tv_protocol_context = findChildView(view, R.id.tv_protocol_context);
        // The back arrow only closes the page. The pay button, close icon and protocol link all
        // route through onClick.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_protocol_context.setOnClickListener(this);
        rl_pay_confirm.setOnClickListener(this);
        iv_close.setOnClickListener(this);

        // The indicator JSON cached under "Indicator" supplies the pop-up message. It is rendered
        // as HTML only when the user has a mobile number.
        String indicatorStr = SPUtils.getStringValue("Indicator");
        LogReportManager.getInstance().reportLog("mobile_pay_page");
        IndicatorBean indicatorBean = new Gson().fromJson(indicatorStr, IndicatorBean.class);
        if(!TextUtils.isEmpty(UserManager.getInstance().getUserEntity(true).getMobile())){
            String content = indicatorBean.getOrder().getPop().getContent();
            tv_message.setText(Html.fromHtml(content));
        }

        // Created here so that a return launch, which calls updateThirdPartyOrder just below,
        // already has a dialog to show.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("数据正在加载中...");
        // 支付宝返回链接(scheme://alipay_result?msg=Success)：视图建好后再查询订单
        Uri uri = getIntent().getData();
        OpenRingInfoManager.getInstance().setPageName(pageName);
        // Only the exact msg value Success triggers the order query with pay type 1. Any other
        // value, or a launch with no URI, leaves a normal upgrade screen. For example, msg=Success
        // reads the Serialnum saved by getThirdPartyOrder and passes it on.
        if(uri != null){
            if(!TextUtils.isEmpty(uri.getQueryParameter("msg"))) {
                if ("Success".equals(uri.getQueryParameter("msg"))) {
                    LogReportManager.getInstance().reportLog("aliPay_success",OpenRingInfoManager.getInstance().getPageName());
                    updateThirdPartyOrder(SPUtils.getStringValue("Serialnum"), 1);
                }
            }
        }
        return view;

    }

    /**
     * Requests a third-party order for goodId and the current mobile number, passing url as extra
     * order data: the Alipay return link, or empty for WeChat. For stype 1, the order and serial
     * numbers are saved, the params string is opened as a VIEW URI and the page closes. For any
     * other stype, params is parsed as JSON holding pre_entrustweb_id and sent to WeChat's
     * business web view with type 12. A JSON error only prints the stack trace and leaves the page
     * open, while a request error shows a toast and closes the page.
     */
    public void getThirdPartyOrder( final int Stype, String goodId, String url){
        new GetThirdPartyOrder().execute(new DisposableObserver<OrderInfoEntity>() {
            @Override
            public void onNext(OrderInfoEntity orderInfoEntity) {
                if(Stype == 1){
                    // Serialnum is the value createContentView reads back when the Alipay return
                    // link arrives.
                    SPUtils.putStringValue("External_agreement_no",orderInfoEntity.getOrdernum());
                    SPUtils.putStringValue("Serialnum",orderInfoEntity.getSerialnum());
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(orderInfoEntity.getParams()));
                    startActivity(intent);
                    // The page is closed, so the payment result is handled by a new launch that
                    // carries the return link.
                    finish();

                }else{
                    WXOpenBusinessWebview.Req req = new WXOpenBusinessWebview.Req();
                    try {
                        JSONObject jsObject = new JSONObject(orderInfoEntity.getParams());
                        String pre_entrustweb_id = jsObject.getString("pre_entrustweb_id");
                        req.businessType = 12;
                        HashMap<String, String> extInfo = new HashMap<>();
                        extInfo.put("pre_entrustweb_id", pre_entrustweb_id);
                        req.queryInfo = extInfo;
                        api.sendReq(req);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                UIUtils.showToast("系统异常，请稍后再试");
                rl_loading.setVisibility(View.GONE);
                finish();
            }

            @Override
            public void onComplete() {

            }
        },GetThirdPartyOrder.Params.params(UserManager.getInstance().getUserEntity(true).getMobile(),goodId,url));

    }

    @Override
    protected void initData() {
        StatueBarUtils.setStatusBar(this, false, false);
        titleBar.setVisibility(View.GONE);
        goodListPresenter = new GoodListPresenter(this,this);
        openSuccessView = ApplicationContext.getVipUtil().getOpenSuccessView();
        goodListPresenter.onStart();
        pageName = getIntent().getStringExtra("pageName");
    }

    /**
     * This page has no pull-to-refresh or retry behaviour.
     */
    @Override
    protected void onRefresh(PtrFrameLayout frame) {

    }

    @Override
    protected void onPageReload() {

    }

    /**
     * Keeps the last product per stype among those with autorenew 1, so later entries overwrite
     * earlier ones; other products and non-list data are ignored. Example: [A(autorenew 1, stype
     * 2), B(autorenew 1, stype 2)] leaves wechatGoodEntity = B and aliPayGoodEntity null.
     */
    @Override
    public void loadDataComplete(Object data) {
        if(data instanceof List){
            for (GoodsEntity goodsEntity : ((List<GoodsEntity>)data)){
                if(goodsEntity.getAutorenew() == 1&& goodsEntity.getStype() == 1){
                    aliPayGoodEntity = goodsEntity;
                }else if(goodsEntity.getAutorenew() == 1&& goodsEntity.getStype() == 2){
                    wechatGoodEntity = goodsEntity;
                }
            }
            // Without an Alipay product, WeChat becomes selected and checked. Otherwise only its
            // selected flag is cleared and its checked state is left untouched.
            if(aliPayGoodEntity != null){
                rb_wechat.setSelected(false);
            }else{
                rb_wechat.setSelected(true);
                rb_wechat.setChecked(true);
            }
            // Each button is hidden when its product is missing, so in the example above only the
            // WeChat button shows.
            rb_alipay.setVisibility((aliPayGoodEntity == null) ? View.GONE : View.VISIBLE);
            rb_wechat.setVisibility((wechatGoodEntity == null) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void loadDataFail(String msg) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_pay_confirm:  //发起支付
                // Payment starts only once the protocol checkbox is ticked. A checked WeChat
                // button picks the WeChat product, and any other state falls through to the Alipay
                // product.
                if(!cb_protocol.isChecked()){
                    UIUtils.showToast("请勾选并同意会员服务协议");
                }else{
                    if(rb_wechat.isChecked()){
                        orderType = wechatGoodEntity.getStype();
                        getThirdPartyOrder(wechatGoodEntity.getStype(),wechatGoodEntity.getGoodid(),"");
                        LogReportManager.getInstance().reportLog("start_wechatpay","设铃页","1");
                    }else{
                        orderType = aliPayGoodEntity.getStype();
                        // The JSON reUrl is sent as the order's extra data and names the return
                        // link that createContentView parses.
                        getThirdPartyOrder(aliPayGoodEntity.getStype(),aliPayGoodEntity.getGoodid(),"{\"reUrl\":\"scheme://alipay_result\"}");
                        LogReportManager.getInstance().reportLog("start_alipay","设铃页","1");
                    }

                }
                break;
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_protocol_context: //显示会员服务协议的内容
                Intent intent1 = new Intent(AutoUpGradeActivity.this,ProtocolActivity.class);
                intent1.putExtra("title","口袋铃声VIP会员服务协议");
                // The host comes from the prinedor.host.tonestore system property, falling back to
                // the built-in default, and the protocol page path is appended to it.
                intent1.putExtra("url",System.getProperty("prinedor.host.tonestore", "https://m.tonestore.example") + "/VIPServiceProtocal.html");
                startActivity(intent1);
                break;
        }
    }
    /**
     * 判断是否充值成功
     */
    public void checkUserVipState(){
        // Refreshes the membership state for the current phone, then reads isVIP from UserManager.
        // VIP users entering from "升级会员页" see a success dialog, and dismissing it closes the page.
        // VIP users from any other entry trigger the utility's success view, and the page closes
        // at once. Non-VIP users get a prompt whose continue button replays the pay button.
        new CheckUserState().execute(new DisposableObserver<Object>() {
            @Override
            public void onError(Throwable e) {
                // A failed status check only hides the progress dialog and leaves the page open.
                if(progressDialog != null){
                    progressDialog.dismiss();
                }

            }

            @Override
            public void onNext(Object o) {
                if(progressDialog != null){
                    progressDialog.dismiss();
                }
                if(UserManager.getInstance().isVIP()){
                    if("升级会员页".equals(pageName)){
                        ImagePromptDialog.Builder builder = new ImagePromptDialog.Builder(AutoUpGradeActivity.this);
                        builder.setOnlyShowRightButton(true);
                        builder.setTitle(R.string.open_success_title);
                        builder.setContent(R.string.open_success_content);
                        builder.setImageResourceId(R.drawable.icon_success);
                        builder.setRightText(R.string.dialog_known);
                        Dialog dialog = builder.build();
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                finish();
                            }
                        });
                        dialog.show();
                    }else{
                        ApplicationContext.getVipUtil().getOpenSuccessView().openSuccess();
                        finish();
                    }
                }else{
                    PromptDialog.Builder promptDialog = new PromptDialog.Builder(AutoUpGradeActivity.this);
                    promptDialog.setContent("抱歉，尚未同步到您的会员状态");
                    promptDialog.setRightButtonClickListener(new PromptDialog.RightButtonClickListener() {
                        @Override
                        public void onRightButtonClicked(View v) {
                            // performClick goes through onClick, so the protocol check and payment
                            // method choice apply again and a new order is requested.
                            rl_pay_confirm.performClick();

                        }
                    });
                    promptDialog.setLeftText("我再等等");
                    promptDialog.setRightText("继续升级");
                    promptDialog.build().show();
                }
            }

            @Override
            public void onComplete() {
                if(progressDialog != null){
                    progressDialog.dismiss();
                }
            }
        },CheckUserState.Params.params(UserManager.getInstance().getPhone(),0,WebJsAPI.getInstance(UIUtils.getContext())));
    }

    /**
     * 调用接口判断用户是否支付成功
     */
    public void updateThirdPartyOrder(String serialNum, final int payType){
        // The dialog is shown only when it is not already visible, so a repeat call reuses the
        // same dialog.
        if(progressDialog != null && !progressDialog.isShowing()){
            progressDialog.show();
        }
        // No extra parameters are sent with the update request.
        String params = "";
        new UpdateThirdPartyOrder().execute(new DisposableObserver<UpdataOrderInfo>() {
                @Override
            public void onNext(UpdataOrderInfo orderInfo) {
                isLoading = false;
                // States 1 and 4 both count as paid and go on to the membership check. Any other
                // state reports failure to the success view, when one is set, and closes the page.
                if (orderInfo.getState() == 1 || orderInfo.getState() == 4) {
                    LogReportManager.getInstance().reportLog("open_success", OpenRingInfoManager.getInstance().getPageName(), "|||" + OpenRingInfoManager.getInstance().getVid(), "1", UserManager.getInstance().getPhone(), "aliPay");
                    if (UserManager.getInstance().getPhoneType() == 2) { //先加载该页面，加载完成后再检查会员状态
                        WebJsAPI webJsAPI = WebJsAPI.getInstance(null);
                        // Phone type 2 loads this proxy page, with the phone number as a1, in the
                        // shared WebJsAPI web view. The membership check and the toast wait until
                        // that page reports it has loaded.
                        String url = System.getProperty("prinedor.host.tonestore", "https://m.tonestore.example") + "/app/mobile-proxy-3,00000600811.html?a1=" + UserManager.getInstance().getPhone();
                        WebJsAPI.getInstance(null).getWebView().loadUrl(url);
                        webJsAPI.setPageLoadStateListener(new WebJsAPI.PageLoadStateListener() {
                            @Override
                            public void LoadStateListener() {
                                checkUserVipState();
                                UIUtils.showToast("服务正在开通中，24小时内生效，请耐心等待。");
                            }
                        });
                    }else {
                        checkUserVipState();
                        UIUtils.showToast("服务正在开通中，24小时内生效，请耐心等待。");
                    }
                    // State 4 also dismisses the dialog at once, sets the cached user entity's
                    // third-party order state to "1" and repeats the toast. The membership check
                    // above still runs.
                    if (orderInfo.getState() == 4) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        UserManager.getInstance().getUserEntity(true).setThirdpartyorderstate("1");
                        UIUtils.showToast("服务正在开通中，24小时内生效，请耐心等待。");
                    }
                } else {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    if (openSuccessView != null) {
                        openSuccessView.openFail("服务开通失败,请稍后再试");
                    }
                    finish();
                }

            }

            @Override
            public void onError(Throwable e) {
                if(progressDialog != null){
                    progressDialog.dismiss();
                }
                if (openSuccessView != null) {
                    openSuccessView.openFail("服务开通异常,请稍后再试");
                }
                rl_loading.setVisibility(View.GONE);
                finish();
            }

            @Override
            public void onComplete() {

            }
        }, UpdateThirdPartyOrder.params(UserManager.getInstance().getUserEntity(true).getMobile(),serialNum,payType,params));
    }

    /**
     * Runs when the stopped page returns to the foreground, for example after WeChat. It acts only
     * when the last order used the WeChat product's stype and the phone type is 2. Confirming the
     * prompt shows the progress dialog, loads the proxy page and checks membership once that page
     * has loaded.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if(wechatGoodEntity != null && orderType == wechatGoodEntity.getStype() ){
            if(UserManager.getInstance().getPhoneType() == 2){
                PromptDialog.Builder alertDialog = new PromptDialog.Builder(AutoUpGradeActivity.this);
                alertDialog.setContent("是否完成支付？");
                alertDialog.setRightButtonClickListener(new PromptDialog.RightButtonClickListener() {
                    @Override
                    public void onRightButtonClicked(View v) {
                        WebJsAPI webJsAPI = WebJsAPI.getInstance(null);
                        String url = System.getProperty("prinedor.host.tonestore", "https://m.tonestore.example") + "/app/mobile-proxy-3,00000600811.html?a1=" + UserManager.getInstance().getPhone();
                        WebJsAPI.getInstance(null).getWebView().loadUrl(url);
                        if(progressDialog != null && !progressDialog.isShowing()){
                            progressDialog.show();
                        }
                        webJsAPI.setPageLoadStateListener(new WebJsAPI.PageLoadStateListener() {
                            @Override
                            public void LoadStateListener() {
                                checkUserVipState();
                            }
                        });
                    }
                });
                // The prompt closes itself when its confirm button is tapped.
                alertDialog.setClickRightDismiss(true);
                alertDialog.build().show();
            }
        }
    }
}
