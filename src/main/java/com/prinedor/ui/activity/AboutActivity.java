/*
 * Shows the app's about screen: the current version name, a new-version hint taken from a stored
 * preference flag, and rows that start an update check or open one of two agreement pages in
 * ProtocolActivity. createContentView inflates the layout and makes this activity the click
 * listener of every row, and initData styles the inherited title bar and marks the page as loaded.
 * onClick dispatches all taps by view id.
 */
package com.prinedor.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.manager.AppManager;
import com.prinedor.ui.widget.PageContainer;
import com.prinedor.util.CommonUtils;
import com.prinedor.util.SPUtils;
import com.prinedor.util.UIUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 关于页面
 */

public class AboutActivity extends BaseLoadDataActivity implements View.OnClickListener {

    private TextView tv_current_version;
    private LinearLayout ll_update_version;
    private LinearLayout ll_vip_protocol;
    private LinearLayout ll_service_protocol;
    private TextView tv_update_hint;

    @Override
    protected View createContentView() {

        View view = View.inflate(this, R.layout.about_act, null);
        tv_current_version = findView(view, R.id.tv_current_version);
        tv_update_hint = findView(view, R.id.tv_update_hint);
        ll_update_version = findView(view, R.id.ll_update_version);
        ll_vip_protocol = findView(view, R.id.ll_vip_protocol);
        ll_service_protocol = findView(view, R.id.ll_service_protocol);

        tv_current_version.setText("Version " + CommonUtils.getAppVersionName());
        ll_update_version.setOnClickListener(this);
        ll_service_protocol.setOnClickListener(this);
        ll_vip_protocol.setOnClickListener(this);

        // A true "can_update" flag selects have_new_version, anything else no_new_version; the
        // flag is only read here, so the hint is fixed until the view is created again.
        tv_update_hint.setText(SPUtils.getBooleanValue("can_update") ?
                R.string.have_new_version :
                R.string.no_new_version);


        return view;
    }

    @Override
    protected void initData() {

        // The back button shares this activity's listener, and onClick closes the page for the
        // iv_left id.
        leftButton.setOnClickListener(this);
        titleText.setText("关于我们");
        rootLayout.setBackgroundColor(getResources().getColor(R.color.mine_tab_color));
        titleText.setTextColor(getResources().getColor(R.color.white));
        titleText.setVisibility(View.VISIBLE);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setImageResource(R.drawable.nav_btn_white_back);
        // Nothing is fetched for this page, so it is switched to the SUCCESS state at once.
        showPageByState(PageContainer.PageState.SUCCESS);

    }

    /**
     * Empty because the page has no data that could be reloaded or refreshed.
     */
    @Override
    protected void onPageReload() {

    }

    @Override
    protected void onRefresh(PtrFrameLayout frame) {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;

            case R.id.ll_update_version:
                // The update check is delegated to AppManager together with the localized
                // latest_version text.
                AppManager.checkUpdate(this, UIUtils.getString(R.string.latest_version));
                break;

            // The ll_service_protocol row opens the privacy policy page, while the ll_vip_protocol
            // row below opens the VIP service agreement.
            case R.id.ll_service_protocol:
                Intent protocolIntent = new Intent(this, ProtocolActivity.class);
                protocolIntent.putExtra("title", "示例应用隐私协议");
                // The host comes from the system property prinedor.host.app, with a built-in
                // default when it is unset, and the page path is appended to it; ProtocolActivity
                // receives the title and url extras.
                protocolIntent.putExtra("url", System.getProperty("prinedor.host.app", "https://m.app.example") + "/privacyPolicy.html");
                startActivity(protocolIntent);
                break;

            case R.id.ll_vip_protocol:
                Intent serviceIntent = new Intent(this, ProtocolActivity.class);
                serviceIntent.putExtra("title", "示例应用VIP会员服务协议");
                serviceIntent.putExtra("url", System.getProperty("prinedor.host.app", "https://m.app.example") + "/VIPServiceProtocal.html");
                startActivity(serviceIntent);
                break;

        }
    }
}
