/*
 * Builds the recommendation home page from one RecommendPage. The banner, week and day
 * recommendations, constellation list and class entries each get a holder whose view fills its own
 * FrameLayout slot. loadData2 creates and starts a RecommendPresenter and registers for EventBus
 * events. initView shows the loading page and asks that presenter for data, so loadData2 must run
 * first. A first load, or a reload after a like event, rebuilds every slot in loadDataComplete.
 * Pull-to-refresh pushes new data into the existing holders through loadRefreshDataComplete. The
 * scroll position is saved in onStop and restored in onResume.
 */
package com.prinedor.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.prinedor.R;
import com.prinedor.data.entity.DayRecommendDataEntity;
import com.prinedor.data.entity.RecommendPage;
import com.prinedor.event.UserlikeRingEvent;
import com.prinedor.holder.recommend.BannerHolder;
import com.prinedor.holder.recommend.ClassRecommendHolder;
import com.prinedor.holder.recommend.ConstellationHolder;
import com.prinedor.holder.recommend.DayRecommendHolder;
import com.prinedor.holder.recommend.WeekRecommendHolder;
import com.prinedor.iview.IRecommendView;
import com.prinedor.presenter.RecommendPresenter;
import com.prinedor.ui.widget.MPtrClassicFrameLayout;
import com.prinedor.ui.widget.PageContainer;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类说明: 推荐界面
 */
public class RecommendFragment extends BaseLoadDataFragment implements IRecommendView {

    private FrameLayout fl_banner;
    private BannerHolder bannerHolder;
    private FrameLayout fl_week_recommend;
    private FrameLayout fl_day_recommend;
    private DayRecommendHolder dayRecommendHolder;
    private WeekRecommendHolder weekRecommendHolder;
    private FrameLayout fl_constellation;
    private FrameLayout fl_class;
    private ConstellationHolder constellationHolder;
    private ClassRecommendHolder classRecommendHolder;
    private ScrollView scroll_view;
    private RecommendPresenter presenter;
    /**
     * Scroll offset saved in onStop and restored in onResume; it starts at 0, the top.
     */
    private int scrollY;
    private MPtrClassicFrameLayout mPtrFrame;

    @Override
    protected View createContentView() {
        View inflate = View.inflate(getActivity(), R.layout.frag_recommend_view, null);

        mPtrFrame = findView(inflate, R.id.ptr_frame);
        // The pull-to-refresh frame is set up by the base class; refresh requests reach onRefresh
        // below.
        setupDefaultPtrFrame(mPtrFrame);

        fl_banner = findView(inflate, R.id.fl_banner);

        fl_week_recommend = findView(inflate, R.id.fl_week_recommend);

        fl_day_recommend = findView(inflate, R.id.fl_day_recommend);

        fl_constellation = findView(inflate, R.id.fl_constellation);

        scroll_view = findView(inflate, R.id.scroll_view);

        fl_class = findView(inflate, R.id.fl_class);
        return inflate;
    }

    @Override
    protected void loadData2() {
        presenter = new RecommendPresenter(this, getActivity());
        presenter.onStart();
        // Registration is undone in onDestroy. EventBus refuses to register the same subscriber
        // twice, so this method must run only once per instance.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onRefresh(PtrFrameLayout frame) {
        // The refresh result arrives in loadRefreshDataComplete. bannerHolder is null until a
        // first load has completed, hence the check before stopping it.
        presenter.pullToRefresh(frame);
        if (bannerHolder != null) bannerHolder.stop();
    }

    @Override
    protected void initView() {
        showPageByState(PageContainer.PageState.LOADING);
        // Uses the presenter created in loadData2; if that has not run, presenter is null.
        presenter.loadData();
    }

    @Override
    protected boolean checkContentPullDown(PtrFrameLayout frame, View content, View header) {
        // Pull-down is allowed only when the base check passes and the presenter is not already
        // loading, so a refresh cannot overlap a load in progress.
        return super.checkContentPullDown(frame, content, header) && !presenter.isLoading();
    }

    @Override
    public void loadRefreshDataFail(String message) {

    }

    @Override
    public void loadDataComplete(Object data) {
        // Data of any other type is ignored, and the page keeps its current content.
        if (data instanceof RecommendPage) {
            RecommendPage recommendPage = (RecommendPage) data;
            // Every load inflates new views and holders. removeAllViews before addView keeps each
            // slot to one child when the page is rebuilt, for example after a like event.
            View bannerView = View.inflate(getActivity(), R.layout.recommend_banner_view, null);
            bannerHolder = new BannerHolder(bannerView);
            bannerHolder.setData(recommendPage.getBannerlist());
            fl_banner.removeAllViews();
            fl_banner.addView(bannerView);

            DayRecommendDataEntity recommendDay = recommendPage.getRecommendDay();
            // With no day entity, the week and day slots and their holders keep whatever they had
            // before, which is nothing on the first load.
            if (recommendDay != null) {
                View weekRecommendView = View.inflate(getActivity(), R.layout.week_recommend_view, null);
                weekRecommendHolder = new WeekRecommendHolder(weekRecommendView);
                weekRecommendHolder.setData(recommendDay);
                fl_week_recommend.removeAllViews();
                fl_week_recommend.addView(weekRecommendView);

                View dayRecommendView = View.inflate(getActivity(), R.layout.day_recommend_view, null);
                dayRecommendHolder = new DayRecommendHolder(dayRecommendView);
                dayRecommendHolder.setData(recommendDay);
                fl_day_recommend.removeAllViews();
                fl_day_recommend.addView(dayRecommendView);
            }

            View constellationView = View.inflate(getActivity(), R.layout.n_constellation_recommend_view, null);
            constellationHolder = new ConstellationHolder(constellationView);
            // Assumes getConstellationList() is non-null; a missing list would throw here.
            constellationHolder.setData(recommendPage.getConstellationList().getList());
            fl_constellation.removeAllViews();
            fl_constellation.addView(constellationView);

            View classView = View.inflate(getActivity(), R.layout.n_class_recommend_view, null);
            classRecommendHolder = new ClassRecommendHolder(classView);
            classRecommendHolder.setData(recommendPage.getClassInfos());
            fl_class.removeAllViews();
            fl_class.addView(classView);
        }
    }

    @Override
    public void loadDataFail(String message) {

    }

    @Override
    public void loadRefreshDataComplete(RecommendPage recommendPage) {
        // Refresh reuses the holders from the last full load. A holder that is still null, because
        // no full load has built it, leaves its section untouched.
        if (recommendPage != null) {
            if (bannerHolder != null) {
                bannerHolder.setData(recommendPage.getBannerlist());
                // Detaches and re-adds the same child view, so the slot lays out again around the
                // updated banner content.
                View bannerView = fl_banner.getChildAt(0);
                fl_banner.removeAllViews();
                fl_banner.addView(bannerView);
            }

            if (weekRecommendHolder != null) {
                // The week and day holders are both fed the same day entity, as in the full load.
                weekRecommendHolder.setData(recommendPage.getRecommendDay());

                View weekRecommendView = fl_week_recommend.getChildAt(0);
                fl_week_recommend.removeAllViews();
                fl_week_recommend.addView(weekRecommendView);
                // Besides re-adding the child, an explicit layout pass is requested for the week
                // slot.
                fl_week_recommend.requestLayout();
            }

            if (dayRecommendHolder != null) {
                dayRecommendHolder.setData(recommendPage.getRecommendDay());
            }

            if (constellationHolder != null) {
                constellationHolder.setData(recommendPage.getConstellationList().getList());
            }

            if (classRecommendHolder != null) {
                classRecommendHolder.setData(recommendPage.getClassInfos());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Restores the saved offset with an animated scroll; scroll_view is null before
        // createContentView.
        if (scroll_view != null) scroll_view.smoothScrollTo(0, scrollY);
        // The week section refreshes on every resume, not only after a load.
        if (weekRecommendHolder != null) weekRecommendHolder.refreshView();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Captured on stop so that the next onResume can scroll back to the same place.
        if (scroll_view != null) scrollY = scroll_view.getScrollY();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUseLikeEvent(UserlikeRingEvent userlikeRingEvent) {
        if (presenter != null) {
            presenter.loadData();
        }
    }
}
