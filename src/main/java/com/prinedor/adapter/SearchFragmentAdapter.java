/*
 * Builds one search-result page per row of title. Column 0 is the tab label. Column 1 is a type
 * code, passed with the shared search text as the "type" and "searchTag" arguments of a new
 * SearchResultFragment.
 */
package com.prinedor.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.prinedor.ui.fragment.SearchResultFragment;

public class SearchFragmentAdapter extends FragmentPagerAdapter {
    private String searchTag;
    private String title[][] = {
            {"移动", "3"},
            {"联通", "4"},
            {"电信", "2"}};

    public SearchFragmentAdapter(FragmentManager fm, String searchTag) {
        super(fm);
        this.searchTag = searchTag;
    }

    @Override
    public int getCount() {
        return title.length;
    }

    @Override
    public Fragment getItem(int position) {
        // A fresh fragment is built on each call, and FragmentPagerAdapter asks only when that
        // position has none yet. For example, position 1 gets type "4".
        Fragment fragment = new SearchResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString("searchTag", searchTag); //key
        bundle.putString("type", title[position][1]); //key
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return title[position][0];
    }
}
