/*
 * Hosts a ViewPager of video category pages with a MagicIndicator tab bar above it. The presenter
 * loads the categories, and loadDataComplete builds the page adapter and the tab navigator from
 * the same list. Both use one list, so each tab index matches its page. Afterwards the indicator
 * and pager are bound so their positions stay in step. The shared video player is released when
 * this fragment is shown again and when it stops.
 */
package com.prinedor.ui.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.prinedor.R;
import com.prinedor.adapter.NavigatorAdapter;
import com.prinedor.adapter.VideoPageAdapter;
import com.prinedor.data.entity.DataEntity;
import com.prinedor.data.entity.RecommendPage;
import com.prinedor.iview.IRecommendView;
import com.prinedor.presenter.RecomendVideoPresenter;
import com.prinedor.ui.widget.PageContainer;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.yczbj.ycvideoplayerlib.manager.VideoPlayerManager;

public class VideoPageFragment extends BaseFragment implements IRecommendView{

    private MagicIndicator tab_layout;
    private ViewPager vp_video;
    private RecomendVideoPresenter recomendVideoPresenter;

    @Override
    protected View createContentView() {
        View videoPageView = View.inflate(getContext(), R.layout.video_page, null);
        tab_layout = findView(videoPageView,R.id.tab_layout);
        vp_video = findView(videoPageView,R.id.vp_video);
        return videoPageView;
    }

    @Override
    protected void loadData2() {
        recomendVideoPresenter = new RecomendVideoPresenter(getContext(),this);
        recomendVideoPresenter.loadData();
    }

    @Override
    protected void initView() {
        // Switches to the success state at once instead of waiting for the category load.
        showPageByState(PageContainer.PageState.SUCCESS);
    }

    @Override
    public void loadDataComplete(Object o) {
        // Results that are not a DataEntity are ignored and leave the pager empty.
        if (!(o instanceof DataEntity))return;
            DataEntity entity = (DataEntity) o;
            final CommonNavigator navigator = new CommonNavigator(getContext());
            // Uses the child fragment manager because the pages are fragments nested inside this
            // fragment.
            vp_video.setAdapter(new VideoPageAdapter(getChildFragmentManager(),entity.getList()));
            tab_layout.setNavigator(navigator);
            // The navigator adapter gets the pager so that tapping a tab can move it to that page.
            NavigatorAdapter navigatorAdapter = new  NavigatorAdapter(entity.getList(),vp_video);
            navigator.setAdapter(navigatorAdapter);
            // Binds the indicator to the pager so scroll offsets and page selection move the tab
            // highlight.
            ViewPagerHelper.bind(tab_layout, vp_video);
    }

    @Override
    public void loadDataFail(String msg) {

    }

    @Override
    public void loadRefreshDataComplete(RecommendPage recommendPage) {

    }

    @Override
    public void loadRefreshDataFail(String msg) {

    }

    /**
     * show的时候调用
     *
     * @param hidden if hidden is false,call the method;
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            VideoPlayerManager.instance().releaseVideoPlayer();
        }
    }

    /**
     * activity的退出
     */
    @Override
    public void onStop() {
        super.onStop();
        // Releases the global player whenever this fragment stops, so no video keeps a player
        // after leaving the screen.
        VideoPlayerManager.instance().releaseVideoPlayer();
    }
}
