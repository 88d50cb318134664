package com.prinedor.presenter;

import android.content.Context;

import com.prinedor.data.entity.DataEntity;
import com.prinedor.data.entity.VideoRingEntity;
import com.prinedor.iview.IVideoListView;
import com.prinedor.ui.widget.PageContainer;
import com.prinedor.usecase.GetVideoListData;

import io.reactivex.observers.DisposableObserver;

import java.util.List;

public class AllVideoPresenter extends BaseLoadDataPresenter {
    private IVideoListView iVideoView;
    private List<VideoRingEntity> list;
    int lastPageSize;

    int offset;

    private boolean requesting;

    public AllVideoPresenter(Context context, IVideoListView iVideoView) {
        super(context, new GetVideoListData());
        this.iVideoView = iVideoView;
    }

    public void loadData(String tagType,String keyword) {
        // doLoad is empty here, so this only sets loading. The request below is sent only when
        // no earlier request is still pending.
        if (requesting) {
            return;
        }
        requesting = true;
        startLoadIfIdle();
        useCase.execute(new DisposableObserver<DataEntity<VideoRingEntity>>() {

            @Override
            public void onNext(DataEntity<VideoRingEntity> dataEntity) {
                lastPageSize = dataEntity.getList().size();
                iVideoView.showPageByState(PageContainer.PageState.SUCCESS); // 展示加载页面已经加载完毕
                // offset > 0 means a later page, which is appended. An empty first page leaves
                // list and view unchanged.
                if (offset > 0) {
                    list.addAll(dataEntity.getList());
                    iVideoView.loadMoreDataCompile(list,
                            lastPageSize > 10 ? 2 : 3);
                } else if (lastPageSize != 0) {
                    list = dataEntity.getList();
                    iVideoView.loadDataCompile(list);
                }
                // offset counts every item received and is sent with the next request.
                offset += lastPageSize;
                requesting = false;
            }

            @Override
            public void onError(Throwable e) {
                requesting = false;
                // A first page that fails shows the error page; a later one puts the footer back,
                // so the next scroll to the end asks again.
                if (offset > 0) {
                    iVideoView.loadMoreDataCompile(list, 2);
                } else {
                    iVideoView.showPageByState(PageContainer.PageState.ERROR);
                }
            }

            @Override
            public void onComplete() {

            }
        }, GetVideoListData.params(tagType,keyword,offset));
    }

    public void loadMoreData(String tagType,String keyword) {
        loadData(tagType,keyword);
    }
}
