package com.prinedor.iview;

import com.prinedor.data.entity.ClassifyPage;
import com.prinedor.ui.widget.PageContainer;

/**
 * 分类页面
 */
public interface IClassifyView {
    void loadDataComplete(ClassifyPage page);

    void loadDataFail(String msg);

    void loadLatestDataComplete(ClassifyPage page);

    void loadLatestDataFail(String msg);

    void showPageByState(PageContainer.PageState state);
}
