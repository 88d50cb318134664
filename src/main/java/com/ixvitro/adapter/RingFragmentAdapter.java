/*
 * Builds pager pages from index content, one page per IndexContentInfo in the list. The entry's
 * type picks ThemeFragment, TopFragment, SortFragment or RingFragment, and its name becomes the
 * page title. The list reference and its size are taken once in the constructor.
 */
package com.ixvitro.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.torvira.api.bean.IndexContent;
import com.ixvitro.fragment.RingFragment;
import com.ixvitro.fragment.SortFragment;
import com.ixvitro.fragment.ThemeFragment;
import com.ixvitro.fragment.TopFragment;
import com.ixvitro.utils.Constant;

import java.util.List;

public class RingFragmentAdapter extends FragmentPagerAdapter {
	
	private List<IndexContent.IndexContentInfo> mIndexContentInfoList;
	
	private int mCount;
	
	public RingFragmentAdapter(FragmentManager supportFragmentManager, IndexContent indexContent) {
		super(supportFragmentManager);
		mIndexContentInfoList = indexContent.getIndexInfoList();
		// The count is cached at construction, so later size changes to the list are not seen by
		// getCount. An empty list gives zero pages.
		mCount = mIndexContentInfoList.size();
	}

	@Override
	public Fragment getItem(int position) {
		
		IndexContent.IndexContentInfo indexContentInfo = mIndexContentInfoList.get(position);
		Fragment fragment = null;
		
		// A type outside the four handled constants leaves fragment null, and null is returned as
		// is.
		switch (indexContentInfo.getType()) {
		case Constant.IndexContentType.THEME:
		    fragment = new ThemeFragment();
			break;
		case Constant.IndexContentType.TOP:
			fragment = new TopFragment();
			break;
		case Constant.IndexContentType.SORT:
			fragment = new SortFragment();
			break;
		// Only SPECIFIC pages carry arguments: the entry's info string is stored under "id".
		case Constant.IndexContentType.SPECIFIC:
			fragment = new RingFragment();
			Bundle data = new Bundle();  
			data.putString("id", indexContentInfo.getInfo());  
			fragment.setArguments(data);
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
		// Titles come straight from the entry's name, so the positions stay aligned with getItem.
		return mIndexContentInfoList.get(position).getName();
	}
}
