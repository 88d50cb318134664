/*
 * Shows the download records stored in table_download. onCreateView opens a readable database
 * through DownloadDBHelper, and bindDataToView copies four columns from every row into maps.
 * DownloadManager.getDownloadList(1, 6, list) then turns the maps into the adapter data.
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
import com.ixvitro.views.listviews.RingListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImportDownloadedFrament extends BaseFragment {
    private SQLiteDatabase mDB;
    private RingListView mListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mListView = new RingListView(getActivity());

        ImportDiyFragment.isImportDiyFragment = false;

        DownloadDBHelper helper = new DownloadDBHelper(getActivity());
        // If the view is created again, the earlier database handle is closed before a new one is
        // opened.
        if (mDB != null) {
            mDB.close();
        }
        mDB = helper.getReadableDatabase();
        return mListView;
    }


    @Override
    public void bindDataToView() {
        super.bindDataToView();
        List<Map<String, Object>> list_db = new ArrayList<Map<String, Object>>();
        // Queries all rows and columns in no set order.
        Cursor cursor = mDB.query("table_download", null, null, null, null,
                null, null);
        // moveToFirst is false for an empty table, so an empty list reaches getDownloadList.
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                Map<String, Object> hashMap = new HashMap<String, Object>();
                // copType and copPrice are read as ints, and ringId and cflag as strings.
                hashMap.put("copType",
                        cursor.getInt(cursor.getColumnIndex("copType")));
                hashMap.put("copPrice",
                        cursor.getInt(cursor.getColumnIndex("copPrice")));
                hashMap.put("ringId",
                        cursor.getString(cursor.getColumnIndex("ringId")));
                hashMap.put("cflag",
                        cursor.getString(cursor.getColumnIndex("cflag")));
                list_db.add(hashMap);
                cursor.moveToNext();
            }
        }
        // Only the cursor is closed here; mDB stays open for later binds.
        cursor.close();
        mListView.setAdapter(DownloadManager.getInstance().getDownloadList(1, 6, list_db));
    }
}
