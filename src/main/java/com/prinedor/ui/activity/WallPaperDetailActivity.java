/*
 * Shows a vertical, one-item-per-page feed of video wallpapers, where the item that settles on
 * screen plays and the previous player is released. Data comes from WallpaperPresenter, which
 * calls back into LoadDataCompile for the first list and LoadMoreDataCompile for later pages. The
 * scroll listener drives both playback switching and load-more requests, and tracks the snapped
 * page in currentPosition, which also gates pull-to-refresh. Item buttons route through onClick to
 * share, set-wallpaper, video-ring and ring dialogs. The item view that was last playing and the
 * entity that was just set as wallpaper are kept in fields, so onStop/onRestart can suspend and
 * resume playback and show a one-time success dialog.
 */
package com.prinedor.ui.activity;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prinedor.R;
import com.prinedor.adapter.WallPaperAdapter;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.dialog.DownloadVideoDialog;
import com.prinedor.dialog.MoreDialog;
import com.prinedor.dialog.OpenOrderDialog;
import com.prinedor.event.OpenEvent;
import com.prinedor.dialog.ShareDialog;
import com.prinedor.dialog.WallPaperDialog;
import com.prinedor.dialog.WillPaperGuidanceDialog;
import com.prinedor.iview.IWillpaperDataView;
import com.prinedor.manager.DBManager;
import com.prinedor.manager.LogReportManager;
import com.prinedor.manager.RingManager;
import com.prinedor.manager.UserManager;
import com.prinedor.presenter.WallpaperPresenter;
import com.prinedor.service.VideoWallpaper;
import com.prinedor.usecase.GetRingInfo;
import com.prinedor.util.AutoPlayVideoUtil;
import com.prinedor.util.MPermissionUtils;
import com.prinedor.util.SPUtils;
import com.prinedor.util.StatueBarUtils;
import com.prinedor.util.UIUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.observers.DisposableObserver;

import java.util.List;

import org.yczbj.ycvideoplayerlib.manager.VideoPlayerManager;
import org.yczbj.ycvideoplayerlib.player.VideoPlayer;

public class WallPaperDetailActivity extends BaseLoadDataActivity implements IWillpaperDataView, WallPaperAdapter.OnClickListener {

    private RecyclerView recyclerView;
    private WallpaperPresenter presenter;

    /**
     * Screen type taken from the intent, -1 when absent; it selects presenter behaviour and
     * disables refresh or load-more for some list types.
     */
    public int dataType;

    private WallPaperAdapter wallPaperAdapter;

    /**
     * Index to open at, from the intent; reset to 0 by a refresh so the reloaded list starts at
     * the top.
     */
    private int position;

    public AutoPlayVideoUtil autoPlayVideoUtil;


    public String ringid;
    private PagerSnapHelper pagerSnapHelper;
    /**
     * Entity just set as wallpaper, held until showSetSuccessDialog consumes it and clears it back
     * to null.
     */
    RingEntity mRingEntity;

    @Override
    protected View createContentView() {
        StatueBarUtils.setStatusBar(this, false, false);
        View rootView = View.inflate(this, R.layout.activity_wallpaper_detail, null);
        titleBar.setVisibility(View.GONE);
        recyclerView = findView(rootView, R.id.recyclerView);
        // PagerSnapHelper makes each fling stop on exactly one item, so findSnapView in the scroll
        // listener always names the single page in view.
        pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        autoPlayVideoUtil = new AutoPlayVideoUtil(recyclerView.getId());
        addScrollListener(recyclerView);
        // The flag is written true right after the guide is shown, so the guide appears only on
        // the first visit, whether or not it is dismissed.
        boolean fistOpen = SPUtils.getBooleanValue("first_open_wallpaper");
        if (!fistOpen) {
            WillPaperGuidanceDialog guideDialog = new WillPaperGuidanceDialog(this);
            guideDialog.show();
            SPUtils.putBooleanValue("first_open_wallpaper", true);
        }
        return rootView;
    }
    @Override
    protected void getIntentData() {
        super.getIntentData();
        // Defaults are position 0, dataType -1 and ringid null when the caller omits an extra;
        // initData passes all three to the presenter.
        position = getIntent().getIntExtra("position", 0);
        dataType = getIntent().getIntExtra("dataType", -1);
        ringid = getIntent().getStringExtra("ringid");
    }

    @Override
    protected void initData() {
        presenter = new WallpaperPresenter(this, this, dataType, ringid);
        // Presenter results arrive through LoadDataCompile or LoadMoreDataCompile; until then
        // recyclerView has no adapter.
        presenter.LoadDataFromList(position);

    }

    @Override
    protected void onRefresh(PtrFrameLayout frame) {
        // Refresh is honoured only while the first page is snapped; position is zeroed so the new
        // list is scrolled to its start.
        if (currentPosition == 0) {
            position = 0;
            presenter.loadLatestData(frame);
        }
    }

    @Override
    protected boolean checkCanRefresh(PtrFrameLayout frame, View content, View header, BaseLoadDataActivity.CustomPtrHandler handler) {
        // 仅在第一项且类型不是1、2时允许下拉刷新
        return currentPosition == 0 && WallpaperPresenter.WALLPAPER_COLLECT != dataType && WallpaperPresenter.WALLPAPER_HISTORY != dataType;
    }


    @Override
    protected void onPageReload() {
        // presenter is null until initData runs, so a reload before that does nothing.
        if (presenter != null) {
            presenter.loadData();
        }
    }


    @Override
    public void loadDataFail(String message) {

    }

    @Override
    public void loadDataComplete(RingEntity datas) {

    }

    @Override
    public void LoadDataCompile(List<RingEntity> datas) {

        // Each full load replaces the adapter, then jumps to the page requested by the intent or
        // to 0 after a refresh.
        wallPaperAdapter = new WallPaperAdapter(this, datas, dataType);
        recyclerView.setAdapter(wallPaperAdapter);
        recyclerView.getLayoutManager().scrollToPosition(position);
        wallPaperAdapter.setOnClickListener(this);


    }

    @Override
    public void LoadDataError(String message) {
        if (wallPaperAdapter != null) {
            // Leaving the state at LOADING would block the load-more guard in the scroll listener;
            // LOADING_COMPLETE lets the next drag retry.
            wallPaperAdapter.setLoadState(WallPaperAdapter.LOADING_COMPLETE);
        }
    }

    @Override
    public void LoadMoreDataCompile(List<RingEntity> datas, int state) {

        // Covers a load-more result arriving before any full list: the adapter is built here
        // instead of appended to.
        if (wallPaperAdapter == null) {
            wallPaperAdapter = new WallPaperAdapter(this, datas, dataType);
            recyclerView.setAdapter(wallPaperAdapter);
            wallPaperAdapter.setOnClickListener(this);
        } else {
            wallPaperAdapter.notifyData(datas);
        }
        wallPaperAdapter.setLoadState(state);
    }


    /**
     * Adapter index of the page last snapped into view; starts at 0 even when the intent opens a
     * later page, until the first scroll settles.
     */
    private int currentPosition;

    private void addScrollListener(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Set from the last onScrolled delta, so during a new drag it reflects the most recent
            // movement, not the gesture just starting.
            private boolean isSlidingUpward = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        View snapView = pagerSnapHelper.findSnapView(recyclerView.getLayoutManager());
                        int position = recyclerView.getChildAdapterPosition(snapView);
                        // Only a change of page releases the shared player and starts the new one;
                        // settling back on the same page keeps playback running.
                        if (currentPosition != position) {
                            VideoPlayerManager.instance().releaseVideoPlayer();
                            if (recyclerView.getChildViewHolder(snapView) != null) {
                                RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(snapView);
                                if (null != viewHolder && viewHolder instanceof WallPaperAdapter.myHolder) {
                                    ((WallPaperAdapter.myHolder) viewHolder).video_player.start();
                                    // Remembered so onRestart can find and restart this page's
                                    // player.
                                    ItemView=viewHolder.itemView;
                                }
                            }
                            currentPosition = position;
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        if (WallpaperPresenter.VIEORING_HISTORY == dataType) {
                            // The return leaves the whole listener, so this list type never
                            // requests more pages.
                            return;
                        }
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        int lastItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                        int itemCount = layoutManager.getItemCount();
                        // 判断是否接近最后的item，并且是向上滑动
                        if (lastItemPosition >= (itemCount - 6) && isSlidingUpward && wallPaperAdapter.getLoadState() != WallPaperAdapter.LOADING) {
                            //显示加载更多
                            wallPaperAdapter.setLoadState(WallPaperAdapter.LOADING);
                            presenter.loadMoreData();
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // In a vertical list a positive dy means the content moved toward its end, i.e.
                // the finger swiped up.
                isSlidingUpward = dy > 0;
            }


        });

        recyclerView.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                // Only the holder owning the globally current player triggers a release, so
                // recycling other rows leaves playback alone.
                if (holder instanceof WallPaperAdapter.myHolder && ((WallPaperAdapter.myHolder) holder).video_player == VideoPlayerManager.instance().getCurrentVideoPlayer()) {
                    VideoPlayerManager.instance().releaseVideoPlayer();
                }
            }
        });
    }

    @Override
    public void onClick(View v, RingEntity mRingEntity) {
        switch (v.getId()) {
            case R.id.iv_wallpaper_share:
                LogReportManager.getInstance().reportLog("ShareWp", "cpDetail", LogReportManager.params(new String[]{"wpname", "wpid", "rid", "rname"},
                        mRingEntity.getName(), mRingEntity.getRingid(), mRingEntity.getReringid(), "").toString());
                // The share link is built from the item's ringid; the other texts come from the
                // entity and a string resource.
                ShareDialog shareDialog = new ShareDialog(this, "https://m.videoshare.example/m/appshare/videoShare&00000600811.html?ringid=" + mRingEntity.getRingid(), getString(R.string.share_video_context), mRingEntity.getName(), mRingEntity.getPicpath(), "","","","");
                shareDialog.show();
                break;
            case R.id.tv_set_wallpaper:
                //动态权限
                MPermissionUtils.requestPermissionsResult(this,
                        new MPermissionUtils.OnPermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                //有权限，执行操作

                                DownloadVideoDialog dialog = new DownloadVideoDialog(WallPaperDetailActivity.this, mRingEntity, 1);
                                // Not cancelable, so the user cannot back out while the video
                                // downloads.
                                dialog.setCancelable(false);
                                dialog.show();
                                dialog.setOnDownLoadResultListener(new DownloadVideoDialog.OnDownLoadResultListener() {
                                    @Override
                                    public void onDownLoadResult(String msg) {
                                        // The item is marked as a wallpaper and written back with
                                        // insertOrReplace, so an existing row for it is
                                        // overwritten rather than duplicated.
                                        mRingEntity.setIswallpaper(1);
                                        DBManager.getInstance().getDaoSession(false).getRingEntityDao().insertOrReplace(mRingEntity);
                                        // The parameter shadows the field; this assignment stores
                                        // it so showSetSuccessDialog can show the success dialog
                                        // on return to this screen.
                                        WallPaperDetailActivity.this.mRingEntity = mRingEntity;
                                        VideoWallpaper videoWallpaper = new VideoWallpaper();
                                        videoWallpaper.setToWallPaper(UIUtils.getContext());
                                    }
                                });
                                LogReportManager.getInstance().reportLog("clickWp", "cpDetail", LogReportManager.params(new String[]{"wpname", "wpid", "rid", "rname"},
                                        mRingEntity.getName(), mRingEntity.getRingid(), mRingEntity.getReringid(), "").toString());
                            }

                            @Override
                            public void onPermissionDenied() {
                                UIUtils.showToast("缺少必要的权限,请在应用权限管理里检查是否拥有读写手机存储等权限");
                                // Without storage access the screen closes rather than staying on
                                // an item that cannot be set.
                                finish();
                            }
                        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);


                break;
            case R.id.tv_set_video_ring://动态设为彩铃
                // The entity is passed as-is to the preview screen under the data extra.
                Intent VideoRingPreIntent = new Intent(this, PreViewVideoRingActivity.class);
                VideoRingPreIntent.putExtra("data", mRingEntity);
                startActivity(VideoRingPreIntent);
                LogReportManager.getInstance().reportLog("clickWpMv", "cpDetail", LogReportManager.params(new String[]{"wpname", "wpid", "rid", "rname"},
                        mRingEntity.getName(), mRingEntity.getRingid(), mRingEntity.getReringid(), "").toString());
                break;
            case R.id.tv_wallpaper_crbt://设为彩铃
                // Fetches the full ring record by the item's reringid, then uses the returned
                // ring's ids, singer and the user's mobile to set it.
                new GetRingInfo().execute(new DisposableObserver<RingEntity>() {
                    @Override
                    public void onNext(RingEntity value) {
                        RingManager.getInstance().setRing(WallPaperDetailActivity.this, value.getRingid(),
                                value.getSpringid(), value.getSonger(), UserManager.getInstance().getUserEntity(true).getMobile(),
                                "cpDetail", value.getName(), "");
                        LogReportManager.getInstance().reportLog("doSetRing", "cpDetail", value.getRingid()
                                + "|" + value.getName() + "|" + value.getSonger());
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                }, GetRingInfo.Params.params(mRingEntity.getReringid()));
                break;
            case R.id.tv_wallpaper_ring://设铃同: 只对需要振铃会员的版权铃音显示, 同迷你播放器
                new GetRingInfo().execute(new DisposableObserver<RingEntity>() {
                    @Override
                    public void onNext(final RingEntity value) {
                        // VIP users go straight to the ring dialog; others must first complete the
                        // order dialog and only an operate type of 14 in its result opens the ring
                        // dialog.
                        if (UserManager.getInstance().isVIP()) {
                            showRingTongDialog(value);
                        } else {
                            OpenOrderDialog orderDialog = new OpenOrderDialog(WallPaperDetailActivity.this, 35, "cpDetail");
                            orderDialog.setOnResultListener(new OpenOrderDialog.OnResultListener() {
                                @Override
                                public void onReceivedResult(OpenEvent result) {
                                    if (result.getOperateType() == 14) showRingTongDialog(value);
                                }
                            });
                            orderDialog.show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                }, GetRingInfo.Params.params(mRingEntity.getReringid()));
                break;
        }
    }

    private void showRingTongDialog(RingEntity value) {
        // Passes the ring's springid, name, share url and singer from the fetched record into the
        // generic more-actions dialog.
        new MoreDialog(this, value.getSpringid(), value.getName(), "cpDetail", 4, value.getShareurl(), value.getSonger(), "1", "null",
                R.layout.dialog_more).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player manager is global, so the playing video is released here rather than
        // outliving the screen.
        VideoPlayerManager.instance().releaseVideoPlayer();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        showSetSuccessDialog();
        // A player paused by onStop's suspend is resumed directly; otherwise the remembered item's
        // player is restarted after a 500 ms delay.
        if (VideoPlayerManager.instance().getCurrentVideoPlayer().isPaused()) {
            VideoPlayerManager.instance().resumeVideoPlayer();
            return;
        } else {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (layoutManager != null && ItemView != null) {
                        VideoPlayer video_player = (VideoPlayer) ItemView.findViewById(R.id.video_player);
                        // Continues from the saved position instead of starting the video over.
                        video_player.continueFromLastPosition(true);
                        video_player.start();
                    }
                }
            }, 500);
        }
        // Reached only on the non-paused path; the first call already cleared mRingEntity if it
        // showed a dialog, so this one shows nothing in that case.
        showSetSuccessDialog();
    }

    /**
     * Item view whose player was last started; onStop falls back to the first child when no page
     * has snapped yet.
     */
    private View ItemView;

    @Override
    protected void onStop() {
        super.onStop();
        VideoPlayerManager.instance().suspendVideoPlayer();
        if (ItemView == null) {
            // Ensures onRestart has a view to restart even if the user never scrolled.
            ItemView = recyclerView.getChildAt(0);
        }
    }

    private void showSetSuccessDialog() {
        // Shows only when an item was just set and WallpaperManager reports an active live
        // wallpaper; clearing the field afterwards keeps it to one showing per set.
        if (mRingEntity == null || WallpaperManager.getInstance(this).getWallpaperInfo() == null) {
            return;
        }
        WallPaperDialog wallPaperDialog = new WallPaperDialog(WallPaperDetailActivity.this, WallPaperDialog.WALLPAPER, mRingEntity);
        wallPaperDialog.show();
        mRingEntity = null;
    }
}
