/*
 * Merges the locally stored DIY rings, each tagged with ring source 6, with the user's ring list
 * from the USER_RING_LIST task, and puts the server items first. The merged list is set on the
 * view on both success and failure.
 */
package com.ixvitro.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvira.api.bean.Ring;
import com.ixvitro.manager.AsyncTaskManager;
import com.ixvitro.manager.RingManager;
import com.ixvitro.utils.ListUtil;
import com.ixvitro.views.listviews.BaseListView;
import com.ixvitro.views.listviews.RingListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 导入-->音频制作
 *
 */
public class ImportDiyFragment extends BaseFragment {
    /**
     * Public and static. ImportAbsoluteMusicFragment and ImportDownloadedFrament reset it to false
     * when they create their views, and this class never writes it.
     */
    public static boolean isImportDiyFragment = false;

    private RingListView mListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mListView = new RingListView(getActivity());
        mListView.setHaulListener(new BaseListView.HaulListener() {
            @Override
            public void onHaul() {
                // Both the haul gesture and bind use start 0 and length -1.
                getData(0, -1);
            }
        });
        return mListView;
    }

    @Override
    public void bindDataToView() {
        super.bindDataToView();
        getData(0, -1);
    }

    public void getData(final int start, final int length) {

        // The list is final so that the async callbacks can append to it. The local items are
        // added synchronously, before the task starts.
        final List<Ring.RingInfo> list = new ArrayList<Ring.RingInfo>();
        List<Ring.RingInfo> diyList = RingManager.getDiyList(getActivity());
        if (!ListUtil.isEmpty(diyList)) {
            int diySize = diyList.size();
            for (int i = 0; i < diySize; i++) {
                diyList.get(i).setRingSource(6);
            }
            list.addAll(diyList);
        }

        AsyncTaskManager.getInstance().executeTask(AsyncTaskManager.Task.USER_RING_LIST, getActivity(), new AsyncTaskManager.AsyncTaskListener() {
            @Override
            public void onSuccessListener(Object result) {
                Log.i("aaa", "ImportDiyFragment");
                Ring data = (Ring) result;
                List<Ring.RingInfo> dataList = data.getRingInfoList();
                if (!ListUtil.isEmpty(dataList)) {
                    // Server items are inserted at index 0: for example, 2 local and 3 server
                    // items give the order server1, server2, server3, local1, local2.
                    list.addAll(0, dataList);
                }
                setAdapter();
            }

            @Override
            public void onFailListener(Object result) {
                // On failure the local DIY items are still shown.
                setAdapter();
            }

            private void setAdapter() {
                mListView.setAdapter(list);
            }
        }, new Object[]{start, length});
    }
}
