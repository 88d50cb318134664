/*
 * Loads one list of video parts for the recommend screen with GetVideoPartListData and no request
 * parameters. It then switches the view's page state to success or error before passing on the
 * data or the message.
 */
package com.prinedor.presenter;

import android.content.Context;

import com.prinedor.data.entity.DataEntity;
import com.prinedor.data.entity.PartEntity;
import com.prinedor.iview.IRecommendView;
import com.prinedor.ui.widget.PageContainer;
import com.prinedor.usecase.GetVideoPartListData;

public class RecomendVideoPresenter extends BaseLoadDataPresenter {
    private IRecommendView iRecommendView;

    public RecomendVideoPresenter(Context context, IRecommendView iRecommendView) {
        super(context, new GetVideoPartListData());
        this.iRecommendView = iRecommendView;
    }

    @Override
    protected void doLoad() {
        // The base doLoad runs before the request is issued.
        super.doLoad();
        useCase.execute(new DefaultDisposableObserver<DataEntity<PartEntity>>() {
            @Override
            public void onNext(DataEntity<PartEntity> recommendEntity) {
                loadDataComplete(recommendEntity);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The throwable's raw message goes to the view and may be null, unlike presenters
                // here that use DefaultErrorBundle.
                loadDataFail(e.getMessage());
            }
        }, null);
    }

    final void loadDataComplete(DataEntity<PartEntity> datalist) {
        // Page state changes before the data is delivered, so the content page is showing when the
        // list arrives.
        iRecommendView.showPageByState(PageContainer.PageState.SUCCESS);
        iRecommendView.loadDataComplete(datalist);
    }

    final void loadDataFail(String errorMessage) {
        // On failure the error page is shown first, then the view gets the message.
        iRecommendView.showPageByState(PageContainer.PageState.ERROR);
        iRecommendView.loadDataFail(errorMessage);
    }

}
