package com.ixvitro.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.prinedor.R;
import com.ixvitro.fragment.InviteContactFragment;
import com.ixvitro.fragment.InviteSinaFragment;

/**
 * 邀请好友的两页：通讯录、新浪微博
 */
public class InviteFriendsAdapter extends FragmentPagerAdapter {

	private static final int COUNT = 2;
	private Context mContext;

	public InviteFriendsAdapter(Context context, FragmentManager fm) {
		super(fm);
		mContext = context;
	}

	@Override
	public Fragment getItem(int position) {
		if (position == 0) {
			return new InviteContactFragment();
		}
		return new InviteSinaFragment();
	}

	@Override
	public int getCount() {
		return COUNT;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return position == 0 ? "通讯录" : mContext.getString(R.string.sina_weibo);
	}
}
