/*
 * Shows the benefits panel for users without VIP. initViews fills the grid, then chooses the text
 * for tv_message from the "Indicator" JSON held in SPUtils, parsed by Gson into IndicatorBean, and
 * from the phone type PhoneNumberCheck gives for the logged-in mobile. A LoginEvent consumer on
 * RxBus chooses the text and ll_remark's visibility again on each login event, using UserManager's
 * isCrbt and isVIP flags. The subscription is taken in initViews and then dropped and taken again
 * as tv_message leaves and rejoins a window; both steps share loginDisposable. refreshView does
 * nothing.
 */
package com.prinedor.holder.mine;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.entity.IndicatorBean;
import com.prinedor.event.LoginEvent;
import com.prinedor.event.RxBus;
import com.prinedor.holder.BaseHolder;
import com.prinedor.manager.UserManager;
import com.prinedor.ui.view.gridview.VipGridView;
import com.prinedor.util.PhoneNumberCheck;
import com.prinedor.util.SPUtils;
import com.google.gson.Gson;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 非VIP用户权益
 */

public class NonVIPContentHolder extends BaseHolder<Object> {
    /**
     * Config text is re-parsed from storage on each call. Each nested getter on it can return
     * null, so initViews and the listener below wrap each read in a NullPointerException catch.
     */
    private VipGridView vip_grid;
    private TextView tv_message;
    private LinearLayout ll_remark;
    /**
     * Set in initViews and again on reattach once disposed; the detach listener disposes it but
     * leaves the field set.
     */
    private Disposable loginDisposable;

    public NonVIPContentHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initViews() {
        vip_grid = (VipGridView) getViewById(R.id.vip_grid);
        tv_message = (TextView) getViewById(R.id.tv_message);
        ll_remark = (LinearLayout) getViewById(R.id.ll_remark);
        vip_grid.setData();
        //获取配置文件中的个人中心提示语并显示
        String mKey = "Indicator";
        String mString = SPUtils.getStringValue(mKey);
        Gson gson = new Gson();
        // If the stored text parses to null, or any level of the getter chain below is null, the
        // NullPointerException is caught and the message falls back to empty.
        IndicatorBean mIndicator = gson.fromJson(mString, IndicatorBean.class);
        // getUserEntity(true) is dereferenced directly; the block below runs only when the mobile
        // is non-empty, so with no mobile ll_remark and tv_message keep their layout state.
        String mMobile = UserManager.getInstance().getUserEntity(true).getMobile();
        if (!TextUtils.isEmpty(mMobile)) {
            int mPhoneType = PhoneNumberCheck.getInstance().getPhoneType(mMobile);
            String mContent;
            try {
                mContent = mIndicator.getUser_center().getExplain().getContent();
            } catch (NullPointerException e) {
                mContent = "";
            }
            // When getPhoneType returns 2, the configured text is dropped and a fixed HTML message
            // is shown instead; it uses <br> breaks, so it also goes through Html.fromHtml.
            if (mPhoneType == 2) {
                mContent = "1、开通后立即生效，全部彩铃任意设置！按月自动续费；<br>2、如需取消服务可随时拨打客服电话400-000-0000或发送短信0000到10086按提示操作。<br>";
            }
            ll_remark.setVisibility(View.VISIBLE);
            tv_message.setText(Html.fromHtml(mContent));
        }
        //订阅登陆处理手机类型 用弹出的提示语显示
        final Consumer<LoginEvent> loginConsumer = new Consumer<LoginEvent>() {
            @Override
            public void accept(LoginEvent event) throws Exception {
                int mType = PhoneNumberCheck.getInstance().getPhoneType(event.getPhone());
                String mKey = "Indicator";
                String mString = SPUtils.getStringValue(mKey);
                Gson gson = new Gson();
                IndicatorBean mIndicator = gson.fromJson(mString, IndicatorBean.class);
                if (UserManager.getInstance().isCrbt()&&!UserManager.getInstance().isVIP()){
                    ll_remark.setVisibility(View.GONE);
                    try {
                        String mContent = mIndicator.getUser_center().getExplain().getContent();
                        tv_message.setText(Html.fromHtml(mContent));
                    } catch (NullPointerException e) {
                        // keep the current text
                    }
                } else if (mType == 0 && !UserManager.getInstance().isCrbt() && !UserManager.getInstance().isVIP()) {//未开通VIP且未开彩铃
                    ll_remark.setVisibility(View.VISIBLE);
                    try {
                        String mContent = mIndicator.getCrbt().getAgain_pop().getContent();
                        tv_message.setText(Html.fromHtml("<font color='#FF3C4B'>• 设置彩铃，需升级VIP会员+彩铃功能。为防止误操作，需进行两次手机号码验证哦。</> <br>" + mContent));
                        tv_message.setVisibility(View.VISIBLE);
                    } catch (NullPointerException e) {
                        // INVISIBLE rather than GONE, so the text view keeps its space in the
                        // layout when config is missing.
                        tv_message.setVisibility(View.INVISIBLE);
                    }
                } else if (mType == 0 && !UserManager.getInstance().isCrbt()) {//VIP用户没有彩铃准备升级
                    try {
                        String mContent = mIndicator.getCrbt().getPop().getContent();
                        tv_message.setText(Html.fromHtml(mContent));
                        tv_message.setVisibility(View.VISIBLE);
                    } catch (NullPointerException e) {
                        tv_message.setText(Html.fromHtml("• 升级VIP会员，即可畅享特权福利，不限次更换所有铃声。参考资费<font color='red'>6元/月</font>，以本地运营商资费为准。"));
                        tv_message.setVisibility(View.VISIBLE);
                    }

                } else {
                    ll_remark.setVisibility(View.VISIBLE);
                    try {
                        String mContent = mIndicator.getUser_center().getExplain().getContent();
                        tv_message.setText(Html.fromHtml(mContent));
                        tv_message.setVisibility(View.VISIBLE);
                    } catch (NullPointerException e) {
                        tv_message.setVisibility(View.INVISIBLE);
                    }

                }
            }
        };
        // The same consumer instance is reused on reattach, so every later subscription handles
        // events exactly like this first one.
        loginDisposable = RxBus.getInstance().toObservable(LoginEvent.class).subscribe(loginConsumer);
        // Held only while the panel is on a window, so a screen that is gone no longer keeps it.
        tv_message.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Prevents a second live subscription: the first attach after initViews finds this
                // one still active, and subscribing again would deliver each event twice.
                if (loginDisposable == null || loginDisposable.isDisposed()) {
                    loginDisposable = RxBus.getInstance().toObservable(LoginEvent.class).subscribe(loginConsumer);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (loginDisposable != null) {
                    // The field is not cleared, so the isDisposed check on reattach is what starts
                    // a new subscription.
                    loginDisposable.dispose();
                }
            }
        });
    }

    @Override
    protected void refreshView() {

    }
}
