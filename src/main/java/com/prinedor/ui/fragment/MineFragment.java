/*
 * Builds the "mine" page: a header that switches between a login view and a logged-in view, and a
 * content area that switches between non-VIP and VIP views. All four views are inflated once in
 * createContentView and then only shown or hidden. updatePage picks the pair from UserManager
 * state. checkUserState refreshes that state and calls updatePage when it completes; it runs on
 * creation for an available user, on pull-to-refresh, when the page is unhidden (at most once per
 * 5 seconds), and on an OpenEvent of type 5. The VIP view requests the user's ring list through
 * GetCrbtList and keeps only one live observer for it.
 */
package com.prinedor.ui.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.prinedor.R;
import com.prinedor.data.api.CheckWebJsState;
import com.prinedor.data.api.WebJsAPI;
import com.prinedor.data.entity.RingListDataEntity;
import com.prinedor.data.entity.UserEntity;
import com.prinedor.event.OpenEvent;
import com.prinedor.holder.mine.LoginHolder;
import com.prinedor.holder.mine.LoginedHolder;
import com.prinedor.holder.mine.NonVIPContentHolder;
import com.prinedor.holder.mine.VIPContentHolder;
import com.prinedor.manager.UserManager;
import com.prinedor.ui.activity.OpenBizActivity;
import com.prinedor.ui.activity.SettingActivity;
import com.prinedor.ui.view.listview.UserCrbtListView;
import com.prinedor.ui.widget.PageContainer;
import com.prinedor.usecase.CheckUserState;
import com.prinedor.usecase.GetCrbtList;
import com.prinedor.util.LogUtil;
import com.prinedor.util.PhoneNumberCheck;
import com.prinedor.util.SPUtils;
import com.prinedor.util.UIUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.observers.DisposableObserver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的界面
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    private FrameLayout fl_header;
    private FrameLayout fl_content;

    private LoginHolder loginHolder;
    private LoginedHolder loginedHolder;

    private NonVIPContentHolder nonVIPContentHolder;
    private VIPContentHolder vipContentHolder;

    private String phone;

    private ImageView iv_back;
    private ImageView iv_setting;
    private UserCrbtListView lv_crbt_list;
    /**
     * Time in milliseconds of the last check started by onHiddenChanged; starting at 0 means the
     * first unhide always checks.
     */
    private long lastTime;
    /**
     * Created on first use in checkUserState and then reused for every check; disposed in
     * onDestroyView.
     */
    private CheckUserState checkUserState;
    /**
     * Progress dialog shown for OpenEvent types 0 and 2, and cancelled by types 1 and 3.
     */
    private ProgressDialog dialog;
    /**
     * Current ring-list request; it is disposed before a new request starts and in onDestroy.
     */
    private DisposableObserver<RingListDataEntity> crbtListObserver;

    @Override
    protected void initView() {

    }

    @Override
    protected View createContentView() {
        View view = View.inflate(getActivity(), R.layout.frag_mine, null); //获取view
        iv_back = findView(view, R.id.iv_back);
        fl_header = findView(view, R.id.fl_header);
        fl_content = findView(view, R.id.fl_content);
        iv_setting = findView(view, R.id.iv_setting);

        // Pulling this frame calls onRefresh, which runs checkUserState with the frame so the
        // spinner is completed when the check ends.
        PtrClassicFrameLayout ptrFrameLayout = (PtrClassicFrameLayout) findView(view, R.id.ptr_refresh);
        setupPtrFrame(ptrFrameLayout, null);

        iv_setting.setOnClickListener(this);

        View login_view = View.inflate(getActivity(), R.layout.holder_login_view, null);
        loginHolder = new LoginHolder(login_view);
        loginHolder.setData(0);
        fl_header.addView(login_view);


        View logined_view = View.inflate(getActivity(), R.layout.holder_logined_view, null);
        loginedHolder = new LoginedHolder(logined_view, getActivity());
        fl_header.addView(logined_view);

        View non_vip_content_view = View.inflate(getActivity(), R.layout.holder_non_vip_content_view, null);
        nonVIPContentHolder = new NonVIPContentHolder(non_vip_content_view);
        fl_content.addView(non_vip_content_view);


        View vip_content_view = View.inflate(getActivity(), R.layout.holder_vip_content_view, null);
        vipContentHolder = new VIPContentHolder(vip_content_view);
        lv_crbt_list = (UserCrbtListView) findView(vip_content_view, R.id.lv_crbt_list);
        fl_content.addView(vip_content_view);

        // The page is drawn first from stored user data, then a state check may redraw it when it
        // completes.
        updatePage();
        if (UserManager.getInstance().isAvaliableUser(false)) {
            checkUserState(null);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_setting:
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView, so OpenEvents arrive only while the view
        // exists, and a recreated view registers again.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void loadData2() {
        // Reads the stored phone with an empty default; canContentBePulledDown treats an empty
        // phone as not logged in.
        phone = SPUtils.getPhone("");
        showPageByState(PageContainer.PageState.SUCCESS);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);

        if (checkUserState != null) {
            checkUserState.dispose();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (crbtListObserver != null) {
            crbtListObserver.dispose();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Checks only when the page becomes visible again after creation with a usable user.
        // Example: shown at 10000 ms checks and sets lastTime; shown at 13000 ms is only 3000 ms
        // later and skips; shown at 16000 ms is 6000 ms later and checks.
        if (!hidden && isCreated && UserManager.getInstance().isAvaliableUser(true)) {
            long curTime = System.currentTimeMillis();
            if (curTime - lastTime > 5000) {
                lastTime = curTime;
                checkUserState(null);
            }
        }
    }

    @Override
    protected boolean canContentBePulledDown(PtrFrameLayout frame, View content, View header, CustomPtrHandler handler) {
        // With no phone the login view is showing, so pull-to-refresh is blocked.
        if (TextUtils.isEmpty(phone)) {
            return false;
        } else {
            return super.canContentBePulledDown(frame, content, header, handler);
        }
    }

    @Override
    protected void onRefresh(PtrFrameLayout frame) {
        checkUserState(frame);
    }

    /**
     * frameLayout is null except for pull-to-refresh; when given, it is completed on abort, on
     * error or on completion, so the refresh spinner always ends.
     */
    public void checkUserState(PtrFrameLayout frameLayout) {
        final UserEntity userEntity = UserManager.getInstance().getUserEntity(false);
        LogUtil.e("====>checkUserState userEntity=" + userEntity);
        if (checkUserState == null) {
            checkUserState = new CheckUserState();
        }

        // For phone type 2 the check waits for two web JS states in turn: first the init state,
        // then the load state. An abort at either step skips the check, and a passed refresh frame
        // is then completed.
        if (PhoneNumberCheck.getInstance().getPhoneType(userEntity.getMobile()) == 2) {
            new CheckWebJsState() {
                @Override
                protected void onReady() {
                    new CheckWebJsState() {
                        @Override
                        protected void onReady() {
                            executeCheckUserState(frameLayout, userEntity);
                        }

                        @Override
                        protected void onAbort() {
                            if (frameLayout != null) {
                                frameLayout.refreshComplete();
                            }
                        }
                    }.checkLoadState(getActivity());
                }

                @Override
                protected void onAbort() {
                    if (frameLayout != null) {
                        frameLayout.refreshComplete();
                    }
                }
            }.checkInitState(getActivity(), false);
        } else {
            executeCheckUserState(frameLayout, userEntity);
        }
    }

    /**
     * Runs the state check for the user's mobile. onNext only logs, and only onComplete redraws
     * the page, so an error leaves the current views in place.
     */
    final void executeCheckUserState(final PtrFrameLayout frameLayout, final UserEntity userEntity) {
        LogUtil.e("====>executeCheckUserState userEntity=" + userEntity);
        checkUserState.execute(new DisposableObserver<Object>() {
            @Override
            public void onNext(Object value) {
                LogUtil.e("====>executeCheckUserState onNext value=" + value);
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e("====>executeCheckUserState onError e=" + e);
                if (frameLayout != null) {
                    frameLayout.refreshComplete();
                }
            }

            @Override
            public void onComplete() {
                if (frameLayout != null) {
                    frameLayout.refreshComplete();
                }
                LogUtil.e("====>executeCheckUserState onComplete  phone=" + userEntity.getMobile());
                updatePage();
            }
        }, CheckUserState.Params.params(userEntity.getMobile(), 0, WebJsAPI.getInstance(getActivity())));
    }

    /**
     * The page shows the login view for no usable user or an empty phone. Otherwise it shows the
     * VIP or non-VIP view. phone is refreshed here and is then read by canContentBePulledDown.
     */
    private void updatePage() {
        if (UserManager.getInstance().isAvaliableUser(true)) {
            phone = UserManager.getInstance().getUserEntity(true).getMobile();
            LogUtil.e("mine===>updatePage");
            if (TextUtils.isEmpty(phone)) {
                showLoginView();
            } else {
                if (UserManager.getInstance().isVIP()) {
                    showLoginedVIPView();
                } else {
                    showLoginedNonVIPView();
                }
            }
        } else {
            showLoginView();
        }
    }

    /**
     * Shows the logged-in header and VIP content and requests a fresh ring list every time this
     * view is chosen.
     */
    private void showLoginedVIPView() {
        LogUtil.e("mine===>showLoginedVIPView");
        loginHolder.getContentView().setVisibility(View.GONE);
        nonVIPContentHolder.getContentView().setVisibility(View.GONE);
        loginedHolder.getContentView().setVisibility(View.VISIBLE);
        vipContentHolder.getContentView().setVisibility(View.VISIBLE);
        loginedHolder.setData(true);
        getCrbtList();
    }

    private void getCrbtList() {  //会员用户个人界面请求数据
        LogUtil.e("mine===>getCrbtList");
        final GetCrbtList useCase = new GetCrbtList();
        if (crbtListObserver != null) {
            crbtListObserver.dispose();
        }
        // Disposing the previous observer first means an older, slower response cannot overwrite a
        // newer list; setData is posted through runOnMainThread, so the view update runs on the
        // main thread whatever thread onNext runs on.
        useCase.execute(crbtListObserver = new DisposableObserver<RingListDataEntity>() {
            @Override
            public void onNext(final RingListDataEntity entity) {
                LogUtil.e("mine===>getCrbtList onNext value=" + entity);
                if (vipContentHolder != null) {
                    UIUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            vipContentHolder.setData(entity.getList());
                        }
                    });
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e("mine===>getCrbtList onError e=" + e);
            }

            @Override
            public void onComplete() {
                LogUtil.e("mine===>getCrbtList onComplete=");
            }
        }, GetCrbtList.Params.params(PhoneNumberCheck.getInstance().getPhoneType(phone)));
    }

    private void showLoginedNonVIPView() {
        LogUtil.e("mine===>showLoginedNonVIPView");
        vipContentHolder.getContentView().setVisibility(View.GONE);
        loginHolder.getContentView().setVisibility(View.GONE);
        loginedHolder.getContentView().setVisibility(View.VISIBLE);
        nonVIPContentHolder.getContentView().setVisibility(View.VISIBLE);
        loginedHolder.setData(false);
        // For phone type 2, at web view init state -4 the header shows the non-VIP label; any
        // other state shows "membership status loading…" until a later check redraws the page.
        if (PhoneNumberCheck.getInstance().getPhoneType(phone) == 2) {
            if (WebJsAPI.getInstance(null).getWebViewInitState() == -4) {
                loginedHolder.setVIPStateText(UIUtils.getString(R.string.nonvip), LoginedHolder.notVip);
            } else {
                loginedHolder.setVIPStateText("会员状态获取中……", LoginedHolder.notVip);
            }
        }
    }

    /**
     * The non-VIP content stays visible under the login header, so logged-out users see the same
     * content as non-VIP users.
     */
    private void showLoginView() {
        LogUtil.e("mine===>showLoginView");
        vipContentHolder.getContentView().setVisibility(View.GONE);
        loginedHolder.getContentView().setVisibility(View.GONE);
        loginHolder.getContentView().setVisibility(View.VISIBLE);
        nonVIPContentHolder.getContentView().setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenEvent(OpenEvent event) {
        LogUtil.e("onOpenEvent==" + event);
        switch (event.getOperateType()) {
            case 0:
            case 2:
                dialog = new ProgressDialog(getActivity());
                dialog.setMessage(UIUtils.getString(R.string.loading_data));
                dialog.show();
                if (event.getPageType() == 0) {
                    OpenBizActivity.startActivity(getActivity(), event.getPhone(), event.getOperateType(), 0, event.getLoginType(),
                            32, "");
                }
                break;
            case 1:
                dialog.cancel();
                updatePage();
                break;
            case 3:
                dialog.cancel();
                updatePage();
                break;
            case 5:
                checkUserState(null);
                break;
        }
    }
}
