package com.prinedor.iview;

import com.prinedor.ui.widget.PageContainer;

/**
 * 商品列表页面
 */
public interface IGoodListDataView {
    void loadDataComplete(Object data);

    void loadDataFail(String msg);

    void showPageByState(PageContainer.PageState state);
}
