package com.prinedor.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.prinedor.data.entity.PartEntity;
import com.prinedor.ui.fragment.VideoFragment;

import java.util.List;

/**
 * 视频页: 每个视频分类(PartEntity)一页 VideoFragment, 参数 pid
 */
public class VideoPageAdapter extends FragmentPagerAdapter {
    private List<PartEntity> list;

    public VideoPageAdapter(FragmentManager fm, List<PartEntity> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new VideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("pid", list.get(position).getPid());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }
}
