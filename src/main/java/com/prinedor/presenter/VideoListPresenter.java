/*
 * Loads video ringtones of a given type through GetRingListData, ten per request, and passes them
 * to an IVideoView. The offset and the gathered list persist between calls. At offset 0 the page
 * replaces the list and is reported as a fresh load. Later calls append the page and report a
 * load-more result.
 */
package com.prinedor.presenter;

import android.content.Context;

import com.prinedor.data.entity.RingEntity;
import com.prinedor.data.entity.RingListDataEntity;
import com.prinedor.iview.IVideoView;
import com.prinedor.ui.widget.PageContainer;
import com.prinedor.usecase.GetRingListData;

import java.util.List;

/**
 * 视频铃声 数据操作
 */
public class VideoListPresenter extends BaseLoadDataPresenter {
    int offset, listCount;

    List<RingEntity> list;
    IVideoView  iVideoView;
    public VideoListPresenter(Context context, IVideoView iVideoView) {
        super(context, new GetRingListData());
        this.iVideoView = iVideoView;
    }

    public void LoadDataCompile(List<RingEntity> reslist) {
        iVideoView.LoadDataCompile(reslist);
    }


    public void LoadMoreDataCompile(List<RingEntity> list, int MoreDataCompileState) {
        iVideoView.LoadMoreDataCompile(list,MoreDataCompileState);
    }

    public void LoadDataError(String msg) {

    }

    public void loadData(String type){
        DefaultDisposableObserver observer = new DefaultDisposableObserver<RingListDataEntity>() {
            @Override
            public void onNext(RingListDataEntity data) {
                iVideoView.showPageByState(PageContainer.PageState.SUCCESS);
                listCount = data.getList_count();
                if (offset > 0) {
                    list.addAll(data.getList());
                    // 没有更多数据时状态为3, 否则为2
                    LoadMoreDataCompile(list, data.getList_count()==0?3:2);
                } else {
                    // The first page's list object is kept, and later pages are added to it, so
                    // the view gets the same list reference each time.
                    list = data.getList();
                    LoadDataCompile(list);
                }
                // Offset advances by the page's count, so a page of 10 moves it from 0 to 10. An
                // empty page leaves it unchanged, so the next request asks for the same position
                // again.
                offset = offset + listCount;
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        startLoadIfIdle();
        useCase.execute(observer,GetRingListData.Params.params(type,offset,10));
    }

    public void loadMoreData(String type) {
        loadData(type);
    }


}
