/*
 * Loads a classify page through GetClassifyPageData and shows it either as a first load or as a
 * pull-to-refresh on an IClassifyView. loadLatestData stores the refresh frame in the frame field
 * and calls startLoadIfIdle. When doLoad runs, it moves that frame into a local and clears the
 * field, so each request's observer knows whether it belongs to a refresh. On a refresh, the
 * frame's indicator is closed after both success and failure.
 */
package com.prinedor.presenter;

import android.content.Context;

import com.prinedor.data.entity.ClassifyPage;
import com.prinedor.exception.DefaultErrorBundle;
import com.prinedor.iview.IClassifyView;
import com.prinedor.ui.widget.PageContainer;
import com.prinedor.usecase.GetClassifyPageData;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class ClassifyPresenter extends BaseLoadDataPresenter {

    private IClassifyView classifyView;
    public ClassifyPresenter(Context context, IClassifyView iClassifyView) {
        super(context, new GetClassifyPageData());
        this.classifyView=iClassifyView;
    }
    final void loadDataComplete(ClassifyPage data){
        classifyView.showPageByState(PageContainer.PageState.SUCCESS);
        classifyView.loadDataComplete(data);
    }

    final void loadDataFail(String strMsg){
        classifyView.showPageByState(PageContainer.PageState.ERROR);
        classifyView.loadDataFail(strMsg);
    }

    final void loadLatestDataComplete(ClassifyPage data,PtrFrameLayout frame){
        classifyView.loadLatestDataComplete(data);

        // frame is non-null here, because the observer calls this only when loadFrame is set.
        if (frame.isRefreshing()){
            frame.refreshComplete();
        }
    }

    final void loadLatestDataFail(String strMsg,PtrFrameLayout frame){
        classifyView.loadLatestDataFail(strMsg);

        if (frame.isRefreshing()){
            frame.refreshComplete();
        }
    }

    @Override
    protected  void doLoad() {
        super.doLoad();
        final PtrFrameLayout loadFrame = frame;
        frame = null;
        // No parameters are passed to this use case; the second argument is null.
        useCase.execute(new DefaultDisposableObserver<ClassifyPage>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);

                // frame is taken when the load starts and then set back to null, so the result
                // goes to the frame passed for this load only.
                if (loadFrame != null){
                    // The throwable is wrapped in a DefaultErrorBundle, and that bundle's message
                    // is what the view shows.
                    loadLatestDataFail(new DefaultErrorBundle((Exception) e).getErrorMessage(),loadFrame);
                }else{
                    loadDataFail(new DefaultErrorBundle((Exception) e).getErrorMessage());
                }
            }

            @Override
            public void onNext(ClassifyPage ringData) {
                if (loadFrame != null){
                    loadLatestDataComplete(ringData,loadFrame);
                }else{
                    loadDataComplete(ringData);
                }
            }
        },null);
    }

    /**
     * Holds a refresh frame only between loadLatestData and the next doLoad, which clears it.
     */
    PtrFrameLayout frame;
    public void loadLatestData(PtrFrameLayout frame) {
        this.frame = frame;
        startLoadIfIdle();
    }

}
