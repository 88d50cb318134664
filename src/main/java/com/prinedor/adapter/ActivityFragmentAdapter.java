package com.prinedor.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.prinedor.ui.fragment.ActivityChildFragment;

/**
 * 惊喜页: 每个活动类型一页 ActivityChildFragment (参数 type, 1 = 真有钱)
 */
public class ActivityFragmentAdapter extends FragmentPagerAdapter {
    private String title[][] = {
            {"真有钱", "1"},
            {"真好玩", "2"}};

    public ActivityFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new ActivityChildFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", Integer.parseInt(title[position][1]));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return title.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return title[position][0];
    }
}
