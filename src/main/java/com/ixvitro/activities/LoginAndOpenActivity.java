package com.ixvitro.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinedor.ApplicationContext;
import com.prinedor.R;
import com.torvira.api.bean.User;
import com.ixvitro.dialog.BaseDialog;
import com.ixvitro.manager.AppManager;
import com.ixvitro.manager.OrderManager;
import com.ixvitro.manager.UserManager;
import com.ixvitro.presenter.ILoginAndOpenView;
import com.ixvitro.presenter.LoginAndOpenPresenter;
import com.ixvitro.util.DialogUtil;
import com.ixvitro.util.SPUtil;
import com.ixvitro.util.Util;
import com.ixvitro.utils.LogUtil;
import com.ixvitro.views.InputLayout;
import com.ixvitro.views.VipGridView;

public class LoginAndOpenActivity extends BaseActivity implements
        View.OnClickListener, ILoginAndOpenView, InputLayout.KnownBtnClickListener {

    private static final String TAG = "LoginAndOpenActivity";
    private TextView btn_confirm;
    private TextView tv_mob_order_prompt;
    private TextView tv_bottom_prompt;
    private VipGridView vip_grid;
    private LinearLayout ll_vip_prompt;

    private LoginAndOpenPresenter presenter;
    private InputLayout input_layout;

    private int type;
    private String title;
    private String originPhoneNumber;
    private int phoneType;
    private String inputPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        originPhoneNumber = SPUtil.getString("phone_number", "");
        phoneType = SPUtil.getInt("phone_type", -1);
        type = getIntent().getIntExtra("type", 1);
        setContentView(R.layout.activity_login_open);
        initRes();
        presenter = new LoginAndOpenPresenter(this, this, 3);
        presenter.setShowCheckStateDialog(true);
        presenter.setNeedBindUser(true);
    }


    private BaseDialog baseDialog;

    private void initRes() {
        btn_confirm = getViewById(R.id.btn_confirm);
        tv_mob_order_prompt = getViewById(R.id.tv_mob_order_prompt);
        tv_bottom_prompt = getViewById(R.id.tv_bottom_prompt);
        vip_grid = getViewById(R.id.vip_grid);
        ll_vip_prompt = getViewById(R.id.ll_vip_prompt);
        input_layout = getViewById(R.id.input_layout);
        input_layout.setConfirmBtn(btn_confirm);
        input_layout.setKnownBtnClickListener(this);

        if (AppManager.isDianXin()) {
            tv_bottom_prompt.setText(R.string.open_tips_open);
            ll_vip_prompt.setVisibility(View.VISIBLE);
            vip_grid.setVisibility(View.VISIBLE);
        }

        onBack(R.drawable.title_icon_close);
        btn_confirm.setOnClickListener(this);
        btn_confirm.setEnabled(false);
        if (type == 1) {
            title = getString(R.string.change_tel);
            btn_confirm.setText(R.string.upgrade_login_vip);
        } else if (type == 0) {
            title = getString(R.string.upgrade_vip);
            btn_confirm.setText(R.string.upgrade_vip);
            input_layout.setInputPhone(originPhoneNumber == null ? ""
                    : originPhoneNumber);
        }
        setTitle(title);
        vip_grid.setData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                presenter.clickConfirmBtn();
                ApplicationContext.isNeedUpdateUserState = true;
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.activity_close);
    }

    protected String vcodeFromNet;
    private boolean isNeedOpenBiz;

    @Override
    public void showInputTextVcodeError() {
        input_layout.showInputTextVcodeError();
    }

    @Override
    public void showOpenErrorMsg(String prompt, boolean isOpenVip) {
        LogUtil.e("showOpenErrorMsg isNeedOpenBiz:" + isNeedOpenBiz);
        if (!TextUtils.isEmpty(prompt)) {
            baseDialog = DialogUtil.promptDialog(mContext, prompt, null,
                    R.string.know, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (baseDialog != null && baseDialog.isShowing()) {
                                baseDialog.cancel();
                                finish();
                            }
                            tv_mob_order_prompt.setVisibility(View.GONE);
                            input_layout.setVisibility(View.VISIBLE);
                        }
                    });
        } else {
            if (phoneType == 1) {
                if (isOpenVip) {
                    AppManager.makeText(this, R.string.mob_open_vip_fail);
                } else {
                    AppManager.makeText(this, R.string.mob_open_crbt_fail);
                }
            } else {
                if (isOpenVip) {
                    AppManager.makeText(this, R.string.open_vip_fail);
                } else {
                    AppManager.makeText(this, R.string.open_crbt_fail);
                }
            }
            finish();
        }
    }

    @Override
    public void showOpenSuccess(String msg, boolean isOpenVip) {
        LogUtil.e("showOpenSuccess isNeedOpenBiz:" + isNeedOpenBiz);
        if (isNeedOpenBiz) {
            if (!TextUtils.isEmpty(msg)) {
                AppManager.makeText(getApplicationContext(), msg);
            } else if (type == 0) {
                User user = UserManager.getUser(null);
                if (user != null && OrderManager.isPayInterim(user)) {
                    AppManager.makeText(getApplicationContext(),
                            getApplicationContext()
                                    .getString(R.string.open_vip_succ));
                }
            }
            finish();
        } else {
            if (!isOpenVip) {
                AppManager.makeText(mContext, R.string.str_crbtopen_request_succ);
            }
        }
    }

    @Override
    public void showOpenningMsg(String msg, boolean isOpenVip) {
        AppManager.makeText(mContext, R.string.open_crbt_ing);
    }

    @Override
    public boolean checkInputTextVcode(boolean isCheckLocal) {
        return input_layout.checkInputTextVcode(isCheckLocal);
    }

    @Override
    public void showMobilePhoenConfirmView() {
        tv_mob_order_prompt.setText(String.format(
                getString(R.string.mob_order_prompt), getInputPhone()));
        tv_mob_order_prompt.setVisibility(View.VISIBLE);
        input_layout.setVisibility(View.GONE);
    }

    @Override
    public String getInputPhone() {
        inputPhone = input_layout.getInputPhone();
        return inputPhone;
    }

    @Override
    public String getInputTextVcode() {
        return input_layout.getInputTextVcode();
    }

    @Override
    public void showInputPhoneError() {
        input_layout.showInputPhoneVcodeError();
    }

    @Override
    public void checkOrderAndCrbtStateSuccess(boolean isNeedOpenBiz) {
        this.isNeedOpenBiz = isNeedOpenBiz;
        LogUtil.e("checkOrderAndCrbtStateSuccess isNeedOpenBiz:"
                + isNeedOpenBiz);
        if (!isNeedOpenBiz) {
            if (type == 0) {
                User user = UserManager.getUser(null);
                if (user != null && OrderManager.isPayInterim(user)) {
                    AppManager.makeText(getApplicationContext(),
                            getApplicationContext()
                                    .getString(R.string.open_vip_succ));
                }
            }
            finish();
        }
    }

    @Override
    public void checkOrderAndCrbtStateError(boolean isNeedOpenBiz) {
        this.isNeedOpenBiz = isNeedOpenBiz;
        LogUtil.e("checkOrderAndCrbtStateError isNeedOpenBiz:"
                + isNeedOpenBiz);
        if (!isNeedOpenBiz) {
            AppManager.makeText(this, R.string.str_caozuo_fail);
        }
    }

    @Override
    public void bindSuccess() {
        phoneType = Util.checkMoblie(inputPhone);
        if (TextUtils.isEmpty(originPhoneNumber)) {
            originPhoneNumber = inputPhone;
        }
    }

    @Override
    public void bindFail() {
        AppManager.makeText(this, R.string.str_caozuo_fail);
    }

    @Override
    public void onNoCXVipKnownBtnClicked() {
        if (AppManager.isDianXin()) {
            tv_bottom_prompt.setText(R.string.no_changxiang_vip_prompt);
            ll_vip_prompt.setVisibility(View.GONE);
            vip_grid.setVisibility(View.GONE);
        }
    }


}
