/*
 * Shows a ranked list of ring entries for the "pid" argument and lets the user page through it and
 * jump back to the top. initView shows the loading page and calls loadData2, which asks a
 * DetailPresenter for the rank data. loadRankDataComplete fills the list, and each onLoadMore
 * request comes back through loadMoreRankDataComplete as an appended page. A scroll listener
 * estimates how far the list has scrolled and shows the back-to-top button past a threshold.
 * Tapping that button posts an event on RxBus, and this fragment's subscription to that event
 * scrolls the list to its first row.
 */
package com.prinedor.ui.fragment;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.prinedor.R;
import com.prinedor.data.entity.CommentEntity;
import com.prinedor.data.entity.ConstellationContentDataEntity;
import com.prinedor.data.entity.DayRecommendDataEntity;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.data.entity.RingListDataEntity;
import com.prinedor.event.RxBus;
import com.prinedor.holder.LoadMoreHolder;
import com.prinedor.iview.IDetailView;
import com.prinedor.presenter.DetailPresenter;
import com.prinedor.ui.view.listview.RankRingListView;
import com.prinedor.ui.widget.PageContainer;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * 类说明: 排行榜界面
 */
public class RankRingFragment extends BaseFragment implements IDetailView, LoadMoreHolder.OnLoadMoreListener {
    private RankRingListView lv_ring_list;

    private DetailPresenter detailPresenter;
    private String pid;
    private ImageView tv_back_top;

    /**
     * Pixel threshold for showing the back-to-top button, set to two thirds of the display height
     * with integer division. For example, 1920 px gives 1920/3 = 640, times 2 = 1280.
     */
    private int heigth;

    private Disposable backTopDisposable;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected View createContentView() {
        View inflate = View.inflate(getContext(), R.layout.rank_ring_fra, null);
        lv_ring_list = findView(inflate, R.id.lv_ring_list);
        tv_back_top = findView(inflate, R.id.tv_back_top);
        lv_ring_list.setNestedScrollingEnabled(true);
        lv_ring_list.setOnLoadMoreDataListener(this);
        DisplayMetrics dm2 = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm2);
        // Dividing before multiplying drops the remainder, so 1921 px also gives 1280.
        heigth = (dm2.heightPixels / 3) * 2;
        // 滚动超过屏幕高度的三分之二后显示“回到顶部”按钮
        lv_ring_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Maps adapter positions to the last measured height and top of that row while it was
            // the first visible child. Entries are kept for as long as the listener lives, so rows
            // scrolled past earlier still count toward the offset.
            private SparseArray recordSp= new SparseArray(0);
            private int mCurrentfirstVisibleItem = 0;
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {}

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                mCurrentfirstVisibleItem = firstVisibleItem;
                View firstView = view.getChildAt(0);
                if (null != firstView) {
                    // Reuses the record for this position if one exists, so only its height and
                    // top are refreshed.
                    ItemRecod itemRecod = (ItemRecod) recordSp.get(firstVisibleItem);
                    if (null == itemRecod) {
                        itemRecod = new ItemRecod();
                    }
                    itemRecod.height = firstView.getHeight();
                    itemRecod.top = firstView.getTop();
                    // Stores the record under its position, replacing any earlier entry for the
                    // same key.
                    recordSp.append(firstVisibleItem, itemRecod);
                    int scrollY = getScrollY(mCurrentfirstVisibleItem,recordSp);
                    // The button is visible only while the estimated offset is at or above the
                    // threshold. Otherwise it is GONE, so it takes no layout space.
                    if (scrollY >= heigth)
                        tv_back_top.setVisibility(View.VISIBLE);
                    else
                        tv_back_top.setVisibility(View.GONE);
                }
            }
        });

        tv_back_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new instance is sent only as an event object; the subscription below matches
                // it by its class and ignores its contents.
                RxBus.getInstance().send(new RankRingFragment());
            }
        });
        // Disposes any earlier subscription before subscribing again, so a second call to
        // createContentView does not leave two listeners that both scroll.
        if (backTopDisposable != null) backTopDisposable.dispose();
        backTopDisposable = RxBus.getInstance().toObservable(RankRingFragment.class).subscribe(new Consumer<RankRingFragment>() {
            @Override
            public void accept(RankRingFragment rankringFragment) throws Exception {
                // setSelection(0) jumps straight to the first row.
                lv_ring_list.setSelection(0);
            }
        });
        return inflate;
    }

    @Override
    public void onDestroy() {
        // Ends the back-to-top subscription before the base class tears down, so the bus no longer
        // calls into this fragment's list.
        if (backTopDisposable != null) backTopDisposable.dispose();
        super.onDestroy();
    }
    /**
     * Last measured height and top of one row; both stay 0 until a row is measured.
     */
    class ItemRecod {
        int height = 0;
        int top = 0;
    }
    /**
     * Estimates the vertical scroll offset by adding the recorded heights of every row before
     * position and subtracting the top of the row at position. Positions with no record add
     * nothing. Example: rows 0 and 1 recorded at 300 and 400, and row 2 first visible with top
     * -100, gives 700 - (-100) = 800.
     */
    private int getScrollY(int position,SparseArray recordSp) {
        int height = 0;
        for(int i = 0; i<position; i++) {
            ItemRecod itemRecod = (ItemRecod) recordSp.get(i);
            if (null != itemRecod)
                height += itemRecod.height;
        }
        ItemRecod itemRecod = (ItemRecod) recordSp.get(position);
        // With no record for the current row, its top counts as 0.
        if (null == itemRecod) {
            itemRecod = new ItemRecod();
        }
        return height - itemRecod.top;
    }

    @Override
    protected void loadData2() {
        // The presenter is created once and reused by later reloads and by onLoadMore.
        if(detailPresenter == null) detailPresenter = new DetailPresenter (getContext(), this);
        // Requires arguments holding "pid"; the value is kept so that onLoadMore asks for the same
        // list.
        pid = getArguments().getString("pid");
        detailPresenter.loadRankData(pid);
    }

    @Override
    protected void initView() {
        showPageByState(PageContainer.PageState.LOADING);
        loadData2();
    }


    /**
     * The classify, constellation, subject, refresh and comment callbacks below do nothing here;
     * only the first rank load and load-more results change the list.
     */
    @Override
    public void showDayRecommendView(DayRecommendDataEntity dayRecommendDataEntity) {

    }

    @Override
    public void loadClassifyDataComplete(RingListDataEntity ringListEntity) {

    }

    @Override
    public void loadClassifyDataFail(String message) {

    }

    @Override
    public void loadConstellationDataComplete(ConstellationContentDataEntity constellationContentDataEntity) {

    }

    @Override
    public void loadConstellationDataFail(String message) {

    }

    @Override
    public void loadRefreshClassifyDataComplete(RingListDataEntity ringListEntity) {

    }

    @Override
    public void loadRefreshClassifyDataFail(String message) {

    }

    @Override
    public void loadMoreClassifyDataComplete(List<RingEntity> ringListEntity) {

    }

    @Override
    public void loadMoreClassifyDataFail(String message) {

    }
    @Override
    public void loadSubjectDataComplete(RingListDataEntity ringListEntity, boolean isOnRefresh) {

    }
    @Override
    public void loadSubjectDataFail(String message) {

    }

    @Override
    public void loadMoreSubjectDataComplete(List<RingEntity> ringListEntity, boolean isOnRefresh) {

    }

    @Override
    public void loadMoreSubjectDataFail(String message) {

    }

    @Override
    public void loadRankDataComplete(RingListDataEntity ringListDataEntity) {
        // The list title comes from the "name" argument, read when the data arrives.
        lv_ring_list.setName(getArguments().getString("name"));
        lv_ring_list.setData(ringListDataEntity.getList());
    }

    /**
     * A failed load is ignored; the list keeps whatever it already shows.
     */
    @Override
    public void loadRankDataFail(String message) {

    }

    @Override
    public void loadRefreshRankDataComplete(RingListDataEntity ringListDataEntity) {
    }

    @Override
    public void loadRefreshRankDataFail(String message) {

    }

    @Override
    public void loadMoreRankDataComplete(List<RingEntity> ringListEntity) {
        // Each page is passed to updateData on top of the rows set by setData.
        lv_ring_list.updateData(ringListEntity);
    }

    @Override
    public void loadMoreRankDataFail(String message) {

    }

    @Override
    public void loadCommentDataComplete(List<CommentEntity> ringListDataEntity) {

    }

    @Override
    public void onLoadMore(LoadMoreHolder holder) {
        // Depends on loadData2 having set detailPresenter and pid; called earlier, detailPresenter
        // is null.
        detailPresenter.loadMoreRankData(pid, holder);
    }
}
