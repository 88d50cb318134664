/*
 * Backs a three-page pager of the user's rings. Two MyDownloadFragment pages differ only by their
 * "action" argument, RingType.WEB or RingType.NSKY, and a third page holds a MyDiyFragment. Each
 * fragment is created on the first getItem call for its position and kept in a field, so later
 * calls for that position return the same instance.
 */
package com.ixvitro.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.prinedor.R;
import com.torvira.api.bean.Ring;
import com.ixvitro.fragment.MyDiyFragment;
import com.ixvitro.fragment.MyDownloadFragment;

public class MyRingFragmentAdapter extends FragmentPagerAdapter {
	
	/**
	 * A fixed page count that matches the three cases handled in getItem and getPageTitle.
	 */
	private static final int COUNT = 3;
	private Context mContext;
	private MyDownloadFragment mMyDownloadFragmentWeb;
	private MyDownloadFragment mMyDownloadFragmentNsky;
	private MyDiyFragment mMyDiyFragment;

	public MyRingFragmentAdapter(Context context, FragmentManager fm) {
		super(fm);
		mContext = context;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		switch (position) {
		case 0:
			if (mMyDownloadFragmentWeb == null) {
				mMyDownloadFragmentWeb = new MyDownloadFragment();
				// The argument bundle is attached right after construction, before the fragment
				// goes back to the pager, so "action" is already set when the fragment is added.
				Bundle b = new Bundle();
				b.putInt("action", Ring.RingInfo.RingType.WEB);
				mMyDownloadFragmentWeb.setArguments(b);
			}
			fragment = mMyDownloadFragmentWeb;
			break;
		case 1:
			// Same pattern as position 0. Only the "action" value differs, which keeps the two
			// download pages apart.
			if (mMyDownloadFragmentNsky == null) {
				mMyDownloadFragmentNsky = new MyDownloadFragment();
				Bundle b = new Bundle();
				b.putInt("action", Ring.RingInfo.RingType.NSKY);
				mMyDownloadFragmentNsky.setArguments(b);
			}
			fragment = mMyDownloadFragmentNsky;
			break;
		case 2:
			if (mMyDiyFragment == null) {
				mMyDiyFragment = new MyDiyFragment();
			}
			fragment = mMyDiyFragment;
			break;
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return COUNT;
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		String title = "";
		switch (position) {
		case 0:
			title = mContext.getString(R.string.mp3_no_make);
			break;
		case 1:
			title = mContext.getString(R.string.ring_of_download);
			break;
		case 2:
			title = mContext.getString(R.string.diy_ring);
			break;
		}
		return title;
	}

}
