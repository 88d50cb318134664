/*
 * Shows one music video's detail page: it plays the video, shows the linked ring and its author, a
 * play count and related videos, and offers like, share and ring-setting actions. Callers enter
 * through startActivity, whose extras getIntentData reads back. createContentView builds the views
 * and the player, and initData asks VideoDetailPresenter to load; the presenter answers through
 * loadDataCompile. That callback stores the ring entity and the related list that the click, share
 * and dialog handlers later read, so those handlers rely on a finished load. The fields vid, name,
 * author and islike start from the intent, may be replaced by the first related video, and are
 * updated by likes; logs, shares and the like request read their current values.
 */
package com.prinedor.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.adapter.VideoAdapter;
import com.prinedor.data.entity.ResponseEntity;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.data.entity.VideoDetailEntity;
import com.prinedor.data.entity.VideoRingEntity;
import com.prinedor.dialog.AnimationDialog;
import com.prinedor.dialog.BindingDialog;
import com.prinedor.dialog.MoreDialog;
import com.prinedor.dialog.OpenOrderDialog;
import com.prinedor.dialog.ShareDialog;
import com.prinedor.event.OpenEvent;
import com.prinedor.event.RxBus;
import com.prinedor.event.VideoEvent;
import com.prinedor.iview.IVideoDetailView;
import com.prinedor.manager.LogReportManager;
import com.prinedor.manager.OpenRingInfoManager;
import com.prinedor.manager.RingManager;
import com.prinedor.manager.UmenManager;
import com.prinedor.manager.UserManager;
import com.prinedor.player.PlayerManager;
import com.prinedor.presenter.VideoDetailPresenter;
import com.prinedor.ui.widget.ItemDecoration;
import com.prinedor.usecase.setSingleLikeData;
import com.prinedor.util.GlideUtils;
import com.prinedor.util.NetWorkUtils;
import com.prinedor.util.PhoneNumberCheck;
import com.prinedor.util.SPUtils;
import com.prinedor.util.StatueBarUtils;
import com.prinedor.util.UIUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.umeng.socialize.bean.SHARE_MEDIA;

import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

import org.yczbj.ycvideoplayerlib.controller.VideoPlayerController;
import org.yczbj.ycvideoplayerlib.inter.listener.OnPlayOrPauseListener;
import org.yczbj.ycvideoplayerlib.inter.listener.OnVideoBackListener;
import org.yczbj.ycvideoplayerlib.inter.listener.OnVideoControlListener;
import org.yczbj.ycvideoplayerlib.manager.VideoPlayerManager;
import org.yczbj.ycvideoplayerlib.player.VideoPlayer;

/**
 * MV详情
 */
public class VideoDetailActivity extends BaseLoadDataActivity implements IVideoDetailView, View.OnClickListener {
    /**
     * Created in initData; results of loadData come back to this activity through the
     * IVideoDetailView callbacks.
     */
    private VideoDetailPresenter detailPresenter;
    /**
     * Extra keys shared by startActivity, which writes them, and getIntentData, which reads them;
     * both sides must use the same constants.
     */
    private static final String VID = "vid";
    private static final String RINGID = "ringid";
    private static final String NAME = "name";
    private static final String AUTHOR = "author";
    private static final String AUTHOR_PIC = "author_pic";
    private static final String PLAYURL = "playurl";
    private static final String ISLIKE = "islike";
    private TextView tv_video_detail_title;
    private ImageView iv_video_detail_ring_icon;
    private TextView tv_video_detail_ring_name;
    private TextView tv_hot_size;
    private String vid;
    private String ringid;
    private String name;
    private String author;
    private RecyclerView rl_recommend_video;
    private ImageView iv_video_detail_ring_ring, iv_video_detail_ring_crbt, iv_ishot, iv_isnew, iv_play;
    private TextView tv_author, tv_ring_singer;
    private ImageView iv_author_pic;
    private LinearLayout ll_author;
    private VideoPlayer videoPlayer;
    private VideoPlayerController controller;
    private VideoAdapter videoAdapter;
    private String author_pic;
    /**
     * Ring record from the last loadDataCompile; the click, share and dialog handlers read its
     * ids, names and order type from here.
     */
    private RingEntity entity;
    /**
     * 1 marks the video as liked and 0 as not; the value comes from the intent or the fallback
     * related video and is flipped after a successful like request.
     */
    private int islike;
    private String video_pic;
    private String playurl;
    /**
     * Ring picture used as the share image on every share path, and saved under shareIcon before
     * the ring order flow.
     */
    private String sharePic;
    /**
     * Related videos from the detail's video entity, never null after loading; its first item
     * supplies the fallback playback and the saved share link.
     */
    private List<VideoRingEntity> recommendVideos;
    /**
     * One non-cancelable progress dialog, reused by the four share targets and handed to the share
     * call.
     */
    private ProgressDialog dialog;

    /**
     * 填充详情界面布局
     */
    @Override
    protected View createContentView() {
        StatueBarUtils.setStatusBar(this, false, false);
        View view = initView();
        initViewPlayer();
        // Here name is still the intent's value; loadDataCompile may replace it with the first
        // related video's name.
        tv_video_detail_title.setText(name);
        iv_video_detail_ring_crbt.setOnClickListener(this);
        iv_video_detail_ring_ring.setOnClickListener(this);
        iv_video_detail_ring_icon.setOnClickListener(this);
        ll_author.setOnClickListener(this);
        // Built once here; each share handler checks it for null and for already showing before
        // showing it.
        dialog = new ProgressDialog(this);
        dialog.setMessage("数据加载中，请稍后");
        dialog.setCancelable(false);
        return view;
    }

    /**
     * 视图
     */
    private View initView() {
        View view = View.inflate(this, R.layout.activity_videodetail, null);
        tv_video_detail_title = findView(view, R.id.tv_video_detail_title);
        iv_video_detail_ring_icon = findView(view, R.id.iv_video_detail_ring_icon);
        tv_video_detail_ring_name = findView(view, R.id.tv_video_detail_ring_name);
        rl_recommend_video = findView(view, R.id.rl_recommend_video);
        iv_video_detail_ring_ring = findView(view, R.id.iv_video_detail_ring_ring);
        iv_video_detail_ring_crbt = findView(view, R.id.iv_video_detail_ring_crbt);
        ll_author = findView(view, R.id.ll_author);
        tv_ring_singer = findView(view, R.id.tv_ring_singer);
        iv_ishot = findView(view, R.id.iv_ishot);
        iv_isnew = findView(view, R.id.iv_isnew);
        tv_author = findView(view, R.id.tv_author);
        iv_author_pic = findView(view, R.id.iv_author_pic);
        videoPlayer = findView(view, R.id.video_player);
        iv_play = findView(view, R.id.iv_play);
        tv_hot_size = findView(view, R.id.tv_hot_size);
        rl_recommend_video.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is turned off, so the list does not take part in nested scrolling with
        // a scrolling parent.
        rl_recommend_video.setNestedScrollingEnabled(false);
        return view;
    }

    /**
     * 获取上一个页面的传值
     */
    @Override
    protected void getIntentData() {
        super.getIntentData();
        Intent intent = getIntent();
        vid = intent.getStringExtra(VID);
        ringid = intent.getStringExtra(RINGID);
        name = intent.getStringExtra(NAME);
        author = intent.getStringExtra(AUTHOR);
        author_pic = intent.getStringExtra(AUTHOR_PIC);
        playurl = intent.getStringExtra(PLAYURL);
        // A missing islike extra defaults to 0, not liked.
        islike = intent.getIntExtra(ISLIKE, 0);
    }

    /**
     * 页面跳转
     *
     * @param playurl    播放地址
     */
    public static void startActivity(Context context, String vid, String ringid, String name, String author, String author_pic, String playurl, int islike) {
        // Each value travels as an extra under the keys above; a null playurl comes back as null,
        // which TextUtils.isEmpty treats as empty in loadDataCompile.
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.putExtra(VID, vid);
        intent.putExtra(RINGID, ringid);
        intent.putExtra(NAME, name);
        intent.putExtra(AUTHOR, author);
        intent.putExtra(AUTHOR_PIC, author_pic);
        intent.putExtra(PLAYURL, playurl);
        intent.putExtra(ISLIKE, islike);
        context.startActivity(intent);

    }

    /**
     * The base title bar is hidden, and the controller's back listener closes the page instead;
     * the load passes ringid for both ring parameters.
     */
    @Override
    protected void initData() {
        titleBar.setVisibility(View.GONE);
        detailPresenter = new VideoDetailPresenter(this, this);
        detailPresenter.loadData(vid, ringid, ringid);
    }

    /**
     * Pull-to-refresh, page reload and load errors all do nothing here, so a failed load leaves
     * the page without ring data.
     */
    @Override
    protected void onRefresh(PtrFrameLayout frame) {

    }

    @Override
    protected void onPageReload() {

    }


    @Override
    public void LoadDataError(String msg) {

    }

    /**
     * Fills the page from a loaded detail and wires up the related list; it must finish before any
     * ring, share or like handler reads entity.
     */
    @Override
    public void loadDataCompile(final VideoDetailEntity entity) {
        this.entity = entity.getRingEntity();
        sharePic = this.entity.getRingpic();
        // A detail without related videos keeps an empty list, so the checks below and the
        // share keys read no null.
        recommendVideos = entity.getVideoEntity() != null && entity.getVideoEntity().getList() != null
                ? entity.getVideoEntity().getList() : new ArrayList<VideoRingEntity>();
        GlideUtils.getInstance().displayCricleImage(this, author_pic, iv_author_pic);
        tv_author.setText(author);
        // The count shown is the preview value times 9; at 10000 or more it appears in units of
        // ten thousand with one decimal and a w suffix, e.g. preview 2000 gives 18000 and "1.8w",
        // while preview 1000 gives "9000". String.format uses the default locale, so the decimal
        // mark can differ.
        int play_num = this.entity.getPreview() * 9;
        if (play_num >= 10000) {
            tv_hot_size.setText(String.format("%.1f", (double) play_num / 10000) + "w");
        } else {
            tv_hot_size.setText(play_num + "");
        }
        if (this.entity.getCoprinfo() != null) {
            iv_video_detail_ring_ring.setVisibility(this.entity.getCoprinfo().getZordertype().startsWith("9") || !UserManager.getInstance().isPhonePay() ?
                    View.GONE : View.VISIBLE);
        } else {
            if (this.entity.getZordertype() != null) {
                iv_video_detail_ring_ring.setVisibility(this.entity.getZordertype().startsWith("9") || !UserManager.getInstance().isPhonePay() ?
                        View.GONE : View.VISIBLE);
            }
        }
        video_pic = this.entity.getVideoerpic();
        GlideUtils.displayRadiusImage(this, this.entity.getRingpic(), iv_video_detail_ring_icon, R.drawable.pic_defau);
        tv_video_detail_ring_name.setText(this.entity.getName());
        tv_ring_singer.setText(this.entity.getRinger());
        // A nonzero isnew or ishot flag shows its badge.
        iv_isnew.setVisibility(this.entity.getIsnew() == 0 ? View.GONE : View.VISIBLE);
        iv_ishot.setVisibility(this.entity.getIshot() != 0 ? View.VISIBLE : View.GONE);
        // The adapter is filled from the detail's data entity list, not from recommendVideos, so
        // the list shown and the fallback source can differ.
        videoAdapter = new VideoAdapter(this, entity.getDataEntity().getList());
        rl_recommend_video.addItemDecoration(new ItemDecoration(UIUtils.dip2px(10)));
        rl_recommend_video.setAdapter(videoAdapter);
        videoAdapter.setOnItemClickListener(new VideoAdapter.onItemClickListener() {
            @Override
            public void ClickListener(View view, VideoRingEntity entity) {
                LogReportManager.getInstance().reportLog("doPlayMv", "mvDetail", LogReportManager.params(new String[]{"mvname", "mvid", "rid", "rname"}, entity.getName(), entity.getVid(), entity.getRingid(), "").toString());
                // Tapping a related video logs it, opens a new detail page with that video's own
                // fields and finishes this one, so detail pages replace each other instead of
                // piling up.
                VideoDetailActivity.startActivity(VideoDetailActivity.this, entity.getVid(), entity.getRingid() + "", entity.getName(), entity.getSinger(), entity.getSingerpic(), entity.getPlaypath(), entity.getIslike());
                VideoDetailActivity.this.finish();
            }
        });
        //推荐中播放地址为空
        if (TextUtils.isEmpty(playurl) && !recommendVideos.isEmpty()) {
            // With no playback url from the intent, the first related video plays, and its name,
            // author, like state, vid and picture replace the intent's values; titles, logs,
            // shares and likes then refer to it, while ringid and entity stay those of the loaded
            // ring. If the related list is also empty, nothing is set up to play.
            List<VideoRingEntity> list = recommendVideos;
            String playpath = list.get(0).getPlaypath();
            videoPlayer.setUp(playpath, null);
            videoPlayer.start();
            videoPlayer.setSilencePattern(false);
            name = list.get(0).getName();
            tv_video_detail_title.setText(name);
            author = list.get(0).getSinger();
            tv_author.setText(author);
            islike = list.get(0).getIslike();
            vid = list.get(0).getVid();
            video_pic = list.get(0).getPicpath();
            GlideUtils.getInstance().displayCricleImage(this, list.get(0).getSingerpic(), iv_author_pic);
        }
        // Runs after the fallback, so the collect toggle matches whichever video is shown.
        controller.setCollectSelect(islike == 1 ? true : false);

    }

    @Override
    public void loadMoreDataCompile(VideoDetailEntity entity) {

    }

    /**
     * Builds the controller with back, share, control and play-pause listeners and sets up
     * playback of the intent's url; it relies on videoPlayer having been found by initView.
     */
    private void initViewPlayer() {
        controller = new VideoPlayerController(this);
        controller.setOnListViewPlay(false);
        controller.setTitle("");
        controller.setLoadingType(1);
        controller.setOnVideoBackListener(new OnVideoBackListener() {
            @Override
            public void onBackClick() {
                VideoDetailActivity.this.finish();
            }
        });
        videoPlayer.setPlayerType(111);
        videoPlayer.setController(controller);
        videoPlayer.continueFromLastPosition(true);
        // Without an intent url, playback setup is left to the fallback in loadDataCompile.
        if (!TextUtils.isEmpty(playurl)) {
            videoPlayer.setUp(playurl, null);
            // Starts at once only on network type 0.
            if (NetWorkUtils.getNetworkType() == 0) {
                videoPlayer.start();
                videoPlayer.setSilencePattern(false);
            }
            // One second later, when any of the three player state checks returns false, a ring
            // preview playing in PlayerManager is stopped. Then, on network type 0, the video
            // starts; otherwise a traffic warning toast shows and a playing video is paused.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!videoPlayer.isBufferingPlaying() || !videoPlayer.isBufferingPaused() || !videoPlayer.isPlaying()) {
                        if (PlayerManager.getInstance().isPlaying()) {
                            PlayerManager.getInstance().stop();
                        }
                        if (NetWorkUtils.getNetworkType() == 0) {
                            videoPlayer.start();
                            videoPlayer.setSilencePattern(false);
                        } else {
                            UIUtils.showToast("当前非Wi-Fi环境，继续播放会消耗流量");
                            if (videoPlayer.isPlaying()) {
                                videoPlayer.pause();
                            }
                        }
                    }
                }
            }, 1000);
        }
        // Each share target shows the shared progress dialog, logs the share with the current
        // name, vid, ringid and ring name, and shares a web page for the current vid with the
        // ring's singer and sharePic; only the platform constant differs between cases.
        controller.setOnClickShareListener(new VideoPlayerController.OnClickShareListener() {
            @Override
            public void onClickShareListener(View view) {
                switch (view.getId()) {
                    case R.id.ll_sina:
                        if (dialog != null && !dialog.isShowing()) {
                            dialog.show();
                        }
                        LogReportManager.getInstance().reportLog("ShareMv", "mvDetail", LogReportManager.params(new String[]{"mvname", "mvid", "rid", "rname"}, name, vid, ringid, entity.getName()).toString());
                        UmenManager.getInstance().shareWithWeb(VideoDetailActivity.this, "https://m.tonesite.example/m/vdetail&00000600811.html?vid=" + vid, name, entity.getRinger(), sharePic, "mvDetail", SHARE_MEDIA.SINA, "", dialog);
                        break;
                    case R.id.ll_weixin:
                        if (dialog != null && !dialog.isShowing()) {
                            dialog.show();
                        }
                        LogReportManager.getInstance().reportLog("ShareMv", "mvDetail", LogReportManager.params(new String[]{"mvname", "mvid", "rid", "rname"}, name, vid, ringid, entity.getName()).toString());
                        UmenManager.getInstance().shareWithWeb(VideoDetailActivity.this, "https://m.tonesite.example/m/vdetail&00000600811.html?vid=" + vid, name, entity.getRinger(), sharePic, "mvDetail", SHARE_MEDIA.WEIXIN, "", dialog);
                        break;
                    case R.id.ll_weicircle:
                        if (dialog != null && !dialog.isShowing()) {
                            dialog.show();
                        }
                        LogReportManager.getInstance().reportLog("ShareMv", "mvDetail", LogReportManager.params(new String[]{"mvname", "mvid", "rid", "rname"}, name, vid, ringid, entity.getName()).toString());
                        UmenManager.getInstance().shareWithWeb(VideoDetailActivity.this, "https://m.tonesite.example/m/vdetail&00000600811.html?vid=" + vid, name, entity.getRinger(), sharePic, "mvDetail", SHARE_MEDIA.WEIXIN_CIRCLE, "", dialog);
                        break;
                    case R.id.ll_qq:
                        if (dialog != null && !dialog.isShowing()) {
                            dialog.show();
                        }
                        LogReportManager.getInstance().reportLog("ShareMv", "mvDetail", LogReportManager.params(new String[]{"mvname", "mvid", "rid", "rname"}, name, vid, ringid, entity.getName()).toString());
                        UmenManager.getInstance().shareWithWeb(VideoDetailActivity.this, "https://m.tonesite.example/m/vdetail&00000600811.html?vid=" + vid, name, entity.getRinger(), sharePic, "mvDetail", SHARE_MEDIA.QQ, "", dialog);
                        break;
                }
            }
        });
        // Control ids arrive as ints, and only the two handled ids do anything.
        controller.setOnVideoControlListener(new OnVideoControlListener() {
            @Override
            public void onVideoControlClick(int id) {
                switch (id) {
                    case 2011://收藏
                        LogReportManager.getInstance().reportLog("LikeMv", "mvDetail", LogReportManager.params(new String[]{"mvname", "mvid", "rid", "rname"}, name, vid, ringid, entity.getName()).toString());
                        // The mobile number is read before the login check and sent with the like
                        // request.
                        String mPhoneNumber = UserManager.getInstance().getUserEntity(true).getMobile();
                        if (UserManager.getInstance().isLogin()) {
                            // The request asks for the opposite of the current islike (0 sends 1,
                            // 1 sends 0); local state flips only in onNext, so a failed request
                            // leaves islike and the control unchanged.
                            new setSingleLikeData().execute(new DisposableObserver<ResponseEntity>() {
                                @Override
                                public void onNext(ResponseEntity value) {
                                    if (islike == 0) {
                                        // The animation dialog shows only when a like is turned
                                        // on.
                                        new AnimationDialog(VideoDetailActivity.this).show();
                                        islike = 1;
                                        controller.setCollectSelect(true);
                                    } else {
                                        islike = 0;
                                        controller.setCollectSelect(false);
                                    }

                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onComplete() {

                                    // After completion, the new like state is sent on RxBus
                                    // together with the vid for any subscribers.
                                    VideoEvent event = new VideoEvent();
                                    event.setVid(vid);
                                    event.setIsLike(islike);
                                    RxBus.getInstance().send(event);

                                }
                            }, setSingleLikeData.params(vid, mPhoneNumber, islike == 0 ? 1 : 0));
                        } else {
                            // When not logged in, the login screen opens and no request is sent;
                            // the like is not retried on return.
                            Intent intent = new Intent();
                            intent.setClass(VideoDetailActivity.this, LoginActivity.class);
                            VideoDetailActivity.this.startActivity(intent);
                        }
                        break;
                    case 2007://分享
                        LogReportManager.getInstance().reportLog("ShareMv", "mvDetail", LogReportManager.params(new String[]{"mvname", "mvid", "rid", "rname"}, name, vid, ringid, entity.getName()).toString());
                        // Opens the share dialog with a page for the current vid, the current name
                        // and the ring's singer.
                        new ShareDialog(VideoDetailActivity.this, "https://m.tonesite.example/m/vdetail&00000600811.html?vid=" + vid, name, entity.getRinger(), sharePic, "", "", "", "").show();
                        break;
                }
            }
        });
        controller.setOnPlayOrPauseListener(new OnPlayOrPauseListener() {
            @Override
            public void onPlayOrPauseClick(boolean isPlay) {
                //停止播放
                if (PlayerManager.getInstance().isPlaying()) {
                    PlayerManager.getInstance().stop();
                    iv_play.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * Activity Life Cycle
     */

    @Override
    protected void onStop() {
        super.onStop();
        // The player is suspended in onStop and resumed in onRestart, so it pauses while the page
        // is hidden; onDestroy releases it.
        VideoPlayerManager.instance().suspendVideoPlayer();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        VideoPlayerManager.instance().resumeVideoPlayer();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        VideoPlayerManager.instance().releaseVideoPlayer();
    }

    @Override
    public void onBackPressed() {
        // The player manager gets the back press first; only if it does not consume it is the
        // player released and the activity closed.
        if (VideoPlayerManager.instance().onBackPressed()) return;
        VideoPlayerManager.instance().releaseVideoPlayer();
        super.onBackPressed();
    }

    /**
     * 点击
     */
    @Override
    public void onClick(View view) {
        // Every branch reads entity, so it relies on loadDataCompile having run.
        switch (view.getId()) {
            case R.id.ll_author:
                LogReportManager.getInstance().reportLog("clickAuthor", "mvDetail", LogReportManager.params(new String[]{"mvname", "mvid", "rid", "rname"}, name, vid, ringid, entity.getName()).toString());
                // The author page receives the current author under the songer key.
                Intent intent = new Intent(this, AllVideoActivity.class);
                intent.putExtra("songer", author);
                startActivity(intent);
                break;
            case R.id.iv_video_detail_ring_icon:
                // The icon toggles the ring preview: if PlayerManager is playing this same ring,
                // playback is reset and the gif hidden; otherwise this ring starts, the playing
                // gif shows and the video is paused. The comparison calls equals on the playing
                // ring's id, so that id must be non-null.
                if (PlayerManager.getInstance().isPlaying() && PlayerManager.getInstance().getRingEntity().getRingid().equals(entity.getRingid())) {
                    //播放时点击事件重置控件
                    PlayerManager.getInstance().reset();
                    iv_play.setVisibility(View.GONE);
                } else {
                    iv_play.setVisibility(View.VISIBLE);
                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                    Glide.with(UIUtils.getContext()).asGif().load(R.drawable.ringlist_icon_playing).apply(requestOptions).into(iv_play);
                    PlayerManager.getInstance().play(entity, "");
                    videoPlayer.pause();
                }
                break;
            case R.id.iv_video_detail_ring_ring:
                LogReportManager.getInstance().reportLog("setRingTong", "mvDetail", ringid + "|" + entity.getName() + "|" + entity.getSonger() + "|" + vid + "|" + name + "|" + author);
                String ring_type = "999";
                if (entity.getCoprinfo() != null) {
                    ring_type = entity.getCoprinfo().getZordertype();
                } else {
                    if (entity.getZordertype() != null) {
                        ring_type = entity.getZordertype();
                    }
                }
                if (ring_type.startsWith("9")) {
                    UIUtils.showToast(R.string.copyright);
                    return;
                }
                //根据不同的用户类型拉起不同的设置
                switch (UserManager.getInstance().getPhoneType()) {
                    // Phone types 0 and 1 accept only order types starting with "0". Type 2 also
                    // handles "1": non-VIP users go to the VIP order dialog, and VIP users go
                    // straight to setRingTong with the springid. Type -1 goes to the binding
                    // dialog, and any other value does nothing.
                    case 0:
                    case 1:
                        if (ring_type.startsWith("0")) {
                            setRingTong("2", entity.getRingid());
                        } else {
                            UIUtils.showToast("当前歌曲暂时仅支持移动用户，其他运营商版权正在争取中，敬请期待");
                        }
                        break;
                    case 2:
                        if (ring_type.startsWith("0")) {
                            setRingTong("2", entity.getRingid());
                        } else if (ring_type.startsWith("1")) {
                            if (!UserManager.getInstance().isVIP()) {
                                openRingVIP(1, entity.getSpringid());
                                LogReportManager.getInstance().reportLog("loginUser", "mvDetail", UserManager.getInstance().isVIP() ? "1" : "0");
                            } else {
                                LogReportManager.getInstance().reportLog("loginUser", "mvDetail", UserManager.getInstance().isVIP() ? "1" : "0");
                                setRingTong("1", entity.getSpringid());
                            }
                        } else {
                            UIUtils.showToast("版权正在争取中，换一首试试吧");
                        }
                        break;
                    case -1:
                        openRingingDialog(1, entity.getRingid());
                        break;
                }
                break;
            case R.id.iv_video_detail_ring_crbt://彩铃
                // The vid is stored in OpenRingInfoManager before the order flow starts.
                OpenRingInfoManager.getInstance().setVid(vid);
                LogReportManager.getInstance().reportLog("doSetRing", "mvDetail", ringid + "|" + entity.getName() + "|" + entity.getSonger() + "|" + vid + "|" + name + "|" + author);
                // Share values are saved for the later order flow. With no related videos, get(0)
                // throws and the exception is swallowed; because the first put is the one that
                // throws, none of the three values is written.
                try {
                    //保存分享地址
                    SPUtils.putStringValue("shareUrl", recommendVideos.get(0).getShareurl());
                    SPUtils.putStringValue("shareIcon", sharePic);
                    SPUtils.putStringValue("shareSonger", entity.getRinger());
                } catch (IndexOutOfBoundsException e) {
                }
                // When not logged in, a binding dialog opens. On a result whose operate type is
                // not 14, VIP users get a progress dialog and setCrbt, and others go to setRing.
                // Logged-in users go to setRing directly.
                if (!UserManager.getInstance().isLogin()) {
                    final BindingDialog bindingDialog = new BindingDialog(this, entity.getRingid(), entity.getSpringid(), "", entity.getSonger(), 1, 32);
                    bindingDialog.setOnReceiveResultListener(new BindingDialog.OnReceiveResultListener() {
                        @Override
                        public void onReceivedResult(OpenEvent event) {
                            if (event.getOperateType() != 14) {
                                if (UserManager.getInstance().isVIP()) {
                                    String mobile = UserManager.getInstance().getUserEntity(true).getMobile();
                                    final ProgressDialog dialog = new ProgressDialog(VideoDetailActivity.this);
                                    dialog.setMessage("数据加载中，请稍后");
                                    dialog.show();
                                    // Phone type 2 from the number check sends the springid; any
                                    // other type sends the ringid.
                                    if (PhoneNumberCheck.getInstance().getPhoneType(mobile) == 2) {
                                        RingManager.getInstance().setCrbt(VideoDetailActivity.this, dialog, mobile, entity.getSpringid(), entity.getName(), 12);
                                    } else {
                                        RingManager.getInstance().setCrbt(VideoDetailActivity.this, dialog, mobile, entity.getRingid(), entity.getName(), 12);
                                    }
                                    // Only the VIP path dismisses the binding dialog here.
                                    bindingDialog.dismiss();
                                } else {
                                    String mobile = UserManager.getInstance().getUserEntity(true).getMobile();
                                    RingManager.getInstance().setRing(VideoDetailActivity.this, entity.getRingid(), entity.getSpringid(), entity.getSonger(), mobile, "mvDetail", entity.getName(), "");
                                }
                            }
                        }
                    });
                    bindingDialog.show();
                } else {
                    String mobile = UserManager.getInstance().getUserEntity(true).getMobile();
                    RingManager.getInstance().setRing(VideoDetailActivity.this, entity.getRingid(), entity.getSpringid(), entity.getSonger(), mobile, "mvDetail", entity.getName(), "");
                }
                break;
        }
    }


    /**
     * 办理彩铃
     */
    public void openRingVIP(final int type, final String ringid) {
        // Shows the order dialog; after a result with operate type 14, type 1 opens the MoreDialog
        // for the given ringid, and any other type downloads the ring.
        OpenOrderDialog openOrderDialog = new OpenOrderDialog(this, 35, "mvDetail");
        openOrderDialog.setOnResultListener(new OpenOrderDialog.OnResultListener() {
            @Override
            public void onReceivedResult(OpenEvent event) {//开通vip成功
                if (event.getOperateType() == 14) {
                    if (type == 1) {
                        new MoreDialog(VideoDetailActivity.this, ringid, entity.getName(), "日推一首详情页", 4, entity.getShareurl(), entity.getSonger(), "1", "null", R.layout.dialog_more).show();
                    } else {
                        RingManager.getInstance().downloadRing(VideoDetailActivity.this, ringid, entity.getName(), "1", 2, true);
                    }
                }
            }
        });
        openOrderDialog.show();
    }

    /**
     * 设置个人铃音
     */
    public void openRingingDialog(final int type, final String ringid) {
        // Binding dialog for the given ring; after a result with operate type 14 and type 1, it
        // opens the MoreDialog with the entity's springid, not the ringid passed in.
        BindingDialog bindingDialog = new BindingDialog(this, ringid, entity.getSpringid(), entity.getName(), entity.getSonger(), 1, 35);
        bindingDialog.setOnReceiveResultListener(new BindingDialog.OnReceiveResultListener() {
            @Override
            public void onReceivedResult(OpenEvent event) {
                if (event.getOperateType() == 14) {
                    if (type == 1) {
                        new MoreDialog(VideoDetailActivity.this, entity.getSpringid(), entity.getName(), "日推一首详情页", 4, entity.getShareurl(), entity.getSonger(), "1", "null", R.layout.dialog_more).show();
                    }
                }
            }
        });
        bindingDialog.show();
    }

    /**
     * 设定铃音
     */
    public void setRingTong(String type, String ringid) {
        // Callers pass type "2" with the ringid or "1" with the springid; both go straight to
        // MoreDialog with the ring's name, share url and singer.
        new MoreDialog(this, ringid, entity.getName(), "日推一首详情页", 4, entity.getShareurl(), entity.getSonger(), type, "", R.layout.dialog_more).show();
    }


}
