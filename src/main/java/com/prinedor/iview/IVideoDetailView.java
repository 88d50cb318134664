package com.prinedor.iview;

import com.prinedor.data.entity.VideoDetailEntity;
import com.prinedor.ui.widget.PageContainer;

/**
 * 视频详情页面
 */
public interface IVideoDetailView {
    void loadDataCompile(VideoDetailEntity entity);

    void loadMoreDataCompile(VideoDetailEntity entity);

    void LoadDataError(String msg);

    void showPageByState(PageContainer.PageState state);
}
