/*
 * Shows one activity, passed as the Serializable extra "info", as tabbed pages of rings. initRes
 * reads that extra, titles the screen, adds a join button for status 1 and links the pager to a
 * tab indicator. Joining goes through OrderManager.check; when that finishes, the personality
 * recording screen opens with the activity's id and content. A static flag tells other code
 * whether this screen is alive.
 */
package com.ixvitro.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prinedor.R;
import com.torvira.api.bean.ActivityInfo;
import com.torvira.api.bean.Lines;
import com.ixvitro.adapter.ActivitiesRingFragmentAdapter;
import com.ixvitro.indicator.PageIndicator;
import com.ixvitro.indicator.TabPageIndicator;
import com.ixvitro.manager.AsyncTaskManager;
import com.ixvitro.manager.OrderManager;
import com.ixvitro.manager.PlayRingManager;
import com.ixvitro.util.UiCommon;
import com.ixvitro.views.RingViewPage;

/**
 * @description：活动详情界面
 */
public class ActivitiesDetailActivity extends BaseActivity {

    private RingViewPage mPager;
    /**
     * True from onCreate until onDestroy. It is static, so isFromActivity can read it without an
     * instance.
     */
    private static boolean isActivity;
    private ActivitiesRingFragmentAdapter mAdapter;
    private PageIndicator mIndicator;
    private ActivityInfo mInfo;
    private int mOrder;

    public static boolean isFromActivity() {
        return isActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activities_detail_fram);
        isActivity = true;
        initRes();
    }

    private void initRes() {
        // The extras and the "info" entry must be present, or initRes throws before anything is
        // shown.
        mInfo = (ActivityInfo) this.getIntent().getExtras()
                .getSerializable("info");
        mOrder = 0;
        onBack();
        TextView titleOneText = (TextView) this.findViewById(R.id.title_text);
        titleOneText.setText(mInfo.getName());

        // Only status 1 gets the join button; any other value leaves the title's right button
        // untouched.
        if (mInfo.getStatus() == 1) {
            Button titleJoin = (Button) this.findViewById(R.id.title_right);
            titleJoin.setText(R.string.i_want_to_attend);
            titleJoin.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showPersonalityRecordingActivityFromActivity(mContext,mInfo);
                }
            });
        }
        mAdapter = new ActivitiesRingFragmentAdapter(mContext,
                getSupportFragmentManager(), mInfo);
        mPager = (RingViewPage) findViewById(R.id.pager);
        mIndicator = (TabPageIndicator) findViewById(R.id.indicator);
        mPager.setAdapter(mAdapter);
        // Keeps every page in memory instead of rebuilding pages while swiping.
        mPager.setOffscreenPageLimit(mAdapter.getCount());
        mIndicator.setViewPager(mPager, mOrder);
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int position) {
            }

            @Override
            public void onPageScrolled(int position, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                // Switching tabs stops any ring still playing from the previous page.
                PlayRingManager.stop();
            }

        });
    }

    public void getData(final int start, final int length, final boolean isCache) {
        // Loads a slice of works for this activity: start and length choose the slice, and isCache
        // is passed through. mOrder stays 0, as set in initRes.
        AsyncTaskManager.getInstance().executeTask(
                AsyncTaskManager.Task.ACTIVITY_GETWORKSLIST,
                mContext, mOrder, "1", "", "", mInfo.getId(),
                "", 2, start, length, isCache);
    }
    
    public static void showPersonalityRecordingActivityFromActivity(final Context context, final ActivityInfo activityInfo) {
        OrderManager.OrderCheckListener orderCheckListener = new OrderManager.OrderCheckListener() {
            
            @Override
            public void onFinish() {
                Lines.LinesInfo linesInfo = new Lines.LinesInfo();
                // The activity id must be a decimal integer, or parseInt throws
                // NumberFormatException.
                linesInfo.setLid(Integer.parseInt(activityInfo.getId()));
                linesInfo.setContent(activityInfo.getContent());
                UiCommon.INSTANCE.showPersonalityRecordingActivity(context, linesInfo);
            }
        };
        // The recording screen opens only from onFinish, once OrderManager.check calls it.
        OrderManager.check(context, 8, orderCheckListener);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isActivity = false;
    }

}
