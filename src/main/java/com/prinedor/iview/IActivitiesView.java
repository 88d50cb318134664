package com.prinedor.iview;

import com.prinedor.data.entity.ActivityEntity;
import com.prinedor.ui.widget.PageContainer;

import java.util.List;

/**
 * 活动列表页面
 */
public interface IActivitiesView {
    void loadDataComplete(List<ActivityEntity> list);

    void loadDataFail(String errorMsg);

    void loadLatestActivitiesDataComplete(List<ActivityEntity> list);

    void loadLatestActivitiesDataFail(String errorMsg);

    void loadMoreActivitiesDataComplete(List<ActivityEntity> list);

    void loadMoreActivitiesDataFail(String errorMsg);

    void showPageByState(PageContainer.PageState state);
}
