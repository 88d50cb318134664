package com.ixvitro.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.prinedor.R;
import com.ixvitro.bean.ContactInfo;
import com.ixvitro.fragment.ContactFragment;
import com.ixvitro.fragment.DefaultRingFragment;

/**
 * “我”页面的两页：本机默认铃声（联系人 id 为 0）和常用联系人
 */
public class MeFragmentAdapter extends FragmentPagerAdapter {

	private static final int COUNT = 2;
	private Context mContext;

	public MeFragmentAdapter(Context context, FragmentManager fm) {
		super(fm);
		mContext = context;
	}

	@Override
	public Fragment getItem(int position) {
		if (position == 0) {
			DefaultRingFragment fragment = new DefaultRingFragment();
			Bundle b = new Bundle();
			b.putSerializable("info", new ContactInfo());
			fragment.setArguments(b);
			return fragment;
		}
		return new ContactFragment();
	}

	@Override
	public int getCount() {
		return COUNT;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return position == 0 ? "默认铃声" : mContext.getString(R.string.commonly_used_contact);
	}
}
