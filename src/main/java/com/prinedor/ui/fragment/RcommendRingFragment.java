/*
 * Shows a ring list loaded through a DetailPresenter as rank data for the fixed id "1658", in a
 * CutListView that pages with load-more. loadData2 creates and starts the presenter, then requests
 * the first page. The first page arrives in loadRankDataComplete and later pages in
 * loadMoreRankDataComplete. When the fragment stops being visible to the user, any playing audio
 * is stopped and the list redraws.
 */
package com.prinedor.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.prinedor.R;
import com.prinedor.data.entity.CommentEntity;
import com.prinedor.data.entity.ConstellationContentDataEntity;
import com.prinedor.data.entity.DayRecommendDataEntity;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.data.entity.RingListDataEntity;
import com.prinedor.holder.LoadMoreHolder;
import com.prinedor.iview.IDetailView;
import com.prinedor.player.PlayerManager;
import com.prinedor.presenter.DetailPresenter;
import com.prinedor.ui.view.listview.CutListView;

import java.util.List;

/**
 * 类说明: 本周推荐界面
 */
public class RcommendRingFragment extends BaseFragment implements IDetailView, LoadMoreHolder.OnLoadMoreListener {
    /**
     * Created in createContentView; stays null until then, which setUserVisibleHint checks.
     */
    private CutListView lv_recommend_ring;
    private DetailPresenter detailPresenter;
    @Override
    protected View createContentView() {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.holder_recommend_ring, null);
        lv_recommend_ring = findView(inflate, R.id.lv_recommend_ring);
        lv_recommend_ring.setOnLoadMoreDataListener(this);
        return inflate;
    }

    @Override
    protected void loadData2() {
        // Each call builds a new presenter and replaces the previous one; onLoadMore uses
        // whichever was created last.
        detailPresenter = new DetailPresenter (getContext(), this);
        // The presenter is started before any data request is issued.
        detailPresenter.onStart();
        // The same id literal is used in onLoadMore; both must change together for the pages to
        // belong to one list.
        detailPresenter.loadRankData("1658");
    }

    @Override
    protected void initView() {
    }


    @Override
    public void showDayRecommendView(DayRecommendDataEntity dayRecommendDataEntity) {

    }

    @Override
    public void loadClassifyDataComplete(RingListDataEntity ringListEntity) {

    }

    @Override
    public void loadClassifyDataFail(String message) {

    }

    @Override
    public void loadConstellationDataComplete(ConstellationContentDataEntity constellationContentDataEntity) {

    }

    @Override
    public void loadConstellationDataFail(String message) {

    }

    @Override
    public void loadRefreshClassifyDataComplete(RingListDataEntity ringListEntity) {

    }

    @Override
    public void loadRefreshClassifyDataFail(String message) {

    }

    @Override
    public void loadMoreClassifyDataComplete(List<RingEntity> ringListEntity) {

    }

    @Override
    public void loadMoreClassifyDataFail(String message) {

    }
    @Override
    public void loadSubjectDataComplete(RingListDataEntity ringListEntity, boolean isOnRefresh) {

    }
    @Override
    public void loadSubjectDataFail(String message) {

    }

    @Override
    public void loadMoreSubjectDataComplete(List<RingEntity> ringListEntity, boolean isOnRefresh) {

    }

    @Override
    public void loadMoreSubjectDataFail(String message) {

    }

    @Override
    public void loadRankDataComplete(RingListDataEntity ringListDataEntity) {
        // The first page replaces the list's data.
        lv_recommend_ring.setData(ringListDataEntity.getList());
    }

    @Override
    public void loadRankDataFail(String message) {

    }

    @Override
    public void loadRefreshRankDataComplete(RingListDataEntity ringListDataEntity) {
    }

    @Override
    public void loadRefreshRankDataFail(String message) {

    }

    @Override
    public void loadMoreRankDataComplete(List<RingEntity> ringListEntity) {
        // Load-more results go to updateData, so they follow the rows already shown.
        lv_recommend_ring.updateData(ringListEntity);
    }

    @Override
    public void loadMoreRankDataFail(String message) {

    }

    @Override
    public void loadCommentDataComplete(List<CommentEntity> ringListDataEntity) {

    }

    @Override
    public void onLoadMore(LoadMoreHolder holder) {
        // Needs loadData2 to have run first; before that detailPresenter is null.
        detailPresenter.loadMoreRankData("1658", holder);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            // Playback is stopped only if the shared PlayerManager reports it is playing, so a
            // hidden page does not keep sound running.
            if (PlayerManager.getInstance().isPlaying()) {
                PlayerManager.getInstance().stop();
                if (lv_recommend_ring != null) {
                    // Redraws the rows so they pick up the stopped playback state.
                    lv_recommend_ring.notifyDataSetChanged();
                }
            }
        }
    }
}
