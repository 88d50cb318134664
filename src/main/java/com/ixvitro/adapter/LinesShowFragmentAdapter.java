package com.ixvitro.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.torvira.api.bean.LinesClass;
import com.ixvitro.fragment.LinesShowDetailFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 台词秀：每个台词分类一页
 */
public class LinesShowFragmentAdapter extends FragmentPagerAdapter {

	private List<LinesClass.LinesClassInfo> mList;

	public LinesShowFragmentAdapter(FragmentManager fm, LinesClass linesClass) {
		super(fm);
		mList = linesClass.getLinesClassInfoList();
		if (mList == null) {
			mList = new ArrayList<LinesClass.LinesClassInfo>();
		}
	}

	@Override
	public Fragment getItem(int position) {
		LinesShowDetailFragment fragment = new LinesShowDetailFragment();
		Bundle b = new Bundle();
		b.putSerializable("info", mList.get(position));
		fragment.setArguments(b);
		return fragment;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mList.get(position).getName();
	}
}
