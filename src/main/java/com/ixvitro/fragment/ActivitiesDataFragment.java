/*
 * Shows the works list of one activity: a header view for that activity, followed by a paged ring
 * list loaded through AsyncTaskManager. The first page is requested through bindDataToView once
 * BaseFragment finds the fragment both created and visible. The list footer requests further pages
 * of 20, starting at the current adapter size.
 */
package com.ixvitro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prinedor.R;
import com.torvira.api.bean.ActivityInfo;
import com.torvira.api.bean.Ring;
import com.ixvitro.activities.ActivityInfoActivity;
import com.ixvitro.manager.AsyncTaskManager;
import com.ixvitro.util.UiCommon;
import com.ixvitro.views.ActivitiesItemView;
import com.ixvitro.views.listviews.BaseListView;
import com.ixvitro.views.listviews.RingListViewActivities;

public class ActivitiesDataFragment extends BaseFragment {

    /**
     * Passed as the first task parameter; the constructor sets it along with the activity info.
     */
    private int mOrder;
    
    private ActivityInfo mInfo;
    
    private RingListViewActivities mListView;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mListView = new RingListViewActivities(getActivity());
        // The next page starts where the loaded rows end: with 40 rows loaded it requests start
        // 40, length 20, with caching off.
        mListView.setFooterListener(new BaseListView.FooterListener() {
            @Override
            public void onClick() {
                getData(mListView.getAdapterList().size(), 20, false);
            }
        });
        //头部
        if (mListView.getHeaderViewsCount() == 0) {
            ActivitiesItemView convertView = (ActivitiesItemView) inflater.inflate(R.layout.activities_list_item_view, null);
            convertView.bind(mInfo, true);
            mListView.addHeaderView(convertView);
            convertView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    UiCommon.INSTANCE.showActivity(getActivity(), ActivityInfoActivity.class, mInfo);
                }
            });
        }
        return mListView;
    }

    public ActivitiesDataFragment(int order, ActivityInfo info) {
        mOrder = order;
        mInfo = info;
    }

    @Override
    public void bindDataToView() {
        super.bindDataToView();
        // The first page allows a cached result; pages loaded from the footer do not.
        getData(0, 20, true);
    }
    
    /******获取数据*****/
    public void getData(final int start, final int length, boolean isCache) {
        AsyncTaskManager.getInstance().executeTask(AsyncTaskManager.Task.ACTIVITY_GETWORKSLIST, getActivity(),
            new AsyncTaskManager.AsyncTaskListener() {
                @Override
                public void onSuccessListener(Object object) {
                    Ring ring = (Ring) object;
                    mListView.loadProgress(false);
                    boolean isAdd = true;
                    // A start of 0 replaces the adapter contents; any other start appends.
                    if (start == 0) {
                        isAdd = false;
                    }
                    mListView.setAdapter(ring.getRingInfoList(), isAdd, ring.getTotalCount());
                    // The footer stays visible while rows remain. With total 45, start 0 gives 20
                    // < 45 and shows it, while start 40 gives 60 >= 45 and hides it.
                    if ((start+length) < ring.getTotalCount()) {
                        mListView.showFootView(true);
                    } else {
                        mListView.showFootView(false);
                    }
                }
                @Override
                public void onFailListener(Object object) {
                    mListView.loadProgress(false);
                }
            }, new Object[]{ mOrder, "1", "", "", mInfo.getId(), "", 2, start, length, isCache});
    }
}
