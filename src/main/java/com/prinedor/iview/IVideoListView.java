package com.prinedor.iview;

import com.prinedor.data.entity.VideoRingEntity;
import com.prinedor.ui.widget.PageContainer;

import java.util.List;

/**
 * 歌手视频列表页面
 */
public interface IVideoListView {
    void loadDataCompile(List<VideoRingEntity> list);

    void loadMoreDataCompile(List<VideoRingEntity> list, int state);

    void LoadDataError(String stateCode);

    void showPageByState(PageContainer.PageState state);
}
