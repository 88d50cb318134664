/*
 * Builds the account page: a list of menu rows plus a LoginedHolder header that updatePage
 * switches between logged-out, VIP and non-VIP forms. User state is refreshed through
 * checkUserState. For phone type 2 it waits for the web JS bridge, and then executeCheckUserState
 * pulls messages and, once the state check completes, redraws the page. Several triggers funnel
 * into checkUserState or updatePage: pull-to-refresh, re-showing the fragment, VIP open callbacks
 * and EventBus OpenEvents. New messages are stored through MsgEntityDao, and unread rows drive the
 * red point on iv_msg.
 */
package com.prinedor.ui.fragment;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinedor.ApplicationContext;
import com.prinedor.R;
import com.prinedor.data.api.CheckWebJsState;
import com.prinedor.data.api.WebJsAPI;
import com.prinedor.data.db.dao.MsgEntityDao;
import com.prinedor.data.entity.DataEntity;
import com.prinedor.data.entity.MsgEntity;
import com.prinedor.data.entity.UserEntity;
import com.prinedor.dialog.BindingDialog;
import com.prinedor.event.OpenEvent;
import com.prinedor.holder.mine.LoginedHolder;
import com.prinedor.iview.IBaseLoadRefreshAndMoreDataView;
import com.prinedor.iview.IOpenSuccessView;
import com.prinedor.manager.DBManager;
import com.prinedor.manager.LogReportManager;
import com.prinedor.manager.UserManager;
import com.prinedor.ui.activity.CollectManagerActivity;
import com.prinedor.ui.activity.FeedBackActvity;
import com.prinedor.ui.activity.HelpActivity;
import com.prinedor.ui.activity.LoginActivity;
import com.prinedor.ui.activity.MessageActivity;
import com.prinedor.ui.activity.MyDiyActivity;
import com.prinedor.ui.activity.MyRingActivity;
import com.prinedor.ui.activity.OpenBizActivity;
import com.prinedor.ui.activity.SettingActivity;
import com.prinedor.ui.activity.WallPaperMangerActivity;
import com.prinedor.ui.view.ImageViewPoint;
import com.prinedor.ui.widget.PageContainer;
import com.prinedor.usecase.CheckUserState;
import com.prinedor.usecase.GetMsgData;
import com.prinedor.util.LogUtil;
import com.prinedor.util.PhoneNumberCheck;
import com.prinedor.util.SPUtils;
import com.prinedor.util.UIUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.observers.DisposableObserver;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the click listener for every menu row and as the open-success view handed to the VIP
 * utility. It also implements the message-list view interface, whose callbacks are left empty.
 */
public class NewMineFragment extends BaseFragment implements View.OnClickListener, IBaseLoadRefreshAndMoreDataView<List<MsgEntity>>,IOpenSuccessView {

    private ImageView iv_back;
    private FrameLayout fl_content;
    private ImageViewPoint iv_msg;
    private View fake_status_bar;
    /**
     * One holder serves every login state: setData(false) draws the logged-out form and
     * setData(true) the logged-in form.
     */
    private LoginedHolder loginedHolder;
    private RelativeLayout rl_ring, rl_ring_tong, rl_like, rl_setting, rl_feedback,
            rl_help, rl_alarm, rl_diy, rl_sms, rl_wallpaper;

    private TextView tv_system_ring;
    private TextView tv_alarm;
    private TextView tv_sms;
    /**
     * Created lazily on the first check and reused by later checks, then disposed in
     * onDestroyView.
     */
    private CheckUserState checkUserState;
    /**
     * Set by updatePage from the logged-in user, or by loadData2 from stored preferences;
     * showLoginedNonVIPView reads it to pick the phone type.
     */
    private String phone;
    /**
     * Only one progress dialog is kept: each new one cancels the previous, and onDestroyView
     * dismisses whatever is left.
     */
    private ProgressDialog dialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // EventBus refuses a second registration of the same subscriber, so this relies on the
        // unregister in onDestroyView running before the view is created again.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected boolean canContentBePulledDown(PtrFrameLayout frame, View content, View header, CustomPtrHandler customPtrHandler) {

        // Pulling is blocked while logged out, because a refresh only runs checkUserState, which
        // needs a user entity.
        if (!UserManager.getInstance().isLogin()) {
            return false;
        }
        return super.canContentBePulledDown(frame, content, header, customPtrHandler);
    }

    @Override
    protected View createContentView() {
        // Builds the page, wires every row to onClick, and draws the cached state at once; for an
        // available user it also starts a state check that has no refresh frame to complete.
        View inflate = View.inflate(getActivity(), R.layout.frag_new_mine, null);
        iv_back = findView(inflate, R.id.iv_back);
        fl_content = findView(inflate, R.id.fl_content);
        iv_msg = findView(inflate, R.id.iv_msg);
        iv_msg.setBackground(R.drawable.icon_msg);
        rl_ring = findView(inflate, R.id.rl_ring);
        rl_ring_tong = findView(inflate, R.id.rl_ring_tong);
        rl_like = findView(inflate, R.id.rl_like);
        rl_setting = findView(inflate, R.id.rl_setting);
        rl_feedback = findView(inflate, R.id.rl_feedback);
        rl_help = findView(inflate, R.id.rl_help);
        tv_system_ring = findView(inflate, R.id.tv_system_ring);
        rl_alarm = findView(inflate, R.id.rl_alarm);
        tv_alarm = findView(inflate, R.id.tv_alarm);
        rl_diy = findView(inflate, R.id.rl_diy);
        fake_status_bar = findView(inflate, R.id.fake_status_bar);
        rl_sms = findView(inflate, R.id.rl_sms);
        tv_sms = findView(inflate, R.id.tv_sms);
        rl_wallpaper = findView(inflate, R.id.rl_wallpaper);

        setupPtrFrame(findView(inflate, R.id.ptr_refresh), null);

        // The header layout is inflated separately and placed into fl_content, so the holder owns
        // and toggles that view.
        View loginedInfo = View.inflate(getActivity(), R.layout.holder_logininfo, null);
        loginedHolder = new LoginedHolder(loginedInfo, getActivity());

        fl_content.addView(loginedInfo);

        iv_msg.setOnClickListener(this);
        rl_help.setOnClickListener(this);
        rl_feedback.setOnClickListener(this);
        rl_setting.setOnClickListener(this);
        rl_like.setOnClickListener(this);
        rl_ring_tong.setOnClickListener(this);
        rl_ring.setOnClickListener(this);
        rl_ring_tong.setOnClickListener(this);
        rl_alarm.setOnClickListener(this);
        rl_diy.setOnClickListener(this);
        rl_sms.setOnClickListener(this);
        rl_wallpaper.setOnClickListener(this);
        // Registers this fragment so that the VIP utility reports open results through openSuccess
        // and openFail.
        ApplicationContext.getVipUtil().setOpenSuccessView(this);
        UserEntity userEntity = UserManager.getInstance().getUserEntity(false);
        // At creation the message icon appears only for a user with a bound mobile; onResume later
        // sets its visibility from login state alone.
        if (userEntity != null && !TextUtils.isEmpty(userEntity.getMobile())) {
            iv_msg.setVisibility(View.VISIBLE);
        }
        // Drawing before the check shows cached state immediately; a completed check calls
        // updatePage again with fresh data.
        updatePage();
        if (UserManager.getInstance().isAvaliableUser(false)) {
            checkUserState(null);
        }
        return inflate;
    }

    /**
     * refreshLayout is null when the check is not started by a pull; when it is non-null, every
     * path ends with refreshComplete. userEntity is dereferenced with no null check, so a user
     * entity must exist when this runs.
     */
    public void checkUserState(final PtrFrameLayout refreshLayout) {
        final UserEntity userEntity = UserManager.getInstance().getUserEntity(false);
        LogUtil.e("====>checkUserState userEntity=" + userEntity);
        if (checkUserState == null) {
            checkUserState = new CheckUserState();
        }
        int phoneType = PhoneNumberCheck.getInstance().getPhoneType(userEntity.getMobile());
        // For phone type 2 the check is deferred until the web JS bridge reports ready; onAbort
        // only ends the refresh, so no check runs in that case.
        if (phoneType == 2) {
            // This phone type needs the web JS bridge ready before checking the state
            new CheckWebJsState() {

                @Override
                protected void onAbort() {
                    if (refreshLayout != null) {
                        refreshLayout.refreshComplete();
                    }
                }

                @Override
                protected void onReady() {
                    // Runs later with the userEntity captured at call time, not one re-read after
                    // the bridge becomes ready.
                    executeCheckUserState(refreshLayout, userEntity);
                }
            }.checkInitState(getActivity(), false);
            return;
        }
        executeCheckUserState(refreshLayout, userEntity);
    }

    /**
     * Messages are fetched first on every call. A user without a mobile, for example mobile "",
     * has both cached state entities cleared and the refresh ended, but updatePage is not called
     * on that path.
     */
    private void executeCheckUserState(final PtrFrameLayout refreshLayout, final UserEntity userEntity) {
        LogUtil.e("====>executeCheckUserState userEntity=" + userEntity);
        getMessage();
        if (TextUtils.isEmpty(userEntity.getMobile())) {
            UserManager.getInstance().setOrderStateEntity(null);
            UserManager.getInstance().setCrbtStateEntity(null);
            if (refreshLayout != null) {
                refreshLayout.refreshComplete();
            }
        } else
            checkUserState.execute(new DisposableObserver<Object>() {
                @Override
                public void onNext(Object object) {
                    LogUtil.e("====>executeCheckUserState onNext value=" + object);
                }

                @Override
                public void onError(Throwable e) {
                    LogUtil.e("====>executeCheckUserState onError e=" + e);
                    if (refreshLayout != null) {
                        refreshLayout.refreshComplete();
                    }
                }

                @Override
                public void onComplete() {
                    if (refreshLayout != null) {
                        refreshLayout.refreshComplete();
                    }
                    LogUtil.e("====>executeCheckUserState onComplete  phone=" + userEntity.getMobile());
                    updatePage();
                }
            }, CheckUserState.Params.params(userEntity.getMobile(), 2, WebJsAPI.getInstance(getActivity())));
    }


    /**
     * Shows the logged-out form of the header.
     */
    private void showLoginView() {
        loginedHolder.getContentView().setVisibility(View.VISIBLE);
        loginedHolder.setData(false);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void showLoginedNonVIPView() {
        loginedHolder.getContentView().setVisibility(View.VISIBLE);
        loginedHolder.setData(true);
        if (PhoneNumberCheck.getInstance().getPhoneType(phone) == 2) {
            int state=WebJsAPI.getInstance(null).getWebViewInitState();

            if (state == -4) {
                loginedHolder.setVIPStateText(UIUtils.getString(R.string.nonvip), LoginedHolder.notVip);
            } else {
                loginedHolder.setVIPStateText("会员状态获取中……", LoginedHolder.notVip);
            }
        }

    }

    private void showLoginedVIPView() {
        loginedHolder.getContentView().setVisibility(View.VISIBLE);
        loginedHolder.setData(true);
    }

    /**
     * Picks the header from login and VIP state and, as a side effect, refreshes the phone field.
     * A logged-in user with no phone and no nickname still gets the logged-out view. A user with
     * only a nickname, say phone "" and nickname "a", goes on to the VIP test.
     */
    private void updatePage() {
        if (UserManager.getInstance().isLogin()) {
            phone = UserManager.getInstance().getUserEntity(true).getMobile();
            String nickName = UserManager.getInstance().getUserEntity(true).getNickname();
            if (TextUtils.isEmpty(phone) && TextUtils.isEmpty(nickName)) {
                showLoginView();
            } else if (UserManager.getInstance().isVIP()) {
                showLoginedVIPView();
            } else {
                showLoginedNonVIPView();
            }
        } else {
            showLoginView();
        }
    }

    @Override
    protected void loadData2() {
        // Falls back to "" when no phone is stored; the page is marked SUCCESS at once because its
        // content does not wait on a network load.
        phone = SPUtils.getPhone("");
        showPageByState(PageContainer.PageState.SUCCESS);
    }

    @Override
    protected void onRefresh(PtrFrameLayout frame) {
        // Passes the frame through so that the check ends the pull animation on every outcome.
        checkUserState(frame);
    }

    public void intentActivitys(Class activity) {

        Intent intent = new Intent(getActivity(), activity);
        startActivity(intent);

    }

    /**
     * Starts at 0, so the first time the fragment is shown always passes the five-second throttle.
     */
    private long lastTime = 0;

    @Override
    public void onHiddenChanged(boolean hidden) {

        super.onHiddenChanged(hidden);

        // isCreated guards against touching views before they exist. Example: a check ran at
        // t=7000 ms and the fragment is shown again at t=10000 ms; 3000 is not greater than 5000,
        // so the check is skipped, but the three labels are still refreshed.
        if (!hidden && isCreated && UserManager.getInstance().isAvaliableUser(true)) {
            // Check the user state at most once every five seconds
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastTime > 5000) {
                lastTime = currentTime;
                checkUserState(null);
            }
            String ringTone=getRingname("RINGTONE");
            tv_system_ring.setText(ringTone);
            String alarm=getRingname("ALARM");
            tv_alarm.setText(alarm);
            // Unlike the ringtone and alarm labels, this value skips getRingname, so no fallback
            // text is applied.
            String notifi = SPUtils.getStringValue("NOTIFICATION");
            tv_sms.setText(notifi);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        String ringTone=getRingname("RINGTONE");
        tv_system_ring.setText(ringTone);
        String alarm=getRingname("ALARM");
        tv_alarm.setText(alarm);
        String notifi = SPUtils.getStringValue("NOTIFICATION");
        tv_sms.setText(notifi);
        // Visibility here follows login state only, which overrides the mobile-based check made in
        // createContentView.
        if (UserManager.getInstance().isLogin()) {
            iv_msg.setVisibility(View.VISIBLE);
        } else {
            iv_msg.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering pairs with the register in onCreateView. Disposing stops a running state
        // check from calling back into views that are gone, and dismissing keeps the dialog from
        // outliving its window.
        EventBus.getDefault().unregister(this);

        if (checkUserState != null) {
            checkUserState.dispose();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Runs on the main thread with priority 100, so it is delivered before lower-priority
     * subscribers of the same event. Operate type values not listed below are ignored.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onOpenEvent(OpenEvent openEvent) {
        LogUtil.e("onOpenEvent==" + openEvent);
        switch (openEvent.getOperateType()) {
            // Types 0 and 2 both show a loading dialog and may open OpenBizActivity. Type 0 does
            // so for page types 0 and 2, while type 2 does so only for page type 0.
            case 0:
                if (dialog != null) {
                    dialog.cancel();
                }
                dialog = new ProgressDialog(getActivity());
                dialog.setMessage(UIUtils.getString(R.string.loading_data));
                dialog.show();
                if (openEvent.getPageType() == 0 || openEvent.getPageType() == 2) {
                    OpenBizActivity.startActivity(getActivity(), openEvent.getPhone(), openEvent.getOperateType(), openEvent.getPageType(), openEvent.getLoginType(), 32, "");
                }
                break;
            // Types 1 and 3 close any loading dialog and redraw the header.
            case 1:
            case 3: {
                if (dialog != null) {
                    dialog.cancel();
                }
                updatePage();
                break;
            }
            case 2:
                if (dialog != null) {
                    dialog.cancel();
                }
                dialog = new ProgressDialog(getActivity());
                dialog.setMessage(UIUtils.getString(R.string.loading_data));
                dialog.show();
                if (openEvent.getPageType() == 0) {
                    OpenBizActivity.startActivity(getActivity(), openEvent.getPhone(), openEvent.getOperateType(), openEvent.getPageType(), openEvent.getLoginType(), 32, "");
                }
                break;
            case 7:
                updatePage();
                break;
            // Types 8 and 9 force the logged-in header first, then run a fresh state check that
            // redraws it on completion.
            case 8:
            case 9:
                loginedHolder.setData(true);
                checkUserState(null);
                break;
            case 10:
                // Recounts unread rows in the local store; the red point is on exactly when at
                // least one row is unread.
                List<MsgEntity> msgEntityList = DBManager.getInstance().getDaoSession(false).getMsgEntityDao().queryBuilder().where(MsgEntityDao.Properties.IsRead.eq(false)).build().list();
                if (msgEntityList.size() != 0) {
                    iv_msg.setRedPoint(true);
                } else {
                    iv_msg.setRedPoint(false);
                }
                break;
            case 5:
                checkUserState(null);
                break;
            case 12:

                updatePage();
                break;


        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_msg:
                intentActivitys(MessageActivity.class);
                LogReportManager.getInstance().reportLog("click_msg_button", "我的页");
                break;
            // Logged-out users are sent to login, logged-in users without a mobile get a binding
            // dialog, and only users with a mobile reach MyRingActivity.
            case R.id.rl_ring:
                LogReportManager.getInstance().reportLog("click_my_crbt", "我的页");
                if (!UserManager.getInstance().isLogin()) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), LoginActivity.class);
                    getContext().startActivity(intent);
                    LogReportManager.getInstance().reportLog("click_login_button", "登录页", "2");
                } else {
                    if (TextUtils.isEmpty(UserManager.getInstance().getUserEntity(true).getMobile())) {
                        new BindingDialog(getContext(), 0).show();
                    } else {
                        intentActivitys(MyRingActivity.class);
                    }
                }
                break;
            case R.id.rl_ring_tong:
                // The ringtone, alarm and notification rows share one target class and differ only
                // in the "type" extra, which takes the matching RingtoneManager constant.
                Intent intent = new Intent(getActivity(), RingFragment.class);
                intent.putExtra("type", RingtoneManager.TYPE_RINGTONE);
                startActivity(intent);
                LogReportManager.getInstance().reportLog("click_my_ring_tone", "我的页");
                break;
            case R.id.rl_like:
                // Favourites need a login; otherwise the click opens LoginActivity with a "login"
                // extra.
                if (!UserManager.getInstance().isLogin()) {
                    Intent intent1 = new Intent(getActivity(), LoginActivity.class);
                    intent1.putExtra("login", "登录");
                    startActivity(intent1);
                    LogReportManager.getInstance().reportLog("click_login_button", "登录页", "3");
                } else {
                    LogReportManager.getInstance().reportLog("click_my_like", "我的页");
                    intentActivitys(CollectManagerActivity.class);
                }
                break;
            case R.id.rl_feedback:
                LogReportManager.getInstance().reportLog("click_feedback_button", "我的页");
                intentActivitys(FeedBackActvity.class);
                break;
            case R.id.rl_setting:
                LogReportManager.getInstance().reportLog("click_system_settings", "我的页");
                intentActivitys(SettingActivity.class);
                break;
            case R.id.rl_help:
                intentActivitys(HelpActivity.class);
                LogReportManager.getInstance().reportLog("click_help_button", "我的页");
                break;
            case R.id.rl_alarm:
                LogReportManager.getInstance().reportLog("click_my_alarm", "我的页");
                Intent intent2 = new Intent(getActivity(), RingFragment.class);
                intent2.putExtra("type", RingtoneManager.TYPE_ALARM);
                startActivity(intent2);
                break;
            case R.id.rl_sms: {
                Intent intent3 = new Intent(getActivity(), RingFragment.class);
                intent3.putExtra("type", RingtoneManager.TYPE_NOTIFICATION);
                startActivity(intent3);
                break;
            }
            case R.id.rl_diy:
                LogReportManager.getInstance().reportLog("click_my_diy", "我的页");
                intentActivitys(MyDiyActivity.class);
                break;
            case R.id.rl_wallpaper:
                intentActivitys(WallPaperMangerActivity.class);
                break;
        }
    }


    /**
     * Stores only messages whose objid is not yet in the local table, marking them unread and
     * lighting the red point; rows already stored keep their read state. Example: 3 messages
     * arrive and 2 are already stored, so 1 is inserted. Errors are ignored, and this method never
     * turns the red point off.
     */
    public void getMessage() {
        new GetMsgData().execute(new DisposableObserver<DataEntity<MsgEntity>>() {
            @Override
            public void onNext(DataEntity<MsgEntity> value) {
                List<MsgEntity> list = value.getList();
                MsgEntityDao msgEntityDao = DBManager.getInstance().getDaoSession(false).getMsgEntityDao();
                for (int i = 0; i < list.size(); i++) {
                    MsgEntity msgEntity = list.get(i);
                    List<MsgEntity> msgEntityList = msgEntityDao.queryBuilder().where(MsgEntityDao.Properties.Objid.eq(msgEntity.getObjid())).list();
                    if (msgEntityList.size() == 0) {
                        msgEntity.setIsRead(false);
                        DBManager.getInstance().getDaoSession(false).getMsgEntityDao().insertOrReplace(msgEntity);
                        iv_msg.setRedPoint(true);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        }, GetMsgData.Params.params("-1", "-1", "1533002481021", UserManager.getInstance().getUserEntity(true).getUid()));
    }

    /**
     * When logged in, lights the red point if any stored message is unread; the scan stops at the
     * first unread row.
     */
    @Override
    protected void initView() {
        if (UserManager.getInstance().isLogin()) {
            List<MsgEntity> msgEntityList = DBManager.getInstance().getDaoSession(false).getMsgEntityDao().queryBuilder().build().list();
            if (msgEntityList != null && msgEntityList.size() != 0) {
                for (int i = 0; i < msgEntityList.size(); i++) {
                    boolean isRead = msgEntityList.get(i).getIsRead();
                    if (!isRead) {
                        iv_msg.setRedPoint(true);
                        break;
                    }
                }
            }
        }
    }

    /**
     * The list-view callbacks do nothing; message data reaches the page through getMessage and the
     * DAO instead.
     */
    @Override
    public void loadDataComplete(List<MsgEntity> msgEntities) {

    }

    @Override
    public void loadMoreDataComplete(List<MsgEntity> msgEntities) {

    }

    @Override
    public void refreshDataComplete(List<MsgEntity> msgEntities) {

    }

    @Override
    public void loadDataFail(String msg) {

    }

    @Override
    public void loadMoreDataFail(String msg) {

    }

    @Override
    public void refreshDataFail(String msg) {

    }

    /**
     * Returns the stored name for the key, or a fixed fallback text when it is missing or empty.
     */
    public String getRingname(String key) {
        String value = SPUtils.getStringValue(key);
        if (TextUtils.isEmpty(value)) {
            value = "未知";
        }
        return value;
    }

    /**
     * A successful open and a failed open both trigger a fresh state check; a failure also shows
     * its message as a toast.
     */
    @Override
    public void openSuccess() {
        checkUserState(null);
    }

    @Override
    public void openFail(String msg) {
        checkUserState(null);
        UIUtils.showToast(msg);
    }
}
