/*
 * Lists activities in pages of 20 from AsyncTaskManager, dropping two activities by fixed name. It
 * shows a retry text when the request fails or returns a code other than 1. The first page is
 * requested when the view is built, and the retry text requests page 0 again. The list footer
 * requests the next page, starting from the size that ActivitiesListView reports.
 */
package com.ixvitro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinedor.R;
import com.torvira.api.bean.ActivityInfo;
import com.torvira.api.bean.ActivityList;
import com.ixvitro.manager.AsyncTaskManager;
import com.ixvitro.views.listviews.ActivitiesListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 活动列表界面
 */
public class ActivitiesFragment extends BaseFragment {

    private ActivitiesListView mListView;
    private TextView mAgainGetText;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activities_fram, container, false);
        initRes(view);
        return view;
    }
    
    private void initRes(View view) {
        mListView = (ActivitiesListView) view.findViewById(R.id.activities_listview);
        // Loads the first page only when the list has no child views yet.
        if (mListView.getChildCount() == 0) {
            getData(0, 20, false);
        }
        mAgainGetText = (TextView) view.findViewById(R.id.again_get);
        mAgainGetText.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0) {
                getData(0, 20, false);
            }
        });
        mListView.setFootViewOnClickListener(new OnActivitiesListViewMoreOnClickListener());
    }

    /**
     * Task parameters are start, length and isCache, in that order.
     */
    public void getData(int start, final int length, boolean isCache) {
        AsyncTaskManager.getInstance().executeTask(AsyncTaskManager.Task.ACTIVITY_GETLIST, getActivity(),
            new AsyncTaskManager.AsyncTaskListener(){
                @Override
                public void onSuccessListener(Object object) {
                    ActivityList result = (ActivityList) object;
                    // A null result or a code other than 1 is handled like a failure: the retry
                    // text appears and the list is left as it was.
                    if (result == null || result.getCode() != 1) {
                        mAgainGetText.setVisibility(View.VISIBLE);
                    } else {
                        //过滤掉以下两个活动
                        int count = 0;
                        // The drop count lowers the total passed to the list by the same amount.
                        // For example, 10 entries returned with total 50 and one of them dropped
                        // gives 9 entries and a total of 49.
                        List<ActivityInfo> activityInfos = new ArrayList<ActivityInfo>();
                        for (int i = 0; i < result.getActivityInfos().size(); i++) {
                            ActivityInfo aInfo = result.getActivityInfos().get(i);
                            if (aInfo.getName().equals("你送祝福，我送红包")) {
                                count++;
                                continue;
                            } else if (aInfo.getName().equals("疯狂猜铃 赢话费")) {
                                count++;
                                continue;
                            } else {
                                activityInfos.add(aInfo);
                            }
                        }
                        mListView.setAdapter(activityInfos, result.getTotalCount() - count);
                        mAgainGetText.setVisibility(View.GONE);
                    }
                }
                // A request failure leaves the list as it was and shows the retry text.
                @Override
                public void onFailListener(Object object) {
                    mAgainGetText.setVisibility(View.VISIBLE);
                }
            }, new Object[]{start, length, isCache});
    }
    /************************************************ 活动列表 更多点击监听 *****************************************/
    class OnActivitiesListViewMoreOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The next page starts at the static list size kept by ActivitiesListView, not at a
            // count held by this fragment.
            getData(ActivitiesListView.getActivityInfoListSize(), 20, false);
        }
    }
}
