/*
 * Shows one list of activity entities, chosen by the "type" argument, inside a pull-to-refresh
 * frame. The base class calls readArguments before building the page, so type is set before the
 * list is created and before loadData2 builds the presenter. The presenter reports back through
 * the IActivitiesView callbacks: first loads and refreshes replace the list, and load-more pages
 * go to updateData. onRefresh, initView and checkContentPullDown all use the presenter, so they
 * depend on loadData2 having run first.
 */
package com.prinedor.ui.fragment;

import android.view.View;
import android.widget.ListView;

import com.prinedor.R;
import com.prinedor.data.entity.ActivityEntity;
import com.prinedor.holder.LoadMoreHolder;
import com.prinedor.iview.IActivitiesView;
import com.prinedor.presenter.ActivityChildPresenter;
import com.prinedor.ui.view.listview.ActivityListView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class ActivityChildFragment extends BaseLoadDataFragment implements IActivitiesView, LoadMoreHolder.OnLoadMoreListener{
    private ActivityChildPresenter presenter;
    private ActivityListView activityListView;
    private int type = 0;
    @Override
    protected View createContentView() {
        PtrFrameLayout ptrFrameLayout = new PtrClassicFrameLayout(getActivity());
        View contentView = View.inflate(getActivity(), R.layout.frag_activity_view, null);
        activityListView = findView(contentView, R.id.lv_activity);
        activityListView.setType(type);
        activityListView.setOnLoadMoreDataListener(this);
        setupDefaultPtrFrame(ptrFrameLayout);
        ptrFrameLayout.setContentView(contentView);
        return ptrFrameLayout;
    }

    @Override
    protected void readArguments() {
        // getInt returns 0 when the key is absent, but the arguments bundle itself must have been
        // set.
        type = getArguments().getInt("type");
    }

    @Override
    protected void loadData2() {
        presenter = new ActivityChildPresenter(getActivity(), this, type);
        presenter.onStart();
    }

    @Override
    protected void onRefresh(PtrFrameLayout ptrFrameLayout) {
        presenter.loadLatestActiviesData(ptrFrameLayout);
    }

    @Override
    protected void initView() {
        presenter.loadData();
    }

    @Override
    protected boolean checkContentPullDown(PtrFrameLayout ptrFrameLayout, View content, View header) {
        // Refused while a load runs, so a refresh can't take over a load-more's paging.
        return isListViewReachTopEdge(activityListView) && !presenter.isLoading();
    }

    /**
     * True only when the first adapter position is on screen, at least one child exists, and that
     * child's top is at 0. An empty list returns false, so a pull-down is refused while nothing is
     * shown. The child count is checked before topChildView is dereferenced, because getChildAt
     * returns null when there are no children.
     */
    public boolean isListViewReachTopEdge(ListView listView) {
        boolean result = false;
        if (listView.getFirstVisiblePosition() == 0) {
            final View topChildView = listView.getChildAt(0);
            if (listView.getChildCount() != 0) {
                result = topChildView.getTop() == 0;
            }
        }

        return result;
    }

    @Override
    public void loadDataFail(String errorMsg) {

    }

    @Override
    public void loadLatestActivitiesDataComplete(List<ActivityEntity> ringClassEntities) {
        activityListView.setData(ringClassEntities);
    }

    @Override
    public void loadLatestActivitiesDataFail(String errorMsg) {

    }

    @Override
    public void loadMoreActivitiesDataComplete(List<ActivityEntity> ringClassEntities) {
        // Load-more pages go to updateData, while the first load and refreshes use setData.
        activityListView.updateData(ringClassEntities);
    }

    @Override
    public void loadMoreActivitiesDataFail(String errorMsg) {

    }

    @Override
    public void loadDataComplete(List<ActivityEntity> ringClassEntities) {
        activityListView.setData(ringClassEntities);
    }

    @Override
    public void onLoadMore(LoadMoreHolder loadMoreHolder) {
        presenter.loadMoreActiviesData(loadMoreHolder);
    }
}
