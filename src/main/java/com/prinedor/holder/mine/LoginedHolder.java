/*
 * Renders the "mine" header for three states: logged out, logged in as a regular user, or VIP. It
 * routes taps to the profile, login and upgrade screens. The Boolean data together with
 * UserManager order and login state decides which widgets are visible, and refreshView also fills
 * in the name and avatar. An RxBus subscription to PhotoEvent updates the avatar; it is disposed
 * when the photo view detaches and renewed when it reattaches.
 */
package com.prinedor.holder.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cm.pass.sdk.auth.AuthnHelper;
import cm.pass.sdk.auth.TokenListener;

import com.prinedor.R;
import com.prinedor.data.entity.OrderStateEntity;
import com.prinedor.data.entity.UserEntity;
import com.prinedor.event.PhotoEvent;
import com.prinedor.event.RxBus;
import com.prinedor.holder.BaseHolder;
import com.prinedor.manager.LogReportManager;
import com.prinedor.manager.UserManager;
import com.prinedor.ui.activity.AutoUpGradeActivity;
import com.prinedor.ui.activity.LoginActivity;
import com.prinedor.ui.activity.PersonActivity;
import com.prinedor.ui.activity.UpGradeActivity;
import com.prinedor.util.GlideUtils;
import com.prinedor.util.NetWorkUtils;
import com.prinedor.util.UIUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class LoginedHolder extends BaseHolder<Boolean> implements View.OnClickListener {
    private TextView tv_vip_state;
    private ImageView iv_icon_vip;
    private ImageView iv_photo;
    private TextView tv_phone_number;
    private TextView tv_up_vip;
    private TextView btn_login;
    private ImageView iv_custinfo;
    /**
     * Static, so it is shared by all instances. setVIPStateText treats any typeOff that differs
     * from it as VIP.
     */
    public static int notVip;
    private TextView tv_login_nickname;
    private AuthnHelper mHelper;
    TokenListener tokenListener;
    /**
     * The Activity passed to the constructor, used for Glide loads and for launching
     * UpGradeActivity.
     */
    private Activity context;
    private Disposable photoDisposable;

    public LoginedHolder(View view,Activity context) {
        super(view);
        this.context = context;
    }

    @Override
    protected void initViews() {
        tv_vip_state = (TextView) getViewById(R.id.tv_vip_state);
        iv_icon_vip = (ImageView) getViewById(R.id.iv_icon_vip);
        iv_photo = (ImageView) getViewById(R.id.iv_photo);
        tv_phone_number = (TextView) getViewById(R.id.tv_phone_number);
        tv_up_vip = (TextView) getViewById(R.id.tv_up_vip);
        btn_login = (TextView) getViewById(R.id.btn_login);
        iv_custinfo = (ImageView) getViewById(R.id.iv_custinfo);
        tv_login_nickname = (TextView) getViewById(R.id.tv_login_nickname);
        btn_login.setOnClickListener(this);
        iv_custinfo.setOnClickListener(this);
        tv_up_vip.setOnClickListener(this);
        iv_photo.setOnClickListener(this);
        final Consumer<PhotoEvent> photoConsumer = new Consumer<PhotoEvent>() {
            @Override
            public void accept(PhotoEvent event) throws Exception {
                GlideUtils.displayCricleImage(context,event.getPath(),iv_photo);
            }
        };
        // The first subscription is made immediately in initViews. The attach listener subscribes
        // again only if none exists or the current one is disposed, which avoids duplicate avatar
        // updates.
        photoDisposable = RxBus.getInstance().toObservable(PhotoEvent.class).subscribe(photoConsumer);
        iv_photo.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (photoDisposable == null || photoDisposable.isDisposed()) {
                    photoDisposable = RxBus.getInstance().toObservable(PhotoEvent.class).subscribe(photoConsumer);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Disposing on detach stops the avatar from being updated for a view that is
                // off-screen.
                if (photoDisposable != null) {
                    photoDisposable.dispose();
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_photo:
                //跳转到个人信息页面
                Intent intent1 = new Intent(getContext(), PersonActivity.class);
                getContext().startActivity(intent1);
                break;
            case R.id.btn_login:
                //未登录
                Intent intent = new Intent(getContext(), LoginActivity.class);
                intent.putExtra("login","登录");
                getContext().startActivity(intent);
                LogReportManager.getInstance().reportLog("click_login_button", "登录页","1");

                break;
            case R.id.iv_custinfo:
                Intent intent3 = new Intent();
                intent3.setClass(getContext(), PersonActivity.class);

                LogReportManager.getInstance().reportLog("click_personal_data", "个人资料页");
                //启动下一个Activity
                getContext().startActivity(intent3);
                break;
            case R.id.tv_up_vip:
                // Needs both an available user and a network connection. Phone type 2 goes through
                // MobileOpenService, and other types open UpGradeActivity directly.
                if(UserManager.getInstance().isAvaliableUser(true) && NetWorkUtils.isNetWorkAvailable()){
                    LogReportManager.getInstance().reportLog("click_upgrade_button", "升级会员页","1");
                    if(UserManager.getInstance().getPhoneType() == 2){
                        MobileOpenService();
                    }else{
                        Intent mIntent3 = new Intent(context, UpGradeActivity.class);
                        context.startActivity(mIntent3);
                    }
                }
                break;
        }
    }


    /**
     * Users for whom isMobilePay is true go to AutoUpGradeActivity with the page name extra.
     * Everyone else goes to UpGradeActivity.
     */
    private void MobileOpenService() {
        if(UserManager.getInstance().isMobilePay()){
            Intent intent3 = new Intent(getContext(), AutoUpGradeActivity.class);
            intent3.putExtra("pageName","升级会员页");
            getContext().startActivity(intent3);
            return;
        }
        Intent intent3 = new Intent(getContext(), UpGradeActivity.class);
        getContext().startActivity(intent3);
    }


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void refreshView() {
        UserEntity userEntity = UserManager.getInstance().getUserEntity(true);
        OrderStateEntity orderStateEntity = UserManager.getInstance().getOrderStateEntity();

        // The three-way VIP layout applies only when data is true and an order state exists. The
        // due date is shown only when orderendtime is positive. For example, a VIP with
        // orderendtime -1 falls to the plain "VIP会员" branch.
        if (data && orderStateEntity != null) {
            if (UserManager.getInstance().isVIP() && orderStateEntity.getOrderendtime() != -1 && orderStateEntity.getOrderendtime() > 0) {
                tv_vip_state.setText(UIUtils.getString(R.string.vip_due_time, UserManager.getInstance().getDueTime(orderStateEntity.getOrderendtime())));
                iv_icon_vip.setVisibility(View.VISIBLE);
                tv_vip_state.setVisibility(View.VISIBLE);
                btn_login.setVisibility(View.GONE);
                tv_up_vip.setVisibility(View.GONE);
                tv_phone_number.setVisibility(View.VISIBLE);
                iv_custinfo.setVisibility(View.VISIBLE);
                iv_photo.setVisibility(View.VISIBLE);
            } else if (UserManager.getInstance().isVIP()) {
                iv_icon_vip.setVisibility(View.VISIBLE);
                btn_login.setVisibility(View.GONE);
                tv_up_vip.setVisibility(View.GONE);
                tv_vip_state.setVisibility(View.VISIBLE);
                tv_phone_number.setVisibility(View.VISIBLE);
                iv_custinfo.setVisibility(View.VISIBLE);
                iv_photo.setVisibility(View.VISIBLE);
                tv_vip_state.setText("VIP会员");
            } else {
                //普通用户也可展示进入查看个人详情页面及升级会员按钮
                iv_icon_vip.setVisibility(View.INVISIBLE);
                btn_login.setVisibility(View.GONE);
                tv_up_vip.setVisibility(View.VISIBLE);
                tv_vip_state.setVisibility(View.GONE);
                tv_phone_number.setVisibility(View.VISIBLE);
                iv_photo.setVisibility(View.VISIBLE);
                iv_custinfo.setVisibility(View.VISIBLE);
                tv_vip_state.setText("");
            }


        } else {
            // Without an order state, or when data is false, a logged-in user gets the
            // regular-user layout and tv_vip_state is left untouched. A logged-out user sees only
            // the login button.
            if(UserManager.getInstance().isLogin()){
                iv_icon_vip.setVisibility(View.INVISIBLE);
                btn_login.setVisibility(View.GONE);
                tv_up_vip.setVisibility(View.VISIBLE);
                tv_phone_number.setVisibility(View.VISIBLE);
                iv_photo.setVisibility(View.VISIBLE);
                iv_custinfo.setVisibility(View.VISIBLE);
            }else{
                btn_login.setVisibility(View.VISIBLE);
                iv_icon_vip.setVisibility(View.GONE);
                tv_up_vip.setVisibility(View.GONE);
                tv_phone_number.setVisibility(View.GONE);
                iv_custinfo.setVisibility(View.GONE);
                iv_photo.setVisibility(View.GONE);
                tv_vip_state.setVisibility(View.GONE);
            }
        }

        // The nickname is preferred over the mobile number, and if both are empty the text stays
        // as it was. An empty picture path loads the default avatar drawable.
        if (userEntity != null) {
            if( !TextUtils.isEmpty(userEntity.getNickname())){
                tv_phone_number.setText(userEntity.getNickname());//把昵称放在了这
            } else if(!TextUtils.isEmpty(userEntity.getMobile())){
                tv_phone_number.setText(userEntity.getMobile());//手机号放在了这
            }
            if(!TextUtils.isEmpty(userEntity.getPicpath())){
                GlideUtils.displayCricleImage(context, userEntity.getPicpath(), iv_photo);
            }else{
                GlideUtils.displayCricleImage(context, R.drawable.user_icon_touxiang, iv_photo);
            }
        }
    }

    @RequiresApi(api = 17)
    public void setVIPStateText(String vipStateText, int typeOff) {

        // This only toggles visibility: the VIP icon when typeOff differs from notVip, otherwise
        // the upgrade button. Phone, photo and profile icon are shown in both cases.
        if (typeOff != notVip) {
            iv_icon_vip.setVisibility(View.VISIBLE);
            btn_login.setVisibility(View.GONE);
            tv_up_vip.setVisibility(View.GONE);

        } else {//开普通级别用户
            iv_icon_vip.setVisibility(View.INVISIBLE);
            btn_login.setVisibility(View.GONE);
            tv_up_vip.setVisibility(View.VISIBLE);
        }
        //统一处理
        tv_phone_number.setVisibility(View.VISIBLE);
        iv_photo.setVisibility(View.VISIBLE);
        iv_custinfo.setVisibility(View.VISIBLE);
    }
}
