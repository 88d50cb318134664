/*
 * Screen on BaseLoadDataActivity whose success page stacks a login header holder over a non-VIP
 * content holder, with a back icon and a title taken from the "login" extra. While alive it
 * listens on the default EventBus for OpenEvent: a start event shows a progress dialog and opens
 * OpenBizActivity, and a later result event dismisses the dialog and closes the screen on success.
 * Registration in onCreate is paired with unregistration in onDestroy, so events stop once the
 * activity is destroyed.
 */
package com.prinedor.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.prinedor.R;
import com.prinedor.event.OpenEvent;
import com.prinedor.holder.mine.LoginHolder;
import com.prinedor.holder.mine.NonVIPContentHolder;
import com.prinedor.ui.widget.PageContainer;
import com.prinedor.util.LogUtil;
import com.prinedor.util.UIUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChangeMobileActivity extends BaseLoadDataActivity {

    /**
     * Assigned only by a type-0 OpenEvent and cancelled by a type-1 one, so a type-1 event relies
     * on a type-0 event having arrived first in this activity.
     */
    private ProgressDialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }


    @Override
    protected void onRefreshBegin(PtrFrameLayout frame) {

    }

    @Override
    protected void reloadData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenEvent(OpenEvent openEvent) {
        LogUtil.e("ChangeMobileActivity onOpenEvent==" + openEvent);
        // Only events with page type 2 are handled; every other page type is ignored.
        if (openEvent.getPageType() == 2) {
            switch (openEvent.getOperateType()) {
                case 0:
                    dialog = new ProgressDialog(this);
                    dialog.setMessage(UIUtils.getString(R.string.loading_data));
                    dialog.show();
                    // Forwards the phone and both type values unchanged to OpenBizActivity while
                    // the dialog stays shown.
                    OpenBizActivity.startActivity(this, openEvent.getPhone(), openEvent.getOperateType(), openEvent.getPageType());
                    break;
                case 1:
                    dialog.cancel();
                    // Result 1 closes this screen; result 0 or any other value leaves it open with
                    // the dialog dismissed.
                    if (openEvent.getOperateResult() == 1) {
                        finish();
                    } else if (openEvent.getOperateResult() == 0) {

                    }
                    break;
            }
        }

    }

    /**
     * Hides the soft keyboard only when the input method is active and the focused view has a
     * window token; with no focused view it does nothing.
     */
    private void hintKbTwo() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                //如果window上view获取焦点 && view提供了输入法操作
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    protected void loadData() {
        iv_left.setImageResource(R.drawable.btn_back);
        iv_left.setVisibility(View.VISIBLE);
        String number = getIntent().getStringExtra("login");
        // A present, non-empty "login" extra replaces the default change_tel title.
        if (!TextUtils.isEmpty(number)) {
            tv_title_text.setText(number);
        } else {
            tv_title_text.setText(R.string.change_tel);
        }
        tv_title_text.setTextColor(getResources().getColor(R.color.white));
        tv_title_text.setVisibility(View.VISIBLE);
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                hintKbTwo();
            }
        });
        // The page is switched straight to SUCCESS, since nothing is fetched before showing it.
        showPageByState(PageContainer.PageState.SUCCESS);
    }

    @Override
    protected View createSuccessPage() {
        View view = View.inflate(this, R.layout.activity_change_mobile, null);
        View head = View.inflate(this, R.layout.holder_login_view, null);
        View content = View.inflate(this, R.layout.holder_non_vip_content_view, null);
        FrameLayout fl_header = (FrameLayout) getViewById(view, R.id.fl_header);
        FrameLayout fl_content = (FrameLayout) getViewById(view, R.id.fl_content);
        fl_header.addView(head);
        fl_content.addView(content);
        LoginHolder loginHolder = new LoginHolder(head);
        new NonVIPContentHolder(content);
        // Passes 2, the same value onOpenEvent accepts as page type.
        loginHolder.setData(2);
        return view;
    }


}
