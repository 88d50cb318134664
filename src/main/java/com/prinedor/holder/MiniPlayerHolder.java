/*
 * Runs a compact player bar for the ring currently held by RingInfoManager: it shows the ring's
 * title and a circular cover, spins the cover while PlayerManager reports playback, and plays a
 * muted, looping video in a tiny window. initViews binds the views, loads the rotate animation and
 * configures the video controller. refreshView and setPlayer bring the bar in line with
 * PlayerManager, and the OnPlayListener callbacks stop the spin and clear the state icon. Clicks
 * lead to play or pause, ring-setting flows, "more" dialogs or a detail page. Click handlers store
 * the current entity in a field, and the dialog helpers read that field later, so they rely on a
 * click having set it first.
 */
package com.prinedor.holder;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.prinedor.R;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.dialog.BindingDialog;
import com.prinedor.dialog.MoreDialog;
import com.prinedor.dialog.OpenOrderDialog;
import com.prinedor.event.OpenEvent;
import com.prinedor.event.RxBus;
import com.prinedor.manager.LogReportManager;
import com.prinedor.manager.RingInfoManager;
import com.prinedor.manager.RingManager;
import com.prinedor.manager.UserManager;
import com.prinedor.player.OnPlayListener;
import com.prinedor.player.PlayerManager;
import com.prinedor.ui.activity.VideoDetailActivity;
import com.prinedor.ui.activity.WallPaperDetailActivity;
import com.prinedor.ui.widget.MarqueenTextView;
import com.prinedor.usecase.GetRingInfo;
import com.prinedor.util.GlideCircleTransform;
import com.prinedor.util.GlideUtils;
import com.prinedor.util.PhoneNumberCheck;
import com.prinedor.util.SPUtils;
import com.prinedor.util.UIUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.github.ybq.android.spinkit.SpinKitView;

import io.reactivex.observers.DisposableObserver;

import org.yczbj.ycvideoplayerlib.controller.VideoPlayerController;
import org.yczbj.ycvideoplayerlib.manager.VideoPlayerManager;
import org.yczbj.ycvideoplayerlib.player.VideoPlayer;

/**
 * A holder with no bound data of its own: every value it shows is read on demand from
 * RingInfoManager, PlayerManager and UserManager, and it also listens to playback events as an
 * OnPlayListener.
 */
public class MiniPlayerHolder extends BaseHolder<Void> implements View.OnClickListener, OnPlayListener {
    private ImageView iv_player_icon, iv_player_more, iv_player_crbt, iv_player_state_icon, iv_player_ring;
    private VideoPlayer mini_video_player;
    private MarqueenTextView tv_player_ring_name;
    private SpinKitView sloading;
    /**
     * Rotate animation loaded once in initViews and reused by setPlayer each time the cover has to
     * spin.
     */
    private Animation animation;
    /**
     * Set by the click handlers from RingInfoManager. openRingVIP, openRingingDialog and
     * setRingTong read it, so it must be non-null before they run.
     */
    private RingEntity entity;
    public VideoPlayerController mController;
    /**
     * Cleared when ring info arrives in getVideoPath; no other code in this class changes it.
     */
    private boolean isLoading = false;

    public MiniPlayerHolder(View rootView) {
        super(rootView);
    }

    /**
     * ResourceType lint is suppressed because the rotate animation is loaded through a drawable
     * resource id.
     */
    @Override
    @SuppressLint("ResourceType")
    protected void initViews() {
        iv_player_icon = getViewById(R.id.iv_player_icon);
        tv_player_ring_name = getViewById(R.id.tv_player_ring_name);
        iv_player_more = getViewById(R.id.iv_player_more);
        iv_player_ring = getViewById(R.id.iv_player_ring);
        iv_player_crbt = getViewById(R.id.iv_player_crbt);
        iv_player_state_icon = getViewById(R.id.iv_player_state_icon);
        sloading = getViewById(R.id.sloading);
        mini_video_player = getViewById(R.id.mini_video_player);

        iv_player_icon.setOnClickListener(this);
        iv_player_crbt.setOnClickListener(this);
        iv_player_ring.setOnClickListener(this);
        iv_player_more.setOnClickListener(this);
        animation = AnimationUtils.loadAnimation(getContext(),
                R.drawable.player_rotate);
        // Must run after the views are bound, because it configures mini_video_player.
        initVideoPlay();
    }

    /**
     * 初始化播放设置
     */
    private void initVideoPlay() {
        // The controller is configured in full and only then attached to the player, so the player
        // starts out with these settings.
        mController = new VideoPlayerController(getContext());
        mController.setOnListViewPlay(true);
        mini_video_player.continueFromLastPosition(false);
        mController.setCenterPlayer(false,0);
        mController.setLoop(true);
        mini_video_player.setPlayerType(111);
        mini_video_player.setController(mController);
        //播放监听
        mController.setOnPlayProgressListener(new VideoPlayerController.PlayProgressListener() {
            @Override
            public void Progress(int state, long position, long duration) {
                // When the reported position equals the duration, the video is restarted and muted
                // again, so the tiny preview keeps looping without sound.
                if (position == duration) {
                    if (mini_video_player != null) {
                        mini_video_player.restart();
                        mini_video_player.setSilencePattern(true);
                    }
                }
            }
        });
        //点击视频打开详情页
        mController.setOnClickVideoPlayListtener(new VideoPlayerController.OnClickVideoPlayListener() {
            @Override
            public void ClickVideoPlayListener() {
                // Resets PlayerManager first so the ring audio stops before the detail page opens.
                if (PlayerManager.getInstance().isPlaying()) PlayerManager.getInstance().reset();
                RingEntity entity = RingInfoManager.getInstance().getEntity();
                // An entity with no wallpaper id opens the video detail page with its video
                // fields. Otherwise the wallpaper page opens, with the wallpaper id passed under
                // the "ringid" extra.
                if (TextUtils.isEmpty(entity.getWallpaperid())) {
                    VideoDetailActivity.startActivity(getContext(), entity.getReringid(), entity.getRingid(), entity.getName(), entity.getVideoer(),
                            entity.getVideoerpic(), entity.getPlayurl(), entity.getIslike());
                } else {
                    Intent itt = new Intent(getContext(), WallPaperDetailActivity.class);
                    itt.putExtra("ringid", entity.getWallpaperid());
                    getContext().startActivity(itt);
                }
                // The keys wpname, wpid, rid and rname are paired in order with the name, ring id,
                // rering id and an empty string.
                LogReportManager.getInstance().reportLog("doPlayMv","miniPlayer", LogReportManager.params(new String[]{"wpname","wpid","rid","rname"},
                        entity.getName(), entity.getRingid(),entity.getReringid(),"").toString());

            }
        });
    }

    /**
     * setPlayer runs only when an entity exists and audio is playing; in every other case the
     * cover stops spinning and the state icon is deselected.
     */
    @Override
    public void refreshView() {
        if ((RingInfoManager.getInstance().getEntity() != null)
                && PlayerManager.getInstance().isPlaying()) {
            try {
                setPlayer();
            } catch (IllegalArgumentException e) {
                // Falls back to the default circular picture if setting up the player throws
                // IllegalArgumentException.
                GlideUtils.displayCricleImage(UIUtils.getContext(), R.drawable.pic_defau, iv_player_icon);
            }
        } else {
            iv_player_icon.clearAnimation();
            iv_player_state_icon.setSelected(false);
        }
    }

    /**
     * Fills the bar from the current entity. The ring button is hidden when the order type starts
     * with "9", checking coprinfo's type before the entity's own. For example, a type of "900"
     * hides it. Any other type shows it only for phone-pay users.
     */
    public void setPlayer() {
        try {
            RingEntity entity = RingInfoManager.getInstance().getEntity();
            if (entity != null) {
                if (entity.getCoprinfo() != null && entity.getCoprinfo().getZordertype().startsWith("9")) {
                    iv_player_ring.setVisibility(View.GONE);
                } else if ((entity.getZordertype() != null && entity.getZordertype().startsWith("9"))) {//当前挂上版权区段
                    iv_player_ring.setVisibility(View.GONE);
                } else if (UserManager.getInstance().isPhonePay()) {
                    iv_player_ring.setVisibility(View.VISIBLE);
                } else iv_player_ring.setVisibility(View.GONE);
            }
            // The title reads "name——ringer", with the singer used when the ringer is empty. The
            // cover source is repicpath when a play url exists; otherwise it is ringpic, or
            // picpath when ringpic is empty.
            tv_player_ring_name.setText(entity.getName() +
                    "——" + (TextUtils.isEmpty((entity.getRinger())) ? entity.getSonger() : entity.getRinger()));
            //加载专辑背景
            Glide.with(getContext()).load(!TextUtils.isEmpty(entity.getPlayurl()) ? entity.getRepicpath() : (TextUtils.isEmpty(entity.getRingpic()) ?
                    entity.getPicpath() : entity.getRingpic()))
                    .apply(new RequestOptions().transform(new GlideCircleTransform(getContext())))
                    .listener(
                            new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    // Glide forbids starting a load inside its own callback, so
                                    // the default picture is loaded once the callback is over.
                                    iv_player_icon.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            GlideUtils.displayCricleImage(getContext(), R.drawable.pic_defau, iv_player_icon);
                                        }
                                    });
                                    // Returning true means Glide does not apply its own error
                                    // handling to the target.
                                    return true;
                                }

                                // Returning false lets Glide put the loaded drawable into the
                                // cover view itself.
                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    return false;
                                }
                            }).into(iv_player_icon);
            // Spinning and the selected state icon follow PlayerManager's current state, so a
            // paused player shows a still cover.
            if (PlayerManager.getInstance().isPlaying()) {
                iv_player_icon.setAnimation(animation);
                iv_player_icon.startAnimation(animation);// 开始动画
                iv_player_state_icon.setSelected(true);
            } else {
                iv_player_icon.clearAnimation();
                iv_player_state_icon.setSelected(false);
            }
        } catch (IllegalArgumentException e) {
            // Glide.with throws IllegalArgumentException for a destroyed activity; the default
            // picture is then loaded through UIUtils.getContext instead of the holder's context.
            GlideUtils.displayCricleImage(UIUtils.getContext(), R.drawable.pic_defau, iv_player_icon);
        }
    }

    /**
     * Requests fresh ring info by the wallpaper id when there is one, otherwise by the rering id.
     * The current entity is read before the request, so RingInfoManager must already hold one. The
     * result, not that entity, decides what the tiny player shows.
     */
    public void getVideoPath() {
        RingEntity entity = RingInfoManager.getInstance().getEntity();
        new GetRingInfo().execute(new DisposableObserver<RingEntity>() {
            @Override
            public void onNext(RingEntity entity) {
                isLoading = false;
                // Releases any earlier stream before a new source is set up, so two videos never
                // share the player.
                if (mini_video_player != null)
                    mini_video_player.releasePlayer();
                // With a play url the video is set up in the tiny window, started and muted.
                // Without one the player is released, hidden and handed back to
                // VideoPlayerManager.
                if (!TextUtils.isEmpty(entity.getPlayurl())) {
                    mini_video_player.setUp(entity.getPlayurl(), null);
                    mini_video_player.enterTinyWindow(90,51);
                    mini_video_player.start();
                    mini_video_player.setSilencePattern(true);
                } else {
                    mini_video_player.releasePlayer();
                    mini_video_player.setVisibility(View.GONE);
                    VideoPlayerManager.instance().onBackPressed();
                }
            }

            @Override
            public void onError(Throwable e) {
                // On a failed request the tiny player is released and hidden, leaving only the
                // audio bar.
                mini_video_player.releasePlayer();
                mini_video_player.setVisibility(View.GONE);
            }

            // Nothing to do here, because onNext already handles the single result.
            @Override
            public void onComplete() {

            }
        }, GetRingInfo.Params.params(TextUtils.isEmpty(entity.getWallpaperid()) ? entity.getReringid() : entity.getWallpaperid()));
    }

    /**
     * Handles all four click targets in the bar. ResourceType is suppressed for the rotate
     * animation loaded by resource id.
     */
    @Override
    @SuppressLint("ResourceType")
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_player_icon://播放暂停
                if (PlayerManager.getInstance().isPlaying()) {
                    // Stopping resets the player, stops the spin, records PLAYSTATE_RESET and
                    // broadcasts RingInfoManager on RxBus so other subscribers update too.
                    PlayerManager.getInstance().reset();
                    iv_player_icon.clearAnimation();
                    iv_player_state_icon.setSelected(false);
                    RingInfoManager.getInstance().setPlayState(RingInfoManager.PLAYSTATE_RESET);
                    RxBus.getInstance().send(RingInfoManager.getInstance());
                } else {
                    Animation animation = AnimationUtils.loadAnimation(getContext(),
                            R.drawable.player_rotate);
                    iv_player_icon.setAnimation(animation);
                    iv_player_state_icon.setSelected(true);
                    // The state is recorded as PLAYSTATE_LOADCOMPILE before play starts, and the
                    // manager is broadcast after the play call.
                    RingInfoManager.getInstance().setPlayState(RingInfoManager.PLAYSTATE_LOADCOMPILE);
                    PlayerManager.getInstance().play(RingInfoManager.getInstance().getEntity());
                    RxBus.getInstance().send(RingInfoManager.getInstance());
                }
                break;
            case R.id.iv_player_crbt://彩铃
                // The mobile number and entity are read before the login check; the number is used
                // only on the logged-in path further down.
                String mobile = UserManager.getInstance().getUserEntity(true).getMobile();
                entity = RingInfoManager.getInstance().getEntity();
                LogReportManager.getInstance().reportLog("doSetRing", "miniPlayer", entity.getRingid() + "|" + entity.getName() + "|" + entity.getSonger() + "|" + entity.getReringid() + "||");
                // Logged-out users get a binding dialog. Its listener reads the entity field when
                // the callback fires, not the value captured at this click.
                if (!UserManager.getInstance().isLogin()) {
                    BindingDialog bindingDialog = new BindingDialog(getContext(), entity.getRingid(), entity.getSpringid(), entity.getName(), entity.getSonger(), 4, 32);
                    bindingDialog.setOnReceiveResultListener(new BindingDialog.OnReceiveResultListener() {
                        @Override
                        public void onReceivedResult(OpenEvent result) {
                            // For any result whose operate type is not 14, VIP users see a
                            // progress dialog while setCrbt runs with code 12, and the binding
                            // dialog is dismissed. Non-VIP users go through setRing instead.
                            if (result.getOperateType() != 14) {
                                if (UserManager.getInstance().isVIP()) {
                                    String userMobile = UserManager.getInstance().getUserEntity(true).getMobile();
                                    ProgressDialog pd = new ProgressDialog(getContext());
                                    pd.setMessage("数据加载中，请稍后");
                                    pd.show();
                                    if (PhoneNumberCheck.getInstance().getPhoneType(userMobile) == 2) {
                                        RingManager.getInstance().setCrbt(getContext(), pd, userMobile, MiniPlayerHolder.this.entity.getRingid(), MiniPlayerHolder.this.entity.getName(), 12);
                                    } else
                                        RingManager.getInstance().setCrbt(getContext(), pd, userMobile, MiniPlayerHolder.this.entity.getRingid(), MiniPlayerHolder.this.entity.getName(), 12);
                                    bindingDialog.dismiss();
                                } else {
                                    String userMobile = UserManager.getInstance().getUserEntity(true).getMobile();
                                    RingManager.getInstance().setRing(getContext(), MiniPlayerHolder.this.entity.getRingid(), MiniPlayerHolder.this.entity.getSpringid(), MiniPlayerHolder.this.entity.getSonger(), userMobile, "miniPlayer", MiniPlayerHolder.this.entity.getName(), "");
                                }

                            }
                        }
                    });
                    bindingDialog.show();
                    // Returning here keeps logged-out users from reaching the direct setRing call
                    // below.
                    return;
                }
                // Logged-in users set the ring directly, with the mobile number read at the top of
                // this case.
                RingManager.getInstance().setRing(getContext(), entity.getRingid(), entity.getSpringid(), entity.getSonger(), mobile, "miniPlayer", entity.getName(), "");
                break;
            case R.id.iv_player_more:
                // Stores the ring id as "recommendRingid" before showing the dialog. An order type
                // starting with "9" opens the dialog with the springid and key "1". Any other type
                // uses the ring id and key "2".
                entity = RingInfoManager.getInstance().getEntity();
                if (entity != null) {
                    SPUtils.putStringValue("recommendRingid", entity.getRingid());
                    LogReportManager.getInstance().reportLog("clickMore", "miniPlayer", LogReportManager.params(new String[]{"mvname", "mvid", "rid", "rname"},
                            "", entity.getReringid(), entity.getRingid(), entity.getName()).toString());
                    if (entity.getCoprinfo() != null && entity.getCoprinfo().getZordertype().startsWith("9")) {
                        new MoreDialog(getContext(), entity.getSpringid(), entity.getName(), "miniPlayer", entity.getIslike(), entity.getShareurl(), entity.getSonger(), "1", "null",
                                R.layout.dialog_more).show();
                    } else if ((entity.getZordertype() != null && entity.getZordertype().startsWith("9"))) {
                        new MoreDialog(getContext(), entity.getSpringid(), entity.getName(), "miniPlayer", entity.getIslike(), entity.getShareurl(), entity.getSonger(), "1", "null",
                                R.layout.dialog_more).show();
                    } else {
                        new MoreDialog(getContext(), entity.getRingid(), entity.getName(), "miniPlayer", entity.getIslike(), entity.getShareurl(), entity.getSonger(), "2", "null",
                                R.layout.dialog_more).show();
                    }
                }
                break;
            case R.id.iv_player_ring:
                entity = RingInfoManager.getInstance().getEntity();
                LogReportManager.getInstance().reportLog("setRingTong", "miniPlayer", entity.getRingid() + "|" +
                        entity.getName() + "|" + entity.getSonger() + "|" + entity.getReringid() + "||");
                // Starts at "999" when neither coprinfo nor the entity carries an order type.
                // Coprinfo's type wins when both exist.
                String orderType = "999";
                if (entity.getCoprinfo() != null) orderType = entity.getCoprinfo().getZordertype();
                else if (entity.getZordertype() != null) orderType = entity.getZordertype();
                if ("9".startsWith(orderType)) {
                    UIUtils.showToast(R.string.copyright);
                    return;
                }
                // Each phone type reads a different character of the order type: type 2 reads the
                // first, type 1 the last, and type 0 the second. For example, "019" under type 2
                // opens the dialog with key "2", under type 1 shows the toast, and under type 0
                // does nothing. Phone type -1 opens the binding flow, and other values do nothing.
                switch (UserManager.getInstance().getPhoneType()) {
                    case 2:
                        if (orderType.startsWith("0"))
                            setRingTong("2", entity.getRingid());
                        else if (orderType.startsWith("1")) {
                            // VIP users open the dialog with key "1" and the springid. Others go
                            // to the VIP order dialog first, which opens the same dialog after a
                            // result of type 14.
                            if (UserManager.getInstance().isVIP()) {//是VIP
                                LogReportManager.getInstance().reportLog("loginUser", "miniPlayer", UserManager.getInstance().isVIP() ? "1" : "0");
                                setRingTong("1", entity.getSpringid());
                            } else {//不是VIP
                                openRingVIP(1, entity.getSpringid());
                                LogReportManager.getInstance().reportLog("loginUser", "miniPlayer", UserManager.getInstance().isVIP() ? "1" : "0");
                            }
                        } else
                            UIUtils.showToast("版权正在争取中，换一首试试吧");
                        break;
                    case 1:
                        if (orderType.endsWith("0"))
                            setRingTong("2", entity.getRingid());
                        else if (orderType.endsWith("9")) {
                            UIUtils.showToast("当前歌曲暂时仅支持移动用户，其他运营商版权正在争取中，敬请期待");
                        }
                        break;
                    case 0:
                        // substring(1, 2) needs an order type of at least two characters, or it
                        // throws StringIndexOutOfBoundsException; the "999" default meets this.
                        if (orderType.substring(1, 2).equals("0"))
                            setRingTong("2", entity.getRingid());
                        else if (orderType.substring(1, 2).equals("9")) {
                            UIUtils.showToast("当前歌曲暂时仅支持移动用户，其他运营商版权正在争取中，敬请期待");
                        }
                        break;
                    case -1:
                        openRingingDialog(entity.getSpringid());
                        break;
                }
                break;
        }
    }

    /*开通VIP*/
    public void openRingVIP(int type, String ringId) {
        // Shows the VIP order dialog. Only a result of type 14 logs success. Type 1 then opens the
        // "more" dialog with the given id and key "1"; any other type downloads the ring directly.
        // Both paths read the entity field.
        OpenOrderDialog orderDialog = new OpenOrderDialog(getContext(), 35, "miniPlayer");
        orderDialog.setOnResultListener(new OpenOrderDialog.OnResultListener() {
            @Override
            public void onReceivedResult(OpenEvent result) {
                if (result.getOperateType() == 14) {
                    LogReportManager.getInstance().reportLog("open_success", "miniPlayer", entity.getRingid() + "|" + entity.getName() + "||");
                    if (type == 1)
                        new MoreDialog(getContext(), ringId, entity.getName(), "miniPlayer", 4, entity.getShareurl(), entity.getSonger(), "1", "null",
                                R.layout.dialog_more).show();
                    else
                        RingManager.getInstance().downloadRing(getContext(), ringId, entity.getName(), "1", 2, true);
                }
            }
        });
        orderDialog.show();
    }

    /*绑定成功后打开更多弹窗*/
    public void openRingingDialog(String NewSpringid) {
        // The binding dialog is built from the entity field. After a result of type 14 it opens
        // the "more" dialog for the passed springid with key "1".
        BindingDialog bindingDialog = new BindingDialog(getContext(), entity.getRingid(), entity.getSpringid(), entity.getName(),
                entity.getSonger(), 4, 35);
        bindingDialog.setOnReceiveResultListener(new BindingDialog.OnReceiveResultListener() {
            @Override
            public void onReceivedResult(OpenEvent result) {
                if (result.getOperateType() == 14)
                    new MoreDialog(getContext(), NewSpringid, entity.getName(), "miniPlayer", 4, entity.getShareurl(), entity.getSonger(), "1", "null",
                            R.layout.dialog_more).show();
            }
        });
        bindingDialog.show();
        // Set after show, so back presses and outside taps cannot dismiss the binding dialog.
        bindingDialog.setCancelable(false);
    }


    /**
     * Opens the "more" dialog for the given id and key. The name, share url and singer come from
     * the entity field, so a click must have set it.
     */
    public void setRingTong(String musicKey, String musicId) {
        new MoreDialog(getContext(), musicId, entity.getName(), "日推一首详情页", 4, entity.getShareurl(), entity.getSonger(), musicKey, "null",
                R.layout.dialog_more).show();
    }

    /**
     * Applies visibility to the whole bar and also stops the spin. The null check covers calls
     * made before the content view exists.
     */
    public void setViewVisibility(int visibility) {
        if (getContentView() != null) {
            getContentView().setVisibility(visibility);
            iv_player_icon.clearAnimation();
            iv_player_state_icon.setSelected(false);
        }
    }

    @Override
    public void onPrepared(RingEntity musicInfo) {
    }

    /**
     * Playback has begun, so the loading spinner gives way to the play-state icon.
     */
    @Override
    public void onStart() {
        sloading.setVisibility(View.GONE);
        iv_player_state_icon.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStop() {
        // Besides stopping the spin, a stop also releases the tiny video player when there is one.
        iv_player_icon.clearAnimation();
        iv_player_state_icon.setSelected(false);
        if (mini_video_player != null)
            mini_video_player.release();
    }

    @Override
    public void onReset() {
        // Reset only clears the spin and state icon; the tiny video player keeps running.
        iv_player_icon.clearAnimation();
        iv_player_state_icon.setSelected(false);
    }

    @Override
    public void onComplete() {
        // Completion is shown the same way as a reset.
        iv_player_icon.clearAnimation();
        iv_player_state_icon.setSelected(false);
    }

    /**
     * Progress is not shown in this bar, so the callback is left empty.
     */
    @Override
    public void inProgress(float percent, long currentPosition, int duration) {
    }

    @Override
    public void onError(Throwable e) {
    }
}
