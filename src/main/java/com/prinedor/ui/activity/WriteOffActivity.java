/*
 * Runs account cancellation in two stages inside one content view: a protocol stage and a
 * phone-login stage hosted in fl_content. A ten-second countdown and the protocol checkbox
 * together gate the confirm button. Once both hold, a click swaps the protocol views for the login
 * holder, and back navigation swaps them back. Confirming a phone in the login holder opens a
 * prompt dialog whose right button calls writeOffAccount; that sends the unsubscribe request and,
 * on completion, eixt logs in again with a generated user code and replaces the stored user before
 * closing. The progress dialog and the prompt builder are fields so those later callbacks can
 * close them.
 */
package com.prinedor.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.api.WebJsAPI;
import com.prinedor.data.entity.OrderStateEntity;
import com.prinedor.data.entity.UserEntity;
import com.prinedor.dialog.PromptDialog;
import com.prinedor.event.OpenEvent;
import com.prinedor.holder.mine.LoginHolder;
import com.prinedor.manager.UserManager;
import com.prinedor.ui.widget.PageContainer;
import com.prinedor.usecase.Login;
import com.prinedor.usecase.RequestUnsubscribe;
import com.prinedor.util.LogUtil;
import com.prinedor.util.PhoneUtils;
import com.prinedor.util.SPUtils;
import com.prinedor.util.UIUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.observers.DisposableObserver;

import org.greenrobot.eventbus.EventBus;

/**
 * 注销账号
 */
public class WriteOffActivity extends BaseLoadDataActivity implements View.OnClickListener {
    private CheckBox cb_protocol;
    private Button btn_confirm_write_off;
    private TextView tv_protocol_1_3;
    private TextView tv_protocol_1_5;
    private FrameLayout fl_content;
    private LinearLayout ll_protocol;
    private ScrollView rl_protocol_content;
    private TextView tv_protocol_context;
    /**
     * Kept as a field so onDestroy can cancel it.
     */
    private CountDownTimer requestTimer;
    /**
     * Becomes true only in the timer's onFinish; until then confirm clicks are ignored and the
     * button is never selected.
     */
    private boolean isFinish = false;
    /**
     * Stays null until a phone is confirmed in the login holder, which is why the login callbacks
     * in eixt check it before use.
     */
    private PromptDialog.Builder builder;
    /**
     * A new progress dialog is created on each writeOffAccount call, and the latest one is what
     * the request and login callbacks dismiss.
     */
    ProgressDialog dialog;

    @Override
    protected View createContentView() {
        View contentView = View.inflate(this, R.layout.activity_write_off, null);
        this.cb_protocol = findView(contentView, R.id.cb_protocol);
        this.btn_confirm_write_off = findView(contentView, R.id.btn_confirm_write_off);
        this.tv_protocol_1_3 = findView(contentView, R.id.tv_protocol_1_3);
        this.tv_protocol_1_5 = findView(contentView, R.id.tv_protocol_1_5);
        this.fl_content = findView(contentView, R.id.fl_content);
        this.ll_protocol = findView(contentView, R.id.ll_protocol);
        this.rl_protocol_content = findView(contentView, R.id.rl_protocol_content);
        this.tv_protocol_context = findView(contentView, R.id.tv_protocol_context);
        SpannableString spannableString13 = new SpannableString(getResources().getString(R.string.writeoff1_3));
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.protocol));
        // Colors characters 31 through 40 of the string, since the end index 41 is exclusive; the
        // resource text must be at least 41 characters long or setSpan throws.
        spannableString13.setSpan(foregroundColorSpan, 31, 41, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_protocol_1_3.setText(spannableString13);
        SpannableString spannableString15 = new SpannableString(getResources().getString(R.string.writeoff1_5));
        // Reuses the same color span on the second string, covering characters 102 through 159.
        spannableString15.setSpan(foregroundColorSpan, 102, 160, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_protocol_1_5.setText(spannableString15);
        btn_confirm_write_off.setOnClickListener(this);
        tv_protocol_context.setOnClickListener(this);
        View loginView = View.inflate(this, R.layout.holder_login_view, null);
        LoginHolder loginHolder = new LoginHolder(loginView);
        loginHolder.setData(13);
        fl_content.addView(loginView);
        loginHolder.setOnClickConfirmListener(new LoginHolder.onClickConfirmListener() {
            @Override
            public void onClickConfirmListener(String phone) {
                builder = new PromptDialog.Builder(WriteOffActivity.this);
                builder.setContent("为防止误操作，请再次确认是否注销您的账号，确认后将会立即注销，不可撤销，再次登录会创建一个新账号，请谨慎操作！");
                // Keeps the prompt open after its right button is pressed, so it stays up while
                // the request runs; the login callbacks later call cancel on builder.build().
                builder.setClickRightDismiss(false);
                builder.setRightButtonClickListener(new PromptDialog.RightButtonClickListener() {
                    @Override
                    public void onRightButtonClicked(View rightBtnView) {
                        writeOffAccount(phone);
                    }
                });
                PromptDialog dialog = builder.build();
                dialog.show();
            }
        });
        cb_protocol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Selected only when the countdown has ended and the box is checked, so checking
                // the box early leaves the button unselected until onFinish applies the checkbox
                // state.
                btn_confirm_write_off.setSelected(isFinish && isChecked);
            }
        });
        requestTimer = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors the value: 4300 ms left gives 4 and the label shows the
                // count 4, while anything under 1000 ms gives 0 and the plain label.
                int second = (int) (millisUntilFinished / 1000);
                if (second == 0) {
                    btn_confirm_write_off.setText(String.format("确认注销"));
                } else
                    btn_confirm_write_off.setText(String.format("确认注销(%ds)", second));
            }

            @Override
            public void onFinish() {
                // Set first so later checkbox changes can select the button, then the current
                // checkbox state is applied at once for a box checked during the countdown.
                isFinish = true;
                btn_confirm_write_off.setSelected(cb_protocol.isChecked());
            }
        }.start();
        return contentView;
    }

    /**
     * Shows a progress dialog, then starts the unsubscribe request for the phone from a new
     * thread, with 1 as its second parameter. Only onComplete moves on to eixt. onError just
     * dismisses the progress dialog and leaves the activity open, and onNext ignores the returned
     * entity.
     */
    private void writeOffAccount(String phone) {
        dialog = new ProgressDialog(this);
        dialog.setMessage(UIUtils.getString(R.string.loading_data));
        dialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                new RequestUnsubscribe().execute(new DisposableObserver<OrderStateEntity>() {
                    @Override
                    public void onNext(OrderStateEntity orderStateEntity) {}

                    @Override
                    public void onError(Throwable e) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onComplete() {
                        eixt(phone);
                    }
                }, RequestUnsubscribe.Params.params(phone, 1));
            }
        }).start();
    }

    /**
     * Runs after a successful unsubscribe. It re-initialises the web JS bridge when the web view's
     * URL starts with a particular host prefix, or when the user manager reports no phone pay,
     * then starts a new login with a freshly generated user code. Both login outcomes dismiss the
     * progress dialog, cancel the prompt and finish the activity; only onNext replaces the stored
     * session.
     */
    public void eixt(String phone) {
        String url = WebJsAPI.getInstance(null).getWebView().getUrl(); // null while no portal page was loaded
        // A null URL skips the prefix test, so startsWith is never called on null, and falls
        // through to the phone-pay check.
        if (url != null && url.startsWith("https://open.10155.com")) {
            WebJsAPI.getInstance(null).reInit();
        } else if (!UserManager.getInstance().isPhonePay()) {
            WebJsAPI.getInstance(null).reInit();
        }
        new Login().execute(new DisposableObserver<UserEntity>() {
            @Override
            public void onError(Throwable e) {
                UIUtils.showToast("操作失败");
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (builder != null) {
                    builder.build().cancel();
                }
                finish();
            }

            @Override
            public void onComplete() {
                LogUtil.e("init Login onComplete");
            }

            @Override
            public void onNext(UserEntity o) {
                // Copies only the uid from the login result into a new entity, so the result's
                // other fields are not kept in the user manager.
                UserEntity userEntity = new UserEntity();
                userEntity.setMobile("");
                userEntity.setUid(o.getUid());
                UserManager.getInstance().setUserEntity(userEntity);
                UserManager.getInstance().setInitSuccess(true);
                OpenEvent openEvent = new OpenEvent();
                // Posts an OpenEvent with operate type 3 so EventBus subscribers elsewhere in the
                // app can react to the account change.
                openEvent.setOperateType(3);
                EventBus.getDefault().post(openEvent);
                //将uid清除掉
                SPUtils.removeValue("uid");
                UIUtils.showToast("账号注销成功");
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (builder != null) {
                    builder.build().cancel();
                }
                finish();
            }
        }, Login.Params.params("1", PhoneUtils.generateUserCode(), 1, ""));
    }

    @Override
    public void onBackPressed() {
        // While the login stage is showing, back returns to the protocol stage; only from the
        // protocol stage does it leave the activity.
        if (fl_content.getVisibility() == View.VISIBLE) {
            fl_content.setVisibility(View.GONE);
            rl_protocol_content.setVisibility(View.VISIBLE);
            ll_protocol.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm_write_off:
                // Three cases: countdown over with the box checked opens the login stage;
                // countdown over with the box unchecked asks the user to accept the protocol;
                // during the countdown the click does nothing.
                if (cb_protocol.isChecked() && isFinish) {
                    fl_content.setVisibility(View.VISIBLE);
                    rl_protocol_content.setVisibility(View.GONE);
                    ll_protocol.setVisibility(View.GONE);
                } else if (isFinish) {
                    UIUtils.showToast("请阅读并同意协议");
                }
                break;
            // The title bar's back button, registered in initData; it behaves like onBackPressed
            // but calls finish directly.
            case R.id.iv_left:
                if (fl_content.getVisibility() == View.VISIBLE) {
                    fl_content.setVisibility(View.GONE);
                    rl_protocol_content.setVisibility(View.VISIBLE);
                    ll_protocol.setVisibility(View.VISIBLE);
                } else
                    finish();
                break;
            case R.id.tv_protocol_context:
                Intent intent = new Intent(this, ProtocolActivity.class);
                intent.putExtra("title", "示例应用注销协议");
                // Uses the host from the system property when it is set, otherwise the default
                // shown, and appends the protocol page path.
                intent.putExtra("url", System.getProperty("prinedor.host.app", "https://m.app.example") + "/accountCancelProtocol.html");
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onPageReload() {

    }

    @Override
    protected void initData() {
        // Nothing is fetched here, so the page switches to its success state at once; rootLayout,
        // titleText and leftButton are inherited from the base activity.
        showPageByState(PageContainer.PageState.SUCCESS);
        rootLayout.setBackgroundColor(getResources().getColor(R.color.mine_tab_color));
        titleText.setText("注销账号");
        titleText.setVisibility(View.VISIBLE);
        titleText.setTextColor(getResources().getColor(R.color.white));
        leftButton.setImageResource(R.drawable.nav_btn_white_back);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(this);
    }

    @Override
    protected void onRefresh(PtrFrameLayout ptrFrameLayout) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks and onFinish from writing to the button after the
        // activity is destroyed.
        if (requestTimer != null) {
            requestTimer.cancel();
        }
    }
}
