/*
 * Shows a vertical list of video items for the pid read from the fragment arguments. Its presenter
 * loads the first page, and more pages load when a scroll toward the end stops with the last item
 * fully visible. Scroll callbacks pass the visible range to AutoPlayVideoUtil. A recycled holder
 * releases the shared video player when that player is the current one. A VideoEvent subscription
 * on RxBus pushes like changes into the adapter until onDestroy disposes it. Tapping an item's
 * ring fetches the ring through GetRingInfo, then starts or stops PlayerManager and publishes
 * RingInfoManager on RxBus.
 */
package com.prinedor.ui.fragment;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prinedor.R;
import com.prinedor.adapter.VideoListAdapter;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.dialog.GuidanceDialog;
import com.prinedor.event.RxBus;
import com.prinedor.event.VideoEvent;
import com.prinedor.iview.IVideoView;
import com.prinedor.manager.LogReportManager;
import com.prinedor.manager.RingInfoManager;
import com.prinedor.player.OnDownListener;
import com.prinedor.player.PlayerManager;
import com.prinedor.presenter.VideoListPresenter;
import com.prinedor.ui.widget.ItemDecoration;
import com.prinedor.usecase.GetRingInfo;
import com.prinedor.util.AutoPlayVideoUtil;
import com.prinedor.util.NetWorkUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

import org.yczbj.ycvideoplayerlib.manager.VideoPlayerManager;
import org.yczbj.ycvideoplayerlib.player.VideoPlayer;

public class VideoFragment extends BaseLoadDataFragment implements IVideoView {

    private RecyclerView rl_video_list;
    private LinearLayoutManager linearLayoutManager;

    private VideoListPresenter presenter;
    private VideoListAdapter videoListAdapter;
    private GuidanceDialog guidanceDialog;
    /**
     * Updated from the layout manager on every onScrolled call and passed to autoPlayVideoUtil as
     * the visible range.
     */
    public  int firstVisibleItem;
    public  int lastVisibleItem;
    public  int visibleCount ;
    public AutoPlayVideoUtil autoPlayVideoUtil;
    /**
     * Set in loadData2 from the "pid" argument and reused for every load-more request, so
     * loadData2 must run before any scroll can trigger loading.
     */
    private String pid;
    /**
     * A single use case instance serves every ring tap in this fragment and is disposed in
     * onDestroy.
     */
    private final GetRingInfo getRingInfo = new GetRingInfo();
    /**
     * Kept so onDestroy can dispose the VideoEvent subscription made in createContentView.
     */
    private Disposable videoEventDisposable;

    public VideoFragment(){
    }

    @Override
    protected void initView() {
    }



    @Override
    protected View createContentView() {
        View videoLinearLayout = View.inflate(getContext(), R.layout.frag_video, null);
        rl_video_list = findView(videoLinearLayout,R.id.rl_video_list);
        linearLayoutManager = new LinearLayoutManager(getContext());
        rl_video_list.setLayoutManager(linearLayoutManager);
        // Tells RecyclerView that adapter changes do not change its own size, so it can skip
        // remeasuring itself on item updates.
        rl_video_list.setHasFixedSize(true);
        // The id passed here is the player view id inside each list item, the same id used to find
        // the player for autostart.
        autoPlayVideoUtil = new AutoPlayVideoUtil(R.id.video_player);
        // Releases the global current player only when it belongs to the holder being recycled, so
        // a player in another visible item is left alone.
        rl_video_list.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                if (holder instanceof VideoListAdapter.myHolder){
                    if (((VideoListAdapter.myHolder) holder).video_player == VideoPlayerManager.instance().getCurrentVideoPlayer())
                    { VideoPlayerManager.instance().releaseVideoPlayer();}
                }
            }
        });
        rl_video_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Holds the direction of the latest onScrolled call; it is read when the scroll
            // becomes idle.
            private boolean isSlidingUpward = false;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                autoPlayVideoUtil.onScrollStateChanged(recyclerView,newState);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Load more is checked only when scrolling stops. For example, with 20 items the
                // last fully visible position must be 19, the last move must have been toward the
                // end, and no load may already be running. Setting LOADING before calling the
                // presenter stops repeated idle events from sending duplicate requests.
                if(newState==RecyclerView.SCROLL_STATE_IDLE) {
                    int lastItemPosition = manager.findLastCompletelyVisibleItemPosition();
                    if (lastItemPosition == (manager.getItemCount() - 1) && isSlidingUpward&&videoListAdapter.getLoadState()!=VideoListAdapter.LOADING) {
                        videoListAdapter.setLoadState(VideoListAdapter.LOADING);
                        presenter.loadMoreData(pid);
                    }
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // linearLayoutManager is the same manager set on the list, so these positions
                // match the ones in onScrollStateChanged.
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                autoPlayVideoUtil.onScrolled(firstVisibleItem,lastVisibleItem);
                // A positive dy means the content moved toward the end of the list.
                isSlidingUpward = dy > 0;
            }
        });
        // Like changes published elsewhere as a vid and an isLike value update the matching item.
        // The null check drops events that arrive before LoadDataCompile has created the adapter.
        videoEventDisposable = RxBus.getInstance().toObservable(VideoEvent.class).subscribe(new Consumer<VideoEvent>() {
            @Override
            public void accept(VideoEvent subjectEvent) throws Exception {
                if (videoListAdapter == null) return;
                videoListAdapter.notifyData(subjectEvent.getVid(),subjectEvent.getIsLike());
            }
        });
        return videoLinearLayout;
    }




    @Override
    public void LoadDataCompile(List<RingEntity> list) {
        // Each call builds a fresh adapter from the given list and replaces the previous one.
        videoListAdapter = new VideoListAdapter(getContext(),list);
        rl_video_list.addItemDecoration(new ItemDecoration(10));
        rl_video_list.setAdapter(videoListAdapter);
        // The one second delay gives RecyclerView time to lay out its rows, so findViewByPosition
        // can return the first visible item. Autostart runs only when getNetworkType returns 0,
        // and nothing starts if the view or its player is missing.
        new Handler().postDelayed(new Runnable() {
                                      @Override
                                      public void run() {
                                          if (NetWorkUtils.getNetworkType() == 0) {
                                              int mPlayPosition = linearLayoutManager.findFirstVisibleItemPosition();
                                              if (linearLayoutManager==null)return;
                                              View firstItemView = linearLayoutManager.findViewByPosition(mPlayPosition);
                                              if (firstItemView==null)return;
                                              final VideoPlayer player = (VideoPlayer) firstItemView.findViewById(R.id.video_player);
                                              if (player!=null){
                                                  player.start();
                                                  // Called with true right after start, so the
                                                  // autostarted video uses silence pattern.
                                                  player.setSilencePattern(true);
                                              }

                                          }
                                      }
                                  }
                ,1000);

        // A ring tap only passes the ring id, and the full entity is fetched asynchronously before
        // playback is decided.
        videoListAdapter.setOnClickRingPlayListener(new VideoListAdapter.onClickRingPlayListener() {
            @Override
            public void clickRingPlayListener(String ringId) {
                /**
                 * rxjava加载环形数据
                 */
                getRingInfo.execute(new DisposableObserver<RingEntity>() {
                    @Override
                    public void onNext(RingEntity ringEntity)
                    {
                        // The log payload joins ring id, name, singer and reringid with "|" and
                        // ends with "||".
                        LogReportManager.getInstance().reportLog("click_play_ring",  "mvList", ringEntity.getRingid()+"|"+ringEntity.getName()+"|"+
                                ringEntity.getSonger()+"|"+ringEntity.getReringid()+"||");
                        // A tap toggles playback. If the same ring id is already playing it stops,
                        // otherwise the tapped ring plays and is recorded as current with
                        // PLAYSTATE_PLAYING. The && short-circuit means getRingEntity is read only
                        // while something is playing.
                        if (PlayerManager.getInstance().isPlaying()&&PlayerManager.getInstance().getRingEntity().getRingid().equals(ringEntity.getRingid())){
                            PlayerManager.getInstance().stop();
                        } else {
                            PlayerManager.getInstance().play(ringEntity, "");
                            RingInfoManager.getInstance().setEntity(ringEntity);
                            RingInfoManager.getInstance().setPlayState(RingInfoManager.PLAYSTATE_PLAYING);
                            // Each progress callback maps out below 1 to LOADING and anything else
                            // to LOADCOMPILE, then republishes RingInfoManager. For example, out
                            // 0.4 gives LOADING and out 1.0 gives LOADCOMPILE.
                            PlayerManager.getInstance().setDownListener(new OnDownListener() {
                                @Override
                                public void inProgress(float out, long total, int percent) {
                                    if (out < 1) {
                                        RingInfoManager.getInstance().setPlayState(RingInfoManager.PLAYSTATE_LOADING);
                                        RxBus.getInstance().send(RingInfoManager.getInstance());
                                    } else {
                                        RingInfoManager.getInstance().setPlayState(RingInfoManager.PLAYSTATE_LOADCOMPILE);
                                        RxBus.getInstance().send(RingInfoManager.getInstance());
                                    }
                                }
                            });
                            // Publishes the PLAYING state at once, before any progress callback
                            // arrives.
                            RxBus.getInstance().send(RingInfoManager.getInstance());
                        }
                    }
                    // Fetch errors are ignored, so a failed tap changes no playback state.
                    @Override
                    public void onError(Throwable e) {}
                    @Override
                    public void onComplete() {}
                },GetRingInfo.Params.params(ringId));
            }
        });
    }

    @Override
    public void LoadMoreDataCompile(List<RingEntity> list,int loadstate) {
        // Gives the new page to the existing adapter, then applies the presenter's load state.
        // That state replaces LOADING, so the scroll listener can request the next page.
        videoListAdapter.update(list);
        videoListAdapter.setLoadState(loadstate);
    }

    @Override
    protected void onRefresh(PtrFrameLayout frame) {
    }

    @Override
    public void LoadDataError(String msg) {
    }

    @Override
    protected void loadData2() {
        // The presenter and pid are created here. getArguments() must hold a bundle, or this
        // throws.
        presenter = new VideoListPresenter(getContext(),this);
        pid = getArguments().getString("pid");
        presenter.loadData(pid);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, any video left in the global player is released.
        if (!hidden) {
            VideoPlayerManager.instance().releaseVideoPlayer();
        }
    }

    /**
     * activity的退出
     */
    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Nulling the field after dispose keeps a second onDestroy call from disposing again.
        if (videoEventDisposable != null) {
            videoEventDisposable.dispose();
            videoEventDisposable = null;
        }
        getRingInfo.dispose();
        super.onDestroy();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
