package com.prinedor.iview;

import com.prinedor.data.entity.RingEntity;
import com.prinedor.ui.widget.PageContainer;

import java.util.List;

/**
 * 壁纸页面
 */
public interface IWillpaperDataView {
    void LoadDataCompile(List<RingEntity> list);

    void LoadMoreDataCompile(List<RingEntity> list, int state);

    void LoadDataError(String msg);

    void loadDataComplete(RingEntity data);

    void loadDataFail(String msg);

    void showPageByState(PageContainer.PageState state);
}
