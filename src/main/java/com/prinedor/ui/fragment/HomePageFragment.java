/*
 * Builds the recommend home page: a top bar the height of the status bar, a banner, four top
 * entries and a pager of category tabs with a MagicIndicator, all filled from one RecommendPage.
 * loadData2 registers for EventBus events and creates the presenter, which initView and onRefresh
 * then use. Results come back through loadDataComplete, which rebuilds the banner and pager and
 * then fills the top entries. A like event of type 1 triggers a full reload, and an RxBus event
 * carrying a RankRingFragment repositions the header and tab row. onDestroy unregisters from
 * EventBus and disposes that RxBus subscription.
 */
package com.prinedor.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.adapter.HomeFragmentAdapter;
import com.prinedor.adapter.NavigatorAdapter;
import com.prinedor.data.entity.PartEntity;
import com.prinedor.data.entity.RecommendEntity;
import com.prinedor.data.entity.RecommendPage;
import com.prinedor.event.RxBus;
import com.prinedor.event.UserlikeRingEvent;
import com.prinedor.holder.recommend.BannerHolder;
import com.prinedor.iview.IRecommendView;
import com.prinedor.manager.LogReportManager;
import com.prinedor.presenter.RecommendPresenter;
import com.prinedor.ui.activity.BaseLoadDataActivity;
import com.prinedor.ui.activity.ClassifyActivity;
import com.prinedor.ui.activity.DayRecommendActivity;
import com.prinedor.ui.activity.SearchActivity;
import com.prinedor.ui.activity.SubjectActivity;
import com.prinedor.ui.widget.PageContainer;
import com.prinedor.util.GlideUtils;
import com.prinedor.util.StatueBarUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.disposables.Disposable;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页推荐页面
 */
public class HomePageFragment extends BaseLoadDataFragment implements IRecommendView, View.OnClickListener {

    private RelativeLayout ll_tab_layout;
    private NestedScrollView scrolling_header;
    private RecommendPresenter presenter;
    private LinearLayout ll_search;
    private TextView tv_classify;
    private TextView tv_subject;
    private MagicIndicator tab_layout;
    private ViewPager view_pager;
    private RecommendPage recommendPage;
    private RelativeLayout rl_classify;
    private RelativeLayout rl_subject;
    private RelativeLayout rl_last;
    private FrameLayout fl_top_bar;
    private View view_top_bar_transparent;
    private View view_top_bar_white;
    private ImageView iv_classify;
    private ImageView iv_day_recommend;
    private RelativeLayout rl_day_recommend;
    private ImageView iv_subject;
    private ImageView iv_last;
    private TextView tv_top_name;
    private TextView tv_last;
    private LinearLayout fl_banner;
    /**
     * bannerHolder and bannerView are replaced as a pair on each successful load, and the old pair
     * is stopped and removed first.
     */
    private BannerHolder bannerHolder;
    private View bannerView;
    private Disposable rankDisposable;

    /**
     * URL of the fourth top entry, set by setTopViewData; until then the rl_last click does
     * nothing.
     */
    private String lastUrl;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP) @Override protected View createContentView() {

        StatueBarUtils.setStatusBar(getActivity(), false, false);

        View rootView = View.inflate(getContext(), R.layout.home_page_fra, null);

        fl_banner = findView(rootView, R.id.fl_banner);
        tab_layout = findView(rootView, R.id.tab_layout);
        view_pager = findView(rootView, R.id.view_pager);
        ll_search = findView(rootView, R.id.ll_search);
        tv_classify = findView(rootView, R.id.tv_classify);
        tv_subject = findView(rootView, R.id.tv_subject);
        scrolling_header = findView(rootView, R.id.scrolling_header);
        ll_tab_layout = findView(rootView, R.id.ll_tab_layout);
        fl_top_bar = findView(rootView, R.id.fl_top_bar);
        view_top_bar_transparent = findView(rootView, R.id.view_top_bar_transparent);
        view_top_bar_white = findView(rootView, R.id.view_top_bar_white);
        iv_classify = findView(rootView, R.id.iv_classify);
        iv_day_recommend = findView(rootView, R.id.iv_day_recommend);
        iv_subject = findView(rootView, R.id.iv_subject);
        iv_last = findView(rootView, R.id.iv_last);
        tv_top_name = findView(rootView, R.id.tv_top_name);
        tv_last = findView(rootView, R.id.tv_last);
        // The top bar is sized to exactly the status bar height, so it fills the strip behind the
        // status bar.
        fl_top_bar.getLayoutParams().height = BaseLoadDataActivity.getStatusBarHeight(getActivity());
        rl_last = findView(rootView, R.id.rl_last);
        rl_subject = findView(rootView, R.id.rl_subject);
        rl_day_recommend = findView(rootView, R.id.rl_day_recommend);
        rl_classify = findView(rootView, R.id.rl_classify);
        //点击事件
        ll_search.setOnClickListener(this);
        rl_last.setOnClickListener(this);
        rl_subject.setOnClickListener(this);
        rl_day_recommend.setOnClickListener(this);
        rl_classify.setOnClickListener(this);

        // Math.min(0, 0.4f) evaluates to 0, so both top bar overlays start fully transparent.
        view_top_bar_white.setAlpha(0);
        view_top_bar_transparent.setAlpha(Math.min(0, 0.4f));

        // Each RankRingFragment object posted on the RxBus calls setView; the subscription lives
        // until onDestroy disposes it.
        rankDisposable = RxBus.getInstance().toObservable(RankRingFragment.class)
                .subscribe(rankRingFragment -> setView());

        return rootView;
    }

    /**
     * 设置tab按钮距离顶部的距离
     */
    public void setView() {
        // Clears any vertical offset on the header, then shifts the tab row down by the header's
        // current height so it sits just below it; before layout that height is 0.
        scrolling_header.setTranslationY(0.0f);
        ll_tab_layout.setTranslationY(scrolling_header.getHeight());
    }

    @Override protected void loadData2() {
        // Registration here is paired with unregister in onDestroy, and onUseLikeEvent is only
        // delivered after this point.
        EventBus.getDefault().register(this);

        presenter = new RecommendPresenter(this, getActivity());
        presenter.onStart();
    }

    @Override protected void onRefresh(PtrFrameLayout frame) {
        // Relies on bannerHolder from an earlier loadDataComplete; the banner is stopped while the
        // presenter refreshes with the given frame.
        presenter.pullToRefresh(frame);
        bannerHolder.stop();
    }

    @Override protected void initView() {
        showPageByState(PageContainer.PageState.LOADING);
        // Uses the presenter created in loadData2, so that method must have run first.
        presenter.loadData();
    }

    @Override public void loadDataComplete(Object recommendPage) {
        // Any other result type is ignored and leaves the page unchanged.
        if (recommendPage instanceof RecommendPage) {

            // On a reload, as after a like event, the previous banner is stopped and detached
            // first so banners do not pile up in fl_banner.
            if (bannerHolder != null) {
                bannerHolder.stop();
                fl_banner.removeView(bannerView);
            }
            bannerView = View.inflate(getActivity(), R.layout.recommend_banner_view, null);
            bannerHolder = new BannerHolder(bannerView);
            this.recommendPage = (RecommendPage) recommendPage;
            bannerHolder.setData(this.recommendPage.getBannerlist());

            fl_banner.addView(bannerView);

            List<PartEntity> classInfos = this.recommendPage.getClassInfos();

            // The same classInfos list feeds both the page adapter and the navigator adapter,
            // keeping page n and tab n in step; the pages are child fragments of this fragment.
            HomeFragmentAdapter pagerAdapter = new HomeFragmentAdapter(getChildFragmentManager(), classInfos);

            view_pager.setAdapter(pagerAdapter);

            CommonNavigator commonNavigator = new CommonNavigator(getContext());

            tab_layout.setNavigator(commonNavigator);

            NavigatorAdapter navigatorAdapter = new NavigatorAdapter(classInfos, view_pager);

            commonNavigator.setAdapter(navigatorAdapter);

            // Forwards pager scrolling and selection to the indicator; the navigator adapter also
            // holds the pager.
            ViewPagerHelper.bind(tab_layout, view_pager);

            setTopViewData(this.recommendPage);
        }
    }

    @Override public void loadDataFail(String msg) {

    }

    @Override
    public void loadRefreshDataComplete(RecommendPage recommendPage) {

    }

    @Override
    public void loadRefreshDataFail(String msg) {

    }

    @Override public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_search:
                intent = new Intent(getContext(), SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_classify:// 分类
                intent = new Intent(getContext(), ClassifyActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_day_recommend:// 日推
                // The day recommendation is sent as the data extra, so the click does nothing
                // until a page has loaded.
                if (recommendPage != null) {
                    intent = new Intent(getContext(), DayRecommendActivity.class);
                    intent.putExtra("data", recommendPage.getRecommendDay());
                    startActivity(intent);
                }
                break;
            case R.id.rl_subject: // 专题
                intent = new Intent(getContext(), SubjectActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_last:
                // lastUrl stays null until setTopViewData finds at least four entries, so the
                // click is ignored before that.
                if (lastUrl == null) {
                    break;
                }
                Intent intent2 = new Intent();
                // The URL is opened with ACTION_VIEW by whatever app handles it, and a
                // click_video_ring action is logged afterwards.
                intent2.setAction(Intent.ACTION_VIEW);
                intent2.setData(Uri.parse(lastUrl));
                getContext().startActivity(intent2);
                LogReportManager.getInstance().reportLog("uaction",
                        "",
                        "{\"eventname\":\"click_video_ring\",\"page\":\"铃声库-推荐页\"} ");
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (rankDisposable != null) {
            rankDisposable.dispose();
        }
    }

    /**
     * 收到喜欢铃声事件后重新加载数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUseLikeEvent(UserlikeRingEvent event) {
        // Only type 1 events trigger a reload, which ends in loadDataComplete rebuilding the
        // banner and pager.
        if (event.getType() == 1) {
            if (presenter == null) {
                return;
            }
            presenter.loadData();
        }
    }

    private void setTopViewData(RecommendPage recommendPage) {
        List<RecommendEntity> topRecommends = recommendPage.getTopRecommends();
        // 顶部四个入口都需要数据
        if (topRecommends != null && topRecommends.size() >= 4) {
            RecommendEntity dayfenlei = topRecommends.get(0);
            RecommendEntity fenlei = topRecommends.get(1);
            RecommendEntity hot = topRecommends.get(2);
            RecommendEntity more = topRecommends.get(3);
            // Index 0 fills the day recommend entry (image plus tv_top_name), 1 the classify
            // entry, 2 the subject entry and 3 the last entry.
            GlideUtils.displayImage(getContext(), dayfenlei.getPicpath(), iv_day_recommend);
            GlideUtils.displayImage(getContext(), fenlei.getPicpath(), iv_classify);
            GlideUtils.displayImage(getContext(), hot.getPicpath(), iv_subject);
            GlideUtils.displayImage(getContext(), more.getPicpath(), iv_last);


            tv_classify.setText(topRecommends.get(1).getName());
            tv_top_name.setText(topRecommends.get(0).getName());
            tv_subject.setText(topRecommends.get(2).getName());
            tv_last.setText(topRecommends.get(3).getName());

            // Only the fourth entry's URL is kept, stored for the rl_last click.
            lastUrl = topRecommends.get(3).getUrl();
        } else {
            rl_classify.setVisibility(View.GONE);
            rl_day_recommend.setVisibility(View.GONE);
            rl_subject.setVisibility(View.GONE);
            rl_last.setVisibility(View.GONE);

        }

    }
}
