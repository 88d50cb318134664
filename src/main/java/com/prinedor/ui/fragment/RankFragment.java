/*
 * Shows a ranking list inside a pull-to-refresh frame and leaves all loading to RankPresenter,
 * which reports back through the IRankView callbacks. initView, onRefresh and onLoadMore all
 * dereference presenter, which only loadData2 assigns, so loadData2 must run first. The first load
 * replaces the list, while refresh and load-more results go through updateData.
 */
package com.prinedor.ui.fragment;

import android.view.View;

import com.prinedor.data.entity.PartEntity;
import com.prinedor.holder.LoadMoreHolder;
import com.prinedor.iview.IRankView;
import com.prinedor.presenter.BaseLoadRefreshAndMoreDataPresenter;
import com.prinedor.presenter.RankPresenter;
import com.prinedor.ui.view.listview.RankListView;
import com.prinedor.ui.widget.PageContainer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class RankFragment extends BaseLoadDataFragment implements LoadMoreHolder.OnLoadMoreListener, IRankView {
    private BaseLoadRefreshAndMoreDataPresenter presenter;
    private RankListView rankListView;
    @Override
    protected View createContentView() {
        PtrClassicFrameLayout  frameLayout = new PtrClassicFrameLayout(getActivity());
        setupDefaultPtrFrame(frameLayout);
        rankListView = new RankListView(getActivity());
        rankListView.setOnLoadMoreDataListener(this);
        frameLayout.setContentView(rankListView);
        return frameLayout;
    }

    @Override
    protected void loadData2() {
        // The presenter receives this fragment as its view, so its results come back through the
        // callbacks below.
        presenter = new RankPresenter(this,getActivity());
        presenter.onStart();
    }

    @Override
    protected void onRefresh(PtrFrameLayout frame) {
        presenter.loadRefreshData(frame);
    }

    @Override
    protected void initView() {
        showPageByState(PageContainer.PageState.LOADING);
        presenter.loadData();
    }

    @Override
    public void onLoadMore(LoadMoreHolder holder) {
        // A load-more that arrives while any load is running is dropped, so the same page is not
        // requested twice.
        if(presenter.isLoading()){
            return;
        }
        presenter.loadMoreData(holder);
    }

    @Override
    public void loadDataComplete(List<PartEntity> t) {
        rankListView.setData(t);
    }

    @Override
    public void loadMoreDataComplete(List<PartEntity> t) {
        rankListView.updateData(t);
    }

    @Override
    public void refreshDataComplete(List<PartEntity> t) {
        rankListView.updateData(t);
    }

    /**
     * The failure callbacks are empty, so the list keeps its current content when a load fails.
     */
    @Override
    public void loadDataFail(String msg) {

    }

    @Override
    public void loadMoreDataFail(String msg) {

    }

    @Override
    public void refreshDataFail(String msg) {

    }
}
