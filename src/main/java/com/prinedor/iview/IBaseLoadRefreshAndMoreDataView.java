package com.prinedor.iview;

import com.prinedor.ui.widget.PageContainer;

/**
 * 加载、下拉刷新、加载更多的列表页面，T为列表数据
 */
public interface IBaseLoadRefreshAndMoreDataView<T> {
    void loadDataComplete(T data);

    void loadDataFail(String msg);

    void loadMoreDataComplete(T data);

    void loadMoreDataFail(String msg);

    void refreshDataComplete(T data);

    void refreshDataFail(String msg);

    void showPageByState(PageContainer.PageState state);
}
