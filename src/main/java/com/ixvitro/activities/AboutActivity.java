/*
 * Shows the about screen with the app version and an update row. The row's hint says there is no
 * update unless the cached Checkin from UserManager has a non-empty update field. Tapping the row
 * passes a cached Checkin to AppManager.checkUpdate. With none cached, it runs the CHECKIN task
 * first, then either checks the result or shows a toast saying the version is current. If the task
 * fails, a toast asks the user to retry.
 */
package com.ixvitro.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinedor.R;
import com.torvira.api.bean.Checkin;
import com.torvira.comm.BaseCommon;
import com.ixvitro.manager.AppManager;
import com.ixvitro.manager.AsyncTaskManager;
import com.ixvitro.manager.UserManager;

public class AboutActivity extends BaseActivity {
    private TextView tv_update_hint;
    private LinearLayout ll_update_version;
    private TextView tv_current_version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.about_act);
        initView();
    }

    private void initView() {
        onBack();
        TextView TextTitle = (TextView) this.findViewById(R.id.title_text);
        TextTitle.setText(R.string.aboutTitle);
        TextTitle.setVisibility(View.VISIBLE);
        tv_current_version = (TextView) findViewById(R.id.tv_current_version);
        tv_current_version.setText(BaseCommon.INSTANCE.getVersion(AboutActivity.this));
        tv_update_hint = (TextView) findViewById(R.id.tv_update_hint);
        // Default hint text, replaced just below when a cached Checkin carries an update.
        tv_update_hint.setText("无更新");
        Checkin checkin = UserManager.getCheckin(AboutActivity.this);
        if (checkin!=null && !TextUtils.isEmpty(checkin.getUpdate())) {
            tv_update_hint.setText("点击更新");
        }
        ll_update_version = (LinearLayout) findViewById(R.id.ll_update_version);
        ll_update_version.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Read again on each tap, so a Checkin cached after the screen was built is still
                // used.
                Checkin checkin = UserManager.getCheckin(AboutActivity.this);
                if (checkin!=null) {
                    AppManager.checkUpdate(AboutActivity.this, checkin);
                }else {
                    // No Checkin is cached, so one is fetched with the CHECKIN task; the trailing
                    // false is its only extra argument.
                    AsyncTaskManager.getInstance().executeTask(AsyncTaskManager.Task.CHECKIN,
                            AboutActivity.this, new AsyncTaskManager.AsyncTaskListener() {
                        
                        @Override
                        public void onSuccessListener(Object object) {
                            Checkin checkin = (Checkin)object;
                            // An empty update field means there is no newer version, so a toast is
                            // shown instead of calling checkUpdate.
                            if (TextUtils.isEmpty(checkin.getUpdate())) {
                                AppManager.makeText(AboutActivity.this,"已是最新版本");
                            } else {
                                AppManager.checkUpdate(AboutActivity.this, checkin);
                            }
                        }
                        
                        @Override
                        public void onFailListener(Object object) {
                            AppManager.makeText(AboutActivity.this,"最新版本获取失败，请重试！");
                        }
                    }, new Object[] { false });
                }
            }
        });
    }
}
