/*
 * Builds the login screen by placing a LoginHolder view inside the activity layout, next to the
 * third-party login icons and a protocol checkbox that enables or disables all of them together.
 * The intent action decides the mode: "login" hides the other-login row and reconfigures the
 * holder, and the same action is checked again on back press and when a login finishes. The
 * activity is registered on EventBus from onCreate to onDestroy, and OpenEvent messages close it.
 * A type 1 event in "login" mode first sends users who are not VIP to UpGradeActivity.
 */
package com.prinedor.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prinedor.R;
import com.prinedor.event.OpenEvent;
import com.prinedor.holder.mine.LoginHolder;
import com.prinedor.manager.LogReportManager;
import com.prinedor.manager.UserManager;
import com.prinedor.ui.widget.PageContainer;
import com.prinedor.util.LogUtil;
import com.prinedor.util.SPUtils;
import com.githang.statusbar.StatusBarCompat;
import com.umeng.socialize.UMShareAPI;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录界面
 *
 */
public class LoginActivity extends BaseLoadDataActivity implements View.OnClickListener {
    /**
     * 微信登录
     */
    private ImageView tvLoginByWx;
    /**
     * QQ登录
     */
    private ImageView tvLoginByQQ;
    /**
     * 新浪登录
     */
    private ImageView tvloginBySina;
    /**
     * Intent action read in createContentView; the value "login" switches the screen mode and also
     * picks the log label and the post-login branch later on.
     */
    private String action;
    private ProgressDialog dialog;
    private LinearLayout ll_other_login;
    private ImageView iv_back;

    @Override
    protected View createContentView() {
        StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.white));
        View view = View.inflate(this, R.layout.activity_login, null);
        // Inflated separately and added into fl_login so that LoginHolder binds to views that are
        // part of this screen's hierarchy.
        View loginView=View.inflate(this,R.layout.holder_login_view,null);
        tvLoginByWx = findView(view, R.id.tv_login_wx);
        tvLoginByQQ = findView(view, R.id.tv_login_qq);
        tvloginBySina = findView(view, R.id.tv_login_wb);
        ll_other_login=findView(view,R.id.ll_other_login);
        iv_back=findView(view,R.id.iv_back);
        FrameLayout fl_login=findView(view,R.id.fl_login);
        fl_login.addView(loginView);
        // Declared final so that the confirm and checkbox listeners below can reach the holder.
        final LoginHolder loginHolder = new LoginHolder(loginView);
        // These defaults apply in the normal mode; when the action is "login", both values are
        // overwritten further down.
        loginHolder.setLoginType(9);
        loginHolder.setData(0);
        tvLoginByWx.setOnClickListener(this);
        tvLoginByQQ.setOnClickListener(this);
        tvloginBySina.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        getTitleBar().setVisibility(View.GONE);
        action = getIntent().getAction();
        // isEmpty guards against a null action before equals; INVISIBLE rather than GONE keeps the
        // row's space in the layout.
        if (!TextUtils.isEmpty(action) && action.equals("login")) {
            ll_other_login.setVisibility(View.INVISIBLE);
            loginHolder.setData(1);
            loginHolder.setLoginType(8);
        }
        // Confirm passes the holder's string on to OpenBizActivity and then closes this screen, so
        // back does not return here.
        loginHolder.setOnClickConfirmListener(new LoginHolder.onClickConfirmListener() {
            @Override
            public void onClickConfirmListener(String string) {
                OpenBizActivity.startActivity(LoginActivity.this, string, 0, 0, 9, 32, "");
                finish();
            }
        });
        LogReportManager.getInstance().reportLog("enter_loginbind_page", "登录页");
         // 复选框选中后按钮才能点击
        CheckBox cb_protocol=findView(loginView,R.id.cb_protocol);
        // Until the first toggle, the enabled state of the icons and the holder button is whatever
        // the layouts and the holder set; after that it follows the checkbox.
        cb_protocol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                tvLoginByWx.setEnabled(isChecked);
                tvloginBySina.setEnabled(isChecked);
                tvLoginByQQ.setEnabled(isChecked);
                loginHolder.setBtnEnabled(isChecked);
            }
        });
        return view;
    }

    @Override
    protected void initData() {
        titleText.setText("登录");
        titleText.setTextColor(getResources().getColor(R.color.white));
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setImageResource(R.drawable.btn_back);

        showPageByState(PageContainer.PageState.SUCCESS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // UMShareAPI needs this result forwarded, or third-party authorisation started from this
        // screen never gets its callback.
        UMShareAPI.get(LoginActivity.this).onActivityResult(requestCode, resultCode, data);// 从登录获取第三方授权用
    }

    @Override
    protected void onRefresh(PtrFrameLayout view) {
    }

    @Override
    protected void onPageReload() {
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow has a branch here: it logs click_back with a page label chosen by
        // the mode, then closes.
        if (v.getId() == R.id.iv_back) {
            if (action != null && action.equals("login")) {
                LogReportManager.getInstance().reportLog("click_back", "设铃页", "1");
            } else {
                LogReportManager.getInstance().reportLog("click_back", "登录页", "1");
            }
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration pairs with the unregister in onDestroy, so onOpenEvent receives events only
        // while this activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenEvent(OpenEvent event) {
        LogUtil.e("LoginActivity onOpenEvent==" + event);
        // The "isCollect" key is cleared for every OpenEvent, before the operate type is even
        // checked.
        SPUtils.removeValue("isCollect");
        // Type 0 just closes. Type 1 cancels the dialog if present, may open UpGradeActivity, then
        // closes. Any other type only logs and clears the key.
        switch (event.getOperateType()) {
            //关闭
            case 0:
                event.getPageType();
                finish();
                break;
            case 1:
                if (dialog != null) {
                    dialog.cancel();
                }
                if (action != null && action.equals("login")) {
                    // UpGradeActivity is started before finish, so it takes this screen's place
                    // rather than stacking above it.
                    if (UserManager.getInstance().isVIP() == false) {
                        Intent intent = new Intent(this, UpGradeActivity.class);
                        startActivity(intent);
                    }
                }
                finish();
                break;
        }
    }


}
