package com.prinedor.presenter;

import android.content.Context;

import com.prinedor.data.entity.DataEntity;
import com.prinedor.data.entity.TEntity;
import com.prinedor.holder.LoadMoreHolder;
import com.prinedor.iview.IBaseLoadRefreshAndMoreDataView;
import com.prinedor.usecase.GetUserLikeListData;
import com.prinedor.usecase.UseCase;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class UserListListPresenter extends BaseLoadRefreshAndMoreDataPresenter<DataEntity<TEntity>> {
    /**
     * Fixed at construction. Every load sends an empty string and this type.
     */
    private int type;

    public UserListListPresenter(IBaseLoadRefreshAndMoreDataView baseView, Context context, int type) {
        super(baseView, context);
        this.type = type;


    }

    /** The request has no paging value and answers with the whole list. */
    @Override
    protected boolean hasPages() {
        return false;
    }

    @Override
    protected void startLoad(LoadMoreHolder holder, PtrFrameLayout frameLayout) {
        super.startLoad(holder, frameLayout);
        // No count is passed, so a first load and a refresh send the same request.
        useCase.execute(new CustomDisposableObserver(holder, frameLayout), GetUserLikeListData.Params.params("", type));
    }

    @Override
    protected UseCase createUseCase() {
        return new GetUserLikeListData();
    }
}
