/*
 * Favorites screen with three tabs, each a fragment in a ViewPager fed by RingFragmentAdapter and
 * linked to a TabLayout. Scrolling between pages and destroying the activity both reset the shared
 * PlayerManager, so playback started in one tab does not carry on in another or after the screen
 * closes.
 */
package com.prinedor.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prinedor.R;
import com.prinedor.adapter.RingFragmentAdapter;
import com.prinedor.player.PlayerManager;
import com.prinedor.ui.fragment.SingleFragment;
import com.prinedor.ui.fragment.SubjectLikeFragment;
import com.prinedor.ui.fragment.WallpaperCollectFragment;
import com.prinedor.util.TabLayoutUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏管理页面
 */
public class CollectManagerActivity extends BaseActivity {

    /**
     * Titles are matched to fragmentList by index, so both must keep the same order.
     */
    String[] tabTitles = new String[]{"单曲", "来电壁纸", "专题"};
    private TabLayout tab_layout;
    private ViewPager view_pager;
    private List<Fragment> fragmentList;
    private ImageView iv_back;
    private Disposable disposable;
    private RelativeLayout iv_player_background;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frag_like);
        tab_layout = (TabLayout) findViewById(R.id.tab_layout);
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_player_background = getView(R.id.iv_player_background);

        fragmentList = new ArrayList<>();
        fragmentList.add(new SingleFragment());
        fragmentList.add(new WallpaperCollectFragment());
        fragmentList.add(new SubjectLikeFragment());
        view_pager.setAdapter(new RingFragmentAdapter(getSupportFragmentManager(), fragmentList, tabTitles));
        tab_layout.setupWithViewPager(view_pager);
        TabLayoutUtils.setIndicatorMargin(tab_layout, 20, 20);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Only onPageScrolled acts; selection and scroll-state changes are ignored.
        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled is called repeatedly while a swipe moves, so playback stops as
                // soon as a swipe begins, before a new page is settled on.
                PlayerManager.getInstance().reset();
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any playback the tabs started so it does not outlive this screen.
        PlayerManager.getInstance().reset();
    }

}
