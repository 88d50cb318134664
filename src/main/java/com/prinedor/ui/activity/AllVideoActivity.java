/*
 * Lists the videos of the singer named in the "songer" intent extra, with pages fetched by
 * AllVideoPresenter and returned through the IVideoListView callbacks: loadDataCompile builds the
 * adapter and loadMoreDataCompile appends to it. Tapping a ring's play control fetches a
 * RingEntity through GetRingInfo, plays it with PlayerManager, and publishes the RingInfoManager
 * state on RxBus. Video playback runs through the VideoPlayerManager singleton. That player is
 * released when its row is recycled, on back and on destroy, suspended in onStop and resumed in
 * onRestart. A VideoEvent subscription keeps the like state of rows in step.
 */
package com.prinedor.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.prinedor.R;
import com.prinedor.adapter.AllVideoListAdapter;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.data.entity.VideoRingEntity;
import com.prinedor.event.RxBus;
import com.prinedor.event.VideoEvent;
import com.prinedor.holder.RecycleViewScrollListener;
import com.prinedor.iview.IVideoListView;
import com.prinedor.manager.RingInfoManager;
import com.prinedor.player.OnDownListener;
import com.prinedor.player.PlayerManager;
import com.prinedor.presenter.AllVideoPresenter;
import com.prinedor.usecase.GetRingInfo;

import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

import org.yczbj.ycvideoplayerlib.manager.VideoPlayerManager;

public class AllVideoActivity extends BaseLoadDataActivity implements IVideoListView {

    private RecyclerView rl_VideoList;
    private String songer;//歌手名
    private AllVideoListAdapter videoListAdapter;
    private AllVideoPresenter allVideoPresenter;
    private RelativeLayout iv_player_background;
    private Disposable videoEventDisposable;
    /**
     * A single use case instance serves every play tap and is disposed in onDestroy.
     */
    private final GetRingInfo getRingInfo = new GetRingInfo();

    @Override
    protected View createContentView() {
        View contentView = View.inflate(this, R.layout.activity_allvideo, null);
        rl_VideoList = findView(contentView, R.id.rl_VideoList);
        titleText.setTextColor(getResources().getColor(R.color.dark_black));
        titleText.setVisibility(View.VISIBLE);
        iv_player_background = findView(contentView, R.id.iv_player_background);
        // songer must already be set by getIntentData. Names longer than 10 characters keep their
        // first 9 and get "..." added, so a 12-character name shows 9 characters, while a name of
        // exactly 10 characters is shown whole.
        if (!TextUtils.isEmpty(songer) && songer.length() > 10) {
            titleText.setText(String.format("%s...的视频", songer.substring(0, 9)));
        } else {
            titleText.setText(String.format("%s的视频", songer));
        }
        leftButton.setImageResource(R.drawable.nav_btn_black_back);
        leftButton.setVisibility(View.VISIBLE);
        // If a row scrolled off screen owns the active video player, the player is released so
        // playback does not carry over into a reused row.
        rl_VideoList.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                if (holder instanceof AllVideoListAdapter.myHolder) {
                    if (((AllVideoListAdapter.myHolder) holder).video_player == VideoPlayerManager.instance().getCurrentVideoPlayer()) {
                        VideoPlayerManager.instance().releaseVideoPlayer();
                    }
                }
            }
        });
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Paging relies on the adapter and presenter already existing: the footer is set to
        // LOADING, then the next page is requested with an empty first argument and the singer.
        rl_VideoList.addOnScrollListener(new RecycleViewScrollListener() {
            @Override
            public void LoadMoreData() {
                videoListAdapter.setLoadState(AllVideoListAdapter.LOADING);
                allVideoPresenter.loadMoreData("", songer);
            }

        });
        // Like changes broadcast as VideoEvent update the matching row by vid. The subscription is
        // kept so it can be disposed in onDestroy.
        videoEventDisposable = RxBus.getInstance().toObservable(VideoEvent.class).subscribe(new Consumer<VideoEvent>() {
            @Override
            public void accept(VideoEvent videoEvent) throws Exception {
                videoListAdapter.notifyData(videoEvent.getVid(), videoEvent.getIsLike());
            }
        });
        return contentView;
    }


    @Override
    protected void getIntentData() {
        super.getIntentData();
        songer = getIntent().getStringExtra("songer");
    }


    @Override
    protected void initData() {
        titleBar.setBackgroundColor(getResources().getColor(R.color.white));
        // The activity serves as both context and view for the presenter, and the first page is
        // requested with the same arguments as load-more.
        allVideoPresenter = new AllVideoPresenter(this, this);
        allVideoPresenter.loadData("", songer);
    }


    @Override
    protected void onRefresh(PtrFrameLayout frame) {

    }

    @Override
    protected void onPageReload() {

    }

    @Override
    public void loadDataCompile(List<VideoRingEntity> data) {
        // Each first-page result installs a new adapter and layout manager, replacing any earlier
        // list.
        videoListAdapter = new AllVideoListAdapter(this, data);
        rl_VideoList.setLayoutManager(new LinearLayoutManager(this));
        rl_VideoList.setAdapter(videoListAdapter);
        videoListAdapter.setOnClickRingPlayListener(new AllVideoListAdapter.onClickRingPlayLitener() {
            @Override
            public void clickRingPlayListener(String ringId) {
                // Any current audio is stopped before the fetched ring plays, and RingInfoManager
                // then records the entity with the PLAYING state.
                getRingInfo.execute(new DisposableObserver<RingEntity>() {
                    @Override
                    public void onNext(RingEntity entity) {
                        if (PlayerManager.getInstance().isPlaying()) {
                            PlayerManager.getInstance().stop();
                        }
                        PlayerManager.getInstance().play(entity, "");
                        RingInfoManager.getInstance().setEntity(entity);
                        RingInfoManager.getInstance().setPlayState(RingInfoManager.PLAYSTATE_PLAYING);
                        // The listener is replaced on each tap. A progress below 1 (for example
                        // 0.4) sets LOADING, and 1 or more sets LOADCOMPILE, each time
                        // broadcasting the manager.
                        PlayerManager.getInstance().setDownListener(new OnDownListener() {
                            @Override
                            public void inProgress(float progress, long total, int type) {
                                if (progress < 1) {
                                    RingInfoManager.getInstance().setPlayState(RingInfoManager.PLAYSTATE_LOADING);
                                    RxBus.getInstance().send(RingInfoManager.getInstance());
                                } else {
                                    RingInfoManager.getInstance().setPlayState(RingInfoManager.PLAYSTATE_LOADCOMPILE);
                                    RxBus.getInstance().send(RingInfoManager.getInstance());
                                }
                            }
                        });
                        // This broadcast carries the PLAYING state set above, before any download
                        // progress arrives.
                        RxBus.getInstance().send(RingInfoManager.getInstance());
                    }

                    // Failures and completion are ignored, so a failed fetch leaves the playback
                    // state unchanged.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                }, GetRingInfo.Params.params(ringId));

            }
        });
    }

    @Override
    public void loadMoreDataCompile(List<VideoRingEntity> data, int loadState) {
        // New items are appended, and the footer takes the state the presenter reports.
        videoListAdapter.update(data);
        videoListAdapter.setLoadState(loadState);
    }

    @Override
    public void LoadDataError(String stateCode) {
    }

    @Override
    public void onBackPressed() {
        // If the video player handles back itself, the activity stays open. Otherwise the player
        // is released before closing.
        if (VideoPlayerManager.instance().onBackPressed()) return;
        VideoPlayerManager.instance().releaseVideoPlayer();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The VideoEvent subscription, the use case and both players are torn down, so no callback
        // reaches this destroyed activity.
        super.onDestroy();
        if (videoEventDisposable != null) {
            videoEventDisposable.dispose();
        }
        getRingInfo.dispose();
        VideoPlayerManager.instance().releaseVideoPlayer();
        PlayerManager.getInstance().stop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Pairs with onStop, which suspends the video while the activity is hidden.
        VideoPlayerManager.instance().resumeVideoPlayer();
    }

    @Override
    protected void onStop() {
        super.onStop();
        VideoPlayerManager.instance().suspendVideoPlayer();
    }
}
