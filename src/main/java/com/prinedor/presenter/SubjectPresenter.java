/*
 * Loads the subject list through GetPartListData. The base refresh-and-more presenter handles
 * holders and refreshing; only the request is set here.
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

public class SubjectPresenter extends BaseLoadRefreshAndMoreDataPresenter<DataEntity<PartEntity>> {


    public SubjectPresenter(IBaseLoadRefreshAndMoreDataView baseView, Context context) {
        super(baseView, context);
    }


    @Override
    protected void startLoad(LoadMoreHolder holder, PtrFrameLayout frameLayout) {
        super.startLoad(holder, frameLayout);
        // Same request shape as RankPresenter, but with TYPE_SUBJECT and 0 as the last value. The
        // inherited loadedCount goes with the fixed values 0 and 20.
        useCase.execute(new CustomDisposableObserver(holder, frameLayout), GetPartListData.Params.params(GetPartListData.TYPE_SUBJECT, 0, loadedCount, 20, 0));
    }

    @Override
    protected UseCase createUseCase() {
        return new GetPartListData();
    }
}
