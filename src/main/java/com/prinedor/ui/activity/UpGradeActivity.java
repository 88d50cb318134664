/*
 * Lets a user start an upgrade to VIP from a phone number. The layout places a binding panel in
 * the header slot and a non-VIP content panel below it, and a LoginHolder is wired with login type
 * 6 and a default phone. Pressing its confirm button posts an OpenEvent with page type 2 and
 * operate type 0 over EventBus. This activity stays registered for its whole life and reacts to
 * events with page type 0 or 2: operate types 1 and 3 cancel the progress dialog and then either
 * open a new upgrade screen or finish. Back presses are logged with a code that depends on whether
 * the user has a stored mobile number.
 */
package com.prinedor.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.prinedor.R;
import com.prinedor.data.entity.IndicatorBean;
import com.prinedor.event.OpenEvent;
import com.prinedor.holder.mine.BindingHodler;
import com.prinedor.holder.mine.LoginHolder;
import com.prinedor.holder.mine.NonVIPContentHolder;
import com.prinedor.manager.LogReportManager;
import com.prinedor.manager.UserManager;
import com.prinedor.ui.widget.PageContainer;
import com.prinedor.util.LogUtil;
import com.prinedor.util.PhoneNumberCheck;
import com.prinedor.util.SPUtils;
import com.google.gson.Gson;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UpGradeActivity extends BaseLoadDataActivity {
    /**
     * Read from the "inputPhone" intent extra in initData.
     */
    private String inputPhone;
    /**
     * Cancelled in onOpenEvent when a type 1 or type 3 event arrives, if it has been set.
     */
    private ProgressDialog dialog;
    /**
     * Kept as a field so onDestroy can unregister it from EventBus.
     */
    private BindingHodler bindingHolder;
    @Override
    protected View createContentView() {
        View contentView = View.inflate(this, R.layout.activity_change_mobile, null);
        View header = View.inflate(this, R.layout.holder_login_view, null);
        View nonVipView = View.inflate(this, R.layout.holder_non_vip_content_view, null);
        View bindingView = View.inflate(this, R.layout.holder_person_view, null);
        //获取用户号码
        String mobile = UserManager.getInstance().getUserEntity(true).getMobile();
        FrameLayout fl_header = (FrameLayout) findView(contentView, R.id.fl_header);
        fl_header.addView(bindingView);
        FrameLayout fl_content = (FrameLayout) findView(contentView, R.id.fl_content);
        fl_content.addView(nonVipView);
        LoginHolder loginHolder = new LoginHolder(header);
        loginHolder.setLoginType(6);
        // Picks the default phone: the stored mobile when one exists and the user is not VIP,
        // otherwise inputPhone. For example, a VIP user with a stored mobile still gets
        // inputPhone.
        if (!TextUtils.isEmpty(mobile)&&!UserManager.getInstance().isVIP()){
            loginHolder.setPhone(mobile);
        }else {
            loginHolder.setPhone(inputPhone);
        }
        loginHolder.setOnClickConfirmListener(new LoginHolder.onClickConfirmListener() {
            @Override
            public void onClickConfirmListener(String phone) {
                // The indicator settings are stored as JSON under the "Indicator" key and parsed
                // again on every confirm.
                String indicatorBody = SPUtils.getStringValue("Indicator");//指标信息
                IndicatorBean indicatorBean = new Gson().fromJson(indicatorBody, IndicatorBean.class);
                // Both branches post an identical OpenEvent (page type 2, login type 6, operate
                // type 0). They differ only in that the second also reports a "doOpenServe" log
                // entry, which is skipped just when the phone type is 1 and the login mode is not
                // 2.
                if (PhoneNumberCheck.getInstance().getPhoneType(phone) == 1 && indicatorBean.getLogin().getMode() != 2) {
                    OpenEvent openEvent = new OpenEvent();
                    openEvent.setPhone(phone);
                    openEvent.setPageType(2);
                    openEvent.setLoginType(6);
                    openEvent.setOperateType(0);
                    EventBus.getDefault().post(openEvent);
                } else {
                    OpenEvent openEvent = new OpenEvent();
                    openEvent.setPhone(phone);
                    openEvent.setPageType(2);
                    openEvent.setLoginType(6);
                    openEvent.setOperateType(0);
                    EventBus.getDefault().post(openEvent);
                    LogReportManager.getInstance().reportLog("doOpenServe", "升级会员页", "3");
                }
            }
        });
        loginHolder.setData(2);
        bindingHolder = new BindingHodler(bindingView);

        NonVIPContentHolder nonVIPContentHolder = new NonVIPContentHolder(nonVipView);
        return contentView;
    }

    @Override
    protected void initData() {
        leftButton.setImageResource(R.drawable.nav_btn_white_back);
        leftButton.setVisibility(View.VISIBLE);
        titleText.setText("升级VIP会员");
        LogReportManager.getInstance().reportLog("enter_open_page", "升级会员页");
        titleText.setTextColor(getResources().getColor(R.color.white));
        titleBar.setBackgroundColor(getResources().getColor(R.color.mine_tab_color));
        titleText.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 返回
                if (TextUtils.isEmpty(UserManager.getInstance().getUserEntity(true).getMobile())){
                    // The back-click log code is "5" when no mobile is stored and "4" otherwise.
                    LogReportManager.getInstance().reportLog("click_back", "升级会员页", "5");
                }else {
                    LogReportManager.getInstance().reportLog("click_back", "升级会员页", "4");
                }
                finish();
                hintKbTwo();

            }
        });
        inputPhone = this.getIntent().getStringExtra("inputPhone");
        showPageByState(PageContainer.PageState.SUCCESS);
    }

    @Override
    protected void onRefresh(PtrFrameLayout frame) {

    }

    @Override
    protected void onPageReload() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so result events reach onOpenEvent only
        // while the activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The binding panel registered itself when it was made.
        EventBus.getDefault().unregister(bindingHolder);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenEvent(OpenEvent openEvent){
        LogUtil.e("UpgradeActivity onOpenEvent=="+openEvent);
        // Only page types 0 and 2 are handled; an event with any other page type is ignored even
        // if its operate type matches.
        if (openEvent.getPageType()==2 ||openEvent.getPageType()==0) {
            int operateType = openEvent.getOperateType();
            switch (operateType) {
                case 1:
                    if (dialog!=null){
                        dialog.cancel();
                    }
                    int phoneType = UserManager.getInstance().getPhoneType();
                    // With phone type 0 and no VIP status, a new UpGradeActivity is started on top
                    // and this one stays open; in every other case this screen finishes.
                    if (phoneType == 0 && !UserManager.getInstance().isVIP()) {
                        Intent intent = new Intent(UpGradeActivity.this, UpGradeActivity.class);
                        startActivity(intent);
                    }
                    else {
                        finish();
                    }
                    break;
                case 3:
                    if (dialog!=null){
                        dialog.cancel();
                    }
                    // Operate type 3 closes the screen only once the user is VIP; otherwise the
                    // screen stays open after the dialog is cancelled.
                    if (UserManager.getInstance().isVIP()){
                        finish();
                    }
                    break;
            }

        }
    }
    /**
     * Hides the soft keyboard only when the input method is active and a focused view with a
     * window token exists, so it does nothing when no view has focus.
     */
    private void hintKbTwo() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
