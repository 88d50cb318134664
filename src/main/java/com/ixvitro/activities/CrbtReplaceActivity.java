/*
 * Shows the caller ring list fetched through the CRBT_LIST async task, filtered by an action code
 * taken from the launching intent. onCreate reads the ring info, contact list and action extras,
 * wires the title bar and calls getData, and onNewIntent calls getData again. The success callback
 * copies, filters and sorts the rings, then hands them to the RingListView. The static INSTANCE
 * points at the live activity from onCreate until onDestroy, so other code can reach its getters.
 */
package com.ixvitro.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.prinedor.R;
import com.torvira.api.bean.Ring;
import com.ixvitro.bean.ContactInfo;
import com.ixvitro.manager.AppManager;
import com.ixvitro.manager.AsyncTaskManager;
import com.ixvitro.manager.CrbtReplaceManager;
import com.ixvitro.utils.CrbtComparator;
import com.ixvitro.utils.ListUtil;
import com.ixvitro.views.listviews.RingListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CrbtReplaceActivity extends BaseActivity {
	public static final int REQUEST_CODE = 0x1003;
	/**
	 * Set in onCreate and cleared in onDestroy, so it is null whenever no instance is alive.
	 */
	public static CrbtReplaceActivity INSTANCE;

	private Ring.RingInfo mInfo;
	private List<ContactInfo> mList;
	private int mAction;

	private RingListView mListView;

	public Ring.RingInfo getRingInfo() {
		return mInfo;
	}

	public List<ContactInfo> getContactList() {
		return mList;
	}

	public int getAction() {
		return mAction;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crbt_replace_fram);
		INSTANCE = this;

		mInfo = (Ring.RingInfo) getIntent().getSerializableExtra("info");
		mList = (List<ContactInfo>) getIntent().getSerializableExtra("list");
		// Defaults to -1 when the extra is absent; only 2 and 3 filter the list, and every other
		// value keeps all rings.
		mAction = getIntent().getIntExtra("id", -1);

		View view = findViewById(R.id.title_left);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		view.setVisibility(View.VISIBLE);
		TextView textView = (TextView) findViewById(R.id.title_text);
		textView.setText(R.string.crbt_replace);

		mListView = (RingListView) findViewById(R.id.listview);
		getData();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Extras are not re-read here, so the reload uses the action from the first intent.
		getData();
	}

	/**
	 * 获得正在使用的铃音
	 * 
	 */
	public void getData() {
		AsyncTaskManager.getInstance().executeTask(
				AsyncTaskManager.Task.CRBT_LIST, mContext,
				new AsyncTaskManager.AsyncTaskListener() {

					@Override
					public void onSuccessListener(Object object) {
						Ring ring = (Ring) object;

						List<Ring.RingInfo> infoList = ring.getRingInfoList();
						if (!ListUtil.isEmpty(infoList)) {
							// Removals go to this copy while the loop walks the original list, so
							// the iteration is not disturbed.
							List<Ring.RingInfo> list = new ArrayList<Ring.RingInfo>();
							list.addAll(infoList);
							for (Ring.RingInfo info : infoList) {
								info.setRingSource(9);

								// action 2 keeps only DIY rings, action 3 keeps only rings bound to a non-default caller
								if (mAction == 2) {
									if (!info.isDiy()) {
										list.remove(info);
									}
								} else if (mAction == 3) {
									String caller = info.getCaller();
									if (!TextUtils.isEmpty(caller)) {
										if (CrbtReplaceManager
												.isDefault(caller)) {
											list.remove(info);
										}
									} else {
										list.remove(info);
									}
								}
							}
							// A sort failure is ignored and the list is still shown.
							try {
								Collections
										.sort(list, new CrbtComparator());
							} catch (Exception e) {
							}
							// If filtering removed every ring, an empty list is set and no toast
							// appears.
							mListView.setAdapter(list);
						} else {
							AppManager.makeText(mContext,
									R.string.crbt_list_no_data);
						}
					}

					@Override
					public void onFailListener(Object object) {
						AppManager.makeText(mContext,
								R.string.operate_fail_refresh);
					}
				}, true, "");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		INSTANCE = null;
	}
}
