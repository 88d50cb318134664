/*
 * Loads the user's collected items of one type and shows them on an ICollectView. The type is one
 * of the COLLECT_* constants; it is fixed in the constructor and sent with every request as a
 * parameter of GetUserLikeRingData. loadData runs the base class's load, then executes the use
 * case with an observer that either shows the success page with the data or switches to the error
 * page.
 */
package com.prinedor.presenter;

import android.content.Context;

import com.prinedor.iview.ICollectView;
import com.prinedor.ui.widget.PageContainer;
import com.prinedor.usecase.GetUserLikeRingData;

import io.reactivex.observers.DisposableObserver;

public class CollectPresenter extends BaseLoadDataPresenter {
    public static final int COLLECT_SUB = 0;
    public static final int COLLECT_RING = 1;
    public static final int COLLECT_VIDEO = 2;
    public static final int COLLECT_WALLPAPER = 3;

    int collectType;//收藏类型
    private ICollectView collectView;

    public CollectPresenter(Context context, ICollectView iCollectView,int collectType) {
        super(context, new GetUserLikeRingData());
        this.collectType=collectType;
        this.collectView=iCollectView;
    }
    /**
     * These three methods do the same thing as the observer's onNext: show the success page and
     * pass the data to the view unchanged.
     */
    public void LoadSubDataCompile(Object data){
        collectView.showPageByState(PageContainer.PageState.SUCCESS);
        collectView.loadDataComplete(data);
    }
    public void LoadVideoDataCompile(Object data){
        collectView.showPageByState(PageContainer.PageState.SUCCESS);
        collectView.loadDataComplete(data);
    }

    public void loadRingDataCompile(Object data) {
        collectView.showPageByState(PageContainer.PageState.SUCCESS);
        collectView.loadDataComplete(data);
    }

    @Override
    public void loadData() {
        super.loadData();
        // A failed load switches the page to the error state; completion is ignored.
        useCase.execute(new DisposableObserver<Object>() {
            @Override
            public void onNext(Object data) {
                collectView.showPageByState(PageContainer.PageState.SUCCESS);
                collectView.loadDataComplete(data);
            }

            @Override
            public void onError(Throwable e) {
                collectView.showPageByState(PageContainer.PageState.ERROR);
            }

            @Override
            public void onComplete() {

            }
        },GetUserLikeRingData.Params.params("",collectType));
    }
}
