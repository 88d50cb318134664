/*
 * Shows locally stored contacts in a grid, or an empty panel that prompts the user to add one.
 * Contacts are read off the UI thread by a LoadingDialog task started from bindDataToView. That
 * method runs the first time BaseFragment sees the fragment both created and visible, and again
 * whenever the static isRefresh flag is set and the fragment becomes visible or resumes. onResume
 * picks between the grid and the empty panel from the user's verified-mobile state and the adapter
 * contents. onActivityResult reloads the list after a contact is added or the friend screen
 * returns with RESULT_OK.
 */
package com.ixvitro.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinedor.R;
import com.torvira.api.bean.User;
import com.torvira.control.LoadingDialog;
import com.ixvitro.activities.FriendActivity;
import com.ixvitro.activities.LoginActivity;
import com.ixvitro.adapter.ContactAdapter;
import com.ixvitro.bean.ContactInfo;
import com.ixvitro.manager.ActivityManager;
import com.ixvitro.manager.AppManager;
import com.ixvitro.manager.ContactsManager;
import com.ixvitro.manager.UserManager;
import com.ixvitro.utils.Constant;
import com.ixvitro.utils.ListUtil;

import java.util.ArrayList;

public class ContactFragment extends BaseFragment implements View.OnClickListener {
	private GridView mGridView;
	private LinearLayout mNoContactLayout;
	private Button mAddContactButton;
	private ContactAdapter mAdapter = null;
	private TextView tv_contact_tip;
	/**
	 * Static so that code elsewhere can request a reload; every run of bindDataToView clears it.
	 */
	public static boolean isRefresh = false;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// BaseFragment runs first, so on the first visible moment it may already call
		// bindDataToView, which clears isRefresh and makes this block skip.
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && isRefresh) {
			bindDataToView();
			isRefresh = false;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		User user = UserManager.getUser(getActivity());
		// Only a user with a verified mobile sees the grid, and only when the adapter holds at
		// least one contact. Every other case shows the empty panel, with a tip chosen by that
		// status.
		if (user != null && user.getIstruemobile()) {
			tv_contact_tip.setText(R.string.add_contact_prompt);
			if (mAdapter != null && mAdapter.getList().size() > 0) {
				mNoContactLayout.setVisibility(View.GONE);
				mGridView.setVisibility(View.VISIBLE);
			} else {
				mNoContactLayout.setVisibility(View.VISIBLE);
				mGridView.setVisibility(View.GONE);
			}
		} else {
			tv_contact_tip.setText(R.string.add_contact_tip);
			mNoContactLayout.setVisibility(View.VISIBLE);
			mGridView.setVisibility(View.GONE);
		}
		// Reloads only after BaseFragment has marked the view created.
		if (isRefresh && mIsCreated) {
			bindDataToView();
			isRefresh = false;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.contact_fram, container, false);
		mNoContactLayout = (LinearLayout) view
				.findViewById(R.id.no_contact_layout);
		mAddContactButton = (Button) view.findViewById(R.id.add_contact);
		mGridView = (GridView) view.findViewById(R.id.gridview);
		tv_contact_tip = (TextView) view.findViewById(R.id.tv_contact_tip);
		mAddContactButton.setOnClickListener(this);
		mGridView.setOnItemClickListener(mItemClickListener);
		return view;
	}

	@Override
	public void bindDataToView() {
		super.bindDataToView();
		new getContactInfo(getActivity(), R.string.get_data,
				R.string.get_data_faild).execute();
		// Cleared here as well as by the callers, so any path into this method consumes a pending
		// refresh.
		isRefresh = false;
	}

	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long index) {
			ContactInfo info = mAdapter.getList().get(position);
			// Kind 1 entries open the contact picker, like the add button does. Other entries open
			// the friend screen with request code 4372, which onActivityResult handles by
			// reloading.
			if (info.getKind() == 1) {
				ActivityManager.showContactActivity(getActivity(), null, 1);
			} else {
				Intent intent = new Intent(getActivity(), FriendActivity.class);
				intent.putExtra("info", info);
				ActivityManager.showActivity(getActivity(), intent, 4372);
			}

		}
	};

	private class getContactInfo extends
			LoadingDialog<Void, ArrayList<ContactInfo>> {

		public getContactInfo(Activity activity, int messageId, int failedId) {
			super(activity, messageId, failedId);
		}

		@Override
		public ArrayList<ContactInfo> doInBackground(Void... params) {
			// Reads the local store on the background thread; the cast requires the manager to
			// return an ArrayList.
			return (ArrayList<ContactInfo>) ContactsManager
					.getLocContactList(getActivity());
		}

		@Override
		public void doStuffWithResult(final ArrayList<ContactInfo> result) {
			// A non-empty list gets a fresh adapter, then onResume is called directly to apply the
			// grid-or-empty rule. An empty result clears the adapter, so a later onResume also
			// shows the empty panel.
			if (!ListUtil.isEmpty(result)) {
				mNoContactLayout.setVisibility(View.GONE);
				mAdapter = new ContactAdapter(getActivity());
				mAdapter.setList(result);
				mGridView.setAdapter(mAdapter);
				onResume();// 刷新
			} else {
				mNoContactLayout.setVisibility(View.VISIBLE);
				mGridView.setVisibility(View.GONE);
				mAdapter = null;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_contact:
			User user = UserManager.getUser(getActivity());
			// Users without a verified mobile are sent to login instead of the picker.
			if (user != null && user.getIstruemobile()) {
				ActivityManager.showContactActivity(getActivity(), null, 1);
			} else {
				ActivityManager.showActivity(getActivity(), LoginActivity.class);
			}
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are handled; any other result code changes nothing.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case Constant.RequestCode.CONTACT_CODE:
				if (data != null) {
					ContactInfo contact = (ContactInfo) data.getExtras().get(
							"info");
					// When addContactToLoc returns false, the not_add_again message is shown and
					// the list is not reloaded.
					if (ContactsManager.addContactToLoc(getActivity(), contact)) {
						bindDataToView();
					} else {
						AppManager.makeText(getActivity(),
								R.string.not_add_again);
					}
				}
				break;
			case 4372:
				bindDataToView();
				break;
			}
		}
	}
}
