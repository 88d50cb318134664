/*
 * Shows a list of rings for one fixed rank id and loads further pages when the list asks for more.
 * onActivityCreated looks up the refresh frame and the list through the host activity and
 * registers this fragment as the list's scroll and load-more listener. It then starts a
 * DetailPresenter and requests the first page. Results come back through the IDetailView
 * callbacks: the first page goes to setData, later pages go to updateData, and a failed first load
 * shows a toast. Only the rank-data callbacks do anything here.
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
import com.prinedor.data.entity.ConstellationContentDataEntity;
import com.prinedor.data.entity.DayRecommendDataEntity;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.data.entity.RingListDataEntity;
import com.prinedor.holder.LoadMoreHolder;
import com.prinedor.iview.IDetailView;
import com.prinedor.presenter.DetailPresenter;
import com.prinedor.ui.view.listview.RingDetailListView;
import com.prinedor.ui.widget.PageContainer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class NewRingFragment extends Fragment implements IDetailView,AbsListView.OnScrollListener,LoadMoreHolder.OnLoadMoreListener {
    private RingDetailListView lv_ring_list;
    private PtrClassicFrameLayout ptr_frame;
    private List<RingEntity> list = new ArrayList<>();
    private DetailPresenter detailPresenter;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout parameters are not resolved against
        // the container; the view is returned unchanged.
        View view = inflater.inflate(R.layout.hodler_new_ring, null);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up through getActivity() rather than through the fragment's own view.
        // They are found only if these ids exist somewhere in the activity's view hierarchy when
        // this method runs.
        ptr_frame = (PtrClassicFrameLayout) getActivity().findViewById(R.id.ptr_frame);
        lv_ring_list = (RingDetailListView) getActivity().findViewById(R.id.lv_ring_list);
        // Both listeners are registered before the first request, so a load-more triggered by the
        // list reaches onLoadMore below.
        lv_ring_list.setOnScrollListener(this);
        lv_ring_list.setOnLoadMoreDataListener(this);
        showPageByState(PageContainer.PageState.LOADING);
        // The presenter gets both the activity and this view, and onStart is called before the
        // first request. Load-more uses the same hard-coded id string as this first load.
        detailPresenter = new DetailPresenter(getActivity(), this);
        detailPresenter.onStart();
        detailPresenter.loadRankData("1124");

    }

    @Override
    public void showPageByState(PageContainer.PageState pageState) {

    }

    @Override
    public void showDayRecommendView(DayRecommendDataEntity dayRecommend) {

    }

    @Override
    public void loadConstellationDataComplete(ConstellationContentDataEntity constellationContentDataEntity) {

    }

    @Override
    public void loadConstellationDataFail(String msg) {

    }

    @Override
    public void loadRankDataComplete(RingListDataEntity ringListDataEntity) {
        // The field is replaced by the response's list, and the list view receives that same list
        // instance.
        list = ringListDataEntity.getList();
        lv_ring_list.setData(list);
    }

    @Override
    public void loadRankDataFail(String msg) {
        // The callback can arrive after the fragment is detached, when getActivity() returns null;
        // the toast is then skipped.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void loadRefreshRankDataComplete(RingListDataEntity ringListDataEntity) {

    }

    @Override
    public void loadRefreshRankDataFail(String msg) {

    }

    @Override
    public void loadMoreRankDataComplete(List<RingEntity> ringEntities) {
        // Load-more pages go to updateData, not setData, and are not added to the field list. The
        // field therefore holds only the first page.
        lv_ring_list.updateData(ringEntities);
    }

    @Override
    public void loadMoreRankDataFail(String msg) {

    }

    @Override
    public void loadSubjectDataComplete(RingListDataEntity ringListDataEntity) {

    }

    @Override
    public void loadSubjectDataFail(String msg) {

    }

    @Override
    public void loadMoreSubjectDataComplete(List<RingEntity> ringEntities) {

    }

    @Override
    public void loadMoreSubjectDataFail(String msg) {

    }

    @Override
    public void loadClassifyDataComplete(RingListDataEntity ringListDataEntity) {

    }

    @Override
    public void loadClassifyDataFail(String msg) {

    }

    @Override
    public void loadRefreshClassifyDataComplete(RingListDataEntity ringListDataEntity) {

    }

    @Override
    public void loadRefreshClassifyDataFail(String msg) {

    }

    @Override
    public void loadMoreClassifyDataComplete(List<RingEntity> ringEntities) {

    }

    @Override
    public void loadMoreClassifyDataFail(String msg) {

    }
    @Override
    public void onLoadMore(LoadMoreHolder loadMoreHolder) {
        // The holder that raised the event is passed to the presenter together with the same id
        // string used for the first page.
        detailPresenter.loadMoreRankData("1124",loadMoreHolder);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
