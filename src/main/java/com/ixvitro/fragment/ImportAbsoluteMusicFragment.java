/*
 * Lists server rings from the RING_LIST task, whose first parameter is "-3". The first 20 entries
 * load on bind and again on each haul gesture, with a progress indicator shown while the task
 * runs.
 */
package com.ixvitro.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvira.api.bean.Ring;
import com.ixvitro.manager.AsyncTaskManager;
import com.ixvitro.views.listviews.BaseListView;
import com.ixvitro.views.listviews.RingListView;

/**
 * 绝对音乐
 *
 */
public class ImportAbsoluteMusicFragment extends BaseFragment {

    private RingListView mListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Resets the static flag whenever this tab creates its view.
        ImportDiyFragment.isImportDiyFragment = false;
        mListView = new RingListView(getActivity());
        mListView.setHaulListener(new BaseListView.HaulListener() {

            @Override
            public void onHaul() {
                // A haul reloads from offset 0 rather than paging on.
                getData(0, 20, true);
            }
        });
        return mListView;
    }

    @Override
    public void bindDataToView() {
        super.bindDataToView();
        getData(0, 20, true);
    }

    /**
     * The task receives {"-3", start, length, isRead}. isShow is true only when start is above 0,
     * so the calls shown here, which all use start 0, pass false. A failure only hides the
     * progress indicator.
     */
    public void getData(final int start, final int length, boolean isRead) {
        mListView.loadProgress(true);
        AsyncTaskManager.getInstance().executeTask(AsyncTaskManager.Task.RING_LIST, getActivity(), new AsyncTaskManager.AsyncTaskListener() {
            @Override
            public void onSuccessListener(Object result) {
                Log.i("aaa", "ImportAbsoluteMusicFragment");
                Ring data = (Ring) result;
                mListView.loadProgress(false);
                boolean isShow = start == 0 ? false : true;
                mListView.setAdapter(data.getRingInfoList(), isShow, data.getTotalCount());
            }

            @Override
            public void onFailListener(Object result) {
                mListView.loadProgress(false);
            }
        }, new Object[]{"-3", start, length, isRead});
    }
}
