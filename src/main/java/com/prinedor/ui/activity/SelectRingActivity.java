/*
 * Ring-picking screen with one tab: a single LocalMusicFragment in a ViewPager linked to a
 * TabLayout, with the title set and the edit action hidden. Back finishes the activity, and
 * onDestroy resets the shared PlayerManager if something is still playing, so playback does not
 * continue after the screen closes.
 */
package com.prinedor.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.adapter.RingFragmentAdapter;
import com.prinedor.player.PlayerManager;
import com.prinedor.ui.fragment.LocalMusicFragment;
import com.prinedor.util.TabLayoutUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectRingActivity extends BaseActivity {
    private TabLayout tab_layout;
    private ViewPager view_pager;
    private List<Fragment> fragmentList;
    private ImageView iv_back;
    private TextView tv_editer;
    /**
     * Titles pair with fragmentList by index, so the single title names the single
     * LocalMusicFragment.
     */
    String[] tabTitles = new String[]{"本地音乐"};
    private TextView tv_title;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frag_diy);
        tab_layout = findViewById(R.id.tab_layout);
        view_pager = findViewById(R.id.view_pager);
        tv_title = findViewById(R.id.tv_title);
        tv_editer = findViewById(R.id.tv_editer);
        tv_editer.setVisibility(View.GONE);
        tv_title.setText("选择音乐");
        iv_back = findViewById(R.id.iv_back);
        fragmentList = new ArrayList<Fragment>();
        fragmentList.add(new LocalMusicFragment());
        view_pager.setAdapter(new RingFragmentAdapter(getSupportFragmentManager(), fragmentList, tabTitles));
        //将ViewPager与TabLayout绑定
        tab_layout.setupWithViewPager(view_pager);
        // Sets an indicator margin of 60 on each side through TabLayoutUtils.
        TabLayoutUtils.setIndicatorMargin(tab_layout, 60, 60);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reset happens only while playing, so a player already idle is left as it is.
        if (PlayerManager.getInstance().isPlaying()) {
            PlayerManager.getInstance().reset();
        }
    }
}
