/*
 * Builds a tab strip bound to a ViewPager, logs an event for each of the first four tabs when it
 * is selected, and resets the shared player whenever a tab loses selection. loadData2 only marks
 * the page as loaded, and onDestroyView disposes the disposable field when it is set.
 */
package com.prinedor.ui.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.prinedor.R;
import com.prinedor.manager.LogReportManager;
import com.prinedor.player.PlayerManager;
import com.prinedor.ui.widget.PageContainer;
import com.prinedor.util.TabLayoutUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment {

    private TabLayout tab_layout;
    private ViewPager view_pager;
    private List<BaseFragment> fragmentList;
    private Disposable disposable;

    @Override protected View createContentView() {
        View rootView = View.inflate(getContext(), R.layout.home_fragment, null);

        tab_layout = findView(rootView, R.id.tab_layout);
        view_pager = findView(rootView, R.id.view_pager);
        // Keeps up to four pages on each side of the current one alive, so in a pager of five
        // pages or fewer no page is destroyed while switching.
        view_pager.setOffscreenPageLimit(4);

        //默认一级tab
        tab_layout.setTabMode(TabLayout.MODE_FIXED);
        // Tabs are created from the pager's adapter, and tab and pager selection follow each
        // other, so the listener below fires for both taps and swipes.
        tab_layout.setupWithViewPager(view_pager);
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Positions 0 to 3 map to the recommend, rank, subject and class events; any other
                // position logs nothing.
                switch (tab.getPosition()) {
                    case 0:
                        LogReportManager.getInstance().reportLog("click_tab_recommend", "铃声库-推荐页");
                        break;
                    case 1:
                        LogReportManager.getInstance().reportLog("click_tab_rank", "铃声库-排行页");
                        break;
                    case 2:
                        LogReportManager.getInstance().reportLog("click_tab_subject", "铃声库-专题页");
                        break;
                    case 3:
                        LogReportManager.getInstance().reportLog("click_tab_class", "铃声库-分类页");
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Resetting the player on every tab change stops audio started on one page from
                // carrying on into the next.
                PlayerManager.getInstance().reset();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Sets a margin of 30 on each side of the tab indicator.
        TabLayoutUtils.setIndicatorMargin(tab_layout, 30, 30);

        return rootView;
    }

    @Override protected void initView() {

    }

    @Override protected void loadData2() {

        fragmentList = new ArrayList<>();

        showPageByState(PageContainer.PageState.SUCCESS);
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
