/*
 * Hosts two tabs, a wallpaper list and an incoming-call video list, in a ViewPager linked to a
 * TabLayout, and styles the shared title bar. No data is loaded here, so refresh and reload do
 * nothing and the page goes straight to the success state.
 */
package com.prinedor.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.prinedor.R;
import com.prinedor.adapter.RingFragmentAdapter;
import com.prinedor.ui.fragment.VideoRingFragment;
import com.prinedor.ui.fragment.WallpaperFragment;
import com.prinedor.ui.widget.PageContainer;
import com.prinedor.util.TabLayoutUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class WallPaperMangerActivity extends BaseLoadDataActivity {
    private TabLayout tab_layout;
    private ViewPager view_pager;
    /**
     * Titles are matched to fragmentList by index, so the first title labels WallpaperFragment and
     * the second VideoRingFragment.
     */
    String[] tabTitles = {"动态壁纸", "来电视频"};
    private List<Fragment> fragmentList;


    @Override
    protected void onRefresh(PtrFrameLayout mPtrFrameLayout) {

    }

    @Override
    protected void onPageReload() {

    }

    @Override
    protected View createContentView() {

        View rootView = View.inflate(this, R.layout.activity_wallpmanager, null);

        tab_layout = findView(rootView, R.id.tab_layout);
        view_pager = findView(rootView, R.id.view_pager);


        fragmentList = new ArrayList<>();
        fragmentList.add(new WallpaperFragment());
        fragmentList.add(new VideoRingFragment());

        // The adapter serves fragments from this list and titles from tabTitles;
        // setupWithViewPager then builds one tab per page from those titles.
        RingFragmentAdapter adapter = new RingFragmentAdapter(getSupportFragmentManager(), fragmentList, tabTitles);
        view_pager.setAdapter(adapter);
        tab_layout.setupWithViewPager(view_pager);
        // Insets the tab indicator by 60 on each side.
        TabLayoutUtils.setIndicatorMargin(tab_layout, 60, 60);

        return rootView;

    }

    @Override
    protected void initData() {
        titleText.setText("我的来电壁纸");
        titleText.setVisibility(View.VISIBLE);
        titleText.setTextColor(getResources().getColor(R.color.white));
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setImageResource(R.drawable.nav_btn_white_back);

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setBackgroundColor(getResources().getColor(R.color.mine_tab_color));

        // With nothing to fetch, the content is shown immediately instead of waiting on a load
        // result.
        showPageByState(PageContainer.PageState.SUCCESS);
    }
}
