/*
 * Runs the third-party goods use case each time the presenter starts, and shows either the goods
 * list or an error page.
 */
package com.prinedor.presenter;

import android.content.Context;

import com.prinedor.data.entity.DataEntity;
import com.prinedor.data.entity.GoodsEntity;
import com.prinedor.iview.IGoodListDataView;
import com.prinedor.ui.widget.PageContainer;
import com.prinedor.usecase.GetThirdPartyGoodList;

import io.reactivex.observers.DisposableObserver;

public class GoodListPresenter extends BaseLoadDataPresenter {
    private IGoodListDataView listDataView;

    public GoodListPresenter(Context context, IGoodListDataView listDataView) {
        // The use case is handed to the base class and later read back through its useCase field
        // in onStart.
        super(context,new GetThirdPartyGoodList());
        this.listDataView = listDataView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Executed with a null parameter, so the request carries no paging or filter value.
        useCase.execute(new DisposableObserver<DataEntity<GoodsEntity>>() {
            @Override
            public void onNext(DataEntity<GoodsEntity> data) {

                //隐藏加载视图
                listDataView.showPageByState(PageContainer.PageState.SUCCESS);
                //设置数据显示
                listDataView.loadDataComplete(data.getList());
            }

            @Override
            public void onError(Throwable e) {

                // The raw exception message is shown, without the DefaultErrorBundle wrapping used
                // by DetailPresenter.
                listDataView.showPageByState(PageContainer.PageState.ERROR);
                listDataView.loadDataFail(e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        },null);
    }
}
