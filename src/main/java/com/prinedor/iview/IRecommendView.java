package com.prinedor.iview;

import com.prinedor.data.entity.RecommendPage;
import com.prinedor.ui.widget.PageContainer;

/**
 * 推荐页面
 */
public interface IRecommendView {
    void loadDataComplete(Object data);

    void loadDataFail(String msg);

    void loadRefreshDataComplete(RecommendPage page);

    void loadRefreshDataFail(String msg);

    void showPageByState(PageContainer.PageState state);
}
