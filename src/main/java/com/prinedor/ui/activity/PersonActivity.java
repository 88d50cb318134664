/*
 * Shows the signed-in user's profile (display name and avatar) and lets the user rename, change
 * the photo, and bind or unbind a phone number or third-party account. Binding goes through
 * bindUser: a successful BindUser call patches the cached userEntity and logs the action. It then
 * runs Login to put a fresh user into UserManager and reloads the page on the UI thread.
 * Third-party sign-in results reach authListener through UMShareAPI, which depends on
 * onActivityResult forwarding. OpenEvents of type 1, 7 or 12 rebuild the page through initData,
 * while the EventBus registration lasts from onCreate to onDestroy.
 */
package com.prinedor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.api.WebJsAPI;
import com.prinedor.data.entity.ResponseEntity;
import com.prinedor.data.entity.UserEntity;
import com.prinedor.dialog.BindingDialog;
import com.prinedor.dialog.PromptDialog;
import com.prinedor.event.OpenEvent;
import com.prinedor.manager.AppManager;
import com.prinedor.manager.LogReportManager;
import com.prinedor.manager.UserManager;
import com.prinedor.ui.widget.PageContainer;
import com.prinedor.usecase.BindUser;
import com.prinedor.usecase.Login;
import com.prinedor.util.GlideUtils;
import com.prinedor.util.LogUtil;
import com.prinedor.util.PhoneNumberCheck;
import com.prinedor.util.SPUtils;
import com.prinedor.util.UIUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.observers.DisposableObserver;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人中心
 */
public class PersonActivity extends BaseLoadDataActivity implements View.OnClickListener {

    private TextView tv_binding_phone, tv_personage_name, tv_qq_number, tv_weixin_nickname, tv_sina_name, tv_phone, tv_binding_qq, tv_binding_weixin, tv_binding_sina;
    private Button btn_change_mobile;
    private RelativeLayout rl_nickname;
    private ImageView iv_back, iv_photo;
    private RelativeLayout rl_photo;
    /**
     * Set by onPageReload from UserManager; bindUser's success path writes into this same object
     * before the re-login replaces the manager's copy.
     */
    private UserEntity userEntity;
    private BindUser bindUser;

    /**
     * 绑定或解绑账号
     *
     * @param openId   第三方账号 id 或手机号
     * @param type     账号类型
     * @param bindFlag 1 绑定  2解绑
     * @param platform 平台名称
     * @param name     昵称
     */
    public void bindUser(final String openId, final int type, final int bindFlag, final String platform, final String name) {
        // Created on first use and reused by later bind and unbind calls.
        if (bindUser == null)
            bindUser = new BindUser();
        bindUser.execute(new DisposableObserver<ResponseEntity>() {
            @Override
            public void onNext(ResponseEntity responseEntity) {
                // type picks the field that is written. bindFlag 1 stores openId, and any other
                // value clears the field with an empty string. An unlisted type leaves userEntity
                // unchanged but still logs and logs in again.
                if (type == 3) {
                    userEntity.setQq(bindFlag == 1 ? openId : "");  //QQ
                } else if (type == 4) {
                    userEntity.setWeixin(bindFlag == 1 ? openId : ""); //微信
                } else if (type == 21) {
                    userEntity.setWeibo(bindFlag == 1 ? openId : "");  //微博
                } else if (type == 1) {
                    userEntity.setMobile(bindFlag == 1 ? openId : "");  //手机号
                }
                // The event name follows bindFlag and the detail joins platform and id: platform
                // "SINA" with openId "abc" logs "SINA|abc".
                LogReportManager.getInstance().reportLog(bindFlag == 1 ? "click_binding" : "click_unbind", "个人资料页", platform + "|" + openId);
                // Logs in again with the stored "uid" so UserManager holds the server's copy;
                // errors are ignored, so a failure skips the reload.
                new Login().execute(new DisposableObserver<UserEntity>() {
                    @Override
                    public void onNext(UserEntity userEntity) {
                        UserManager.getInstance().setUserEntity(userEntity);
                        // When the returned order id equals this fixed value, the shared WebJsAPI
                        // web view loads a page carrying the user's phone. The page sits on the
                        // host named by the system property "prinedor.host.ringtone", and its
                        // page-load listener is then cleared.
                        if (userEntity.getOrderid().equals("698039020100000125")) {
                            WebJsAPI.getInstance(null).getWebView().loadUrl(System.getProperty("prinedor.host.ringtone", "https://m.ringtone.example") + "/app/mobile-proxy-3,00000600811.html?a1=" + UserManager.getInstance().getPhone());
                            WebJsAPI.getInstance(null).setPageLoadStateListener(null);
                        }
                        // The observer is not assumed to be on the main thread, so the view update
                        // is posted to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onPageReload();
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                }, Login.Params.params("-1", SPUtils.getStringValue("uid"), 1, ""));
            }

            @Override
            public void onError(Throwable e) {
                // Only the server's already-bound message, matched by substring, produces a toast;
                // every other error is dropped without feedback.
                if (e.getMessage().contains("绑定失败，该信息已经绑定在其他用户上!")) {
                    UIUtils.showToast("已经被其他账号绑定");
                }
            }

            @Override
            public void onComplete() {

            }
        }, BindUser.Params.params(openId, type, bindFlag, name));

    }

    @Override
    protected void onRefresh(PtrFrameLayout frame) {

    }


    /**
     * 创建正式内容V
     *
     * @return 内容V
     */
    @Override
    protected View createContentView() {
        // leftButton belongs to the base class's title bar; its id iv_left is handled in onClick.
        View view = View.inflate(this, R.layout.activity_information, null);
        iv_photo = findChildView(view, R.id.iv_person_photo);
        tv_personage_name = findChildView(view, R.id.tv_personage_name);
        tv_binding_phone = findChildView(view, R.id.tv_binding_phone);
        tv_phone = findChildView(view, R.id.tv_phone);
        rl_nickname = findChildView(view, R.id.rl_nickname);
        rl_photo = findChildView(view, R.id.rl_photo);
        tv_binding_phone.setOnClickListener(this);
        rl_nickname.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rl_photo.setOnClickListener(this);
        return view;
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        // The page is shown as SUCCESS at once because onPageReload reads the cached user instead
        // of waiting for a request.
        AppManager.init(this);
        showPageByState(PageContainer.PageState.SUCCESS);
        titleText.setText("账号资料");
        titleText.setVisibility(View.VISIBLE);
        titleText.setTextColor(getResources().getColor(R.color.white));
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setImageResource(R.drawable.nav_btn_white_back);
        rootLayout.setBackgroundColor(getResources().getColor(R.color.mine_tab_color));
        onPageReload();


    }

    @Override
    protected void onPageReload() {

        // Re-read on every reload, so changes stored in UserManager elsewhere appear here.
        userEntity = UserManager.getInstance().getUserEntity(true);
        if (TextUtils.isEmpty(userEntity.getNickname())) {
            StringBuilder stringBuilder = new StringBuilder(userEntity.getMobile());
            // With no nickname, the mobile is shown with characters 3 to 6 masked: "13812345678"
            // becomes "138****5678". replace needs at least three characters, and a shorter value
            // throws.
            tv_personage_name.setText(stringBuilder.replace(3, 7, "****").toString());
        } else {
            // A nickname that looks like a phone number is masked the same way; any other nickname
            // is shown as is.
            if (PhoneNumberCheck.getInstance().isValidPhone(userEntity.getNickname())) {
                StringBuilder stringBuilder = new StringBuilder(userEntity.getNickname());
                tv_personage_name.setText(stringBuilder.replace(3, 7, "****").toString());
            } else
                tv_personage_name.setText(userEntity.getNickname());
        }
        GlideUtils.displayCricleImage(this, userEntity.getPicpath(), iv_photo);
        userEntity.getTpinfolist();
    }

    UMAuthListener authListener = new UMAuthListener() {
        /**
         * @desc 授权开始的回调
         * @param platform 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @param platform 平台名称
         * @param action   行为序号，开发者用不上
         * @param data     用户资料返回
         * @desc 授权成功的回调
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Reads the id and name from the SDK's result map. "QQ" maps to type 3, "SINA" to 21
            // and any other platform to 4, so the initial 21 is always overwritten.
            String openid = data.get("uid");
            String icon = data.get("iconurl");
            String name = data.get("name");
            int type = 21;
            if (platform.name().equals("QQ")) {
                type = 3;
            } else if (platform.name().equals("SINA")) {
                type = 21;
            } else {
                type = 4;
            }
            bindUser(openid, type, 1, platform.name(), name);
        }

        /**
         * @param platform 平台名称
         * @param action   行为序号，开发者用不上
         * @param t        错误原因
         * @desc 授权失败的回调
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {

        }

        /**
         * @param platform 平台名称
         * @param action   行为序号，开发者用不上
         * @desc 授权取消的回调
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets the social SDK finish its authorisation and call authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.rl_nickname:
                LogReportManager.getInstance().reportLog("click_change_name", "个人资料页");
                Intent intent = new Intent(PersonActivity.this, UpdateUserInfoActivity.class);
                intent.putExtra("nickname", userEntity.getNickname());
                startActivity(intent);
                break;
            case R.id.tv_binding_phone:
                // With no mobile, BindingDialog opens in mode 11 and a bind is logged. Otherwise
                // it opens in mode 2 and a phone change is logged; a null userEntity also takes
                // that second branch.
                if (userEntity != null && TextUtils.isEmpty(userEntity.getMobile())) {
                    new BindingDialog(this, 11).show();
                    LogReportManager.getInstance().reportLog("click_binding", "个人资料页", "PHONE|");
                } else {
                    new BindingDialog(this, 2).show();
                    LogReportManager.getInstance().reportLog("click_change_phonenumber", "个人资料页");
                }
                break;
            case R.id.rl_photo:
                Intent intent1 = new Intent(PersonActivity.this, ChangeActivity.class);
                LogReportManager.getInstance().reportLog("click_take_photo", "个人资料页");
                startActivity(intent1);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenEvent(OpenEvent openEvent) {
        LogUtil.e("PersonActivity onOpenEvent==" + openEvent);
        // Types 1, 7 and 12 all rebuild through initData, which also reruns AppManager.init and
        // the title setup; other types are ignored.
        switch (openEvent.getOperateType()) {
            case 1:
                initData();
                break;
            case 7:
                initData();

                break;
            case 12:
                initData();
                break;
        }
    }

    /**
     * Asks for confirmation before calling bindUser with an empty name. The right button sends the
     * request and logs a confirm, and the left button only logs a cancel.
     */
    public void unBinding(String content, Context context, final String openId, final int type, final int bindFlag, final String platform) {

        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        builder.setContent(content);
        builder.setRightButtonClickListener(new PromptDialog.RightButtonClickListener() {
            @Override
            public void onRightButtonClicked(View view) {

                bindUser(openId, type, bindFlag, platform, "");
                LogReportManager.getInstance().reportLog("click_unbind_dialog_confirm", "个人资料页", platform + "|" + openId);
                builder.build().dismiss();
            }
        });
        builder.setLeftButtonClickListener(new PromptDialog.LeftButtonClickListener() {
            @Override
            public void onLeftButtonClicked(View view) {
                LogReportManager.getInstance().reportLog("click_unbind_dialog_cancel", "个人资料页", platform + "|" + openId);
            }
        });
        builder.build().show();
    }
}
