/*
 * Shows a pull-to-refresh list of subject parts backed by a SubjectPresenter, with refresh and
 * load-more requests passed straight to the presenter. The content view is built in code: a
 * classic pull-to-refresh frame wrapping a SubjectListView with no dividers. Results come back
 * through the IBaseLoadRefreshAndMoreDataView callbacks, where the first load sets the list data
 * and both refresh and load-more results go through updateData.
 */
package com.prinedor.ui.fragment;

import android.view.View;

import com.prinedor.data.entity.PartEntity;
import com.prinedor.holder.LoadMoreHolder;
import com.prinedor.iview.IBaseLoadRefreshAndMoreDataView;
import com.prinedor.presenter.BaseLoadRefreshAndMoreDataPresenter;
import com.prinedor.presenter.SubjectPresenter;
import com.prinedor.ui.view.listview.SubjectListView;
import com.prinedor.ui.widget.PageContainer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class SubjectFragment extends BaseLoadDataFragment
        implements LoadMoreHolder.OnLoadMoreListener, IBaseLoadRefreshAndMoreDataView<List<PartEntity>> {

    private SubjectListView mListView;
    private BaseLoadRefreshAndMoreDataPresenter presenter;

    @Override
    protected View createContentView() {
        PtrFrameLayout frameLayout = new PtrClassicFrameLayout(getActivity());
        // Applies the base class's default setup to the frame before the list is placed inside it.
        setupDefaultPtrFrame(frameLayout);
        mListView = new SubjectListView(getContext());
        mListView.setOnLoadMoreDataListener(this);
        mListView.setDividerHeight(0);
        frameLayout.setContentView(mListView);
        return frameLayout;
    }


    @Override
    protected void initView() {
        // Uses presenter, which is assigned in loadData2, so that method must have run before this
        // one.
        showPageByState(PageContainer.PageState.LOADING);
        presenter.loadData();
    }

    @Override
    protected void loadData2() {
        // The presenter is created here and started at once; initView and both list requests rely
        // on it.
        presenter = new SubjectPresenter(this, getActivity());
        presenter.onStart();
    }

    @Override
    protected void onRefresh(PtrFrameLayout frameLayout) {
        // The frame is handed to the presenter along with the refresh request.
        presenter.loadRefreshData(frameLayout);
    }

    @Override
    public void onLoadMore(LoadMoreHolder holder) {
        presenter.loadMoreData(holder);
    }

    @Override
    public void loadDataComplete(List<PartEntity> listdata) {
        mListView.setData(listdata);
    }

    @Override
    public void loadDataFail(String message) {

    }

    @Override
    public void loadMoreDataComplete(List<PartEntity> listdata) {
        mListView.updateData(listdata);
    }

    @Override
    public void loadMoreDataFail(String message) {

    }

    @Override
    public void refreshDataComplete(List<PartEntity> listdata) {
        mListView.updateData(listdata);
    }

    @Override
    public void refreshDataFail(String message) {

    }
}
