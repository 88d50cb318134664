/*
 * Confirms an unsubscribe request for a phone number read from the launching intent under the
 * "type" extra. The layout reuses a login header, set up with the value 3 and the phone, above a
 * non-VIP content panel, and the page goes straight to the success state. The request itself
 * starts only when an OpenEvent with operate type 4 arrives over EventBus. A progress dialog is
 * then shown and RequestUnsubscribe is run from a new thread; on success the user state is
 * updated, an OpenEvent with operate type 5 is posted, and a prompt dialog lets the user close the
 * screen.
 */
package com.prinedor.ui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.entity.OrderStateEntity;
import com.prinedor.dialog.PromptDialog;
import com.prinedor.event.OpenEvent;
import com.prinedor.holder.mine.LoginHolder;
import com.prinedor.holder.mine.NonVIPContentHolder;
import com.prinedor.manager.UserManager;
import com.prinedor.ui.widget.PageContainer;
import com.prinedor.usecase.RequestUnsubscribe;
import com.prinedor.util.PhoneNumberCheck;
import com.prinedor.util.UIUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.observers.DisposableObserver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UnsubscribeActivity extends BaseLoadDataActivity {
    /**
     * Filled in getIntentData from the "type" extra; it is passed to the header, to the phone-type
     * check and as the request parameter.
     */
    private String phone;
    private TextView btn_confirm;
    /**
     * Only the most recent request is held, so a second type-4 event replaces this reference, and
     * onDestroy disposes whichever one is stored.
     */
    private RequestUnsubscribe mRequestUnsubscribe;
    /**
     * Held as a field so onDestroy can dismiss it if it is still showing, which avoids a leaked
     * window when the activity goes away.
     */
    private ProgressDialog dialog;

    @Override
    protected View createContentView() {
        View contentView = View.inflate(this, R.layout.activity_change_mobile, null);
        View header = View.inflate(this, R.layout.holder_login_view, null);
        View nonVipView = View.inflate(this, R.layout.holder_non_vip_content_view, null);
        // The confirm button lives in the inflated login header, not in the activity layout, so it
        // is looked up in header.
        btn_confirm = (TextView) findView(header, R.id.btn_confirm);
        btn_confirm.setText("确认");
        FrameLayout fl_header = (FrameLayout) findView(contentView, R.id.fl_header);
        fl_header.addView(header);
        FrameLayout fl_content = (FrameLayout) findView(contentView, R.id.fl_content);
        fl_content.addView(nonVipView);
        LoginHolder loginHolder = new LoginHolder(header);
        NonVIPContentHolder nonVIPContentHolder = new NonVIPContentHolder(nonVipView);
        loginHolder.setData(3);
        loginHolder.setPhone(phone);

        return contentView;
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        phone = getIntent().getStringExtra("type");
    }

    @Override
    protected void initData() {
        titleText.setText(R.string.unsubcribe_vip);
        titleText.setTextColor(getResources().getColor(R.color.white));
        rootLayout.setBackgroundColor(getResources().getColor(R.color.mine_tab_color));
        titleText.setVisibility(View.VISIBLE);
        leftButton.setImageResource(R.drawable.btn_back);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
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
        // Registering here and unregistering in onDestroy keeps onOpenEvent reachable for the
        // activity's whole life; without the unregister call, the bus would keep a reference to
        // the destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops the observer from receiving results after the screen is gone.
        if (mRequestUnsubscribe != null) {
            mRequestUnsubscribe.dispose();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so the progress dialog can be created and shown directly here.
     * Only operate type 4 does anything; other values match no case and have no effect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenEvent(OpenEvent openEvent) {
        int operateType = openEvent.getOperateType();
        switch (operateType) {
            case 4:
                // 显示加载对话框并请求退订
                dialog = new ProgressDialog(this);
                dialog.setMessage(UIUtils.getString(R.string.loading_data));
                dialog.show();
                // A final local copy is needed for the anonymous Runnable, while the field copy
                // lets onDestroy dispose it.
                final RequestUnsubscribe request = new RequestUnsubscribe();
                mRequestUnsubscribe = request;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        request.execute(new DisposableObserver<OrderStateEntity>() {
                            @Override
                            public void onNext(final OrderStateEntity entity) {
                                // 退订成功
                                UserManager.getInstance().setOrderStateEntity(entity);
                                dialog.cancel();
                                OpenEvent openEvent = new OpenEvent();
                                // Posting operate type 5 announces the finished unsubscribe to
                                // other subscribers on the bus; this activity's own handler
                                // ignores it, since it acts only on 4.
                                openEvent.setOperateType(5);
                                EventBus.getDefault().post(openEvent);


                                PromptDialog.Builder builder = new PromptDialog.Builder(UnsubscribeActivity.this);
                                int type = PhoneNumberCheck.getInstance().getPhoneType(phone);
                                // A phone type of 2 shows a fixed success text from resources; any
                                // other type shows the message carried by the returned entity.
                                if (type == 2) {
                                    builder.setContent(R.string.unsubscribe_success_mob);
                                } else {
                                    builder.setContent(entity.getMessage());
                                }
                                builder.setOnlyShowRightButton(true);
                                builder.setRightButtonClickListener(new PromptDialog.RightButtonClickListener() {
                                    @Override
                                    public void onRightButtonClicked(View dialogView) {
                                        // Confirming the prompt also finishes the activity.
                                        finish();
                                    }
                                });
                                PromptDialog promptDialog = builder.build();
                                promptDialog.show();
                            }

                            @Override
                            public void onError(Throwable e) {
                                // On failure the dialog is cancelled and a toast is shown, but the
                                // screen stays open, so another type-4 event can start a new
                                // request.
                                dialog.cancel();
                                UIUtils.showToast("退订失败");
                            }

                            @Override
                            public void onComplete() {

                            }
                        }, RequestUnsubscribe.Params.params(phone));
                    }
                }).start();
        }


    }
}
