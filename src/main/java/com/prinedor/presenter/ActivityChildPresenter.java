/*
 * Loads pages of activities of one type, 20 at a time, and passes them to the view. A load is
 * started by the base class's startLoadIfIdle, and doLoad runs the use case. Each result goes to
 * one of three paths, chosen by which of ptrFrameLayout or holder was set by the caller:
 * pull-to-refresh, load-more, or first load. The start offset and the last page count are kept
 * between calls.
 */
package com.prinedor.presenter;

import android.content.Context;

import com.prinedor.data.entity.ActivityEntity;
import com.prinedor.data.entity.DataEntity;
import com.prinedor.exception.DefaultErrorBundle;
import com.prinedor.holder.LoadMoreHolder;
import com.prinedor.iview.IActivitiesView;
import com.prinedor.ui.widget.PageContainer;
import com.prinedor.usecase.GetActivitiesListData;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class ActivityChildPresenter extends BaseLoadDataPresenter {
    private IActivitiesView activitiesView;
    private List<ActivityEntity> activityInfos;
    /**
     * Once set by loadMoreActiviesData, the holder is not cleared, so later results that arrive
     * without a refresh take the load-more path.
     */
    LoadMoreHolder holder;
    PtrFrameLayout ptrFrameLayout;

    /**
     * This is the count of the last page received. It decides whether another page may exist.
     */
    int totalCount;
    int start;

    private int type = 0;

    public ActivityChildPresenter(Context context,
            IActivitiesView activitiesView, int type) {
        super(context, new GetActivitiesListData());
        this.context = context;
        this.activitiesView = activitiesView;
        this.type = type;
    }

    /**
     * 加载数据成功
     */
    final void loadActivitiesDataComplete(DataEntity<ActivityEntity> entity) {
        this.activityInfos = entity.getList();
        activitiesView.showPageByState(PageContainer.PageState.SUCCESS);
        activitiesView.loadDataComplete(activityInfos);
    }

    /**
     * 加载数据失败
     */
    final void loadActivitiesDataFail(String message) {
        activitiesView.showPageByState(PageContainer.PageState.ERROR);
        activitiesView.loadDataFail(message);
    }

    /**
     * 刷新最新活动加载数据成功
     */
    final void loadLatestActivitiesDataComplete(
            DataEntity<ActivityEntity> entity, PtrFrameLayout ptrFrameLayout) {

        List<ActivityEntity> nList = entity.getList();
        // An empty refresh keeps the current list rather than clearing it.
        if (nList != null && nList.size() > 0) {
            activityInfos = nList;
        }

        activitiesView.loadLatestActivitiesDataComplete(activityInfos);
        if (ptrFrameLayout != null && ptrFrameLayout.isRefreshing()) {
            ptrFrameLayout.refreshComplete();
        }
    }

    /**
     * 刷新最新活动加载数据失败
     */
    final void loadLatestActivitiesDataFail(String message,
            PtrFrameLayout ptrFrameLayout) {
        activitiesView.loadLatestActivitiesDataFail(message);
        if (ptrFrameLayout != null && ptrFrameLayout.isRefreshing()) {
            ptrFrameLayout.refreshComplete();
        }
    }

    /**
     * 更多最新活动加载数据成功
     */
    final void loadMoreActivitiesDataComplete(
            DataEntity<ActivityEntity> entity, LoadMoreHolder holder) {
        List<ActivityEntity> list = entity.getList();
        if (list != null && list.size() > 0) {
            // This needs activityInfos to hold a list from an earlier successful load, because the
            // new page is appended to it.
            activityInfos.addAll(list);
        }
        activitiesView.loadMoreActivitiesDataComplete(activityInfos);
    }

    /**
     * 更多最新活动加载数据失败
     */
    final void loadMoreActivitiesDataFail(String message,
            LoadMoreHolder holder) {
        activitiesView.loadMoreActivitiesDataFail(message);
        holder.setData(LoadMoreHolder.ERROR_STATUS);
    }

    @Override
    protected void doLoad() {
        super.doLoad();
        // The base class clears loading in onError and onComplete but not in onNext, so the next
        // load may start only after the stream ends.
        useCase.execute(
            new DefaultDisposableObserver<DataEntity<ActivityEntity>>() {
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    // ptrFrameLayout is checked before holder. It is cleared once its refresh
                    // result is handled, so later results take the load-more branch.
                    if (ptrFrameLayout != null) {
                        loadLatestActivitiesDataFail(
                            new DefaultErrorBundle((Exception) e)
                                    .getErrorMessage(), ptrFrameLayout);
                        ptrFrameLayout = null;
                    } else if (holder != null) {
                        loadMoreActivitiesDataFail(
                            new DefaultErrorBundle((Exception) e)
                                    .getErrorMessage(), holder);
                    } else {
                        loadActivitiesDataFail(
                            new DefaultErrorBundle((Exception) e)
                                    .getErrorMessage());
                    }
                }

                @Override
                public void onNext(DataEntity<ActivityEntity> entity) {
                    // 每次取出来的条数
                    totalCount = entity.getList_count();
                    // start moves by the page count. For example, a page of 20 gives start 20, and
                    // a following page of 7 gives 27.
                    start += totalCount;
                    if (ptrFrameLayout != null) {
                        loadLatestActivitiesDataComplete(entity,
                            ptrFrameLayout);
                        ptrFrameLayout = null;
                    } else if (holder != null) {
                        loadMoreActivitiesDataComplete(entity, holder);
                    } else {
                        loadActivitiesDataComplete(entity);
                    }
                }
            }, GetActivitiesListData.Params.params(type, start,
                20));
    }

    public void loadLatestActiviesData(PtrFrameLayout ptrFrameLayout) {
        // A refresh restarts from offset 0. Its result replaces the list and is not appended.
        start = 0;
        this.ptrFrameLayout = ptrFrameLayout;
        startLoadIfIdle();
    }

    public void loadMoreActiviesData(LoadMoreHolder holder) {
        this.holder = holder;

        int ps = 20;
        // A page shorter than 20 means there is nothing more. For example, after a page of 7, the
        // holder shows no data and no request is sent.
        if (ps > totalCount) {
            holder.setData(LoadMoreHolder.NO_DATA_STATUS);
            return;
        }
        startLoadIfIdle();
    }
}
