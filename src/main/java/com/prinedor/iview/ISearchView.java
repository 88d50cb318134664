package com.prinedor.iview;

import com.prinedor.data.entity.RecommendEntity;
import com.prinedor.data.entity.RingEntity;

import java.util.List;

/**
 * 搜索页面
 */
public interface ISearchView {
    void showHistoryData(List<String> history);

    void showLoading();

    void hideLoading();

    void loadSearchDataComplete(List<RingEntity> list);

    void loadSearchDataFail(String msg);

    void loadMoreSearchDataComplete(List<RingEntity> list);

    void loadMoreSearchDataFail(String msg);

    void loadDataComplete(List<RecommendEntity> list);

    void loadDataFail(String msg);
}
