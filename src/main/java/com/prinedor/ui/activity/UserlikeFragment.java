/*
 * An activity that shows the user's saved items in two tabs, singles and topics, using a
 * ViewPager. The pager's fragments come from fragmentList, and the TabLayout takes its tab titles
 * from the same adapter. The back icon closes the activity.
 */
package com.prinedor.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.prinedor.R;
import com.prinedor.adapter.RingFragmentAdapter;
import com.prinedor.ui.fragment.SingleFragment;
import com.prinedor.ui.fragment.SubjectLikeFragment;
import com.prinedor.util.TabLayoutUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * @description:收藏页
 */
public class UserlikeFragment extends AppCompatActivity {
    private TabLayout tab_layout;
    private ViewPager view_pager;
    private ImageView iv_back;
    private Disposable disposable;
    /**
     * The titles pair with fragmentList by index, so their order must match the order in which the
     * fragments are added.
     */
    String [] titles = {"单曲","专题"};
    private List<Fragment> fragmentList;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frag_like);
        tab_layout = findViewById(R.id.tab_layout);
        view_pager = findViewById(R.id.view_pager);
        iv_back = findViewById(R.id.iv_back);
        fragmentList = new ArrayList<>();
        fragmentList.add(new SingleFragment());
        fragmentList.add(new SubjectLikeFragment());
        // The adapter gets both the fragment list and the titles, so it can supply the pages and
        // the tab labels.
        view_pager.setAdapter(new RingFragmentAdapter(getSupportFragmentManager(),fragmentList,titles));
        // setupWithViewPager creates one tab for each adapter page and keeps the selected tab and
        // the current page in step.
        tab_layout.setupWithViewPager(view_pager);
        // Sets the indicator margin on the left and right sides to 75 each.
        TabLayoutUtils.setIndicatorMargin(tab_layout,75,75);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

}
