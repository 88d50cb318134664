/*
 * Shows a page with two entries, recording and cutting, each of which requests runtime permissions
 * before launching its activity. There is no remote data, so loadData2 marks the page as loaded
 * straight away. onClick hands a listener to MPermissionUtils: on grant it starts the activity and
 * reports a click log, and on denial it shows a toast naming the missing permissions.
 */
package com.prinedor.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.prinedor.R;
import com.prinedor.manager.LogReportManager;
import com.prinedor.ui.activity.ReaudioActivity;
import com.prinedor.ui.activity.SelectRingActivity;
import com.prinedor.ui.widget.PageContainer;
import com.prinedor.util.MPermissionUtils;
import com.prinedor.util.StatueBarUtils;
import com.prinedor.util.UIUtils;

/**
 * DIY页面
 */
public class DiyFragment extends BaseFragment implements View.OnClickListener {

    private RelativeLayout ll_reaudio;
    private RelativeLayout ll_cut;

    @Override
    protected View createContentView() {
        StatueBarUtils.setStatusBar(getActivity(), false, false);
        View sultView = LayoutInflater.from(getContext()).inflate(R.layout.activity_diy, null);
        // The field named ll_reaudio is bound to the R.id.ll_record view, and onClick switches on
        // that id.
        ll_reaudio = findView(sultView, R.id.ll_record);
        ll_cut = findView(sultView, R.id.ll_cut);

        ll_reaudio.setOnClickListener(this);
        ll_cut.setOnClickListener(this);

        return sultView;
    }

    @Override
    protected void loadData2() {
        // Nothing has to be fetched, so the SUCCESS state is shown at once instead of a loading
        // state.
        showPageByState(PageContainer.PageState.SUCCESS);
    }

    @Override protected void initView() {

    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_record:
                // Recording asks for the microphone as well as external storage read and write,
                // whereas cutting asks only for storage.
                MPermissionUtils.requestPermissionsResult(getActivity(),
                        new MPermissionUtils.OnPermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                Intent intent = new Intent(getContext(), ReaudioActivity.class);
                                startActivity(intent);
                                // The log is reported after the activity has been started, tagged
                                // with the DIY page name.
                                LogReportManager.getInstance().reportLog("click_record_button", "DIY");
                            }

                            // On denial no activity starts, and the toast asks the user to check
                            // the recording and storage permissions in the app permission
                            // settings.
                            @Override
                            public void onPermissionDenied() {
                                //用户否决权限的情况
                                UIUtils.showToast("缺少必要的权限,请在应用权限管理里检查是否拥有录音、读写手机存储等权限");
                            }
                        }, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case R.id.ll_cut:
                // Only the two storage permissions are requested here; on grant SelectRingActivity
                // opens and click_cut_button is logged under DIY.
                MPermissionUtils.requestPermissionsResult(getActivity(),
                        new MPermissionUtils.OnPermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                Intent intent = new Intent(getContext(), SelectRingActivity.class);
                                startActivity(intent);
                                LogReportManager.getInstance().reportLog("click_cut_button", "DIY");
                            }

                            @Override
                            public void onPermissionDenied() {
                                //用户否决权限的情况
                                UIUtils.showToast("缺少必要的权限,请在应用权限管理里检查是否拥有读写手机存储等权限");
                            }
                        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
        }
    }
}
