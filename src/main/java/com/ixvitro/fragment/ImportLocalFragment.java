/*
 * Shows the ring files found by scanning local storage, with a header button that starts a new
 * scan. On bind, getData builds the header and sets an empty adapter. It then scans on a worker
 * thread if AppManager says no scan has been done, or else reads the list saved under
 * "localfilelist" through SharedPreferencesManager. A finished scan saves its list under that same
 * key and sets the scan flag. It then posts the list to the view on the UI thread and closes the
 * progress dialog. The static INSTANCE points at the live fragment from onCreateView until
 * onDestroy.
 */
package com.ixvitro.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.prinedor.R;
import com.torvira.api.bean.Ring;
import com.ixvitro.manager.AppManager;
import com.ixvitro.manager.SharedPreferencesManager;
import com.ixvitro.util.FileUtil;
import com.ixvitro.utils.Constant;
import com.ixvitro.views.listviews.RingListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 导入本地Fragment
 *
 */
public class ImportLocalFragment extends BaseFragment {

    private ProgressDialog mProgressDialog;
    private RingListView mListView;
    /**
     * Set in onCreateView and cleared in onDestroy, so getInstance returns null before the view
     * exists and after the fragment is destroyed.
     */
    private static ImportLocalFragment INSTANCE;
    /**
     * Holds the latest scan result or the saved list; the scan thread writes it and the UI thread
     * then passes it to the adapter.
     */
    private List<Ring.RingInfo> list = null;

    public static ImportLocalFragment getInstance() {
        return INSTANCE;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        INSTANCE = this;

        // 创建列表对象
        mListView = new RingListView(getActivity());

        // 创建ProgressDialog对象
        mProgressDialog = new ProgressDialog(getActivity());

        // 设置弹出提示对话框的标题
        mProgressDialog.setTitle(R.string.scanning_local_file);
        ImportDiyFragment.isImportDiyFragment = false;

        // The list view is the fragment's whole root; no layout is inflated.
        return mListView;
    }

    @Override
    public void bindDataToView() {
        super.bindDataToView();

        // 获取数据
        getData();
    }

    /**
     * 扫描SD卡
     */
    private void scanSd() {

        // The dialog is shown on the UI thread before the worker starts. The posted UI
        // runnable cancels it; it is also dismissed when the result is dropped or on destroy.
        mProgressDialog.show();
        // 开启线程获得数据
        new Thread() {
            public void run() {

                // The scan runs off the UI thread because it walks the files under
                // Constant.Path.RootPath.
                list = FileUtil.readSdCardFile(getActivity(), Constant.Path.RootPath);
                // If the activity is gone or finishing, the result is neither saved nor shown: the
                // dialog is dismissed and the thread ends.
                if (getActivity() == null || getActivity().isFinishing()) {
                    mProgressDialog.dismiss();
                    return;
                }
                // After the list is saved and the flag is set, later getData calls read the saved
                // list instead of scanning; only the header button forces a fresh scan.
                SharedPreferencesManager.saveObject(getActivity(), "localfilelist", list);
                AppManager.setScanSdcard(true);
                // getActivity is checked again before posting because it can become null between
                // the earlier steps and this one.
                if (getActivity() == null)
                    return;
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        mListView.setAdapter(list);
                        // The isShowing check skips the cancel when the dialog is already gone,
                        // for example after onDestroy dismissed it.
                        if (mProgressDialog.isShowing())
                            mProgressDialog.cancel();
                    }
                });
            };
        }.start();
    }

    /**
     * 获取数据
     */
    public void getData() {
        // The header is a FrameLayout that centers a LinearLayout holding the single scan button.
        FrameLayout headerViedw = new FrameLayout(getActivity());
        // 按钮容器布局
        LinearLayout layout = new LinearLayout(getActivity());
        FrameLayout.LayoutParams layoutParams = new
                FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        headerViedw.addView(layout, layoutParams);
        // 按钮对象
        Button button = new Button(getActivity());
        button.setText(R.string.start_scan);
        button.setTextSize(16);
        button.setBackgroundResource(R.color.lightgray_button_bg);
        LinearLayout.LayoutParams buttonLayoutParams = new
                LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Margins of 15 above and below, and padding of 60 on the sides and 10 on top and bottom,
        // are raw pixels, not dp; the text size of 16 uses the default sp unit.
        buttonLayoutParams.topMargin = 15;
        buttonLayoutParams.bottomMargin = 15;
        button.setPadding(60, 10, 60, 10);
        layout.addView(button, buttonLayoutParams);
        // 添加到listview中
        mListView.addHeaderView(headerViedw);
        // Starts from an empty list; both branches below then replace it with the scanned or saved
        // list.
        mListView.setAdapter(new ArrayList());
        mListView.notifyDataSetChanged();

        // 设置button点击事件
        button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                scanSd();
            }
        });

        // 获取数据
        if (!AppManager.isScanSdcard()) {
            // Scans automatically only while AppManager's scan flag is false, which a finished
            // scan sets to true.
            scanSd();
        } else {
            // Unchecked cast of whatever the last completed scan saved under "localfilelist".
            list = (List<Ring.RingInfo>) SharedPreferencesManager.readObject(getActivity(), "localfilelist");
            mListView.setAdapter(list);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a dialog left open by a running scan from outliving the fragment's
        // window.
        if (mProgressDialog != null && mProgressDialog.isShowing())
            mProgressDialog.dismiss();
        INSTANCE = null;
    }
}
