package com.prinedor.iview;

import com.prinedor.data.entity.CommentEntity;
import com.prinedor.data.entity.ConstellationContentDataEntity;
import com.prinedor.data.entity.DayRecommendDataEntity;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.data.entity.RingListDataEntity;
import com.prinedor.ui.widget.PageContainer;

import java.util.List;

/**
 * 铃声详情列表页面（日推、星座、排行、专题、分类、评论）
 */
public interface IDetailView {
    void showPageByState(PageContainer.PageState state);

    void showDayRecommendView(DayRecommendDataEntity entity);

    void loadClassifyDataComplete(RingListDataEntity data);

    void loadClassifyDataFail(String msg);

    void loadRefreshClassifyDataComplete(RingListDataEntity data);

    void loadRefreshClassifyDataFail(String msg);

    void loadMoreClassifyDataComplete(List<RingEntity> list);

    void loadMoreClassifyDataFail(String msg);

    void loadRankDataComplete(RingListDataEntity data);

    void loadRankDataFail(String msg);

    void loadRefreshRankDataComplete(RingListDataEntity data);

    void loadRefreshRankDataFail(String msg);

    void loadMoreRankDataComplete(List<RingEntity> list);

    void loadMoreRankDataFail(String msg);

    void loadSubjectDataComplete(RingListDataEntity data, boolean flag);

    void loadSubjectDataFail(String msg);

    void loadMoreSubjectDataComplete(List<RingEntity> list, boolean flag);

    void loadMoreSubjectDataFail(String msg);

    void loadConstellationDataComplete(ConstellationContentDataEntity data);

    void loadConstellationDataFail(String msg);

    void loadCommentDataComplete(List<CommentEntity> list);
}
