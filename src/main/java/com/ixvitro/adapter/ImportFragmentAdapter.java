/*
 * Builds the import pager: one page for downloaded items and one for local items, plus an
 * absolute-music page when the constructor's type equals ImportActivity.Type.BG. getItem and
 * getPageTitle map positions to new fragments and resource titles. Because getCount is 2 or 3, the
 * pager never asks for the position 3 branches.
 */
package com.ixvitro.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.prinedor.R;
import com.ixvitro.activities.ImportActivity;
import com.ixvitro.fragment.ImportAbsoluteMusicFragment;
import com.ixvitro.fragment.ImportDownloadedFrament;
import com.ixvitro.fragment.ImportLocalFragment;

public class ImportFragmentAdapter extends FragmentPagerAdapter {

	/**
	 * The default page count. The BG type raises it to 3, which exposes position 2.
	 */
	private int mCount = 2;
	private Context mContext;

	public ImportFragmentAdapter(Context context, FragmentManager fm, int type) {
		super(fm);
		mContext = context;
		// Only type 3 adds the third page; no other type changes mCount.
		if (type == ImportActivity.Type.BG) {
			mCount = 3;
		}
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		switch (position) {
		case 0:
			// A new fragment is built on each call; FragmentPagerAdapter calls getItem only when
			// it has no stored fragment for that position.
			fragment = new ImportDownloadedFrament();
			break;
		case 1:
			fragment = new ImportLocalFragment();
			break;
		case 2:
			fragment = new ImportAbsoluteMusicFragment();
			break;
		case 3:
			fragment = new ImportAbsoluteMusicFragment();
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
			title = mContext.getString(R.string.downloaded);
			break;
		case 1:
			title = mContext.getString(R.string.local);
			break;
		case 2:
			title = mContext.getString(R.string.absolute_music);
			break;
		case 3:
			title = mContext.getString(R.string.absolute_music);
			break;
		}
		return title;
	}

}
