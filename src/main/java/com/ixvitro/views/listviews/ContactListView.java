/*
 * Shows contacts as rows of a BaseGroupListView, optionally grouped under section tabs, and
 * toggles a row's check box when a plain contact is tapped. The list returned by
 * getSelectedContactList is static and shared by every instance. The constructor keeps it while
 * SelectContactActivity.INSTANCE is set and otherwise starts a fresh one. onDestroy drops it, so
 * the next getSelectedContactList call builds a new empty list.
 */
package com.ixvitro.views.listviews;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.prinedor.R;
import com.torvira.api.bean.Ring;
import com.ixvitro.activities.SelectContactActivity;
import com.ixvitro.bean.ContactInfo;
import com.ixvitro.views.ContactItemView;

import java.util.ArrayList;
import java.util.List;

public class ContactListView extends BaseGroupListView {


	/**
	 * Static, so it outlives any one view; it is created lazily by the getter.
	 */
	private static List<ContactInfo> mSelectedContactList ;

	public static List<ContactInfo> getSelectedContactList() {

		if (mSelectedContactList == null) {
			mSelectedContactList = new ArrayList<ContactInfo>();
		}
		return mSelectedContactList;
	}
	private Ring.RingInfo mInfo;

	public void setInfo(Ring.RingInfo info) {
		mInfo = info;
	
	}
	public Ring.RingInfo getInfo() {
		return mInfo;
	
	}

	public ContactListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (SelectContactActivity.INSTANCE != null) {
			// Restore the selected contacts
			mSelectedContactList = ContactListView.getSelectedContactList();
		} else {
			mSelectedContactList = new ArrayList<ContactInfo>();
		}
		setBackgroundColor(context.getResources().getColor(R.color.white));
		
		// Requires the context to be an Activity; the section header is inflated with this view as
		// parent but not attached, then handed to setHeaderTabView.
		LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
		View head = inflater.inflate(R.layout.list_section, this, false);
		setHeaderTabView(head);
	}

	private int mType;

	public void setType(int type) {
		this.mType = type;
	}

	@Override
	public View getBaseView(LayoutInflater inflater, List<?> list,
			int position, View convertview, ViewGroup parent) {
		ContactItemView view = null;
		// The row stores itself as its tag, so a recycled view is recovered directly from getTag.
		if (convertview == null) {
			view = (ContactItemView) inflate(mContext,
					R.layout.contact_list_item_view, null); 
			view.setTag(view);
		} else {
			view = (ContactItemView) convertview.getTag();
		}
		view.setVisibility(View.VISIBLE);
		view.setType(mType);
		Object object = list.get(position);
		// Items may be ItemInfo wrappers, either tabs or contacts, or bare ContactInfo objects;
		// both shapes bind the same row type.
		if (object instanceof ItemInfo) {
			ItemInfo itemInfo = (ItemInfo) object;
			// type 1 is a section tab
			if (itemInfo.type == ItemInfo.Type.TAB) {
				view.bind(this, itemInfo.tab);
			} else {
				ContactInfo ii = (ContactInfo) itemInfo.info;
				view.bind(this, ii);

			}

		}
		if (object instanceof ContactInfo) {
			ContactInfo ci = (ContactInfo) object;
			view.setType(mType);
			view.bind(this, ci);
		}
		// Each bound row is disabled.
		view.setEnabled(false);
		return view;
	}

	@Override
	public void setItemInfoList(ItemInfoList itemInfoList) {

		super.setItemInfoList(itemInfoList);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long index) {
		Object object = getAdapterList().get(position);
		if (object instanceof ItemInfo) {
			ItemInfo info = (ItemInfo) getAdapterList().get(position);
			ContactInfo contactInfo = (ContactInfo) info.info;
			// Only contacts whose getType is 0 toggle their check box; other types ignore the tap.
			if (contactInfo != null&&contactInfo.getType()==0) {
				CheckBox ckb = (CheckBox) view.findViewById(R.id.contact_check_box);
				ckb.setChecked(!ckb.isChecked());
			}
		} else if (object instanceof ContactInfo) {
			ContactInfo info = (ContactInfo) object;
			if (info != null&&info.getType()==0) {
				CheckBox ckb = (CheckBox) view.findViewById(R.id.contact_check_box);
				ckb.setChecked(!ckb.isChecked());
			}
		}
	}

	public void onDestroy() {
		// Clears the shared selection for every instance; a later getSelectedContactList call
		// creates a new empty list.
		mSelectedContactList = null;

	}
}
