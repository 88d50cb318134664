/*
 * Supplies a two-page fragment pager in which each page is an ActivitiesDataFragment built around
 * the same ActivityInfo, with page titles read from string resources through the stored Context.
 * Because getCount stays at two, the pager only asks getItem and getPageTitle for positions 0 and
 * 1.
 */
package com.ixvitro.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.prinedor.R;
import com.torvira.api.bean.ActivityInfo;
import com.ixvitro.fragment.ActivitiesDataFragment;

public class ActivitiesRingFragmentAdapter extends FragmentPagerAdapter {

	private Context mContext;
	private ActivityInfo mInfo;
	private int mCount = 2;
	
	public ActivitiesRingFragmentAdapter(Context context,
			FragmentManager fragmentManager, ActivityInfo info) {
		super(fragmentManager);
		mContext = context;
		mInfo = info;
	}
	
	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		// Position 0 passes 1 to the fragment and position 1 passes 0, so the flag runs opposite
		// to the index, and the titles in getPageTitle follow the same positions.
		switch (position) {
		case 0:
			fragment = new ActivitiesDataFragment(1, mInfo);
			break;
		case 1:
			fragment = new ActivitiesDataFragment(0, mInfo);
			break;
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return mCount;
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		String title = "";
		switch (position) {
		case 0:
			title = mContext.getString(R.string.newest);
			break;
		case 1:
			title = mContext.getString(R.string.hottest);
			break;
		}
		return title;
	}
	
}
