/*
 * Shows the download list for My Ring by reading rows from the local table_download table. It
 * hands them, with the action type from the fragment arguments, to DownloadManager, and the result
 * becomes the RingListView adapter. The database is opened for reading when the view is created
 * and closed in onDestroy, so getData is only valid between those two points. The first bind and
 * each pull gesture on the list both run the same full reload.
 */
package com.ixvitro.fragment;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvitro.db.DownloadDBHelper;
import com.ixvitro.manager.DownloadManager;
import com.ixvitro.views.listviews.BaseListView;
import com.ixvitro.views.listviews.RingListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:我的彩铃-下载
 */
public class MyDownloadFragment extends BaseFragment {
    private RingListView mListView;
    private int mType;
    private SQLiteDatabase mDB;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A Bundle without the "action" key yields 0 here.
        mType = getArguments().getInt("action");
        mListView = new RingListView(getActivity());
        // A new handle is opened only when there is none or it was closed, so recreating the view
        // reuses a database that is still open.
        if (mDB == null || !mDB.isOpen()) {
            DownloadDBHelper dbHelper = new DownloadDBHelper(getActivity());
            mDB = dbHelper.getReadableDatabase();
        }
        mListView.setHaulListener(new BaseListView.HaulListener() {
            @Override
            public void onHaul() {
                getData();
            }
        });
        return mListView;
    }

    @Override
    public void onDestroy() {
        if (mDB != null) {
            mDB.close();
            mDB = null;
        }
        super.onDestroy();
    }


    @Override
    public void bindDataToView() {
        super.bindDataToView();
        getData();
    }

    /**
     * Copies only copType, copPrice, ringId and cflag into one map per row. An empty table gives
     * an empty list, which is still passed on, so the adapter is replaced either way.
     */
    public void getData() {
        List<Map<String, Object>> list_db = new ArrayList<Map<String, Object>>();
        Cursor cursor = mDB.query("table_download", null, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("copType", cursor
                        .getInt(cursor.getColumnIndex("copType")));
                map.put("copPrice", cursor
                        .getInt(cursor.getColumnIndex("copPrice")));
                map.put("ringId", cursor.getString(cursor
                        .getColumnIndex("ringId")));
                map.put("cflag", cursor.getString(cursor
                        .getColumnIndex("cflag")));
                list_db.add(map);
            } while (cursor.moveToNext());
        }
        cursor.close();

       // mType and the fixed argument 5 go to DownloadManager unchanged along with the rows.
       mListView.setAdapter(DownloadManager.getInstance().getDownloadList(mType, 5,list_db));
    }
}
