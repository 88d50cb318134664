/*
 * Settings screen whose rows all go to one onClick switch. Depending on the row, it opens the
 * about page, a music web page in the browser, a share dialog, or the account-deletion or login
 * screen. It also clears the cache after a confirmation and logs the user out. setCache fills the
 * cache-size label when the screen is created and again after clearing. The network checkbox saves
 * its state inverted under the wifi_network preference. Logout goes from a confirmation dialog to
 * eixt, which may reinitialize the shared web view and then runs the Login use case; only a
 * successful result replaces the stored user and closes the screen.
 */
package com.prinedor.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.api.WebJsAPI;
import com.prinedor.data.cache.CacheManager;
import com.prinedor.data.entity.UserEntity;
import com.prinedor.dialog.PromptDialog;
import com.prinedor.dialog.ShareDialog;
import com.prinedor.event.OpenEvent;
import com.prinedor.manager.LogReportManager;
import com.prinedor.manager.UserManager;
import com.prinedor.usecase.BindUser;
import com.prinedor.usecase.Login;
import com.prinedor.util.LogUtil;
import com.prinedor.util.PhoneUtils;
import com.prinedor.util.SPUtils;
import com.prinedor.util.UIUtils;

import io.reactivex.observers.DisposableObserver;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_cache_size;
    private LinearLayout ll_about;
    private LinearLayout ll_clear_cache;
    private ImageView iv_back;
    private LinearLayout ll_music;
    private TextView tv_exit;
    private BindUser bindUser;
    private LinearLayout ll_write_off;
    private LinearLayout ll_help, ll_feedback;
    private CheckBox cb_change_network;
    private LinearLayout ll_recommend_app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        cb_change_network = findView(R.id.cb_change_network);
        tv_cache_size = findView(R.id.tv_cache_size);
        ll_recommend_app = findView(R.id.ll_recommend_app);
        ll_about = findView(R.id.ll_about);
        ll_clear_cache = findView(R.id.ll_clear_cache);
        iv_back = findView(R.id.iv_back);
        ll_music = findView(R.id.ll_music);
        tv_exit = findView(R.id.tv_exit);
        ll_write_off = findView(R.id.ll_write_off);

        ll_recommend_app.setOnClickListener(this);
        ll_about.setOnClickListener(this);
        ll_clear_cache.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        ll_music.setOnClickListener(this);
        tv_exit.setOnClickListener(this);
        ll_write_off.setOnClickListener(this);
        setCache();
        // The checkbox shows the inverse of the stored flag, and the listener writes the inverse
        // back: checking it stores false, unchecking stores true.
        cb_change_network.setChecked(!SPUtils.getBooleanValue("wifi_network"));
        cb_change_network.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SPUtils.putBooleanValue("wifi_network", !isChecked);
            }
        });
    }

    private void setCache() {
        long size = CacheManager.getInstance().size();
        // Sizes are bytes divided by whole numbers: 3,500,000 bytes shows "(3m)", and 500,000
        // bytes shows "(488k)" because 500000 / 1024 is cut down to 488.
        if (size >= 1024 * 1024) {
            tv_cache_size.setText("(" + size / 1024 / 1024 + "m)");
        } else {
            tv_cache_size.setText("(" + size / 1024 + "k)");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_clear_cache:
                // Under 1024 bytes counts as empty; this matches the "(0k)" that setCache shows
                // for such sizes.
                if (CacheManager.getInstance().size() < 1024) {
                    UIUtils.showToast(R.string.setting_clear_cache_empty);
                    return;
                }
                final PromptDialog.Builder builder = new PromptDialog.Builder(this);
                builder.setRightButtonClickListener(new PromptDialog.RightButtonClickListener() {
                    @Override
                    public void onRightButtonClicked(View view) {
                        // After deleting, a single-button success dialog is shown, and setCache
                        // then refreshes the size label.
                        CacheManager.getInstance().delete();
                        final PromptDialog.Builder builder1 = new PromptDialog.Builder(SettingActivity.this);
                        builder1.setContent("缓存清除成功！");
                        builder1.setOnlyShowRightButton(true);
                        builder1.build().show();
                        builder1.setRightButtonClickListener(new PromptDialog.RightButtonClickListener() {
                            @Override
                            public void onRightButtonClicked(View view) {
                                builder1.build().dismiss();
                            }
                        });
                        setCache();
                    }
                });
                builder.setContent(R.string.setting_clear_cache_ask);
                builder.build().show();
                break;
            case R.id.ll_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;

            case R.id.iv_back:
                finish();
                break;

            case R.id.ll_music:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // The host is read from the system property prinedor.host.tones, with a built-in
                // default, and the page path is appended before the URL opens in an ACTION_VIEW
                // intent.
                intent.setData(Uri.parse(System.getProperty("prinedor.host.tones", "https://m.tones.example") + "/migu/index.html"));
                startActivity(intent);
                break;
            case R.id.tv_exit:
                //退出登录
                if (!UserManager.getInstance().isLogin()) {
                    PromptDialog.Builder builder1 = new PromptDialog.Builder(SettingActivity.this);
                    builder1.setOnlyShowRightButton(true);
                    builder1.setContent("醒醒~您都没有登录啦~");
                    builder1.setOnlyShowRightButton(true);
                    builder1.build().show();
                    return;
                }
                LogReportManager.getInstance().reportLog("click_log_off", "设置页");
                PromptDialog.Builder exitBuilder = new PromptDialog.Builder(this);
                exitBuilder.setContent(getString(R.string.exit_content));
                // The dialog cannot be cancelled, so the user must press one of its two buttons,
                // and each button reports its own event.
                exitBuilder.setCancleble(false);
                exitBuilder.setRightText("退出");
                exitBuilder.setLeftText("手滑");
                exitBuilder.setRightButtonClickListener(new PromptDialog.RightButtonClickListener() {
                    @Override
                    public void onRightButtonClicked(View view) {
                        //执行退出方法
                        String mobile = UserManager.getInstance().getUserEntity(true).getMobile();
                        eixt(mobile);
                        LogReportManager.getInstance().reportLog("click_exit_dialog_confirm", "设置页");
                    }
                });
                exitBuilder.setLeftButtonClickListener(new PromptDialog.LeftButtonClickListener() {
                    @Override
                    public void onLeftButtonClicked(View view) {
                        LogReportManager.getInstance().reportLog("click_exit_dialog_cancel", "设置页");

                    }
                });
                exitBuilder.build().show();
                break;
            case R.id.ll_write_off:
                Intent intent1 = new Intent();
                // Logged-in users go to the account-deletion screen and others to login with a
                // "login" extra; settings finishes in both cases.
                if (UserManager.getInstance().isLogin()) {
                    intent1.setClass(this, WriteOffActivity.class);
                } else {
                    intent1.setClass(this, LoginActivity.class);
                    intent1.putExtra("login", "登录");
                }
                startActivity(intent1);
                finish();
                break;

            case R.id.ll_recommend_app:
                // The share dialog gets a fixed share address, title, image, the page name and the
                // click_shareApp event, along with log content built by
                // LogReportManager.getContent.
                ShareDialog shareDialog = new ShareDialog(this, "https://m.tones.example/download/?appinstall=0", UIUtils.getString(R.string.share_title), UIUtils.getString(R.string.share_title), "https://res.tones.example/m/images/300x300.jpg", "设置页", "", "click_shareApp", LogReportManager.getContent("RingBoxApp", "", "", "", "", ""));
                shareDialog.show();
                break;

        }
    }

    public void eixt(final String phoneNum) {
        // The shared WebJsAPI view may have no URL yet; TextUtils.isEmpty guards against null
        // before startsWith is called.
        final String url = WebJsAPI.getInstance(null).getWebView().getUrl();
        //退出手机登录分为几种情况：如果当前web页面为特殊页面或者当前渠道不是手机支付渠道，则刷新页面
        if (!TextUtils.isEmpty(url) && url.startsWith("https://open.10155.com")) {

            WebJsAPI.getInstance(null).reInit();
        } else if (!UserManager.getInstance().isPhonePay()) {
            WebJsAPI.getInstance(null).reInit();
        }
        // Only onNext changes local state; onError just shows a toast and leaves the stored user
        // unchanged.
        Login login = new Login();
        DisposableObserver<UserEntity> userEntityDisposableObserver = new DisposableObserver<UserEntity>() {
            @Override
            public void onComplete() {
                LogUtil.e("init Login onComplete");
            }

            @Override
            public void onError(Throwable e) {
                UIUtils.showToast("操作失败");
            }

            @Override
            public void onNext(UserEntity userEntity) {
                //退出成功
                UserEntity userEntity1 = new UserEntity();
                userEntity1.setMobile("");
                userEntity1.setUid(userEntity.getUid());
                UserManager.getInstance().setUserEntity(userEntity1);
                UserManager.getInstance().setInitSuccess(true);
                OpenEvent openEvent = new OpenEvent();
                // Posts the change on the default EventBus so other subscribers can react to the
                // logout.
                openEvent.setOperateType(3);
                EventBus.getDefault().post(openEvent);
                // The stored uid preference is removed before the settings screen closes.
                SPUtils.removeValue("uid");
                SettingActivity.this.finish();
            }
        };
        login.execute(userEntityDisposableObserver, Login.Params.params("1", PhoneUtils.generateUserCode(), 1, ""));
    }


}
