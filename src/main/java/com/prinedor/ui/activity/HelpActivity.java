/*
 * Shows a help page in a WebView and offers an unsubscribe action whose result depends on the
 * user's login, stored phone and order state. The page state follows network availability in
 * initData and onPageReload, and later the WebView callbacks: a finished page shows the content
 * and the unsubscribe link, while a load error shows the error page. Tapping unsubscribe first
 * checks login and phone locally, then runs CheckUserState behind a progress dialog. On completion
 * it picks one prompt from the refreshed UserManager state, and only the cancellable case can open
 * UnsubscribeActivity with the phone.
 */
package com.prinedor.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.api.WebJsAPI;
import com.prinedor.data.entity.UserEntity;
import com.prinedor.dialog.PromptDialog;
import com.prinedor.manager.LogReportManager;
import com.prinedor.manager.UserManager;
import com.prinedor.ui.widget.PageContainer;
import com.prinedor.usecase.CheckUserState;
import com.prinedor.util.LogUtil;
import com.prinedor.util.NetWorkUtils;
import com.prinedor.util.SPUtils;
import com.prinedor.util.UIUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.observers.DisposableObserver;

/**
 * <帮助中心>
 */
public class HelpActivity extends BaseLoadDataActivity implements View.OnClickListener {
    private WebView mWebView;
    private TextView tv_unsubscribe;
    /**
     * Kept so onDestroy can dispose a check that is still running; it is replaced on each
     * unsubscribe attempt.
     */
    private CheckUserState getUserOrderState;
    /**
     * Shown during the check; onClick also uses its showing state to ignore repeated taps.
     */
    private ProgressDialog dialog;

    @Override
    protected void onRefresh(PtrFrameLayout frame) {

    }

    /**
     * Stored phone read through SPUtils with an empty default; it selects the unsubscribe prompt
     * and is passed to CheckUserState and UnsubscribeActivity.
     */
    private String phone;


    @Override
    protected View createContentView() {
        // The loading state is shown while the content is built; initData or the WebView callbacks
        // move it on.
        showPageByState(PageContainer.PageState.LOADING);
        View view = UIUtils.inflate(R.layout.help_act);
        tv_unsubscribe = (TextView) findChildView(view, R.id.tv_unsubscribe);
        mWebView = (WebView) findChildView(view, R.id.webview);
        tv_unsubscribe.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        // initView starts the page load, so the WebView and the unsubscribe link must already be
        // found before this call.
        initView();

        // Created once and reused for every unsubscribe check.
        dialog = new ProgressDialog(this);
        dialog.setMessage(UIUtils.getString(R.string.loading_data));
        return view;
    }

    @Override
    protected void initData() {
        leftButton.setOnClickListener(this);
        titleText.setText(R.string.setting_help);
        titleText.setVisibility(View.VISIBLE);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setImageResource(R.drawable.nav_btn_white_back);
        titleText.setTextColor(getResources().getColor(R.color.white));
        titleBar.setBackgroundResource(R.color.mine_tab_color);
        // The phone is read only when the network is available; offline, the error page shows and
        // phone keeps its earlier value, which is null on first entry.
        if (NetWorkUtils.isNetWorkAvailable()) {
            phone = SPUtils.getPhone("");
            showPageByState(PageContainer.PageState.SUCCESS);
        } else {
            showPageByState(PageContainer.PageState.ERROR);
        }

    }

    @Override
    protected void onPageReload() {
        // Mirrors initData and is reached from the error page, so a reload that finds the network
        // also re-reads the phone.
        showPageByState(PageContainer.PageState.LOADING);
        if (NetWorkUtils.isNetWorkAvailable()) {
            phone = SPUtils.getPhone("");
            showPageByState(PageContainer.PageState.SUCCESS);
        } else {
            showPageByState(PageContainer.PageState.ERROR);
        }
    }

    private void initView() {
        // JavaScript is enabled for the help page; zoom, the wide viewport and overview mode fit
        // the page to the screen width.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setUseWideViewPort(true);//如果此设置为false，采用普通布局，则设置无效。
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Success is shown only after loading finishes, and the unsubscribe link is
                // revealed at the same moment.
                showPageByState(PageContainer.PageState.SUCCESS);
                tv_unsubscribe.setVisibility(View.VISIBLE);

            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // This overload also fires for failed subresources of the page, and any such
                // failure switches to the error page.
                showPageByState(PageContainer.PageState.ERROR);
            }
        });
        // The host comes from the system property, with a built-in default, followed by the fixed
        // help path.
        mWebView.loadUrl(System.getProperty("prinedor.host.app", "https://m.app.example") + "/m/helps.html");


        // Without a user entity the link keeps its initial selection and no order check is made.
        UserEntity userEntity = UserManager.getInstance().getUserEntity(true);
        if (userEntity == null) {
            return;
        }
        LogUtil.e("user.getOrderendtime()=" + userEntity.getOrderendtime());
        // Unselected only when the order end time is not positive and a phone is known; e.g. end
        // time 0 with a phone gives unselected, while end time 0 with an empty phone gives
        // selected.
        if ((userEntity.getOrderendtime() <= 0 && !TextUtils.isEmpty(phone))) {
            tv_unsubscribe.setSelected(false);
        } else {
            tv_unsubscribe.setSelected(true);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_unsubscribe:
                // A check is already running, so the tap is ignored.
                if (dialog.isShowing()) {
                    return;
                }
                // Three local cases: logged in without a phone, not logged in, or logged in with a
                // phone, and only the last one contacts the server.
                if (UserManager.getInstance().isLogin() && TextUtils.isEmpty(phone)) {
                    PromptDialog.Builder builder = new PromptDialog.Builder(this);
                    builder.setOnlyShowRightButton(true);
                    builder.setContent(R.string.unsubscribe_no_mobile);
                    builder.build().show();
                } else if (!UserManager.getInstance().isLogin()) {
                    PromptDialog.Builder builder = new PromptDialog.Builder(this);
                    builder.setOnlyShowRightButton(true);
                    builder.setContent(R.string.unsubscribe_no_login);
                    builder.build().show();
                } else {
                    executeUnsubscribe();
                }
                break;

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null until the first unsubscribe attempt.
        if (getUserOrderState != null) {
            getUserOrderState.dispose();
        }
    }

    private void executeUnsubscribe() {
        // The dialog is shown before the request starts, so onClick ignores taps until the request
        // ends.
        dialog.show();
        getUserOrderState = new CheckUserState();
        getUserOrderState.execute(new DisposableObserver<Object>() {

            @Override
            public void onNext(Object responseEntity) { //只是检测
            }

            @Override
            public void onError(Throwable e) {
                // On failure the dialog closes and only a toast appears; no prompt is shown.
                dialog.cancel();
                UIUtils.showToast(R.string.load_data_error);
            }

            @Override
            public void onComplete() {
                // The outcome is read from UserManager after the check completes, not from onNext
                // values.
                dialog.cancel();
                // A user that is missing after the check gets the same not-logged-in prompt as the
                // local check.
                if (UserManager.getInstance().getUserEntity(false) == null) {
                    PromptDialog.Builder builder = new PromptDialog.Builder(HelpActivity.this);
                    builder.setOnlyShowRightButton(true);
                    builder.setContent(R.string.unsubscribe_no_login);
                    builder.setOnlyShowRightButton(true);
                    builder.build().show();
                } else {
                    if (!UserManager.getInstance().isVIP()) {//不是vip
                        PromptDialog.Builder builder = new PromptDialog.Builder(HelpActivity.this);
                        builder.setOnlyShowRightButton(true);
                        builder.setContent(R.string.unsubscribe_no_vip);
                        builder.build().show();
                    } else if (!UserManager.getInstance().isPhonePay() && UserManager.getInstance().getOrderType().equals("21") && UserManager.getInstance().isVIP()) {
                        PromptDialog.Builder builder = new PromptDialog.Builder(HelpActivity.this);
                        builder.setOnlyShowRightButton(true);
                        String msg = UIUtils.getString(R.string.mobile_Pay_unsubscribe_for_iphone, UserManager.getInstance().getDueTime());
                        builder.setContent(msg);
                        builder.build().show();
                    } else if (!UserManager.getInstance().isPhonePay() && UserManager.getInstance().getOrderStateEntity().getOrderendtime() != -1) {
                        PromptDialog.Builder builder = new PromptDialog.Builder(HelpActivity.this);
                        builder.setOnlyShowRightButton(true);
                        String msg = UIUtils.getString(R.string.mobile_pay_unsubscribe_for_android, UserManager.getInstance().getDueTime());
                        builder.setContent(msg);
                        builder.build().show();
                    } else if (UserManager.getInstance().isCanUnSubcribe()) {//可以取消
                        PromptDialog.Builder builder = new PromptDialog.Builder(HelpActivity.this);
                        // A two-button prompt, unlike the single-button prompts of the other
                        // branches.
                        builder.setTitle("温馨提示");
                        builder.setLeftButtonClickListener(new PromptDialog.LeftButtonClickListener() {
                            @Override
                            public void onLeftButtonClicked(View view) {
                                LogReportManager.getInstance().reportLog("click_cancel_unsubscribe_button");
                            }
                        });
                        builder.setContent(R.string.unsubscribe_ask_content);
                        // This left button logs the confirm event and opens UnsubscribeActivity,
                        // passing the phone in the "type" extra.
                        builder.setLeftButtonClickListener(new PromptDialog.LeftButtonClickListener() {
                            @Override

                            public void onLeftButtonClicked(View view) {
                                LogReportManager.getInstance().reportLog("click_confirm_unsubscribe_button");
                                Intent intent = new Intent(HelpActivity.this, UnsubscribeActivity.class);
                                intent.putExtra("type", phone);
                                startActivity(intent);
                            }
                        });
                        builder.setLeftText(R.string.unsubscribe_ask_left_text);
                        builder.setRightText(R.string.unsubscribe_ask_right_text);
                        builder.build().show();
                    } else {//不可取消
                        // Single-button prompt that shows the due time when the order cannot be
                        // cancelled.
                        PromptDialog.Builder builder = new PromptDialog.Builder(HelpActivity.this);
                        builder.setOnlyShowRightButton(true);
                        String msg = UIUtils.getString(R.string.unsubscribe_no, UserManager.getInstance().getDueTime());
                        builder.setContent(msg);
                        builder.build().show();
                    }
                }
            }
        }, CheckUserState.Params.params(phone, 0, WebJsAPI.getInstance(this)));
    }

}
