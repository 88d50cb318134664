/*
 * Shows a full-width, bottom-anchored dialog that asks the user to confirm ordering a ringtone
 * service. initView builds the tariff text and highlighted phone number from the given phone, or
 * from the logged-in user's mobile when none was given. A confirm click starts OpenBizActivity and
 * leaves the dialog open. The dialog registers with EventBus in onCreate and unregisters when
 * dismissed. While registered, OpenEvent results are passed to the OnResultListener and the dialog
 * is cancelled.
 */
package com.prinedor.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.entity.IndicatorBean;
import com.prinedor.event.OpenEvent;
import com.prinedor.manager.LogReportManager;
import com.prinedor.manager.UserManager;
import com.prinedor.ui.activity.OpenBizActivity;
import com.prinedor.ui.view.HintView;
import com.prinedor.util.ActivityCollection;
import com.prinedor.util.PhoneNumberCheck;
import com.prinedor.util.SPUtils;
import com.prinedor.util.UIUtils;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpenOrderDialog extends BaseDialog implements View.OnClickListener {

    private TextView tv_title_text;
    private ImageView iv_left;
    /**
     * 32 gives the title "升级VIP会员", the red point on the third hint and the log label "设铃页". Any
     * other value gives "温馨提示" and "设振铃页". The value is also passed on to OpenBizActivity.
     */
    private int openType;
    /**
     * Only the four-argument constructor sets this. While it is null or empty, every place that
     * needs a number uses the logged-in user's mobile.
     */
    private String phone;
    /**
     * Must be non-null by the time getExplain runs, which is on a confirm click or a type 6 event,
     * because getExplain calls equals on it.
     */
    private String pageName;
    private TextView tv_number;
    private TextView tv_confirm;
    private TextView tv_open_tips;
    private TextView tv_open_hint;
    private HintView hv_hint1;
    private HintView hv_hint2;
    private HintView hv_hint3;
    private int loginType;

    /**
     * Leaves phone null, so the user's own mobile is shown and ordered for.
     */
    public OpenOrderDialog(@NonNull Context context,int openType,String pageName) {
        super(context, R.style.NoTitleTranslucentTheme);
        this.openType = openType;
        this.pageName = pageName;
    }


    public OpenOrderDialog(@NonNull Context context, String phone, int openType, String pageName) {
        super(context, R.style.NoTitleTranslucentTheme);
        this.phone = phone;
        this.openType = openType;
        this.pageName = pageName;
    }


    @Override
    protected  int getLayoutId() {
        return R.layout.holder_login;
    }


    /**
     * The window and layoutParams fields set up by super.initWindow are changed here and then
     * written back with setAttributes.
     */
    @Override
    protected  void initWindow() {
        super.initWindow();
        window.setGravity(Gravity.BOTTOM);
        DisplayMetrics displayMetrics = UIUtils.getMetrics(ActivityCollection.getInstance().getCurrentActivity());
        // Multiplying by 1.0 keeps the width equal to widthPixels, so the dialog spans the screen
        // width of the current activity.
        layoutParams.width = (int) (displayMetrics.widthPixels * 1.0);
        window.setAttributes(layoutParams);

    }


    @Override
    protected  void initView() {
        tv_title_text = (TextView) findView(R.id.tv_title_text);
        iv_left = (ImageView) findView(R.id.iv_left);
        tv_title_text.setText(openType == 32 ? "升级VIP会员" : "温馨提示");
        tv_title_text.setVisibility(View.VISIBLE);
        tv_title_text.setTextColor(getContext().getResources().getColor(R.color.white));
        iv_left.setVisibility(View.VISIBLE);
        iv_left.setImageResource(R.drawable.nav_btn_white_back);
        tv_number = (TextView) findView(R.id.tv_number);
        tv_confirm = (TextView) findView(R.id.tv_confirm);
        tv_open_tips = (TextView) findView(R.id.tv_open_tips);
        tv_open_hint = (TextView) findView(R.id.tv_open_hint);
        hv_hint1 = (HintView) findView(R.id.hv_hint1);
        hv_hint2 = (HintView) findView(R.id.hv_hint2);
        hv_hint3 = (HintView) findView(R.id.hv_hint3);
        // These are the default hint texts. In the isCmcc branch below, the titles of the first
        // two hints and the subtitle of the second are replaced.
        hv_hint1.setIcon(R.drawable.up_vip_icon_1);
        hv_hint1.setSubTitle("百万高清彩铃");
        hv_hint1.setTitle("300万彩铃");
        hv_hint2.setIcon(R.drawable.icon_wusun);
        hv_hint2.setSubTitle("尊享无损高清");
        hv_hint2.setTitle("独家版权");
        hv_hint3.setIcon(R.drawable.up_vip_icon_3);
        hv_hint3.setSubTitle("话费流量红包");
        hv_hint3.setTitle("超多福利");
        hv_hint3.setRedPoint(openType == 32);

        findView(R.id.tv_holderlogin_dialog_title).setVisibility(View.VISIBLE);
        tv_open_tips.setVisibility(View.VISIBLE);
        SPUtils.getStringValue("area");
        // The number is checked with getPhoneType, and a result of 2 selects the itemised tariff
        // text. Any other result falls back to R.string.open_crbt_hint.
        boolean isCmcc = PhoneNumberCheck.getInstance().getPhoneType(TextUtils.isEmpty(phone)?UserManager.getInstance().getUserEntity(true).getMobile():phone)==2;
        if (isCmcc){
            boolean isCrbt = UserManager.getInstance().isCrbt();
            // When the user already has the ringtone feature, its fee line is left out. Only the
            // second product's fee line is then shown.
            String hintContent = isCrbt?"":"彩铃功能：参考资费2-6元/月\n";
            hintContent = "即将为您开通以下业务：\n" + hintContent;
            hintContent += "口袋彩铃：资费6元/月\n" + "订购后按月自动续费！";
            SpannableString spannableString = new SpannableString(hintContent);
            // The span offsets are worked out from the assembled text. The prefix "即将为您开通以下业务：\n"
            // is 12 chars, so "彩铃功能" starts at 12. [12,16) colours that name, and [21,27) colours
            // "2-6元/月".
            if (!isCrbt){
                int index = hintContent.indexOf("彩铃功能");
                ForegroundColorSpan redSpan = new ForegroundColorSpan(getContext().getResources()
                        .getColor(R.color.phone));
                ForegroundColorSpan redSpan1 = new ForegroundColorSpan(getContext().getResources()
                        .getColor(R.color.phone));
                spannableString.setSpan(redSpan,index,index+4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(redSpan1,index+9,index+15,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            // Within "口袋彩铃：资费6元/月\n", [index, index+4) colours the name. [index+7, index+12)
            // starts at the "6" and also takes in the newline after "月".
            int index = hintContent.indexOf("口袋彩铃");
            ForegroundColorSpan redSpan = new ForegroundColorSpan(getContext().getResources()
                    .getColor(R.color.phone));
            ForegroundColorSpan redSpan1 = new ForegroundColorSpan(getContext().getResources()
                    .getColor(R.color.phone));
            spannableString.setSpan(redSpan,index,index+4,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(redSpan1,index+7,index+11+1,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tv_open_hint.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            tv_open_hint.setText(spannableString);
            hv_hint1.setTitle("百万彩铃");
            hv_hint2.setTitle("独家版权");
            hv_hint2.setSubTitle("无损在线试听");
        }else {
            tv_open_hint.setText(getContext().getString(R.string.open_crbt_hint));
        }

        // The span uses the fixed range [3,14), which is eleven characters of the formatted
        // prompt. The wording of R.string.open_dialog_prompt therefore decides which text is
        // coloured.
        SpannableString clickableSpan = new SpannableString(UIUtils.getString(R.string.open_dialog_prompt, TextUtils.isEmpty(phone)?UserManager.getInstance().getUserEntity(true).getMobile():
                phone));
        clickableSpan.setSpan(new ForegroundColorSpan(UIUtils.getCoclor(R.color.phone)),3,14,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_number.setText(clickableSpan);

        // The "Indicator" preference must hold JSON with user_center.explain. If it is empty or
        // lacks those objects, a null is dereferenced before the tips are set.
        String result = SPUtils.getStringValue("Indicator");
        IndicatorBean indicatorBean = new Gson().fromJson(result, IndicatorBean.class);
        String explain = indicatorBean.getUser_center().getExplain().getContent();
        // The stored explain text is discarded in this case, so the HTML <br> tags here are the
        // only line breaks shown.
        if (isCmcc) explain = "1、开通后立即生效，全部彩铃任意设置！按月自动续费；<br>" +
                "2、如需取消服务可随时拨打客服电话400-555-0100或发送短信0000到10086按提示操作。<br>";
        tv_open_tips.setText(Html.fromHtml(explain));
        LogReportManager.getInstance().reportLog("enter_open_page",openType==32?"设铃页":"设振铃页");
        iv_left.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
    }





    /**
     * Closing runs the dismiss callback first and then dismisses, which also unregisters from
     * EventBus.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left: {
                if (onClickDismissListener!=null) {
                    onClickDismissListener.clickDismissListener();
                }
                dismiss();
            }
            break;
            // The dialog stays open after starting OpenBizActivity. It closes only when an
            // OpenEvent of a handled type arrives.
            case R.id.tv_confirm: {
                String userPhone = UserManager.getInstance().getUserEntity(true).getMobile();
                LogReportManager.getInstance().reportLog("doOpenServe",pageName,"1", getExplain(pageName));
                if (TextUtils.isEmpty(phone)){
                    OpenBizActivity.startActivity(getContext(), userPhone,6, 1, -1, openType,getExplain(pageName));
                }else {
                    OpenBizActivity.startActivity(getContext(), phone,6, 1, -1, openType,getExplain(pageName));
                }
            }
            break;

            default:
                break;
        }
    }

    /**
     * Registration is undone only in the dismiss listener, so every path that closes the dialog
     * (dismiss or cancel) stops event delivery.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                EventBus.getDefault().unregister(OpenOrderDialog.this);
            }
        });
    }

    /**
     * Runs on the main thread, so cancel and the listener callback can touch views. Each handled
     * type ends with cancel(), and types not listed are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenEvent(OpenEvent event){
        switch (event.getOperateType()) {
            // The result is forwarded only for page type 1 when the user is now VIP. The dialog
            // closes either way.
            case 1:
                if (event.getPageType() == 1 && UserManager.getInstance().isVIP()){
                    if (mOnResultListener!=null){
                        mOnResultListener.onReceivedResult(event);
                    }
                }
                cancel();
                break;

            // The result is forwarded for page type 1 only when operateResult is 1.
            case 3:
                if (event.getPageType() == 1) {
                    if (mOnResultListener!=null && event.getOperateResult() == 1){
                        mOnResultListener.onReceivedResult(event);
                    }
                }
                cancel();
                break;

            // The page type is not checked here, only operateResult == 1.
            case 14:
                if (mOnResultListener!=null && event.getOperateResult() == 1){
                    mOnResultListener.onReceivedResult(event);
                }
                cancel();
                break;

            // Logs the back action with page label "设铃页" whatever openType is, then closes without
            // notifying the result listener.
            case 6:
                LogReportManager.getInstance().reportLog("click_back","设铃页","2", getExplain(pageName));
                cancel();
                break;

            default:
                break;
        }
    }

    private OnClickDismissListener onClickDismissListener;
    /**
     * Despite its name, this sets the callback that runs when the back icon closes the dialog.
     */
    public void setOnClickOpenCrbtListener(OnClickDismissListener listener){
        this.onClickDismissListener = listener;
    }
    public interface OnClickDismissListener{
        void clickDismissListener();
    }
    /**
     * Maps pageName to a log label. Only "miniPlayer" and "mvDetail" pass through, and any other
     * value gives "". A null pageName throws NullPointerException.
     */
    public  String getExplain(String pageName){
        if (pageName.equals("miniPlayer")){
            return "miniPlayer";
        }else  if (pageName.equals("mvDetail")){
            return "mvDetail";
        }
        return  "";
    }
    /**
     * Receives forwarded OpenEvents. It stays null unless set, and then no results are delivered.
     */
    private OnResultListener mOnResultListener;
    public void setOnResultListener(OnResultListener listener){
        this.mOnResultListener = listener;
    }
    public interface OnResultListener{
        void onReceivedResult(OpenEvent event);
    }

}
