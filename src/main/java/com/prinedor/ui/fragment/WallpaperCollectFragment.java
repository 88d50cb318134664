/*
 * Shows the user's saved wallpapers in a two-column grid, filled from a CollectPresenter created
 * for wallpaper collections in loadData2. When the presenter finishes, loadDataComplete either
 * shows the grid or swaps in an empty-state panel whose holder is tagged for the wallpaper
 * section. A tap opens the detail screen with just the index and a collection data type, without
 * passing the list itself. The other presenter callbacks and pull-to-refresh do nothing here.
 */
package com.prinedor.ui.fragment;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.adapter.VideoListAdapter;
import com.prinedor.data.entity.DataEntity;
import com.prinedor.holder.NotDataHolder;
import com.prinedor.iview.ICollectView;
import com.prinedor.presenter.CollectPresenter;
import com.prinedor.presenter.WallpaperPresenter;
import com.prinedor.ui.activity.HomeActivity;
import com.prinedor.ui.activity.WallPaperDetailActivity;
import com.prinedor.ui.view.listview.BaseRecyclerView;
import com.prinedor.ui.view.listview.WallPaperRecyclerView;
import com.prinedor.ui.widget.ItemDecoration;
import com.prinedor.util.UIUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import org.yczbj.ycvideoplayerlib.manager.VideoPlayerManager;

/**
 * 壁纸收藏
 */
public class WallpaperCollectFragment extends BaseLoadDataFragment implements ICollectView {

    /**
     * Created in loadData2, so it is null until the first load starts.
     */
    private CollectPresenter collectPresenter;
    private WallPaperRecyclerView rl_wallpaper;
    private TextView tv_title;
    private TextView tv_add_collect;
    private LinearLayout ll_null;
    private PagerSnapHelper mPagerSnapHelper;
    /**
     * Drives the empty-state panel; it is told which home section it belongs to.
     */
    NotDataHolder notDataHolder;
    @Override
    protected void initView() {
    }
    /**
     * 给RecyclerView添加滑动监听
     * @param recyclerView
     */
    private void addScrollListener(RecyclerView recyclerView) {
        // The idle branch only queries the layout manager; it shows no button and requests no more
        // data.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private boolean isSlidingUpward = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Works on the grid because GridLayoutManager extends LinearLayoutManager.
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // 当不滚动时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //获取最后一个完全显示的item position
                    manager.findLastCompletelyVisibleItemPosition();

                    manager.getItemCount();
                }
            }

            /**
             * 记录滑动方向，dy>0 时为手指向上滑动
             */
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Records only whether the last scroll delta was positive.
                isSlidingUpward = dy > 0;
            }
        });

        // Frees the shared video player when the recycled holder is the one currently playing.
        recyclerView.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                //当Item滑出屏幕的时候会回调这个方法
                //判断如果是视频布局且视频布局和正在播放的布局是同一个就释放播放器
                if (holder instanceof VideoListAdapter.myHolder &&
                        ((VideoListAdapter.myHolder) holder).video_player == VideoPlayerManager.instance().getCurrentVideoPlayer()) {
                    //释放VideoPlayerController持有的视频播放器，使视频播放器进入Idle状态，
                    // 释放其占用的资源，同时具备恢复播放的能力(停止播放并且释放宿主)
                    VideoPlayerManager.instance().releaseVideoPlayer();
                }
            }
        });
    }
    @Override
    protected View createContentView() {
        // Reuses the same layout as the wallpaper page grid, so the list id is shared with that
        // screen.
        View content = View.inflate(getContext(), R.layout.fragment_willpaper, null);
        rl_wallpaper = findView(content, R.id.rl_test);
        // The layout's title view is hidden for this screen and not kept in a field.
        findView(content, R.id.tv_title).setVisibility(View.GONE);
        tv_add_collect = findView(content, R.id.tv_add_collect);
        rl_wallpaper.setLayoutManager(new GridLayoutManager(getContext(), 2));
        rl_wallpaper.addItemDecoration(new ItemDecoration(UIUtils.dip2px(6), UIUtils.dip2px(6), UIUtils.dip2px(4), UIUtils.dip2px(4)));
        ll_null =  findView(content, R.id.ll_null);
        notDataHolder = new NotDataHolder(ll_null);
        // Tags the empty-state holder with the wallpaper section so it can act for that section.
        notDataHolder.setData(HomeActivity.WALLPAPER_FRAG_TAG);
        rl_wallpaper.setOnItemOnClickListener(new BaseRecyclerView.OnItemOnClickListener() {
            @Override
            public void OnItemClick(Object o, int position) {
                // Only the index and a collection data type are sent, so the detail screen must
                // read the collected items in the same order as this grid.
                Intent intent = new Intent(getContext(), WallPaperDetailActivity.class);
                intent.putExtra("position",position);
                intent.putExtra("dataType",WallpaperPresenter.WALLPAPER_COLLECT);
                startActivity(intent);
            }
        });
        return content;
    }

    @Override
    protected void onRefresh(PtrFrameLayout frame) {

    }

    @Override
    protected void loadData2() {
        // The collection type passed here limits the load to saved wallpapers.
        collectPresenter = new CollectPresenter(getContext(), this, CollectPresenter.COLLECT_WALLPAPER);
        collectPresenter.loadData();
    }

    @Override
    public void refreshDataComplete(Object data) {

    }

    @Override
    public void refreshDataFail(String error) {

    }

    @Override
    public void loadDataComplete(Object data) {
        // Results of any other type are ignored and leave the view as it was.
        if (data instanceof DataEntity) {
            List listData = ((DataEntity) data).getList();
            // An empty list shows the empty-state panel and hides the grid instead of setting
            // empty data.
            if (listData.size()==0){
                ll_null.setVisibility(View.VISIBLE);
                rl_wallpaper.setVisibility(View.GONE);
            }else {
                // A non-empty list goes to the grid unchanged.
                rl_wallpaper.setData(listData);
            }
        }
    }

    @Override
    public void loadDataFail(String error) {

    }

    @Override
    public void loadMoreDataComplete(Object data) {

    }

    @Override
    public void loadMoreDataFail(String error) {

    }
}
