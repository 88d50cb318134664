/*
 * Runs the VIP service screen and its monthly-plan ordering flows. onCreate loads the cached user,
 * crbt state and spinfo through initValue, binds the views in init, then lets showData set
 * visibility, enabled state and button text from openMonthType and OrderManager.isPayInterim. The
 * main button either runs an order check and closes the screen, or starts async task 26 and enters
 * baoMonthClick. baoMonthClick branches on spinfo.isOrderbycrbt and openMonthType into third-party
 * payment, chained async tasks or upgradeAccount. Order-check, async-task and activity-result
 * callbacks call showData again so the screen matches the reloaded state.
 */
package com.ixvitro.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.prinedor.R;
import com.torvira.api.bean.CrbtSpinfo;
import com.torvira.api.bean.CrbtState;
import com.torvira.api.bean.OrderState;
import com.torvira.api.bean.User;
import com.ixvitro.bean.ContactInfo;
import com.ixvitro.fragment.DefaultRingFragment;
import com.ixvitro.manager.AppManager;
import com.ixvitro.manager.AsyncTaskManager;
import com.ixvitro.manager.ContactsManager;
import com.ixvitro.manager.OpenTypeManager;
import com.ixvitro.manager.OrderManager;
import com.ixvitro.manager.PayActManager;
import com.ixvitro.manager.SpinfoManager;
import com.ixvitro.manager.UserManager;

import java.util.List;

/**
 * 会员中心界面
 * 
 */

public class VipServiceActivity extends BaseActivity {

    /**
     * mAgreementButton is the title bar's right button. Both buttons have their visibility and
     * text switched by showData.
     */
    private Button mAgreementButton, mButton,returnBandingBtn;
    private TextView mContent;
    private RadioGroup mPayGroup;
    private RadioButton mPayType1, mPayType2;

    /**
     * Reloaded by initValue each time showData runs. showData guards mUser against null and
     * baoMonthClick guards mSpinfo, while mCrbtState is used without a check.
     */
    private User mUser;
    private CrbtState mCrbtState;
    private CrbtSpinfo mSpinfo;
    /**
     * Starts at 0 and keeps its last nonzero value, because initValue only overwrites it when the
     * spinfo reports a nonzero month type.
     */
    private int openMonthType;
    /**
     * This static field is set to the most recently created instance in init. It is cleared in
     * onDestroy while it still refers to that instance.
     */
    public static VipServiceActivity INSTANCE = null;
    /**
     * When mUser is non-null, every branch of showData sets this layout's visibility, and only
     * checkIsMMPay makes it visible.
     */
    private LinearLayout accountMMLay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vip_service_fram);
        initValue();
        // init must run before showData, which dereferences the view fields it assigns.
        init();
        showData();
    }

    @Override
    protected void onDestroy() {
        if (INSTANCE == this) {
            INSTANCE = null;
        }
        super.onDestroy();
    }

    private void initValue() {
        mUser = UserManager.getUser(mContext);
        mCrbtState = UserManager.getCrbtState(mContext);
        mSpinfo = UserManager.getCrbtSpinfo(mContext);

        // Example: a spinfo with month type 10 sets openMonthType to 10. A later read that returns
        // null, or month type 0, leaves it at 10.
        if (mSpinfo != null && mSpinfo.getMonthType() != 0) {
            openMonthType = mSpinfo.getMonthType();
        }
    }


    private void init() {
        INSTANCE = this;

        onBack();
        setTitle(getString(R.string.vip_service));

        // The title bar's right button is reused as the agreement button. Order check code 4 runs
        // from it, and the screen then returns RESULT_OK and closes.
        mAgreementButton = (Button) findViewById(R.id.title_right);
        mContent = (TextView) findViewById(R.id.content);
        accountMMLay = (LinearLayout) findViewById(R.id.accountMMLay);
        mPayGroup = (RadioGroup) findViewById(R.id.pay_layout);
        mPayType1 = (RadioButton) findViewById(R.id.pay_type1);
        mPayType2 = (RadioButton) findViewById(R.id.pay_type2);
        mButton = (Button) findViewById(R.id.button);
        returnBandingBtn= (Button) findViewById(R.id.returnBandingBtn);
        returnBandingBtn.setOnClickListener(new returnOpenVpnListener());

        mAgreementButton.setText(R.string.agreement);
        mAgreementButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderManager.check(mContext, 4,
                        new OrderManager.OrderCheckListener() {
                            @Override
                            public void onFinish() {

                                setResult(RESULT_OK);
                                finish();
                            }
                        });
            }
        });
        mButton.setOnClickListener(mButtonClickListener);
    }

    /**
     * This is rerun from order-check and async callbacks, so it reloads state first. It only
     * changes visibility and text; the main button is shown again when the spinfo is supported.
     */
    private void showData() {
        initValue();

        // The return button is visible only while SpinfoManager.phoneIsBanding reports true for
        // this context.
        if (!SpinfoManager.phoneIsBanding(mContext)) {
            returnBandingBtn.setVisibility(View.GONE);
        } else {
            returnBandingBtn.setVisibility(View.VISIBLE);
        }
        // PayActManager lays out the content text and pay-type group for the current spinfo first,
        // so the branches below can still overwrite mContent.
        PayActManager.contralMonthLayout(mContext, mSpinfo, mContent, mPayGroup,
                mPayType1, mPayType2);

        // With no user, only the return button and the month layout are updated. The main and
        // agreement buttons keep whatever state they had.
        if(mUser!=null){
            // For an unsupported spinfo the main button stays on screen but is disabled and
            // labelled upgrade_vip.
            if(!SpinfoManager.judeCurrSpinfoIsSupVpn(mContext,mSpinfo)){
                accountMMLay.setVisibility(View.GONE);
                mContent.setText(R.string.str_sp_notsupport);
                mButton.setEnabled(false);
                mButton.setText(R.string.upgrade_vip);
            }else{
                mButton.setEnabled(true);
                mButton.setVisibility(View.VISIBLE);
                long orderendtime = mUser.getOrderendtime();
                // 10 is the month type that baoMonthClick routes to third-party payment.
                if (openMonthType == 10) {

                    if (OrderManager.isPayInterim(mUser)) {
                        // Example: an end time of -1 hides both the account layout and the main
                        // button and shows the agreement button. Any other end time shows the
                        // account layout and labels the button goon_renew.
                        if(orderendtime!=-1){
                            checkIsMMPay();
                            mButton.setText(R.string.goon_renew);
                        }else{
                            accountMMLay.setVisibility(View.GONE);
                            mButton.setVisibility(View.GONE);
                            mAgreementButton.setVisibility(View.VISIBLE);
                        }

                    } else {
                        checkIsMMPay();
                    }
                } else {
                    // Other month types never show the account layout. The main button offers
                    // upgrade_vip until isPayInterim holds; after that only the agreement button
                    // is shown.
                    accountMMLay.setVisibility(View.GONE);
                    if (!OrderManager.isPayInterim(mUser)) {
                        mButton.setText(R.string.upgrade_vip);
                        mAgreementButton.setVisibility(View.GONE);
                    } else {
                        mButton.setVisibility(View.GONE);
                        mAgreementButton.setVisibility(View.VISIBLE);
                    }

                }
            }
        }

    }


    /**
     * Runs order check code 1 and redraws the screen when it finishes, without closing it.
     */
    private class returnOpenVpnListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            OrderManager.check(mContext,1, new OrderManager.OrderCheckListener() {
                @Override
                public void onFinish() {
                    showData();
                }
            });
        }
    }

    /**
     * Only makes the account layout visible; it runs no check of its own.
     */
    private void checkIsMMPay() {

        accountMMLay.setVisibility(View.VISIBLE);
    }


    /**
     * 开通包月按钮点击事件的监听器
     */
    private View.OnClickListener mButtonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // In the pay-interim state, order check code 1 runs first. When it finishes, each
            // local contact is deleted by its local id, DefaultRingFragment's refresh flag is set
            // and the screen closes with RESULT_OK. An empty contact list deletes nothing.
            if (OrderManager.isPayInterim(mUser)) {
                OrderManager.check(mContext, 1,
                        new OrderManager.OrderCheckListener() {
                            @Override
                            public void onFinish() {
                                List<ContactInfo> conList = ContactsManager
                                        .getLocContactList(mContext);
                                for (int i = 0; i < conList.size(); i++) {
                                    ContactsManager.deleteContactByLoc(mContext,
                                            conList.get(i).get_id());
                                }
                                DefaultRingFragment.isRefresh = true;
                                setResult(RESULT_OK);
                                finish();
                            }
                        });
            } else if ((openMonthType != 10 && OrderManager
                    .isPayInterim(mUser))) {
                OrderManager.check(mContext, 4,
                        new OrderManager.OrderCheckListener() {
                            @Override
                            public void onFinish() {

                                DefaultRingFragment.isRefresh = true;
                                setResult(RESULT_OK);
                                finish();
                            }
                        });
            } else{
                // Outside the pay-interim state, async task 26 is started with the open-type state
                // and 31. baoMonthClick then runs at once, without waiting for that task.
                AsyncTaskManager.getInstance().executeTask(26,
                        VipServiceActivity.this, OpenTypeManager.getState(mContext), 31);
                baoMonthClick();

            }
        }
    };


    /**
     * 开通包月需要调用的方法
     * 
     */
    public void baoMonthClick() {
        // A null spinfo, or one SpinfoManager does not support, shows str_tmoble_notsupport and
        // stops before any ordering.
        if (mSpinfo != null) {
            if (!SpinfoManager.judeCurrSpinfoIsSupVpn(mContext, mSpinfo)) {
                AppManager.makeText(mContext, R.string.str_tmoble_notsupport);
                return;
            }
            // When the spinfo is not ordered by crbt, only month type 10 has its own path. Every
            // other type goes through upgradeAccount.
            if (mSpinfo.isOrderbycrbt() == false) {
                switch (openMonthType) {
                    case 10: // 第三方支付
                        // Third-party payment needs goods info from UserManager; without it a
                        // failure toast is shown and nothing is ordered.
                        if (UserManager.getGoodsInfo() == null) {
                            AppManager.makeText(mContext,
                                    R.string.str_paytype_fail);
                            return;
                        }

                        // A user whose getIstruemobile is true pays straight away. Otherwise order
                        // check code 1 runs first, and payment starts from its onFinish.
                        if (mUser.getIstruemobile()) {

                            OrderManager.thirdPartyPayment(mContext, mPayGroup,
                                    mPayType1, mPayType2);
                        } else {
                            OrderManager.check(mContext,
                                    1,
                                    new OrderManager.OrderCheckListener() {
                                        @Override
                                        public void onFinish() {
                                            OrderManager.thirdPartyPayment(
                                                    mContext, mPayGroup,
                                                    mPayType1, mPayType2);
                                        }
                                    });
                        }
                        break;
                    default:
                        upgradeAccount();
                        break;
                }
            } else { // 按照彩铃状态
                // Crbt-based ordering has three paths. Month type 1 opens through async tasks, 10
                // is third-party payment without the istruemobile check, and any other type
                // upgrades the account.
                switch (openMonthType) {
                    case 1:
                        final int isCrbt = mCrbtState.getIsCrbt();
                        // With isCrbt equal to 1, the template task 19 runs directly. Any other
                        // value first runs task 27 and starts task 19 from its success.
                        if (isCrbt == 1) {
                            if (mUser.getIstruemobile()) {
                                // 开通模板
                                AsyncTaskManager.getInstance().executeTask(
                                        19,
                                        VipServiceActivity.this, "", "");
                                // The listener for id 19 is registered only after the task has
                                // been started.
                                AsyncTaskManager.getInstance().setListener(
                                        19,
                                        new AsyncTaskManager.AsyncTaskListener() {
                                            @Override
                                            public void onSuccessListener(
                                                    Object object) {
                                                // On success the user is logged in again, and a
                                                // listener is set on id 2 whose success redraws the
                                                // screen. A failure for id 2 does nothing.
                                                UserManager.userAutoLogin(
                                                        mContext, true);
                                                AsyncTaskManager.getInstance().setListener(
                                                        2, new AsyncTaskManager.AsyncTaskListener() {

                                                    @Override
                                                    public void onSuccessListener(Object object) {
                                                        showData();
                                                    }

                                                    @Override
                                                    public void onFailListener(Object object) {

                                                    }
                                                });
                                                AppManager.makeText(mContext,
                                                        R.string.str_open_month_succ);
                                            }

                                            @Override
                                            public void onFailListener(
                                                    Object object) {
                                                AppManager.makeText(mContext,
                                                        R.string.str_open_fail);
                                            }
                                        });
                            } else {
                                upgradeAccount();
                            }
                        } else {// 先定制彩铃再开通模板
                            if (mUser.getIstruemobile()) {
                                // Only crbt type 1 can be ordered here. Other crbt types, and
                                // users whose getIstruemobile is false, go through upgradeAccount.
                                switch (mSpinfo.getCrbtType()) {
                                    case 1:// 传统CRBT定制
                                        // Task 27 takes its listener inline. Its success starts
                                        // task 19 with the same re-login and redraw chain as the
                                        // isCrbt branch above, and a failure at either step shows
                                        // str_open_fail.
                                        AsyncTaskManager
                                                .getInstance()
                                                .executeTask(
                                                        27,
                                                        mContext, "", "",
                                                        new AsyncTaskManager.AsyncTaskListener() {
                                                            @Override
                                                            public void onSuccessListener(
                                                                    Object object) {
                                                                AsyncTaskManager
                                                                        .getInstance()
                                                                        .executeTask(
                                                                                19,
                                                                                mContext,
                                                                                "",
                                                                                "");
                                                                AsyncTaskManager
                                                                        .getInstance()
                                                                        .setListener(
                                                                                19,
                                                                                new AsyncTaskManager.AsyncTaskListener() {
                                                                                    @Override
                                                                                    public void onSuccessListener(
                                                                                            Object object) {
                                                                                        UserManager
                                                                                                .userAutoLogin(
                                                                                                        mContext,
                                                                                                        true);
                                                                                        AsyncTaskManager.getInstance().setListener(2, new AsyncTaskManager.AsyncTaskListener() {

                                                                                            @Override
                                                                                            public void onSuccessListener(Object object) {
                                                                                                showData();
                                                                                            }

                                                                                            @Override
                                                                                            public void onFailListener(Object object) {

                                                                                            }
                                                                                        });
                                                                                        AppManager
                                                                                                .makeText(
                                                                                                        mContext,
                                                                                                        R.string.str_open_month_succ);
                                                                                    }

                                                                                    @Override
                                                                                    public void onFailListener(
                                                                                            Object object) {
                                                                                        AppManager
                                                                                                .makeText(
                                                                                                        mContext,
                                                                                                        R.string.str_open_fail);
                                                                                    }

                                                                                });
                                                            }

                                                            @Override
                                                            public void onFailListener(
                                                                    Object object) {
                                                                AppManager
                                                                        .makeText(
                                                                                mContext,
                                                                                R.string.str_open_fail);
                                                            }
                                                        },
                                                        1,
                                                        "", "");
                                        break;
                                    default:
                                        upgradeAccount();
                                        break;
                                }
                            } else {
                                upgradeAccount();
                            }
                        }
                        break;
                    case 10: // 第三方支付
                        // Same goods-info guard as the non-crbt third-party path, but here payment
                        // starts without an order check.
                        if (UserManager.getGoodsInfo() == null) {
                            AppManager.makeText(mContext,
                                    R.string.str_paytype_fail);
                            return;
                        }
                        OrderManager.thirdPartyPayment(mContext, mPayGroup,
                                mPayType1, mPayType2);
                        break;
                    default:
                        upgradeAccount();
                        break;
                }
            }
        } else {
            AppManager.makeText(mContext, R.string.str_tmoble_notsupport);
        }
    }


    /**
     * Order check code 3; when it finishes the screen returns RESULT_OK to its caller and closes.
     */
    private void upgradeAccount() {
        OrderManager.check(mContext, 3, new OrderManager.OrderCheckListener() {
            @Override
            public void onFinish() {
                setResult(RESULT_OK);
                finish();
            }
        });
    }
    /**
     * 屏蔽返回按键的方法
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is swallowed while PayActManager.isShieldBackKey returns true. Other keys, and back
        // when it returns false, get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && PayActManager.isShieldBackKey()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK for request 1001 is handled; every other request code or result is
        // ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1001: // 获取用户资费信息
                    // Task 33 returns an OrderState whose value is copied onto the cached mUser.
                    // The screen is redrawn only if that makes isPayInterim true; otherwise
                    // pay_not_finsh is shown.
                    AsyncTaskManager.getInstance().executeTask(
                            33, mContext,
                            new AsyncTaskManager.AsyncTaskListener() {
                                @Override
                                public void onSuccessListener(Object object) {
                                    OrderState orderState = (OrderState) object;
                                    mUser.setOrderState(orderState.getOrderstate());
                                    if (OrderManager.isPayInterim(mUser)) {
                                        showData();
                                    } else {
                                        AppManager.makeText(mContext,
                                                R.string.pay_not_finsh);
                                    }

                                }

                                @Override
                                public void onFailListener(Object object) {
                                    AppManager.makeText(mContext,
                                            R.string.str_caozuo_fail);
                                }
                            });
                    break;
            }
        }
    }

}
