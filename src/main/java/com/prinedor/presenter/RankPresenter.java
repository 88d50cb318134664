/*
 * Loads the rank list through GetPartListData. The base refresh-and-more presenter handles the
 * holders, refresh state and view; only the request and the use case type are set here.
 */
package com.prinedor.presenter;

import android.content.Context;

import com.prinedor.data.entity.DataEntity;
import com.prinedor.data.entity.PartEntity;
import com.prinedor.holder.LoadMoreHolder;
import com.prinedor.iview.IBaseLoadRefreshAndMoreDataView;
import com.prinedor.usecase.GetPartListData;
import com.prinedor.usecase.UseCase;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 排行榜
 */
public class RankPresenter extends BaseLoadRefreshAndMoreDataPresenter<DataEntity<PartEntity>> {
    public RankPresenter(IBaseLoadRefreshAndMoreDataView baseView, Context context) {
        super(baseView, context);
    }


    @Override
    protected void startLoad(LoadMoreHolder holder, PtrFrameLayout frameLayout) {
        super.startLoad(holder, frameLayout);
        // super.startLoad runs before the request is sent. The request uses TYPE_RANK, the
        // inherited loadedCount and fixed values 0, 20 and 1. SubjectPresenter differs only in its
        // type and its last value.
        useCase.execute(new CustomDisposableObserver(holder, frameLayout), GetPartListData.Params.params(GetPartListData.TYPE_RANK, 0, loadedCount, 20, 1));
    }

    @Override
    protected UseCase createUseCase() {
        return new GetPartListData();
    }
}
