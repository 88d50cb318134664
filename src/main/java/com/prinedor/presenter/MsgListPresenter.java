/*
 * Loads the user's message list through GetMsgData within the refresh and load-more flow of
 * BaseLoadRefreshAndMoreDataPresenter. hasPages returns false, so no paging value is sent. Each
 * startLoad sends the stored "datetime" string and the current user's uid.
 */
package com.prinedor.presenter;

import android.content.Context;

import com.prinedor.data.entity.DataEntity;
import com.prinedor.data.entity.MsgEntity;
import com.prinedor.holder.LoadMoreHolder;
import com.prinedor.iview.IBaseLoadRefreshAndMoreDataView;
import com.prinedor.manager.UserManager;
import com.prinedor.usecase.GetMsgData;
import com.prinedor.usecase.UseCase;
import com.prinedor.util.SPUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class MsgListPresenter extends BaseLoadRefreshAndMoreDataPresenter<DataEntity<MsgEntity>> {
    public MsgListPresenter(IBaseLoadRefreshAndMoreDataView iBaseLoadRefreshAndMoreDataView, Context context) {
        super(iBaseLoadRefreshAndMoreDataView, context);
    }

    /** The request has no paging value and answers with the whole list. */
    @Override
    protected boolean hasPages() {
        return false;
    }

    @Override
    protected void startLoad(LoadMoreHolder holder, PtrFrameLayout ptrFrameLayout) {
        super.startLoad(holder, ptrFrameLayout);
        // The value saved in SPUtils under "datetime" is sent with every request. The two "-1"
        // arguments are fixed.
        String datetime = SPUtils.getStringValue("datetime");
        useCase.execute(new CustomDisposableObserver(holder, ptrFrameLayout), GetMsgData.Params.params("-1", "-1", datetime,
                UserManager.getInstance().getUserEntity(true).getUid()));
    }

    @Override
    protected UseCase createUseCase() {
        // Returns a new GetMsgData each time it is called.
        return new GetMsgData();
    }
}
