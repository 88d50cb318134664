/*
 * Loads video detail for a part, key id and type through GetReRingVideoData. It then shows either
 * the content page with the entity or the error page with the message.
 */
package com.prinedor.presenter;

import android.content.Context;

import com.prinedor.data.entity.VideoDetailEntity;
import com.prinedor.iview.IVideoDetailView;
import com.prinedor.ui.widget.PageContainer;
import com.prinedor.usecase.GetReRingVideoData;

public class VideoDetailPresenter extends BaseLoadDataPresenter {
    private IVideoDetailView iVideoDetailView;

    public VideoDetailPresenter(Context context, IVideoDetailView iVideoDetailView) {
        super(context, new GetReRingVideoData());
        this.iVideoDetailView = iVideoDetailView;
    }

    /**
     * Takes its request values as arguments instead of overriding doLoad. The three strings go to
     * the request unchanged.
     */
    public void loadData(String partid, String keyId, String type) {
        useCase.execute(new DefaultDisposableObserver<VideoDetailEntity>() {
            @Override
            public void onNext(VideoDetailEntity videoDetailEntity) {
                loadDataCompile(videoDetailEntity);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The throwable's own message is passed as is and may be null.
                loadDataError(e.getMessage());
            }
        }, GetReRingVideoData.Params.params(partid, keyId, type));
    }

    public void loadDataCompile(VideoDetailEntity entity) {
        // Page state changes before the entity reaches the view.
        iVideoDetailView.showPageByState(PageContainer.PageState.SUCCESS);
        iVideoDetailView.loadDataCompile(entity);
    }

    public void loadDataError(String message) {
        iVideoDetailView.showPageByState(PageContainer.PageState.ERROR);
        iVideoDetailView.LoadDataError(message);
    }
}
