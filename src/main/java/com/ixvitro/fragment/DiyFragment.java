/*
 * Presents the user's own-ring actions: a click on cut_a opens ImportActivity in IMPORT mode, and
 * a click on record_a opens RecordActivity. Both routes go through ActivityManager.showActivity.
 */
package com.ixvitro.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prinedor.R;
import com.ixvitro.activities.AudioMixActivity;
import com.ixvitro.activities.ImportActivity;
import com.ixvitro.activities.LinesShowActivity;
import com.ixvitro.activities.RecordActivity;
import com.ixvitro.manager.ActivityManager;

/**
 * 自己的铃声：导入，自己制作
 */
public class DiyFragment extends BaseFragment implements View.OnClickListener {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.diy_fram_new, container, false);
        // Only these two views get this fragment as their click listener.
        view.findViewById(R.id.cut_a).setOnClickListener(this);
        view.findViewById(R.id.record_a).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lines_show:
                ActivityManager.showActivity(getActivity(), LinesShowActivity.class);
                break;
            case R.id.cut_a:
                Intent intent = new Intent(getActivity(), ImportActivity.class);
                // ImportActivity.Type.IMPORT is passed under the "type" extra.
                intent.putExtra("type", ImportActivity.Type.IMPORT);
                ActivityManager.showActivity(getActivity(), intent);
                break;
            case R.id.record_a:
                ActivityManager.showActivity(getActivity(), RecordActivity.class);
                break;
            case R.id.audio_mix:
                ActivityManager.showActivity(getActivity(), AudioMixActivity.class);
                break;
            default:
                break;
        }

    }
}
