/*
 * Hosts the activity list by placing an ActivitiesFragment in the content container of a generic
 * fragment layout, under a back control and title.
 */
package com.ixvitro.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.prinedor.R;
import com.ixvitro.fragment.ActivitiesFragment;

/**
 * 
 * @description：活动列表页面
 */
public class ActivitiesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_fragment_fram);
        onBack();
        setTitle(getString(R.string.activities_draw));
        ActivitiesFragment activitysFragment = new ActivitiesFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace removes any fragment already in R.id.content before it adds the new one.
        ft.replace(R.id.content, activitysFragment);
        ft.commit();
    }

}
