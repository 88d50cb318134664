package com.prinedor.iview;

import com.prinedor.data.entity.RingEntity;
import com.prinedor.ui.widget.PageContainer;

import java.util.List;

/**
 * 视频列表页面
 */
public interface IVideoView {
    void LoadDataCompile(List<RingEntity> list);

    void LoadMoreDataCompile(List<RingEntity> list, int loadState);

    void LoadDataError(String msg);

    void showPageByState(PageContainer.PageState state);
}
