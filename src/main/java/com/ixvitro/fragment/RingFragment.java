/*
 * Shows a paged ring list for the category id in the fragment arguments, fetched 20 at a time
 * through AsyncTaskManager's RING_LIST task. The first fetch asks for cached data, a pull gesture
 * reloads from the start without cache, and the footer appends the next page. A header is added to
 * the list once per instance. The recommend banner view lives in a static field, so while it is
 * set, other instances get an empty header instead; onDestroy clears it.
 */
package com.ixvitro.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prinedor.R;
import com.torvira.api.bean.Part;
import com.torvira.api.bean.Ring;
import com.ixvitro.manager.AsyncTaskManager;
import com.ixvitro.util.UiCommon;
import com.ixvitro.utils.LogUtil;
import com.ixvitro.views.RecommendView;
import com.ixvitro.views.listviews.BaseListView;
import com.ixvitro.views.listviews.RingListView;

import java.util.List;

public class RingFragment extends BaseFragment {
    private RingListView mListView;
    private String mId;
    private Activity context = null;
    private boolean mHeaderAdded = false;
    /**
     * Static, so shared by every RingFragment instance; null means no instance currently holds the
     * recommend banner.
     */
    private static View mRecommendLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mId = getArguments().getString("id");
        mListView = new RingListView(getActivity());
        mListView.setHaulListener(new BaseListView.HaulListener() {
            @Override
            public void onHaul() {
                // A pull always restarts at offset 0 and bypasses the cache.
                getData(0, 20, false);
            }
        });
        mListView.setFooterListener(new BaseListView.FooterListener() {
            @Override
            public void onClick() {
                // The current item count is the next offset: with 40 rows loaded, this requests
                // rows 40 to 59.
                getData(mListView.getAdapterList().size(), 20, false);
            }
        });
        return mListView;
    }

    @Override
    public void bindDataToView() {
        super.bindDataToView();
        getData(0, 20, true);
    }

    public void getData(final int start, final int length, boolean isCache) {
        // Only a call that finds the banner unset inflates it and requests its data through the
        // PART_LIST task.
        if (null == mRecommendLayout) {
            mRecommendLayout = LayoutInflater.from(getActivity()).inflate(R.layout.recommend_layout, null);
            mListView.addHeaderView(mRecommendLayout);
            mHeaderAdded = true;
            context = getActivity();
            AsyncTaskManager.AsyncTaskListener listener = new AsyncTaskManager.AsyncTaskListener() {
                @Override
                public void onSuccessListener(Object object) {
                    Part part = (Part) object;
                    List<Part.PartInfo> list = part.getPartInfoList();
                    RecommendView recommendView = (RecommendView) mRecommendLayout
                            .findViewById(R.id.recommend);
                    if (recommendView != null) {
                        recommendView.init(list);
                        recommendView.creatPageIcons((FrameLayout) mRecommendLayout
                                .findViewById(R.id.fl_recommend_layout));
                    }
                    DisplayMetrics metrics = UiCommon.getMetrics(context);
                    ViewGroup.LayoutParams laParams = recommendView.getLayoutParams();
                    // Keeps the banner at a 320:130 aspect ratio; a 720 px wide screen gives 720 *
                    // 130 / 320 = 292 px after integer division.
                    laParams.height = metrics.widthPixels * 130 / 320;
                    recommendView.setLayoutParams(laParams);
                }

                @Override
                public void onFailListener(Object object) {
                    LogUtil.e("aaa", "aaa");
                }
            };
            AsyncTaskManager.getInstance().executeTask(
                    AsyncTaskManager.Task.PART_LIST, getActivity(),
                    listener, 1, 0, 5);

        } else if (!mHeaderAdded) {
            // Gives instances without the banner a placeholder header; mHeaderAdded stops this
            // branch from adding another on later calls.
            mListView.addHeaderView(new View(getActivity()));
            mHeaderAdded = true;
        }
        mListView.loadProgress(true);
        AsyncTaskManager.AsyncTaskListener listener = new AsyncTaskManager.AsyncTaskListener() {

            @Override
            public void onSuccessListener(Object object) {
                Ring ring = (Ring) object;
                mListView.loadProgress(false);
                boolean isAdd = true;
                // A fetch from offset 0 replaces the adapter contents; any other offset appends to
                // them.
                if (start == 0) {
                    isAdd = false;
                }
                mListView.setAdapter(ring.getRingInfoList(), isAdd,
                        ring.getTotalCount());
                // The footer stays only while rows remain: start 20, length 20 and a total of 45
                // gives 40 < 45, so it shows, while a total of 40 hides it.
                if (start + length < ring.getTotalCount()) {
                    mListView.showFootView(true);
                } else {
                    mListView.showFootView(false);
                }
            }

            @Override
            public void onFailListener(Object object) {
                mListView.loadProgress(false);
            }
        };

        AsyncTaskManager.getInstance().executeTask(AsyncTaskManager.Task.RING_LIST,
                getActivity(), listener, mId, start, length, isCache);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static banner lets the next RingFragment that fetches inflate and load a
        // fresh one.
        mRecommendLayout = null;
    }
}
