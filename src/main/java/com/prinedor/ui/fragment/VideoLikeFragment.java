/*
 * Shows the user's collected videos, loaded through CollectPresenter in COLLECT_VIDEO mode. An
 * empty result shows the placeholder instead of the list. As in the main video list, a recycled
 * holder releases the shared player when it owns it. Tapping an item's ring fetches the entity
 * through GetRingInfo. Playback of that ring then starts in PlayerManager, and RingInfoManager
 * state changes are published on RxBus while it downloads.
 */
package com.prinedor.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.prinedor.R;
import com.prinedor.adapter.VideoListAdapter;
import com.prinedor.data.entity.DataEntity;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.event.RxBus;
import com.prinedor.holder.NotDataHolder;
import com.prinedor.iview.ICollectView;
import com.prinedor.manager.LogReportManager;
import com.prinedor.manager.RingInfoManager;
import com.prinedor.player.OnDownListener;
import com.prinedor.player.PlayerManager;
import com.prinedor.presenter.CollectPresenter;
import com.prinedor.ui.activity.HomeActivity;
import com.prinedor.usecase.GetRingInfo;
import com.prinedor.util.AutoPlayVideoUtil;

import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.observers.DisposableObserver;

import org.yczbj.ycvideoplayerlib.manager.VideoPlayerManager;

public class VideoLikeFragment extends BaseLoadDataFragment implements ICollectView{

    private RecyclerView rl_video_list;
    private LinearLayout ll_null;
    private CollectPresenter collectPresenter;
    private VideoListAdapter videoListAdapter;
    private LinearLayoutManager linearLayoutManager;
    public AutoPlayVideoUtil autoPlayVideoUtil;
    /**
     * Fills the empty placeholder layout. It is set up with VIDEO_FRAG_TAG as soon as the view is
     * created, before any data arrives.
     */
    NotDataHolder notDataHolder;
    private final GetRingInfo getRingInfo = new GetRingInfo();

    @Override
    protected void initView() {
    }

    @Override
    protected View createContentView() {
        View videoLikeView = View.inflate(getContext(), R.layout.frag_video, null);
        rl_video_list = findView(videoLikeView,R.id.rl_video_list);
        ll_null = findView(videoLikeView, R.id.ll_null);
        notDataHolder =new NotDataHolder(ll_null);
        notDataHolder.setData(HomeActivity.VIDEO_FRAG_TAG);
        linearLayoutManager = new LinearLayoutManager(getContext());
        rl_video_list.setLayoutManager(linearLayoutManager);
        rl_video_list.setHasFixedSize(true);
        autoPlayVideoUtil = new AutoPlayVideoUtil(R.id.video_player);
        // A recycled item releases the global current player only when that player belongs to it.
        rl_video_list.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                if (holder instanceof VideoListAdapter.myHolder){
                    if (((VideoListAdapter.myHolder) holder).video_player == VideoPlayerManager.instance().getCurrentVideoPlayer())
                    { VideoPlayerManager.instance().releaseVideoPlayer();}
                }
            }
        });
        return videoLikeView;
    }

    @Override
    public void refreshDataComplete(Object o) {

    }

    @Override
    public void refreshDataFail(String msg) {

    }

    @Override
    public void loadDataComplete(Object o) {
        // Results of any other type are ignored and leave the view unchanged.
        if (o instanceof DataEntity){
            DataEntity entity = (DataEntity)o;
            //加载收藏列表
            if (entity.getList().size()==0){
                ll_null.setVisibility(View.VISIBLE);
                rl_video_list.setVisibility(View.GONE);
                return;
            }
            // A new adapter is built from the collected list on every successful load.
            videoListAdapter = new VideoListAdapter(getContext(),entity.getList());
            rl_video_list.setAdapter(videoListAdapter);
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
                            // The log payload joins ring id, name, singer and reringid with "|"
                            // and ends with "||".
                            LogReportManager.getInstance().reportLog("click_play_ring",  "mvList", ringEntity.getRingid()+"|"+ringEntity.getName()+"|"+
                                    ringEntity.getSonger()+"|"+ringEntity.getReringid()+"||");
                            // When the tapped ring is the one already playing it is stopped first.
                            // Play is then called for the tapped ring, whatever the earlier state.
                            if (PlayerManager.getInstance().isPlaying()) {
                                if (PlayerManager.getInstance().getRingEntity().getRingid().equals(ringEntity.getRingid())){
                                    PlayerManager.getInstance().stop();
                                }
                            }
                            PlayerManager.getInstance().play(ringEntity, "");
                            RingInfoManager.getInstance().setEntity(ringEntity);
                            RingInfoManager.getInstance().setPlayState(RingInfoManager.PLAYSTATE_PLAYING);
                            // A download progress value out below 1 publishes LOADING, and any
                            // other value publishes LOADCOMPILE. For example, 0.5 gives LOADING
                            // and 1.0 gives LOADCOMPILE.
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
                            // Publishes the PLAYING state right after play starts, so listeners
                            // update before the first progress callback.
                            RxBus.getInstance().send(RingInfoManager.getInstance());
                        }
                        @Override
                        public void onError(Throwable e) {
                            // Errors are logged with their stack trace, and the playback state is
                            // left as it was.
                            Log.e("VideoLikeFragment", "Failed to load ring info", e);
                        }
                        @Override
                        public void onComplete() {}
                    },GetRingInfo.Params.params(ringId));
                }
            });
        }
    }

    @Override
    protected void onRefresh(PtrFrameLayout frame) {

    }

    @Override
    public void loadDataFail(String msg) {

    }

    @Override
    public void loadMoreDataComplete(Object o) {

    }

    @Override
    public void loadMoreDataFail(String msg) {

    }

    @Override
    protected void loadData2() {
        // COLLECT_VIDEO selects the video collection list, and the result arrives in
        // loadDataComplete.
        collectPresenter = new CollectPresenter(getContext(),this,CollectPresenter.COLLECT_VIDEO);
        collectPresenter.loadData();
    }

    @Override
    public void onDestroy() {
        // Disposes the shared use case so ring fetches started from taps stop reporting to this
        // fragment.
        getRingInfo.dispose();
        super.onDestroy();
    }
}
