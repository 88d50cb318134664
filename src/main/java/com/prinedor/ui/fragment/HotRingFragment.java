/*
 * Shows a ranking ring list that loads its first page on creation and more pages on demand through
 * a DetailPresenter. Of the IDetailView callbacks only the rank ones are handled: the first page
 * replaces the list data, further pages go to the list view's updateData, and a first-page failure
 * shows a toast. The views are looked up in the host activity, not in the inflated layout, and the
 * player is stopped when the view is destroyed.
 */
package com.prinedor.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Toast;

import com.prinedor.R;
import com.prinedor.data.entity.CommentEntity;
import com.prinedor.data.entity.ConstellationContentDataEntity;
import com.prinedor.data.entity.DayRecommendDataEntity;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.data.entity.RingListDataEntity;
import com.prinedor.holder.LoadMoreHolder;
import com.prinedor.iview.IDetailView;
import com.prinedor.player.PlayerManager;
import com.prinedor.presenter.DetailPresenter;
import com.prinedor.ui.view.listview.RingDetailListView;
import com.prinedor.ui.widget.PageContainer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 新铃声
 */
public class HotRingFragment extends Fragment implements IDetailView, AbsListView.OnScrollListener, LoadMoreHolder.OnLoadMoreListener {

    private PtrClassicFrameLayout ptr_frame;
    private RingDetailListView lv_ring_list;
    private DetailPresenter detailPresenter;
    /**
     * Holds the most recent first page; loadRankDataComplete replaces the reference rather than
     * adding to it.
     */
    private List<RingEntity> list = new ArrayList<>();

    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Looked up through the activity rather than the fragment's own view, so the first
        // matching id in the whole activity is used.
        ptr_frame = (PtrClassicFrameLayout) getActivity().findViewById(R.id.ptr_frame);
        lv_ring_list = (RingDetailListView) getActivity().findViewById(R.id.lv_ring_list);

        // This fragment is both the scroll listener and the load-more listener, and onLoadMore
        // fetches the next page.
        lv_ring_list.setOnScrollListener(this);
        lv_ring_list.setOnLoadMoreDataListener(this);
        // showPageByState is empty in this class, so this call changes nothing on screen.
        showPageByState(PageContainer.PageState.LOADING);

        detailPresenter = new DetailPresenter(getActivity(), this);
        detailPresenter.onStart();
        // The same id is passed here and in onLoadMore, so both requests address the same ranking.
        detailPresenter.loadRankData("1124");
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        // Inflated with a null parent, so the root element's layout attributes are not turned into
        // layout params here.
        return inflater.inflate(R.layout.holder_new_ring, null);
    }


    @Override public void showDayRecommendView(DayRecommendDataEntity dayRecommendDataEntity) {

    }

    @Override public void loadClassifyDataComplete(RingListDataEntity ringListDataEntity) {

    }

    @Override public void loadMoreClassifyDataComplete(List<RingEntity> list) {

    }

    @Override public void loadRefreshClassifyDataComplete(RingListDataEntity ringListDataEntity) {

    }

    @Override public void loadClassifyDataFail(String msg) {

    }

    @Override public void loadMoreClassifyDataFail(String msg) {

    }

    @Override public void loadRefreshClassifyDataFail(String msg) {

    }

    @Override public void loadSubjectDataComplete(RingListDataEntity ringListDataEntity, boolean isLastData) {

    }

    @Override public void loadMoreSubjectDataComplete(List<RingEntity> list, boolean isLastData) {

    }

    @Override public void loadSubjectDataFail(String msg) {

    }

    @Override public void loadMoreSubjectDataFail(String msg) {

    }

    @Override public void loadCommentDataComplete(List<CommentEntity> list) {

    }

    @Override public void loadConstellationDataComplete(ConstellationContentDataEntity constellationContentDataEntity) {

    }

    @Override public void loadConstellationDataFail(String msg) {

    }

    @Override public void loadRankDataComplete(RingListDataEntity ringListDataEntity) {
        // Replaces the list with the new first page and gives it to the list view in full.
        list = ringListDataEntity.getList();
        lv_ring_list.setData(list);
    }

    @Override public void loadMoreRankDataComplete(List<RingEntity> moreList) {
        // Only the new page is passed to updateData, and the list field keeps the first page.
        lv_ring_list.updateData(moreList);
    }

    @Override public void loadRefreshRankDataComplete(RingListDataEntity ringListDataEntity) {

    }

    @Override public void loadRankDataFail(String msg) {
        // The callback can arrive after the fragment is detached, when getActivity returns null,
        // so no toast is shown then.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }



    @Override public void loadMoreRankDataFail(String msg) {

    }

    @Override public void loadRefreshRankDataFail(String msg) {

    }

    @Override public void showPageByState(PageContainer.PageState pageState) {

    }

    @Override public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override public void onLoadMore(LoadMoreHolder holder) {
        // The holder that asked for more is handed to the presenter along with the same id.
        detailPresenter.loadMoreRankData("1124", holder);
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Stops shared playback when the list view goes away, but only if something is playing.
        if (PlayerManager.getInstance().isPlaying()) {
            PlayerManager.getInstance().stop();
        }
    }
}
