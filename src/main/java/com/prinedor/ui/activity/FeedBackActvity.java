/*
 * Collects a feedback text and a contact entry and posts them through the PostFeedback use case.
 * The confirm button stays disabled until the feedback field holds at least one character. Tapping
 * confirm checks both fields, disables the button, hides the keyboard and runs the request.
 * Success shows a toast and closes the screen, while failure restores the title and re-enables the
 * button. The observer is kept in a field so onDestroy can dispose a request that is still
 * running.
 */
package com.prinedor.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.entity.ResponseEntity;
import com.prinedor.ui.widget.PageContainer;
import com.prinedor.usecase.PostFeedback;
import com.prinedor.usecase.UseCase;
import com.prinedor.util.CommonUtils;
import com.prinedor.util.UIUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.observers.DisposableObserver;

/**
 * Runs inside the loading-page frame of BaseLoadDataActivity but loads nothing, so its refresh and
 * reload hooks are empty.
 */
public class FeedBackActvity extends BaseLoadDataActivity implements View.OnClickListener {
    private Button btn_confirm;
    private EditText et_feedback;
    private EditText et_feedback_phone;
    private TextView tv_text_size;
    /**
     * Holds the observer of the latest submit; it is reassigned on each confirm, and only this
     * latest one is disposed in onDestroy.
     */
    private DisposableObserver<ResponseEntity> feedbackObserver;

    @Override
    protected View createContentView() {
        View view = View.inflate(this, R.layout.activity_feedback, null);
        et_feedback = findChildView(view, R.id.et_feedback);
        et_feedback_phone = findChildView(view, R.id.et_feedback_phone);
        tv_text_size = findChildView(view, R.id.tv_text_size);
        btn_confirm = findChildView(view, R.id.btn_confirm);
        // Starts disabled and unselected; in this method only the text watcher below can enable
        // it.
        btn_confirm.setSelected(false);
        btn_confirm.setEnabled(false);
        btn_confirm.setOnClickListener(this);
        // The character-count label is hidden and is not updated anywhere in this class.
        tv_text_size.setVisibility(View.GONE);
        et_feedback.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any length above zero enables confirm, e.g. a single typed space gives length 1;
                // clearing the field disables it again.
                int size = s.length();
                if (size > 0) {
                    btn_confirm.setEnabled(true);
                } else {
                    btn_confirm.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        return view;
    }

    @Override
    protected void initData() {
        leftButton.setOnClickListener(this);
        rightText.setOnClickListener(this);
        titleText.setText(R.string.setting_feedback);
        titleText.setVisibility(View.VISIBLE);
        titleText.setTextColor(getResources().getColor(R.color.white));
        rightText.setVisibility(View.GONE);
        titleBar.setBackgroundResource(R.color.mine_tab_color);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setImageResource(R.drawable.nav_btn_white_back);
        // There is no data to fetch, so the page switches straight to the content state.
        showPageByState(PageContainer.PageState.SUCCESS);
    }

    private void initView() {
    }

    @Override
    protected void onRefresh(PtrFrameLayout frame) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // Checked again at click time; an empty text shows the feedback_empty toast and
                // nothing is sent.
                String feedback = et_feedback.getText().toString();
                if (TextUtils.isEmpty(feedback)) {
                    UIUtils.showToast(R.string.feedback_empty);
                    return;
                }
                String getFeedback_phone = et_feedback_phone.getText().toString();
                // The contact entry is required as well; an empty one shows a toast and stops
                // before the request is built.
                if (TextUtils.isEmpty(getFeedback_phone)) {
                    UIUtils.showToast("联系方式不能为空");
                    return;
                }
                UseCase useCase = new PostFeedback();
                // The title shows the sending text and the button is disabled, so a second tap
                // cannot start another request while this one runs.
                titleText.setText(R.string.feedbacking);
                btn_confirm.setEnabled(false);
                UIUtils.hideSoftInput(FeedBackActvity.this);
                // The contact goes on its own last line, e.g. "slow" + "123" is sent as "slow\n123",
                // with the app version name as the second parameter.
                useCase.execute(feedbackObserver = new DisposableObserver<ResponseEntity>() {

                    @Override
                    public void onNext(ResponseEntity responseEntity) {
                        // Any emitted response counts as success; the screen closes right after
                        // the toast.
                        UIUtils.showToast(R.string.feedback_succ);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Restoring the title and re-enabling confirm lets the user retry with the
                        // text still in the fields.
                        UIUtils.showToast(R.string.feedback_fail);
                        titleText.setText(R.string.setting_feedback);
                        btn_confirm.setEnabled(true);
                    }

                    @Override
                    public void onComplete() {

                    }
                }, PostFeedback.Params.params(feedback + "\n" + getFeedback_phone, CommonUtils.getAppVersionName()));
                break;
            // The title bar back button shares this listener, which is registered in initData.
            case R.id.iv_left:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Null until the first submit; disposing stops further callbacks, so a late response does
        // not touch the views of a destroyed activity.
        if (feedbackObserver != null) {
            feedbackObserver.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected void onPageReload() {

    }
}
