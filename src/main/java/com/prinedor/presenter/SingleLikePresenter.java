package com.prinedor.presenter;

import android.content.Context;

import com.prinedor.data.entity.DataEntity;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.holder.LoadMoreHolder;
import com.prinedor.iview.IBaseLoadRefreshAndMoreDataView;
import com.prinedor.usecase.GetUserLikeRingData;
import com.prinedor.usecase.UseCase;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 单曲喜欢
 */

public class SingleLikePresenter extends BaseLoadRefreshAndMoreDataPresenter<DataEntity<RingEntity>> {
    /**
     * Fixed at construction and sent with every load.
     */
    int likeType;

    public SingleLikePresenter(IBaseLoadRefreshAndMoreDataView baseView, Context context, int likeType) {
        super(baseView, context);
        this.likeType = likeType;
    }

    /** The request has no paging value and answers with the whole list. */
    @Override
    protected boolean hasPages() {
        return false;
    }

    @Override
    protected void startLoad(LoadMoreHolder holder, PtrFrameLayout frameLayout) {
        // Every first load and refresh sends the same request: an empty string and likeType.
        super.startLoad(holder, frameLayout);
        useCase.execute(new CustomDisposableObserver(holder, frameLayout), GetUserLikeRingData.Params.params("", likeType));
    }

    @Override
    protected UseCase createUseCase() {
        return new GetUserLikeRingData();
    }
}
