/*
 * Loads the recommend page with GetRecommendPageData, both for the first load and for
 * pull-to-refresh. The frameLayout field works as the mode flag. Null means a first load, whose
 * results also set the page state. A set layout means a refresh, whose results stop the refresh
 * indicator and go to the refresh callbacks.
 */
package com.prinedor.presenter;

import android.content.Context;

import com.prinedor.data.entity.RecommendPage;
import com.prinedor.iview.IRecommendView;
import com.prinedor.ui.widget.PageContainer;
import com.prinedor.usecase.GetRecommendPageData;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class RecommendPresenter extends BaseLoadDataPresenter {
    private IRecommendView iRecommendView;
    /**
     * Set only by pullToRefresh, and cleared when a refresh result arrives while the layout is
     * still refreshing.
     */
    PtrFrameLayout frameLayout;

    public RecommendPresenter(IRecommendView iRecommendView, Context context) {
        super(context, new GetRecommendPageData());
        this.iRecommendView = iRecommendView;
    }

    @Override
    protected void doLoad() {
        useCase.execute(new DefaultDisposableObserver<RecommendPage>() {
            @Override
            public void onNext(RecommendPage recommendPage) {
                // The field is read when the result arrives, not when the request started.
                if (frameLayout == null) {
                    loadDataComplete(recommendPage);
                } else {
                    loadRefreshDataComplete(recommendPage);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (frameLayout == null) {
                    loadDataFail(e.getMessage());
                } else {
                    loadRefreshDataFail(e.getMessage());
                }
            }
        }, null);
    }

    final void loadDataComplete(RecommendPage recommendPage) {
        iRecommendView.showPageByState(PageContainer.PageState.SUCCESS);
        iRecommendView.loadDataComplete(recommendPage);
    }

    final void loadDataFail(String errorMessage) {
        iRecommendView.showPageByState(PageContainer.PageState.ERROR);
        iRecommendView.loadDataFail(errorMessage);
    }

    final void loadRefreshDataComplete(RecommendPage recommendPage) {
        // A refresh result leaves the page state unchanged, so the page already on screen stays.
        if (frameLayout != null && frameLayout.isRefreshing()) {
            frameLayout.refreshComplete();
            frameLayout = null;
        }
        iRecommendView.loadRefreshDataComplete(recommendPage);
    }

    final void loadRefreshDataFail(String errorMessage) {
        if (frameLayout != null && frameLayout.isRefreshing()) {
            frameLayout.refreshComplete();
            frameLayout = null;
        }
        iRecommendView.loadRefreshDataFail(errorMessage);
    }

    /**
     * Stores the layout before loadData, so doLoad's callbacks take the refresh path.
     */
    public void pullToRefresh(PtrFrameLayout frameLayout) {
        this.frameLayout = frameLayout;
        loadData();
    }
}
