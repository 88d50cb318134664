/*
 * Shows a two-column grid of wallpapers that loads its data through a WallpaperPresenter and opens
 * a detail screen when an item is tapped. loadData2 creates the presenter, so onRefresh and the
 * scroll listener's load-more call both depend on it having run first. The presenter reports back
 * through the IWillpaperDataView callbacks, which fill the grid, keep the latest list for the
 * detail screen and clear the isLoading flag. A scroll listener shows a back-to-top button and
 * asks for more data near the end. A recycler listener releases the shared video player when its
 * item is recycled.
 */
package com.prinedor.ui.fragment;

import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import com.prinedor.R;
import com.prinedor.adapter.VideoListAdapter;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.holder.LoadMoreHolder;
import com.prinedor.iview.IWillpaperDataView;
import com.prinedor.manager.LogReportManager;
import com.prinedor.player.PlayerManager;
import com.prinedor.presenter.WallpaperPresenter;
import com.prinedor.ui.activity.WallPaperDetailActivity;
import com.prinedor.ui.view.listview.BaseRecyclerView;
import com.prinedor.ui.view.listview.WallPaperRecyclerView;
import com.prinedor.ui.widget.ItemDecoration;
import com.prinedor.util.UIUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.yczbj.ycvideoplayerlib.manager.VideoPlayerManager;

public class WallPaperPageFragment extends BaseLoadDataFragment implements IWillpaperDataView, LoadMoreHolder.OnLoadMoreListener {

    private WallPaperRecyclerView rl_wallpaper_page;
    private ImageView tv_back_top;
    private WallpaperPresenter presenter;
    private int position;
    /**
     * Holds an item's measured height and the item's offset, which getScrollY uses to turn a
     * position into a scroll distance.
     */
    class ItemRecod {
        //height,offset 记录ItemView的尺寸和位置
        int height = 0;
        int offset = 0;
    }
    private PagerSnapHelper mPagerSnapHelper;
    /**
     * Set when a load-more request goes out and cleared by the data and failure callbacks, so the
     * scroll listener sends at most one load-more request at a time.
     */
    private boolean isLoading = false;
    /**
     * The list from the most recent load callback; it is passed whole to the detail screen on a
     * tap.
     */
    private List<RingEntity> list;

    @Override
    protected void initView() {

    }

    /**
     * 给RecyclerView添加滑动监听
     * @param recyclerView
     */
    private void addScrollListener(RecyclerView recyclerView) {
        // The listener only acts once scrolling stops, so a single fling leads to at most one
        // visibility check and one load-more decision.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Holds only the sign of the last onScrolled delta, not an accumulated distance.
            private boolean isSlidingUpward = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The grid's GridLayoutManager is a subclass of LinearLayoutManager, so this cast
                // succeeds.
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // 当不滚动时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //获取最后一个完全显示的item position
                    int lastVisibleItemPosition = manager.findLastCompletelyVisibleItemPosition();

                    // 判断是否滚动超过一屏
                    if (lastVisibleItemPosition > 4) {
                        // The button appears once the last fully visible position is above 4; for
                        // example, position 5 in a two-column grid means about three rows have
                        // gone past.
                        tv_back_top.setVisibility(View.VISIBLE);
                    } else {
                        tv_back_top.setVisibility(View.GONE);
                    }

                    // Load-more triggers within 16 items of the end: with 40 items the threshold
                    // is 24, so stopping with item 24 or later fully visible after an upward swipe
                    // requests more.
                    int itemCount = manager.getItemCount();

                    // 判断是否滚动到底部，并且是向上滑动
                    if (lastVisibleItemPosition >= itemCount - 16 && isSlidingUpward) {
                        // 加载更多功能的代码
                        if (!isLoading) {
                            // The flag is set right after the request so that later idle events
                            // are ignored until a callback clears it.
                            presenter.loadMoreData();
                            isLoading = true;
                        }

                    }
                }
            }

            /**
             * 记录滑动方向，dy>0 时为手指向上滑动
             */
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A positive dy means the content moved up (the finger swiped up); any zero or
                // negative delta clears the flag and blocks load-more.
                isSlidingUpward = dy > 0;
            }
        });

        // Releases the global video player only when the recycled holder owns the player that is
        // currently active, so playback in other holders is left alone.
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
    /**
     * 获取列表视图滚动的后的偏移量
     * @param position
     * @param recodSp
     * @return
     */
    private int getScrollY(int position, SparseArray<ItemRecod> recodSp) {
        // Adds up the recorded heights of every item before the position, skipping positions with
        // no record, then subtracts that position's offset.
        int height = 0;
        for (int i = 0; i < position; i++) {
            ItemRecod itemRecod = recodSp.get(i);
            if (itemRecod != null) {
                height += itemRecod.height;
            }
        }
        // If the position has no record, a fresh record with offset 0 is used; for example,
        // heights 100 and 120 at positions 0 and 1 with offset 30 at position 2 give 220 - 30 =
        // 190.
        ItemRecod itemRecod = recodSp.get(position);
        if (itemRecod == null) {
            itemRecod = new ItemRecod();
        }
        return height - itemRecod.offset;
    }

    @Override
    protected View createContentView() {
        //列表
        View wallPaperPage = View.inflate(getContext(), R.layout.fragment_willpaper, null);
        rl_wallpaper_page = findView(wallPaperPage,R.id.rl_test);
        tv_back_top = findView(wallPaperPage,R.id.tv_back_top);
        // Two columns; checkContentPullDown casts this manager back to GridLayoutManager.
        rl_wallpaper_page.setLayoutManager(new GridLayoutManager(getContext(), 2));
        rl_wallpaper_page.addItemDecoration(new ItemDecoration(UIUtils.dip2px(6), UIUtils.dip2px(6), UIUtils.dip2px(4), UIUtils.dip2px(4)));
        rl_wallpaper_page.setLoadMoreListener(this);
        addScrollListener(rl_wallpaper_page);
        rl_wallpaper_page.setOnItemOnClickListener(new BaseRecyclerView.OnItemOnClickListener() {
            @Override
            public void OnItemClick(Object o, int position) {
                // Stops any audio that is playing before leaving for the detail screen.
                if (PlayerManager.getInstance().isPlaying()){
                    PlayerManager.getInstance().reset();
                }
                Intent intent = new Intent(getContext(), WallPaperDetailActivity.class);
                // Sends the full current list plus the tapped index, so the detail screen can page
                // through the same items.
                intent.putParcelableArrayListExtra("data", (ArrayList<? extends Parcelable>) list);
                intent.putExtra("position",position);
                startActivity(intent);
                RingEntity ringEntity= (RingEntity) o;
                // Reports the tap with the wallpaper's name and ids; the last parameter value is
                // left empty.
                LogReportManager.getInstance().reportLog(
                        "doPlayWp",
                        "cpList",
                        LogReportManager.params(new String[]{"wpname", "wpid","rid","rname"},ringEntity.getName(),ringEntity.getRingid(),ringEntity.getReringid(),"").toString()
                );
            }
        });

        onClickEvent();
        return wallPaperPage;
    }

    @Override
    protected void onRefresh(PtrFrameLayout frame) {
        // The presenter receives the frame so it can finish the pull-to-refresh itself.
        presenter.loadLatestData(frame);

    }

    @Override
    protected boolean checkContentPullDown(PtrFrameLayout frame, View content, View header) {
        if(rl_wallpaper_page!=null){
            GridLayoutManager manager = (GridLayoutManager) rl_wallpaper_page.getLayoutManager();
            // A pull-down refresh is allowed only when the first item is fully visible and the
            // base class also allows it; before the grid exists the base rule decides on its own.
            boolean canPullDown = manager.findFirstCompletelyVisibleItemPosition() == 0 && super.checkContentPullDown(frame, content, header);

            return canPullDown;
        }else {
            return super.checkContentPullDown(frame, content, header);
        }

    }

    @Override
    protected void loadData2() {
        // Creates the presenter that onRefresh and the load-more path later use.
        presenter = new WallpaperPresenter(getContext(),this,0,"");
        presenter.loadData();
    }
    @Override
    public void LoadDataCompile(List<RingEntity> data) {
       // Replaces the grid's contents and ends any pending load, so the next scroll to the end can
       // request more.
       rl_wallpaper_page.setData(data);
        isLoading = false;
        list = data;
    }

    @Override
    public void LoadMoreDataCompile(List<RingEntity> data, int state) {
        // Passes the new data to the grid's updateData and ends the pending load-more.
        rl_wallpaper_page.updateData(data);
        isLoading = false;
        list = data;
    }

    @Override
    public void LoadDataError(String error) {

    }

    @Override
    public void loadDataFail(String error) {
        // Clearing the flag on failure lets the next idle scroll near the end try again.
        isLoading = false;
    }

    @Override
    public void loadDataComplete(RingEntity data) {
        // Also ends the pending load so later scrolling can request more.
        isLoading = false;
    }

    @Override
    public void onLoadMore(LoadMoreHolder holder) {
    }
    private void onClickEvent() {
        tv_back_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps straight to the top with no smooth scroll and hides the button, since the
                // first rows are now in view.
                rl_wallpaper_page.getLayoutManager().scrollToPosition(0);
                tv_back_top.setVisibility(View.GONE);
            }
        });
    }
}
