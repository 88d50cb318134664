package com.prinedor.iview;

import com.prinedor.ui.widget.PageContainer;

/**
 * 收藏列表页面
 */
public interface ICollectView {
    void loadDataComplete(Object o);

    void loadDataFail(String msg);

    void loadMoreDataComplete(Object o);

    void loadMoreDataFail(String msg);

    void refreshDataComplete(Object o);

    void refreshDataFail(String msg);

    void showPageByState(PageContainer.PageState state);
}
