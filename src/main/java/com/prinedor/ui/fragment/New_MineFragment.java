/*
 * Builds the user's "mine" tab and switches its logged-in holder between login, VIP and non-VIP
 * states based on UserManager. Status refreshes go through a CheckUserState use case, which runs
 * on page creation for an available user, when the tab is shown again (at most once per 5 s), on
 * pull-to-refresh and on an OpenEvent of type 5. Each successful refresh ends in updatePage. For
 * phone type 2 the check first waits for two CheckWebJsState stages, the init state and then the
 * load state. EventBus registration and disposal of the use case are tied to the view's lifetime,
 * from onCreateView to onDestroyView.
 */
package com.prinedor.ui.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.prinedor.ui.activity.ChangeMobileActivity;
import com.prinedor.ui.activity.FeedBackActvity;
import com.prinedor.ui.activity.HelpActivity;
import com.prinedor.ui.activity.MessageActivity;
import com.prinedor.ui.activity.MyringActivity;
import com.prinedor.ui.activity.OpenBizActivity;
import com.prinedor.ui.activity.SettingActivity;
import com.prinedor.ui.activity.UserLikeActivity;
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

public class New_MineFragment extends BaseFragment implements View.OnClickListener {

    private RelativeLayout rl_ring;
    private RelativeLayout rl_ring_tong;
    private ImageView iv_back;
    private RelativeLayout rl_like;
    private RelativeLayout rl_setting;
    private RelativeLayout rl_feedback;
    private RelativeLayout rl_help;
    private ImageView iv_msg;
    private FrameLayout fl_header;
    private FrameLayout fl_content;
    private LoginHolder loginHolder;
    private LoginedHolder loginedHolder;
    private NonVIPContentHolder nonVIPContentHolder;
    private VIPContentHolder vipContentHolder;
    private String phone;
    private UserCrbtListView lv_crbt_list;
    private CheckUserState checkUserState;
    private long lastTime;
    private ProgressDialog dialog;
    private TextView tv_system_ring;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Each view creation registers once and onDestroyView unregisters once, so OpenEvents
        // arrive only while the view exists.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void reloadData() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // The field is null until a check has run, hence the guard.
        if (checkUserState != null) checkUserState.dispose();
    }

    @Override
    protected void loadData() {
        // The phone stored in SPUtils (empty by default) seeds the field that checkCanDoRefresh
        // uses to allow or block pull-to-refresh.
        phone = SPUtils.getPhone("");
        showPageByState(PageContainer.PageState.SUCCESS);
    }

    @Override
    protected void onRefreshBegin(PtrFrameLayout frame) {
        // Passing the frame lets the observer call refreshComplete on both completion and error,
        // which ends the refresh indicator.
        checkUserState(frame);
    }

    @Override
    protected View createSuccessPage() {
        View view = View.inflate(getActivity(), R.layout.frag_new_mine, null);
        iv_back = getViewById(view, R.id.iv_back);
        fl_content = getViewById(view, R.id.fl_content);
        iv_msg = getViewById(view, R.id.iv_msg);
        rl_ring = getViewById(view, R.id.rl_ring);
        rl_ring_tong = getViewById(view, R.id.rl_ring_tong);
        rl_like = getViewById(view, R.id.rl_like);
        rl_setting = getViewById(view, R.id.rl_setting);
        rl_feedback = getViewById(view, R.id.rl_feedback);
        rl_help = getViewById(view, R.id.rl_help);
        tv_system_ring = getViewById(view, R.id.tv_system_ring);
        PtrClassicFrameLayout ptr_refresh = getViewById(view, R.id.ptr_refresh);
        initPtrFrameLayout(ptr_refresh, null);
        // Only the logged-in holder is built and added to the content area; the login, login and
        // VIP states all reuse its view.
        View loginedView = View.inflate(getActivity(), R.layout.hodler_logininfo, null);
        loginedHolder = new LoginedHolder(loginedView, getActivity());
        fl_content.addView(loginedView);
        iv_msg.setOnClickListener(this);
        rl_help.setOnClickListener(this);
        rl_feedback.setOnClickListener(this);
        rl_setting.setOnClickListener(this);
        rl_like.setOnClickListener(this);
        rl_ring_tong.setOnClickListener(this);
        rl_ring.setOnClickListener(this);
        rl_ring_tong.setOnClickListener(this);
        // The message icon is only ever made visible here and in onResume, never hidden. Once
        // shown, it stays shown.
        UserEntity userEntity = UserManager.getInstance().getUserEntity(false);
        if (userEntity!=null&&!TextUtils.isEmpty(userEntity.getMobile())){
            iv_msg.setVisibility(View.VISIBLE);
        }
        // The layout is first chosen from cached user state. For an available user, a background
        // check then follows and calls updatePage again when it completes.
        updatePage();
        if (UserManager.getInstance().isAvaliableUser(false)) {
            checkUserState(null);
        }

        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The elapsed time is measured from lastTime, which starts at 0, so the first showing
        // always triggers a check. If the tab is shown again 3000 ms later, it is skipped; after
        // 6000 ms, the check runs and lastTime moves forward.
        if (!hidden && isCreated && UserManager.getInstance().isAvaliableUser(true)) {
            long thisTime = System.currentTimeMillis();
            if (thisTime - lastTime > 5000) {
                lastTime = thisTime;
                checkUserState(null);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The system ringtone name is read again on every resume, since the setting can change
        // while the app is in the background.
        setRingname(getActivity());
        UserEntity userEntity = UserManager.getInstance().getUserEntity(false);
        if (userEntity!=null&&!TextUtils.isEmpty(userEntity.getMobile())){
            iv_msg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The decision order is: a user who is not available gets the login view. An available user
     * with an empty mobile also gets the login view. Otherwise isVIP picks the VIP or the non-VIP
     * view.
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

    //显示登录布局
    private void showLoginView() {
        LogUtil.e("mine===>showLoginView");
        // Unlike the two logged-in states, this one makes the holder's view visible without
        // calling setData.
        loginedHolder.getContentView().setVisibility(View.VISIBLE);
    }

    //显示已登录布局
    private void showLoginedNonVIPView() {
        LogUtil.e("mine===>showLoginedNonVIPView");
        loginedHolder.getContentView().setVisibility(View.VISIBLE);
        loginedHolder.setData(true);
        // The VIP label is only set for phone type 2. The fixed non-VIP text appears only when the
        // web init state is -4 and the load state is -2 together; any other pair shows a
        // pending-status text.
        if (PhoneNumberCheck.getInstance().getPhoneType(phone) == 2) {
            if (WebJsAPI.getInstance(null).getWebViewInitState() == -4
                    && WebJsAPI.getInstance(null).getWebViewLoadState() == -2) {
                loginedHolder.setVIPStateText(UIUtils.getString(R.string.nonvip), LoginedHolder.notVip);
            } else {
                loginedHolder.setVIPStateText("会员状态获取中……", LoginedHolder.notVip);
            }
        }
    }

    //显示VIP用户布局
    private void showLoginedVIPView() {
        LogUtil.e("mine===>showLoginedVIPView");
        loginedHolder.getContentView().setVisibility(View.VISIBLE);
        loginedHolder.setData(true);
        // Only the VIP state fetches the user's ring list.
        getCrbtList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenEvent(OpenEvent openEvent) {
        LogUtil.e("onOpenEvent==" + openEvent);
        // Types 0 and 2 open a progress dialog, and with page type 0 they also start
        // OpenBizActivity with the event's phone and operate type. Types 1 and 3 cancel that
        // dialog and rebuild the page. Type 5 re-runs the status check. Any other type is ignored.
        switch (openEvent.getOperateType()) {
            case 0:
            case 2:
                dialog = new ProgressDialog(getActivity());
                dialog.setMessage(UIUtils.getString(R.string.loading_data));
                dialog.show();
                if (openEvent.getPageType() == 0) {
                    OpenBizActivity.startActivity(getActivity(),openEvent.getPhone(),openEvent.getOperateType(),0);
                }
                break;
            case 1:
            case 3:  //初始化界面
                // The dialog used here is the one created by an earlier type 0 or 2 event.
                dialog.cancel();
                updatePage();
                break;
            case 5:
                checkUserState(null);
                break;
        }
    }

    private void getCrbtList() {
        LogUtil.e("mine===>getCrbtList");
        // The request is parameterised by the phone type of the current phone field.
        new GetCrbtList().execute(new DisposableObserver<RingListDataEntity>() {
            @Override
            public void onNext(RingListDataEntity value) {
                LogUtil.e("mine===>getCrbtList onNext value=" + value);
                if (vipContentHolder != null) {
                    // onNext moves to the main thread before touching the holder. If no VIP holder
                    // exists, the result is only logged.
                    UIUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            vipContentHolder.setData(value.getList());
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
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_msg:
               intentActivitys(MessageActivity.class);
                break;
            case R.id.rl_ring:
                // Without a mobile number, the user is sent to ChangeMobileActivity with a "login"
                // extra. A user who has a number but is not a VIP gets a centred toast instead of
                // MyringActivity.
                if (TextUtils.isEmpty(UserManager.getInstance().getUserEntity(true).getMobile())){
                    Intent intent = new Intent(getActivity(), ChangeMobileActivity.class);
                    intent.putExtra("login", "登录");
                    startActivity(intent);
                    return;
                }
                if (!UserManager.getInstance().isVIP()){
                    Toast toast = Toast.makeText(getContext(), "人家只给会员看啦~", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER,0,0);
                    toast.show();
                    return;
                }
                intentActivitys(MyringActivity.class);
                break;
            case R.id.rl_ring_tong:
                intentActivitys(RingFragment.class);
                break;
            case R.id.rl_like:
                // The favourites entry is gated by a mobile number only, not by VIP status.
                if (TextUtils.isEmpty(UserManager.getInstance().getUserEntity(true).getMobile())){
                    Intent intent = new Intent(getActivity(), ChangeMobileActivity.class);
                    intent.putExtra("login", "登录");
                    startActivity(intent);
                    return;
                }
                intentActivitys(UserLikeActivity.class);
                break;
            case R.id.rl_setting:
                intentActivitys(SettingActivity.class);
                break;
            case R.id.rl_feedback:
                intentActivitys(FeedBackActvity.class);
                break;
            case R.id.rl_help:
                intentActivitys(HelpActivity.class);
                break;
        }
    }
    public void checkUserState(final PtrFrameLayout frame) {
        final UserEntity userEntity = UserManager.getInstance().getUserEntity(false);
        LogUtil.e("====>checkUserState userEntity=" + userEntity);
        // The use case is created lazily on first use and reused by every later check.
        if (checkUserState == null)
            checkUserState = new CheckUserState();
        //校验网络资源
        if (PhoneNumberCheck.getInstance().getPhoneType(userEntity.getMobile()) == 2) {
            // The status check runs only inside the load-state stage's completion, which itself
            // starts only after the init-state stage completes. If either stage is cancelled, no
            // check runs and a passed refresh frame is not completed.
            new CheckWebJsState() {
                @Override
                protected void OnComplete() {
                    new CheckWebJsState() {
                        @Override
                        protected void OnComplete() {
                            executeCheckUserState(frame, userEntity);
                        }

                        @Override
                        protected void OnCancel() {

                        }
                    }.checkLoadState(getActivity());
                }

                @Override
                protected void OnCancel() {

                }
            }.checkInitState(getActivity(), false);
        } else {
            // Phone types other than 2 skip the web state stages and check directly.
            executeCheckUserState(frame, userEntity);
        }

    }

    /**
     * onNext only logs, so the page is rebuilt only in onComplete. An error ends the refresh
     * indicator but leaves the page in its previous state.
     */
    private void executeCheckUserState(final PtrFrameLayout frame, final UserEntity userEntity) {
        LogUtil.e("====>executeCheckUserState userEntity=" + userEntity);
        checkUserState.execute(new DisposableObserver<Object>() {
            @Override
            public void onNext(Object value) {
                LogUtil.e("====>executeCheckUserState onNext value=" + value);
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e("====>executeCheckUserState onError e=" + e);
                if (frame != null) frame.refreshComplete();
            }

            @Override
            public void onComplete() {
                if (frame != null) frame.refreshComplete();
                LogUtil.e("====>executeCheckUserState onComplete  phone=" + userEntity.getMobile());
                updatePage();
            }
        }, CheckUserState.Params.params(userEntity.getMobile(), 0, WebJsAPI.getInstance(getActivity())));
    }


    @Override
    protected boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header, CustomPtrHandler handler) {
        // Refresh is allowed only when the phone field is non-empty; loadData and updatePage set
        // that field.
        return !TextUtils.isEmpty(phone) && super.checkCanDoRefresh(frame, content, header, handler);
    }

    public void intentActivitys(Class mClass){
        // The given class is started as an Activity through an explicit Intent.
        Intent intent = new Intent(getActivity(), mClass);
        startActivity(intent);
    }
    public void setRingname(Context context) {
        // If no default ringtone URI is returned, the label keeps its previous text.
        Uri currentRintone = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE);
        if (currentRintone == null) {
        } else {
            // The name is the last path segment of the decoded URI. For example, a URI ending in
            // "/audio/Ring%20One" decodes to ".../audio/Ring One", and the label shows "Ring One".
            String currentRingtone = Uri.decode(currentRintone.toString());
            String[] fields = currentRingtone.split("/");
            tv_system_ring.setText(fields[fields.length - 1]);
        }
    }

}
