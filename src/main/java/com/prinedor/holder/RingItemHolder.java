package com.prinedor.holder;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.RingtoneManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinedor.ApplicationContext;
import com.prinedor.R;
import com.prinedor.data.entity.ResponseEntity;
import com.prinedor.data.entity.ResultEntity;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.dialog.AnimationDialog;
import com.prinedor.dialog.BindingDialog;
import com.prinedor.dialog.MoreDialog;
import com.prinedor.dialog.OpenOrderDialog;
import com.prinedor.dialog.PromptDialog;
import com.prinedor.dialog.ShareDialog;
import com.prinedor.event.OpenEvent;
import com.prinedor.event.RingEvent;
import com.prinedor.event.RxBus;
import com.prinedor.event.UserLikeEvent;
import com.prinedor.iview.IOpenSuccessView;
import com.prinedor.manager.LogReportManager;
import com.prinedor.manager.OpenRingInfoManager;
import com.prinedor.manager.RingInfoManager;
import com.prinedor.manager.RingManager;
import com.prinedor.manager.UserManager;
import com.prinedor.player.OnDownListener;
import com.prinedor.player.PlayerManager;
import com.prinedor.ui.activity.LoginActivity;
import com.prinedor.ui.activity.WallPaperDetailActivity;
import com.prinedor.ui.fragment.RingFragment;
import com.prinedor.ui.view.MyTextView;
import com.prinedor.ui.view.listview.RingListView;
import com.prinedor.usecase.MobSetDufRing;
import com.prinedor.usecase.setSingleLikeData;
import com.prinedor.util.Constant;
import com.prinedor.util.GlideRoundTransform;
import com.prinedor.util.GlideUtils;
import com.prinedor.util.LogUtil;
import com.prinedor.util.NetWorkUtils;
import com.prinedor.util.PhoneNumberCheck;
import com.prinedor.util.SPUtils;
import com.prinedor.util.UIUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.github.ybq.android.spinkit.SpinKitView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;

/**
 * Holds one ring entry; data is the RingEntity bound by BaseHolder, and listView supplies the page
 * name, pid and ring library type sent with every log report and ring call.
 */
public class RingItemHolder extends BaseHolder<RingEntity> implements View.OnClickListener, IOpenSuccessView {
    public static final int TYPE_NORMAL_LIST = 0;//普通列表
    public static final int TYPE_USER_CRBT_LIST = 1;//用户设置的炫铃列表
    public static final int TYPE_DIY_LIST = 2;//DIY列表
    public static final int TYPE_CALL_LIST = 3;//来电铃声列表
    public static final int TYPE_USER_LIKE_LIST = 4;//用户收藏的铃声列表
    public static final int TYPE_USER_DIY = 5;
    public static final int TYPE_SELECT_LIST = 6;//精选列表
    public static final int TYPE_RANK_LIST = 7;//排行列表
    public static final int TYPE_RANK_LIST_NOT_CRBT = 8;//排行列表
    public static final int TYPE_SUBJECT_LIST = 9;//专题下铃声列表
    public static final int TYPE_RING_TONG_LIST = 10;//设铃同列表
    public static final int TYPE_SEARCH_LIST = 11;//搜索结果列表
    /**
     * Progress dialog of the set-default flow; it lives in a field so the observer's onNext,
     * onError and onComplete can each dismiss the same instance.
     */
    private ProgressDialog dialog;
    /**
     * Built anew in refreshView and reused by that method's RxBus subscriber to load the playing
     * GIF.
     */
    RequestOptions requestOptions;
    private ImageView iv_background, iv_collect_icon, iv_fire;
    private ImageView iv_play;
    private SpinKitView sloading;
    private TextView tv_ring_name, tv_ring_singer,tv_more, tv_update_ring, tv_select_ring, tv_system_presented,
            tv_set_default, tv_collect_state, tv_set_edit, tv_share, tv_video, tv_wallpaper, tv_hot_size;
    private MyTextView tv_collect_size;
    private RelativeLayout cl_set_crbt, cl_set_ring_tong, cl_collect;
    private LinearLayout in_play_menu;
    private ImageView iv_diy_add, iv_delete, iv_ishot, iv_isnew, iv_iswallpaper;
    private String testRingId;
    /**
     * Stays TYPE_NORMAL_LIST when the two-argument constructor is used, because that constructor
     * does not set the type.
     */
    private int type = TYPE_NORMAL_LIST;
    /**
     * Owning list; read on every click for getPageName, getPid and getRingLibraryType.
     */
    private RingListView listView;
    /**
     * Subscription to RingInfoManager play-state events, held so a re-bind can dispose the old
     * one.
     */
    private Disposable playStateDisposable;

    /**
     * Leaves every button at the visibility set in initViews, because no list-type switch runs
     * here.
     */
    public RingItemHolder(View itemView, RingListView listView) {
        super(itemView);
        this.listView = listView;
    }

    /**
     * The switch touches views that initViews binds, so it must run after super(itemView); types
     * with no case, such as TYPE_RING_TONG_LIST, keep the visibility initViews set.
     */
    public RingItemHolder(View itemView, int type, RingListView listView) {
        super(itemView);
        this.listView = listView;
        this.type = type;
        // Only visibility and width limits are set per type here; the type is also read later by
        // updatePlayState to keep the play menu hidden for the select and call lists.
        switch (type) {
            case TYPE_NORMAL_LIST:
                iv_diy_add.setVisibility(View.GONE);
                iv_delete.setVisibility(View.GONE);
                break;
            // Same setup as the normal list: both the DIY add and delete icons stay hidden.
            case TYPE_USER_LIKE_LIST:
                iv_diy_add.setVisibility(View.GONE);
                iv_delete.setVisibility(View.GONE);
                break;
            // The user's own ring list is the only type shown here that makes the delete icon
            // visible.
            case TYPE_USER_CRBT_LIST:
                iv_delete.setVisibility(View.VISIBLE);
                iv_diy_add.setVisibility(View.GONE);
                //隐藏歌手，显示设为默认
                tv_ring_singer.setVisibility(View.GONE);
                tv_system_presented.setVisibility(View.GONE);
                tv_set_default.setVisibility(View.VISIBLE);
                break;
            case TYPE_DIY_LIST:
                iv_diy_add.setVisibility(View.VISIBLE);
                break;
            case TYPE_USER_DIY:
                break;
            case TYPE_CALL_LIST:
                tv_update_ring.setVisibility(View.VISIBLE);
                iv_isnew.setVisibility(View.GONE);
                break;
            // Select lists swap the update button for the select button and cap both text lines at
            // 13 ems.
            case TYPE_SELECT_LIST:
                tv_update_ring.setVisibility(View.GONE);
                tv_select_ring.setVisibility(View.VISIBLE);
                iv_isnew.setVisibility(View.GONE);
                tv_ring_name.setMaxEms(13);
                tv_ring_singer.setMaxEms(13);
                break;
            // screenSize is read as "widthxheight" and only the width is kept; for "1080x1920" the
            // max width is 1080 / 4 * 3 = 270 * 3 = 810 px, with integer division dropping any
            // remainder first.
            case TYPE_RANK_LIST: {
                //减去按钮和序号的宽度
                int i = Integer.parseInt(SPUtils.getStringValue("screenSize").split("x")[0]) / 4 * 3;
                tv_ring_name.setMaxWidth(i);
            }
            break;
            // Same width rule as TYPE_RANK_LIST; a stored value without a leading number would
            // make parseInt throw here.
            case TYPE_RANK_LIST_NOT_CRBT: {
                int i = Integer.parseInt(SPUtils.getStringValue("screenSize").split("x")[0]) / 4 * 3;
                tv_ring_name.setMaxWidth(i);
            }
            break;
            case TYPE_SUBJECT_LIST:
                iv_diy_add.setVisibility(View.GONE);
                iv_delete.setVisibility(View.GONE);
                break;
            case TYPE_SEARCH_LIST:
                iv_diy_add.setVisibility(View.GONE);
                iv_delete.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initViews() {
        iv_play = getViewById(R.id.iv_play);
        iv_isnew = getViewById(R.id.iv_isnew);
        iv_ishot = getViewById(R.id.iv_ishot);
        cl_collect = getViewById(R.id.cl_collect);
        cl_set_crbt = getViewById(R.id.cl_set_crbt);
        cl_set_ring_tong = getViewById(R.id.cl_set_ring_tong);
        tv_share = getViewById(R.id.tv_share);
        tv_set_edit = getViewById(R.id.tv_set_edit);
        iv_diy_add = getViewById(R.id.iv_diy_add);
        iv_delete = getViewById(R.id.iv_delete);
        iv_background = getViewById(R.id.iv_background);
        tv_ring_singer = getViewById(R.id.tv_ring_singer);
        tv_ring_name = getViewById(R.id.tv_ring_name);
        tv_system_presented = getViewById(R.id.tv_system_presented);
        tv_set_default = getViewById(R.id.tv_set_default);
        tv_update_ring = getViewById(R.id.tv_update_ring);
        tv_select_ring = getViewById(R.id.tv_select_ring);
        in_play_menu = getViewById(R.id.in_play_menu);
        sloading = getViewById(R.id.sloading);
        tv_collect_size = getViewById(R.id.tv_collect_size);
        tv_hot_size = getViewById(R.id.tv_hot_size);
        iv_fire = getViewById(R.id.iv_fire);
        tv_collect_state = getViewById(R.id.tv_collect_state);
        iv_collect_icon = getViewById(R.id.iv_collect_icon);
        tv_more = getViewById(R.id.tv_more);
        iv_iswallpaper = getViewById(R.id.iv_iswallpaper);
        tv_video = getViewById(R.id.tv_video);
        tv_wallpaper = getViewById(R.id.tv_wallpaper);
        cl_set_crbt.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        iv_diy_add.setOnClickListener(this);
        tv_set_default.setOnClickListener(this);
        tv_update_ring.setOnClickListener(this);
        tv_select_ring.setOnClickListener(this);
        cl_collect.setOnClickListener(this);
        cl_set_ring_tong.setOnClickListener(this);
        tv_set_edit.setOnClickListener(this);
        tv_share.setOnClickListener(this);
        tv_more.setOnClickListener(this);
        tv_wallpaper.setOnClickListener(this);
        // Both icons start hidden; only the typed constructor shows them again for the list types
        // that need them.
        iv_diy_add.setVisibility(View.GONE);
        iv_delete.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        //判断网络状态
        if (!NetWorkUtils.isNetWorkAvailable()) {
            return;
        }
        String content;
        Intent intent;
        String mobileNumber;
        switch (v.getId()) {
            // Like toggle; the request sends the target state, 1 when the ring is not yet liked
            // and 0 when it is, and the local state is flipped only after the server answers.
            case R.id.cl_collect://收藏或取消收藏
                //收藏统计
                mobileNumber = UserManager.getInstance().getUserEntity(true).getMobile();
                // Logged-out users are sent to LoginActivity instead of sending a request.
                if (UserManager.getInstance().isLogin()) {
                    Dialog animation = new AnimationDialog(getContext());
                    // The heart animation plays only when liking, never when un-liking.
                    if (data.getIslike() == 0) {
                        animation.show();
                    }
                    LogReportManager.getInstance().reportLog("click_single_like",
                                                             listView.getPageName(),
                                                             data.getRingid() + "|" + data.getName() + "|" + data.getSonger());
                    new setSingleLikeData().execute(new DisposableObserver<ResponseEntity>() {
                        @Override
                        public void onNext(ResponseEntity entity) {
                            // getIslike still holds the old state here, so 0 means the user just
                            // liked it (count goes up) and 1 means the like was removed (count
                            // goes down, a toast shows and UserLikeEvent is posted).
                            if (data.getIslike() == 0) {
                                data.setLikenum(data.getLikenum() + 1);
                            } else {
                                UIUtils.showToast(R.string.cancel_collect);
                                data.setLikenum(data.getLikenum() - 1);
                                RxBus.getInstance().send(new UserLikeEvent());
                            }
                            // Flip the like state only after the count change above, which reads
                            // the old state.
                            data.setIslike(data.getIslike() == 0 ? 1 : 0);
                            TextView tv = tv_collect_size.getTextView();
                            // Same count format as refreshView: 12345 shows "1.2w", 2500 shows
                            // "2.5k", 0 shows nothing, and 10000 or 1000 exactly fall through to
                            // the plain number.
                            if (data.getLikenum() > 10000) {
                                tv.setText(String.format("%.1f", data.getLikenum() / 10000.00) + "w");
                            } else if (data.getLikenum() < 10000 && data.getLikenum() > 1000) {
                                tv.setText(String.format("%.1f", data.getLikenum() / 1000.00) + "k");
                            } else if (data.getLikenum() == 0) {
                                tv.setText("");
                            } else {
                                tv.setText("" + data.getLikenum());
                            }
                            tv_collect_state.setText((data.getIslike() == 1) ? "已收藏" : "收藏");
                            iv_collect_icon.setSelected((data.getIslike() == 1));
                            // Stores the updated entity on the shared RingInfoManager so other
                            // views see the new like state.
                            RingInfoManager.getInstance().setEntity(data);
                        }

                        @Override
                        public void onError(Throwable e) {
                            animation.dismiss();
                            UIUtils.showToast("收藏失败，请稍后重试");
                        }

                        @Override
                        public void onComplete() {
                        }
                    }, setSingleLikeData.params(data.getRingid(), mobileNumber, data.getIslike() == 0 ? 1 : 0));
                } else {
                    intent = new Intent();
                    intent.setClass(getContext(), LoginActivity.class);
                    getContext().startActivity(intent);
                }
                break;
            // Sets a calling ring; the entity and library type are parked on the VIP helper, and
            // this holder is registered there so openSuccess can run once membership opens.
            case R.id.cl_set_crbt://设铃音
                ApplicationContext.getVipUtil().setRingEntity(data).setRingLibraryType(listView.getRingLibraryType());
                ApplicationContext.getVipUtil().setOpenSuccessView(this);
                //设铃音统计
                mobileNumber = UserManager.getInstance().getUserEntity(true).getMobile();
                String ringId = data.getRingid();
                String sRingId = data.getSpringid();
                // The tap is logged before the user check below, so it is counted even when the
                // check stops the flow.
                LogReportManager.getInstance().reportLog("doSetRing",
                                                         "设铃页", data.getRingid() + "|" + data.getName() + "|" + data.getSonger(),
                                                         listView.getPid());
                if (!UserManager.getInstance().isAvaliableUser(true)) {
                    return;
                }
                // Share fields go into SPUtils for later share screens; a failure while storing is
                // ignored and the flow goes on.
                try {
                    SPUtils.putStringValue("shareUrl", data.getShareurl());
                    SPUtils.putStringValue("shareIcon", data.getPicpath());
                    SPUtils.putStringValue("shareSonger", data.getSonger());
                } catch (Exception e) {

                }
                // When isLogin is false a binding dialog comes first; its result decides whether
                // the ring is set as a member (setCrbt) or through RingManager.setRing.
                if (!UserManager.getInstance().isLogin()) {
                    BindingDialog dlg = new BindingDialog(getContext(), ringId, sRingId, data.getName(), data.getSonger(), 1,
                                                          32, listView.getRingLibraryType());
                    dlg.setOnReceiveResultListener(new BindingDialog.OnReceiveResultListener() {
                        @Override
                        public void onReceivedResult(OpenEvent event) {
                            // Only results whose operate type is not 14 go on to set the ring
                            // here; a result of 14 is not handled by this listener.
                            if (event.getOperateType() != 14) {
                                if (UserManager.getInstance().isOpening()) {
                                    UIUtils.showToast(UIUtils.getString(R.string.open_ing));
                                    return;
                                }
                                // Members get a progress dialog and a direct setCrbt call; the
                                // ring id sent depends on the phone type checks below.
                                if (UserManager.getInstance().isVIP()) {
                                    String phoneNumber = UserManager.getInstance().getUserEntity(true).getMobile();
                                    ProgressDialog dialog = new ProgressDialog(getContext());
                                    dialog.setMessage("数据加载中，请稍后");
                                    dialog.show();
                                    if (UserManager.getInstance().getPhoneType() == 2 && type == TYPE_SEARCH_LIST) {
                                        String ringLibraryType = listView.getRingLibraryType();
                                        if (ringLibraryType.equals("3")) {
                                            RingManager.getInstance().setCrbt(getContext(), dialog, phoneNumber, sRingId, data.getName(),
                                                                              12);
                                        } else {
                                            UIUtils.showToast(
                                                    "当前歌曲暂时仅支持" + (ringLibraryType.equals("4") ? "联通" : "电信") + "用户，其他运营商版权正在争取中，敬请期待");
                                        }
                                        dialog.dismiss();
                                    } else if (PhoneNumberCheck.getInstance().getPhoneType(phoneNumber) == 2) {
                                        RingManager.getInstance().setCrbt(getContext(), dialog, phoneNumber, sRingId, data.getName(),
                                                                          12);
                                    } else {
                                        RingManager.getInstance().setCrbt(getContext(), dialog, phoneNumber, ringId, data.getName(),
                                                                          12);
                                    }
                                    dlg.dismiss();
                                } else {
                                    // Non-members go through RingManager.setRing with both ids and
                                    // the list's library type, like a logged-in user.
                                    String phoneNumber = UserManager.getInstance().getUserEntity(true).getMobile();
                                    RingManager.getInstance().setRing(getContext(), ringId, sRingId, data.getSonger(),
                                                                      phoneNumber, "设铃页", data.getName(), listView.getRingLibraryType());
                                }
                            }
                        }
                    });
                    dlg.show();
                    LogReportManager.getInstance().reportLog("unLoginUser", "设铃页");
                } else {
                    // Logged-in users skip the binding dialog; the log records 1 for members and 0
                    // for others.
                    LogReportManager.getInstance().reportLog("loginUser",
                                                             "设铃页", "" + (UserManager.getInstance().isVIP() ? "1" : "0"));
                    RingManager.getInstance().setRing(getContext(), ringId, sRingId, data.getSonger(),
                                                      mobileNumber, "设铃页", data.getName(), listView.getRingLibraryType());
                }
                break;
            case R.id.cl_set_ring_tong://设铃同
                if ("9".startsWith(data.getCoprinfo().getZordertype())) {
                    UIUtils.showToast(R.string.copyright);
                    return;
                }
                String pageName = data.getCoprinfo().getZordertype();
                //设铃同事件统计
                if (pageName.startsWith("0")) {
                    LogReportManager.getInstance().reportLog("setRingTong",
                                                             listView.getPageName(),
                                                             data.getRingid() + "|" + data.getName() + "|" + data.getSonger() + "|0");
                } else {
                    LogReportManager.getInstance().reportLog("setRingTong",
                                                             listView.getPageName(),
                                                             data.getRingid() + "|" + data.getName() + "|" + data.getSonger() + "|1");
                }
                // Phone type -1 opens the binding dialog; types 0 and 1 allow only codes starting
                // with "0"; type 2 also allows codes starting with "1", for members directly and
                // for others through the VIP order dialog; any other phone type does nothing.
                switch (UserManager.getInstance().getPhoneType()) {
                    case -1:
                        openRingingDialog(1, data.getSpringid());
                        break;
                    case 0:
                        if (pageName.startsWith("0")) {
                            setRingTong("2", data.getRingid());
                        } else {
                            UIUtils.showToast("当前歌曲暂时仅支持移动用户，其他运营商版权正在争取中，敬请期待");
                        }
                        break;
                    case 1:
                        if (pageName.startsWith("0")) {
                            setRingTong("2", data.getRingid());
                        } else {
                            UIUtils.showToast("当前歌曲暂时仅支持移动用户，其他运营商版权正在争取中，敬请期待");
                        }
                        break;
                    case 2:
                        if (pageName.startsWith("0")) {
                            setRingTong("2", data.getRingid());
                        } else if (pageName.startsWith("1")) {
                            boolean isVip = UserManager.getInstance().isVIP();
                            if (isVip) {
                                LogReportManager.getInstance().reportLog("loginUser",
                                                                         "设振铃页", isVip ? "1" : "0");
                                setRingTong("1", data.getSpringid());
                            } else {
                                // Non-members are sent to the order dialog, which shows the
                                // ring-tone dialog with the sp ring id once ordering succeeds.
                                openRingVIP(1, data.getSpringid());
                                LogReportManager.getInstance().reportLog("loginUser",
                                                                         "设铃页", isVip ? "1" : "0");
                            }
                        } else {
                            UIUtils.showToast("版权正在争取中，换一首试试吧");
                        }
                        break;
                }
                break;
            // Ring-edit flow with the same phone type and code rules as the ring-tone flow, but
            // ending in setEditRing, which downloads the ring.
            case R.id.tv_set_edit://剪辑彩铃
                if ("9".startsWith(data.getCoprinfo().getZordertype())) {
                    UIUtils.showToast(R.string.copyright);
                    return;
                }
                String tempStatus = data.getCoprinfo().getZordertype();
                int phoneType = UserManager.getInstance().getPhoneType();
                switch (phoneType) {
                    case -1: {
                        // The binding dialog receives the plain ring id; after a successful result
                        // it calls setEditRing("1", ringid).
                        openRingingDialog(0, data.getRingid());
                        break;
                    }
                    case 0: {
                        if (tempStatus.startsWith("0")) {
                            setEditRing("2", data.getRingid());
                        } else {
                            UIUtils.showToast("当前歌曲暂时仅支持移动用户，其他运营商版权正在争取中，敬请期待");
                        }
                        break;
                    }
                    case 1: {
                        if (tempStatus.startsWith("0")) {
                            setEditRing("2", data.getRingid());
                        } else {
                            UIUtils.showToast("当前歌曲暂时仅支持移动用户，其他运营商版权正在争取中，敬请期待");
                        }
                        break;
                    }
                    case 2: {
                        if (tempStatus.startsWith("0")) {
                            setEditRing("2", data.getRingid());
                        } else if (tempStatus.startsWith("1")) {
                            if (UserManager.getInstance().isVIP()) {
                                setEditRing("1", data.getSpringid());
                            } else {
                                openRingVIP(0, data.getSpringid());
                            }
                        } else {
                            UIUtils.showToast("版权正在争取中，换一首试试吧");
                        }
                        break;
                    }
                }
                // Playback is stopped and the tap is logged on every path that reaches here, even
                // when a branch only showed a toast.
                PlayerManager.getInstance().stop();
                LogReportManager.getInstance().reportLog("click_single_cut",
                                                         listView.getPageName(),
                                                         data.getRingid() + "|" + data.getName() + "|" + data.getSonger());
                break;
            case R.id.tv_share:
                LogReportManager.getInstance().reportLog("click_single_share",
                                                         listView.getPageName(),
                                                         data.getRingid() + "|" + data.getName() + "|" + data.getSonger());
                // The share content string is built with empty first, fifth and sixth fields and
                // passed to the dialog along with the log event name.
                content = LogReportManager.getContent("", data.getRingid(), data.getName(), data.getSonger(), "", "");
                new ShareDialog(getContext(), data.getShareurl(),
                                data.getName(), data.getSonger(), data.getPicpath(),
                                listView.getPageName(), data.getRingid(),
                                "click_single_share",
                                content).show();
                break;
            case R.id.tv_more:
                // More dialog takes the current like state and like count as a string, so it can
                // show the like entry.
                new MoreDialog(getContext(),
                               data.getRingid(),
                               data.getName(),
                               listView.getPageName(),
                               data.getIslike(),
                               data.getShareurl(),
                               data.getSonger(),
                               "1","" + data.getLikenum(), R.layout.dialog_more).show();
                break;
            case R.id.tv_update_ring:
                if (!TextUtils.isEmpty(data.getCoprinfo().getType()) && !data.getCoprinfo().getType().equals("0")) {
                    PromptDialog.Builder builder = new PromptDialog.Builder(getContext());
                    // The prompt text follows RingFragment.RING_TYPE: ringtone, then alarm, and
                    // any other value gets the SMS wording.
                    builder.setContent(RingFragment.RING_TYPE == RingtoneManager.TYPE_RINGTONE ? "确认更换为当前来电铃声?" : RingFragment.RING_TYPE == RingtoneManager.TYPE_ALARM ? "确认更换为当前闹铃?" : "确认更换为当前短信铃声");
                    builder.setRightButtonClickListener(new PromptDialog.RightButtonClickListener() {
                        @Override
                        public void onRightButtonClicked(View view) {
                            // Download runs only after the user confirms, with the same RING_TYPE
                            // used for the prompt.
                            RingManager.getInstance().downloadRing(getContext(), data.getRingid(), data.getName(), listView.getPageName(),
                                                                   RingFragment.RING_TYPE, false);
                        }
                    });
                    builder.build().show();
                } else {
                    UIUtils.showToast(R.string.copyright);
                }
                break;
            // Select-list flow; it stops playback first and uses a different code position per
            // phone type.
            case R.id.tv_select_ring:
                if ("9".startsWith(data.getCoprinfo().getZordertype())) {
                    UIUtils.showToast(R.string.copyright);
                    return;
                }
                PlayerManager.getInstance().stop();
                String tempStatus2 = data.getCoprinfo().getZordertype();
                int phoneType2 = UserManager.getInstance().getPhoneType();
                switch (phoneType2) {
                    case -1: {
                        //使用渠道授权页
                        openRingingDialog(0, data.getRingid());
                        break;
                    }
                    case 0: {
                        // Phone type 0 reads the second character, so the code must be at least
                        // two characters long or substring throws; for "019" the second character
                        // is "1", which matches neither branch and nothing happens.
                        if (tempStatus2.substring(1, 2).equals("0")) {
                            setEditRing("2", data.getRingid());
                        } else if (tempStatus2.substring(1, 2).equals("9")) {
                            UIUtils.showToast("当前歌曲暂时仅支持移动用户，其他运营商版权正在争取中，敬请期待");
                        }
                        break;
                    }
                    case 1: {
                        // Phone type 1 reads the last character: "019" ends with "9" and gets the
                        // toast, "010" ends with "0" and is edited.
                        if (tempStatus2.endsWith("0")) {
                            setEditRing("2", data.getRingid());
                        } else if (tempStatus2.endsWith("9")) {
                            UIUtils.showToast("当前歌曲暂时仅支持移动用户，其他运营商版权正在争取中，敬请期待");
                        }
                        break;
                    }
                    case 2: {
                        if (tempStatus2.startsWith("0")) {
                            setEditRing("2", data.getRingid());
                        } else if (tempStatus2.startsWith("1")) {
                            if (UserManager.getInstance().isVIP()) {
                                setEditRing("1", data.getSpringid());
                            } else {
                                openRingVIP(0, data.getSpringid());
                            }
                        } else {
                            UIUtils.showToast("版权正在争取中，换一首试试吧");
                        }
                        break;
                    }
                }
                LogReportManager.getInstance().reportLog("click_single_cut", listView.getPageName(),
                                                         data.getRingid() + "|" + data.getName() + "|" + data.getSonger());
                break;
            // Stops a playing ring and posts the reset state before opening the wallpaper page, so
            // every subscribed row clears its play indicator.
            case R.id.tv_wallpaper:
                if (PlayerManager.getInstance().isPlaying()) {
                    PlayerManager.getInstance().reset();
                    RingInfoManager.getInstance().setPlayState(RingInfoManager.PLAYSTATE_RESET);
                    RxBus.getInstance().send(RingInfoManager.getInstance());
                }
                LogReportManager.getInstance().reportLog("doPlayMv", listView.getPageName(),
                                                         LogReportManager
                                                                 .params(new String[]{"wpname", "wpid", "rid", "rname"}, data.getName(),
                                                                         data.getRingid(), data.getReringid(), "")
                                                                 .toString());
                Intent intent1 = new Intent(getContext(), WallPaperDetailActivity.class);
                // The wallpaper id is sent under the extra key "ringid".
                intent1.putExtra("ringid", data.getWallpaperid());
                getContext().startActivity(intent1);
                break;
            // Sets one of the user's rings as default; the phone and ids are read now, before the
            // confirm prompt, so the dialog callback uses the values from the tap.
            case R.id.tv_set_default:
                //设置彩铃铃声做默认铃声
                if (!UserManager.getInstance().isAvaliableUser(true)) {
                    return;
                }
                String phone = UserManager.getInstance().getUserEntity(true).getMobile();
                final String ringid = data.getRingid();
                String springId = data.getSpringid();
                String sourceId = data.getSourceid();
                String ringName = data.getName();
                PromptDialog.Builder builder = new PromptDialog.Builder(getContext());
                builder.setContent("确认设置为当前默认彩铃吗？");
                builder.setRightButtonClickListener(new PromptDialog.RightButtonClickListener() {
                    @Override
                    public void onRightButtonClicked(View view) {
                        // Numbers whose type is MOB use MobSetDufRing and handle its result codes
                        // here; every other number goes through RingManager.setDefRing with the sp
                        // ring id and source id.
                        if (PhoneNumberCheck.getInstance().getPhoneType(phone) == Constant.PhoneType.MOB) {
                            dialog = new ProgressDialog(getContext());
                            dialog.setCancelable(true);
                            dialog.setMessage("努力加载中，请稍后");
                            dialog.show();
                            new MobSetDufRing().execute(new DisposableObserver<ResultEntity>() {
                                @Override
                                public void onNext(ResultEntity e) {
                                    LogUtil.e("ResultEntity===>" + e);
                                    // Result 1 shows the success prompt and posts a RingEvent with
                                    // the ring name; 1003 to 1008 each show their own toast, and
                                    // any other code shows nothing.
                                    if (e.getRes() == 1) {
                                        PromptDialog.Builder builder = new PromptDialog.Builder(getContext());
                                        builder.setTitle("最亲爱的VIP会员");
                                        builder.setContent("恭喜您，默认彩铃设置成功，12小时内生效，请耐心等待哈~！");
                                        builder.setOnlyShowRightButton(true);
                                        builder.setRightText("朕知道了");
                                        RxBus.getInstance().send(new RingEvent(ringName));
                                        builder.build().show();
                                    } else if (e.getRes() == 1003) {
                                        UIUtils.showToast(R.string.set_crbt_buzhichi);
                                    } else if (e.getRes() == 1004) {
                                        UIUtils.showToast(R.string.set_crbt_dgsb);
                                    } else if (e.getRes() == 1006) {
                                        UIUtils.showToast(R.string.set_crbt_shenhe);
                                    } else if (e.getRes() == 1007) {
                                        UIUtils.showToast(R.string.set_crbt_lygq);
                                    } else if (e.getRes() == 1008) {
                                        UIUtils.showToast(R.string.set_crbt_bcz);
                                    }
                                    // The progress dialog is dismissed after each result, on error
                                    // and on complete.
                                    dialog.dismiss();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    LogUtil.e("ResultEntity===>" + e.getMessage());
                                    dialog.dismiss();
                                }

                                @Override
                                public void onComplete() {
                                    LogUtil.e("ResultEntity===>");
                                    dialog.dismiss();
                                }
                            }, MobSetDufRing.Params.params(ringid));
                        } else {
                            RingManager.getInstance().setDefRing(getContext(), springId, sourceId, phone, listView.getPageName(), data.getName());
                        }
                    }
                });
                builder.build().show();
                break;
        }
    }

    /**
     * Opens the order dialog; a result with operate type 14 is logged as open_success with the VIP
     * id, then openType 1 shows the ring-tone dialog and any other value downloads the ring for
     * editing.
     */
    public void openRingVIP(final int openType, final String ringid) {
        OpenOrderDialog dialog = new OpenOrderDialog(getContext(), 35, "");
        dialog.setOnResultListener(new OpenOrderDialog.OnResultListener() {
            @Override
            public void onReceivedResult(OpenEvent event) {
                if (event.getOperateType() == 14) {
                    //统计订购成功
                    LogReportManager.getInstance().reportLog("open_success", listView.getPageName(),
                                                             data.getRingid() + "|" + data.getName() + "||" + OpenRingInfoManager.getInstance().getVid());
                    if (openType == 1) {
                        new MoreDialog(getContext(),
                                       ringid,
                                       data.getName(),
                                       "日推一首详情页",
                                       4,
                                       data.getShareurl(),
                                       data.getSonger(),
                                       "1",
                                       "null", R.layout.dialog_more).show();
                    } else {
                        // Fourth argument "1" and type 2 match what setEditRing("1", ringid) would
                        // pass, so this is the member edit download.
                        RingManager.getInstance().downloadRing(getContext(), ringid, data.getName(), "1", 2, true);
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * Opens a binding dialog for users whose phone type is -1; on result 14, openType 1 shows the
     * ring-tone dialog for ring and any other value edits it with setEditRing("1", ring).
     */
    public void openRingingDialog(final int openType, final String ring) {
        BindingDialog dialog = new BindingDialog(getContext(), data.getRingid(), data.getSpringid(), data.getName(), data.getSonger(), 1, 35);
        dialog.setOnReceiveResultListener(new BindingDialog.OnReceiveResultListener() {
            @Override
            public void onReceivedResult(OpenEvent event) {
                if (event.getOperateType() == 14) {
                    if (openType == 1) {
                        new MoreDialog(getContext(),
                                       ring,
                                       data.getName(),
                                       "日推一首详情页",
                                       4,
                                       data.getShareurl(),
                                       data.getSonger(),
                                       "1",
                                       "null", R.layout.dialog_more).show();
                    } else {
                        setEditRing("1", ring);
                    }
                }
            }
        });
        dialog.show();
        // Made non-cancelable once shown, so a tap outside or the back key cannot close it.
        dialog.setCancelable(false);
    }

    //开通vip成功的回调，在此进行正式的设铃
    @Override
    public void openSuccess() {
        // Reads back the entity and library type stored by the set-ring tap, so it sets whichever
        // ring was stored on the shared helper, with the phone from UserManager.getPhone.
        RingEntity entity = (RingEntity) ApplicationContext.getVipUtil().getRingEntity();
        String phoneNumber = UserManager.getInstance().getPhone();
        RingManager.getInstance().setCrbt(getContext(), phoneNumber,entity, ApplicationContext.getVipUtil().getRingLibraryType());
    }

    @Override
    public void openFail(String msg) {

    }


    /**
     * Downloads the ring with type 2; the toast argument is passed through as downloadRing's
     * fourth argument, so callers pass "1" for members and "2" otherwise.
     */
    public void setEditRing(String toast, String ringid) {
        RingManager.getInstance().downloadRing(getContext(), ringid, data.getName(), toast, 2, true);
    }

    /**
     * Shows the ring-tone dialog for ringid; fromid is passed as the dialog's eighth argument and
     * the like count as the string "null".
     */
    public void setRingTong(String fromid, String ringid) {
        new MoreDialog(getContext(),
                       ringid,
                       data.getName(),
                       "日推一首详情页", 4,
                       data.getShareurl(),
                       data.getSonger(), fromid, "null", R.layout.dialog_more).show();
    }

    @Override
    public void refreshData() {
        super.refreshData();
        if (data.getIslike() == 1) {
            data.setLikenum(data.getLikenum() + 1);
        } else {
            data.setLikenum(data.getLikenum() - 1);
        }
        TextView tv = tv_collect_size.getTextView();
        // 15000 shows "1.5w", 1500 shows "1.5k", 0 shows nothing; exactly 10000 or 1000 fall
        // through to the plain number.
        if (data.getLikenum() > 10000) {
            tv.setText(String.format("%.1f", data.getLikenum() / 10000.00) + "w");
        } else if (data.getLikenum() < 10000 && data.getLikenum() > 1000) {
            tv.setText(String.format("%.1f", data.getLikenum() / 1000.00) + "k");
        } else if (data.getLikenum() == 0) {
            tv.setText("");
        } else {
            tv.setText("" + data.getLikenum());
        }
        iv_collect_icon.setSelected((data.getIslike() == 1));
        tv_collect_state.setText((data.getIslike() == 1) ? "已收藏" : "收藏");
    }

    @Override
    public void refreshPlayState() {
        super.refreshPlayState();
        // When the shared entity is this row's ring and the player is playing, the argument is
        // true; every other case passes false.
        if (RingInfoManager.getInstance().getEntity().getRingid().equals(data.getRingid()) &&
                PlayerManager.getInstance().isPlaying()) {
            updatePlayState(RingInfoManager.getInstance().getEntity().getRingid().equals(data.getRingid()));
        } else {
            updatePlayState(false);
        }
    }

    @Override
    protected void refreshView() {
        requestOptions = new RequestOptions();
        // Cover art is cached as resized resources, rounded by 8 and shown over a default image
        // while loading.
        requestOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                      .transform(new GlideRoundTransform(getContext(), 8))
                      .placeholder(R.drawable.pic_210_210);
        Glide.with(getContext()).load(data.getPicpath())
             .thumbnail(GlideUtils.loadTransform(getContext(), R.drawable.pic_defau, 8))
             .apply(requestOptions)
             .into(iv_background);
        // trim assumes a non-null name; the singer is set as given.
        tv_ring_name.setText(data.getName().trim());
        tv_ring_singer.setText(data.getSonger());
        iv_ishot.setVisibility(data.getIshot() == 1 ? View.VISIBLE : View.GONE);
        iv_isnew.setVisibility(data.getIsnew() == 1 ? View.VISIBLE : View.GONE);
        TextView tv = tv_collect_size.getTextView();
        if (data.getLikenum() > 10000) {
            tv.setText(String.format("%.1f", data.getLikenum() / 10000.00) + "w");
        } else if (data.getLikenum() < 10000 && data.getLikenum() > 1000) {
            tv.setText(String.format("%.1f", data.getLikenum() / 1000.00) + "k");
        } else if (data.getLikenum() == 0) {
            tv.setText("");
        } else {
            tv.setText("" + data.getLikenum());
        }
        //如果可以设彩铃
        if (data.getCoprinfo().getZordertype().startsWith("1") && "1".equals(data.getCoprinfo().getBjshow())) {
            // Only monthly users can see the more entry, and only when a wallpaper id exists; then
            // collect and share are hidden.
            if (UserManager.getInstance().isPhonePay()) {//包月用户
                cl_set_ring_tong.setVisibility(View.GONE);
                //如果壁纸id不空，则展示更多入口
                if (!TextUtils.isEmpty(data.getWallpaperid()) && !TextUtils.isEmpty(data.getWallpaperid())) {
                    cl_collect.setVisibility(View.GONE);
                    tv_more.setVisibility(View.VISIBLE);
                    tv_share.setVisibility(View.GONE);
                } else {//否则显示收藏入口
                    cl_collect.setVisibility(View.VISIBLE);
                    tv_more.setVisibility(View.GONE);
                    tv_share.setVisibility(View.VISIBLE);
                }
            } else {
                cl_set_ring_tong.setVisibility(View.GONE);
                cl_collect.setVisibility(View.VISIBLE);
                tv_share.setVisibility(View.VISIBLE);
                tv_more.setVisibility(View.GONE);
            }
        } else {
            tv_more.setVisibility(View.GONE);
            cl_set_ring_tong.setVisibility(View.GONE);
            cl_collect.setVisibility(View.VISIBLE);
            tv_share.setVisibility(View.VISIBLE);
        }
        // Both the wallpaper button and the wallpaper badge show only when the entry has a
        // wallpaper id.
        tv_wallpaper.setVisibility(TextUtils.isEmpty(data.getWallpaperid()) ? View.GONE : View.VISIBLE);
        sloading.setVisibility(View.GONE);
        in_play_menu.setVisibility(View.GONE);
        iv_play.setVisibility(View.GONE);
        iv_collect_icon.setSelected((data.getIslike() == 1));
        iv_iswallpaper.setVisibility(TextUtils.isEmpty(data.getWallpaperid()) ? View.GONE : View.VISIBLE);
        tv_collect_state.setText((data.getIslike() == 1) ? "已收藏" : "收藏");

        // The playing GIF and menu show only if the player is playing and its current ring is this
        // row's ring; otherwise the indicator stays hidden.
        if (PlayerManager.getInstance().isPlaying() && PlayerManager.getInstance().getRingEntity().getRingid().equals(data.getRingid())) {
            in_play_menu.setVisibility(View.VISIBLE);
            iv_play.setVisibility(View.VISIBLE);
            Glide.with(UIUtils.getContext()).asGif().load(R.drawable.ringlist_icon_playing).
                 apply(requestOptions).
                 into(iv_play);
        } else {
            sloading.setVisibility(View.GONE);
            in_play_menu.setVisibility(View.GONE);
            iv_play.setVisibility(View.GONE);
        }
        // The fire icon shows only for the exact code "000".
        if (data.getCoprinfo().getZordertype().equals("000")) {
            iv_fire.setVisibility(View.VISIBLE);
        } else {
            iv_fire.setVisibility(View.GONE);
        }
        // The heat number is the preview count times 9: 1200 previews give 10800, shown as "1.1w",
        // while 1111 give 9999, shown as "9999".
        int num = data.getPreview() * 9;
        if (num >= 10000) {
            tv_hot_size.setText(String.format("%.1f", (num / 10000.00)) + "w");
        } else {
            tv_hot_size.setText("" + num);
        }
        // Each call replaces the previous subscriber, which acts on this holder's current data.
        if (playStateDisposable != null) {
            playStateDisposable.dispose();
        }
        // Each posted RingInfoManager redraws this row: other rings hide every indicator, and for
        // this ring the GIF shows while playing, otherwise the spinner and GIF hide and the play
        // menu stays visible.
        playStateDisposable = RxBus.getInstance().toObservable(RingInfoManager.class).subscribe(new Consumer<RingInfoManager>() {
            @Override
            public void accept(RingInfoManager manager) throws Exception {
                if (!manager.getEntity().getRingid().equals(data.getRingid())) {
                    iv_play.setVisibility(View.GONE);
                    sloading.setVisibility(View.GONE);
                    in_play_menu.setVisibility(View.GONE);
                } else {
                    if (PlayerManager.getInstance().isPlaying()) {
                        iv_play.setVisibility(View.VISIBLE);
                        Glide.with(UIUtils.getContext()).asGif().load(R.drawable.ringlist_icon_playing).
                             apply(requestOptions).
                             into(iv_play);
                    } else {
                        sloading.setVisibility(View.GONE);
                        iv_play.setVisibility(View.GONE);
                        in_play_menu.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void restorePlayState(boolean isPlaying) {
        super.restorePlayState(isPlaying);
        iv_play.setVisibility(View.GONE);
        sloading.setVisibility(View.GONE);
        if (isPlaying) {
            in_play_menu.setVisibility(View.GONE);
        }
    }

    /*更新菜单状态*/
    public void updatePlayState(final boolean isPlaying) {
        // Views are changed on the main thread because this can be called from player or download
        // callbacks.
        UIUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            // When playing, the GIF always shows, but the play menu is kept hidden for the select
            // and call lists.
            if (isPlaying) {
                if (type != TYPE_SELECT_LIST && type != TYPE_CALL_LIST) {
                    in_play_menu.setVisibility(View.VISIBLE);
                }
                iv_play.setVisibility(View.VISIBLE);
                Glide.with(UIUtils.getContext()).asGif().load(R.drawable.ringlist_icon_playing).
                     apply(requestOptions).
                     into(iv_play);
            } else {
                iv_play.setVisibility(View.GONE);
                in_play_menu.setVisibility(View.GONE);
                // When not playing, a download listener is set on the shared player so this row
                // can show loading progress.
                PlayerManager.getInstance().setDownListener(new OnDownListener() {
                    @Override
                    public void inProgress(float progress, long total, int id) {
                        // Progress under 1.0 means still downloading: the spinner shows, the GIF
                        // hides and LOADING is posted on RxBus so every row subscribed in
                        // refreshView redraws.
                        if (progress < 1.0f) {
                            sloading.setVisibility(View.VISIBLE);
                            iv_play.setVisibility(View.GONE);
                            if (type != TYPE_SELECT_LIST && type != TYPE_CALL_LIST) {
                                in_play_menu.setVisibility(View.VISIBLE);
                            }
                            RingInfoManager.getInstance().setPlayState(RingInfoManager.PLAYSTATE_LOADING);
                            RxBus.getInstance().send(RingInfoManager.getInstance());
                        } else {
                            sloading.setVisibility(View.GONE);
                            iv_play.setVisibility(View.VISIBLE);
                            RequestOptions requestOptions = new RequestOptions();
                            requestOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                            Glide.with(UIUtils.getContext()).asGif().load(R.drawable.ringlist_icon_playing).
                                 apply(requestOptions).
                                 into(iv_play);
                            RingInfoManager.getInstance().setPlayState(RingInfoManager.PLAYSTATE_LOADCOMPILE);
                            RxBus.getInstance().send(RingInfoManager.getInstance());
                        }
                    }
                });
            }
            }
        });
    }
}
