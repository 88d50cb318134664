package com.ixvitro.fragment;

import android.app.Activity;
import android.content.Intent;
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
 * Description:我的彩铃-自制
 */
public class MyDiyFragment extends BaseFragment {
    /**
     * Each call to getData builds a new list and replaces the adapter, so results are never
     * appended.
     */
    private RingListView mListView;
    public static boolean isRefresh = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mListView = new RingListView(getActivity());
        mListView.setHaulListener(new BaseListView.HaulListener() {
            @Override
            public void onHaul() {
                // Pull-to-refresh reloads the whole list with the same start 0 and length -1 that
                // bindDataToView uses.
                getData(0, -1);
            }
        });
        return mListView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            bindDataToView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        bindDataToView();
    }

    @Override
    public void bindDataToView() {
        super.bindDataToView();
        getData(0, -1);
    }

    /**
     * Shows the server ring list followed by the locally made rings whose track name does not
     * appear on the server list.
     */
    public void getData(final int start, final int length) {
        final List<Ring.RingInfo> list = new ArrayList<Ring.RingInfo>();
        // Read before the request is sent; the success callback removes matching entries from this
        // list.
        final List<Ring.RingInfo> diyList = RingManager.getDiyList(getActivity());
        AsyncTaskManager.AsyncTaskListener listener = new AsyncTaskManager.AsyncTaskListener() {
            @Override
            public void onSuccessListener(Object object) {
                Log.i("aaa", "MyDiyFragment");
                Ring ring = (Ring) object;
                List<Ring.RingInfo> userRingList = ring.getRingInfoList();
                // 去掉与服务端列表同名的本地自制铃音
                if (!ListUtil.isEmpty(userRingList) && !ListUtil.isEmpty(diyList)) {
                    for (int i = 0; i < userRingList.size(); i++) {
                        Ring.RingInfo info = userRingList.get(i);
                        String name = info.getTrack();
                        Log.e("tag", "name="+name);
                        for (int j = 0; j < diyList.size(); j++) {
                            Ring.RingInfo diyInfo = diyList.get(j);
                            String nameLocal = diyInfo.getTrack();
                            Log.e("tag", "nameLocal="+nameLocal);
                            // Names are compared only when both are non-null, so a ring without a
                            // track name is never dropped.
                            if (name != null && nameLocal != null) {
                                if (name.equals(nameLocal)) {
                                    diyList.remove(j);
                                }
                            }
                        }
                    }
                }
                if (!ListUtil.isEmpty(diyList)) {
                    list.addAll(0, diyList);
                }
                // Both inserts go to index 0, so the server list ends up first: server [A, B] and
                // local [C] give [A, B, C].
                if (!ListUtil.isEmpty(userRingList)) {
                    list.addAll(0, userRingList);
                }
                setAdapter();
            }

            @Override
            public void onFailListener(Object object) {
                // On failure nothing has been added, so the view is given an empty list and local
                // rings are not shown either.
                setAdapter();
            }

            private void setAdapter() {
                mListView.setAdapter(list);
            }
        };
        AsyncTaskManager.getInstance().executeTask(AsyncTaskManager.Task.USER_RING_LIST, getActivity(), listener, start, length);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the started screen returned RESULT_OK with an Intent.
        if (resultCode == Activity.RESULT_OK && data != null) {
            bindDataToView();
        }

    }

}
