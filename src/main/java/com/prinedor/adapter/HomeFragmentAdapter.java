package com.prinedor.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.prinedor.data.entity.PartEntity;
import com.prinedor.ui.fragment.RankRingFragment;

import java.util.List;

/**
 * 首页分类: 推荐页的每个分类(PartEntity)一页 RankRingFragment, 参数 pid 和 name
 */
public class HomeFragmentAdapter extends FragmentPagerAdapter {
    private List<PartEntity> classInfos;

    public HomeFragmentAdapter(FragmentManager fm, List<PartEntity> classInfos) {
        super(fm);
        this.classInfos = classInfos;
    }

    @Override
    public Fragment getItem(int position) {
        PartEntity part = classInfos.get(position);
        Fragment fragment = new RankRingFragment();
        Bundle bundle = new Bundle();
        bundle.putString("pid", part.getPid());
        bundle.putString("name", part.getName());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return classInfos == null ? 0 : classInfos.size();
    }
}
