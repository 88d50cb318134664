/*
 * Shows the introduction of one activity passed as the Serializable "info" extra and adds a join
 * button when its status is 1. It starts the ACTIVITY_INFO task with the activity id. A static
 * flag marks the screen as alive between onCreate and onDestroy.
 */
package com.ixvitro.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prinedor.R;
import com.torvira.api.bean.ActivityInfo;
import com.ixvitro.manager.AsyncTaskManager;

/**
 * @description：活动详情界面
 */
public class ActivityInfoActivity extends BaseActivity {

    private static boolean isActivity;
    private ActivityInfo mInfo;

    public static boolean isFromActivity() {
        return isActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isActivity = true;
        setContentView(R.layout.activity_info_fram);
        initRes();
        // Must come after initRes, which sets the mInfo that getData reads.
        getData();
    }

    private void initRes() {
        // The extras and the "info" entry must exist, or this line throws.
        mInfo = (ActivityInfo) this.getIntent().getExtras()
                .getSerializable("info");

        onBack();
        TextView titleOneText = (TextView) this.findViewById(R.id.title_text);
        titleOneText.setText(R.string.activity_intro);

        if (mInfo.getStatus() == 1) {
            Button titleJoin = (Button) this.findViewById(R.id.title_right);
            titleJoin.setText(R.string.i_want_to_attend);
            titleJoin.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Joining reuses the order check and recording flow of
                    // ActivitiesDetailActivity.
                    ActivitiesDetailActivity
                            .showPersonalityRecordingActivityFromActivity(
                                    mContext, mInfo);
                }
            });
        }
    }

    private void getData() {
        AsyncTaskManager.getInstance().executeTask(
                AsyncTaskManager.Task.ACTIVITY_INFO,
                mContext, mInfo.getId());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isActivity = false;
    }

}
