/*
 * Loads the banner list through the shared refresh and load-more flow of its base class. It
 * supplies the BannerListData use case and sends one request with no parameters.
 */
package com.prinedor.presenter;

import android.content.Context;

import com.prinedor.data.entity.BannerEntity;
import com.prinedor.data.entity.DataEntity;
import com.prinedor.holder.LoadMoreHolder;
import com.prinedor.iview.IBaseLoadRefreshAndMoreDataView;
import com.prinedor.usecase.BannerListData;
import com.prinedor.usecase.UseCase;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class BannerListPresenter extends BaseLoadRefreshAndMoreDataPresenter<DataEntity<BannerEntity>> {

    public BannerListPresenter(IBaseLoadRefreshAndMoreDataView activitiesView,
            Context context) {
        super(activitiesView, context);
    }

    /** The request has no paging value and answers with the whole list. */
    @Override
    protected boolean hasPages() {
        return false;
    }

    @Override
    protected void startLoad(LoadMoreHolder holder, PtrFrameLayout ptrFrameLayout) {
        super.startLoad(holder, ptrFrameLayout);
        // The super call runs first. The observer is then bound to this holder and layout so that
        // the result can be sent back to whichever one asked.
        useCase.execute(new CustomDisposableObserver(holder,ptrFrameLayout),BannerListData.Params.params());
    }

    @Override
    protected UseCase createUseCase() {
        return new BannerListData();
    }
}
