/*
 * Renders one row of a contact list, either as a letter-index header or as a contact with avatar,
 * name and check box, and keeps a selection list shared through ContactListView in step with the
 * check box. onFinishInflate looks up the child views once and registers the check listener.
 * bind(ContactListView, ContactInfo) must run before the box is toggled, since it supplies the
 * contact, the shared list and the list view that the listener updates. setType chooses whether
 * checking a row adds to the selection or replaces it.
 */
package com.ixvitro.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinedor.R;
import com.ixvitro.activities.SearchContactActivity;
import com.ixvitro.activities.SelectContactActivity;
import com.ixvitro.bean.ContactInfo;
import com.ixvitro.manager.ContactsManager;
import com.ixvitro.views.listviews.ContactListView;

import java.util.List;

public class ContactItemView extends LinearLayout{	
	private Context mContext;
    private ContactInfo mInfo;
    /**
     * Comes from ContactListView's static getter in bind, so every row reads and writes the same
     * selection list.
     */
    private List<ContactInfo> mSelectedContactList;
    private ViewHolder mHolder;
    /**
     * Compared against the SelectContactActivity.Type constants; any other value makes the check
     * listener change nothing.
     */
    private int mType;
    private ContactListView mContactListView = null;
    
	public ContactItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}
	
    @Override
    protected void onFinishInflate() {
    	super.onFinishInflate();
    	// Child lookups and the listener are set up once per view, and later bind calls reuse the
    	// same holder.
    	if (mHolder == null) {
            mHolder = new ViewHolder();
            mHolder.tab = (LinearLayout) findViewById(R.id.contact_tab);
            mHolder.tabText = (TextView) findViewById(R.id.contact_tab_text);
            mHolder.layout = (LinearLayout) findViewById(R.id.contact_layout);
            mHolder.image = (ImageView) findViewById(R.id.contact_avatar);
            mHolder.nameText = (TextView) findViewById(R.id.contact_name);
            mHolder.checkBox = (CheckBox) findViewById(R.id.contact_check_box);
            mHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

    			@Override
    			public synchronized void onCheckedChanged(CompoundButton buttonView,
    					boolean isChecked) {
		    		if (mContext instanceof SelectContactActivity) {	    			
		    			// type 0: multiple selection, type 1: single selection
		    			if (mType == SelectContactActivity.Type.SET_RING) {
		    				
		    				LinearLayout selectedLayout = ((SelectContactActivity) mContext).getSelectedLayout();
		    				if (isChecked && !mSelectedContactList.contains(mInfo)) {
		    					mSelectedContactList.add(mInfo);
			                    ((SelectContactActivity) mContext).getMultiHorizontalLayout().addView(mInfo);
			                    if (selectedLayout.getVisibility() == LinearLayout.GONE) {
			                    	selectedLayout.setVisibility(LinearLayout.VISIBLE);
			                    }
			                    mContactListView.notifyDataSetChanged();
		    				} else if (!isChecked && mSelectedContactList.contains(mInfo)) {
		    					mSelectedContactList.remove(mInfo);
		    					((SelectContactActivity) mContext).getMultiHorizontalLayout().removeView(mInfo);
		    					if (mSelectedContactList.size() == 0) {
		    						selectedLayout.setVisibility(LinearLayout.GONE);
		    					}
		    					mContactListView.notifyDataSetChanged();
		    				}
		    			} else if (mType == SelectContactActivity.Type.SET_CONTACT) {
		    				
		    				// Single choice: checking a row clears the list first, so after a
		    				// check the list holds exactly this one contact.
		    				if (isChecked && !mSelectedContactList.contains(mInfo)) {
		    					mSelectedContactList.clear();
		    					mSelectedContactList.add(mInfo);
		    					mContactListView.notifyDataSetChanged();
		    				} else if (!isChecked && mSelectedContactList.contains(mInfo)) {
		    					mSelectedContactList.remove(mInfo);
		    					mContactListView.notifyDataSetChanged();
		    				}
		    			}	    			

		    		}
		    		// From the search screen the same two modes apply, but only the shared list
		    		// and the list view are updated; no strip or selected area is touched.
		    		if (mContext instanceof SearchContactActivity) {
		    			
		    			if (mType == SelectContactActivity.Type.SET_RING) {
		    				if (isChecked && !mSelectedContactList.contains(mInfo)) {
		    					mSelectedContactList.add(mInfo);
		    					mContactListView.notifyDataSetChanged();
		    				} else if (!isChecked && mSelectedContactList.contains(mInfo)) {
		    					mSelectedContactList.remove(mInfo);
		    					mContactListView.notifyDataSetChanged();
		    				}
		    			} else if (mType == SelectContactActivity.Type.SET_CONTACT) {
		    				
		    				if (isChecked && !mSelectedContactList.contains(mInfo)) {
		    					mSelectedContactList.clear();
		    					mSelectedContactList.add(mInfo);
		    					mContactListView.notifyDataSetChanged();
		    				} else if (!isChecked && mSelectedContactList.contains(mInfo)) {
		    					mSelectedContactList.remove(mInfo);
		    					mContactListView.notifyDataSetChanged();
		    				}
		    			}	    			
		    		}
				}
    		});
    	}
    }

	/**
	 * Header rows hide the contact layout and show the tab text upper-cased, so "a" is shown as
	 * "A".
	 */
	public void bind(ContactListView view, String tab) {
		mHolder.layout.setVisibility(LinearLayout.GONE);
		mHolder.tab.setVisibility(LinearLayout.VISIBLE);
		mHolder.tabText.setText(tab.toUpperCase());
	}
	
	public void bind(ContactListView mContactListView, ContactInfo info) {
		this.mContactListView = mContactListView;
		mInfo = info;
		mSelectedContactList = ContactListView.getSelectedContactList();
		mHolder.layout.setVisibility(LinearLayout.VISIBLE);
		mHolder.tab.setVisibility(LinearLayout.GONE);
		mHolder.nameText.setTextSize(14);
		if (info.getAvatar() != null) {
			mHolder.image.setImageBitmap(ContactsManager.createBitmap(info.getAvatar()));
		} else {
			mHolder.image.setImageResource(R.drawable.phone_default);
		}
		mHolder.nameText.setText(info.getName());
		// setChecked can fire the listener, but the box state set here always matches list
		// membership, so its contains guards skip both branches and binding never changes the
		// selection.
		if (mSelectedContactList.contains(info)) {
			mHolder.checkBox.setBackgroundResource(R.drawable.icon_hook);
			mHolder.checkBox.setChecked(true);
		} else {
			mHolder.checkBox.setChecked(false);
			mHolder.checkBox.setBackgroundDrawable(null);
		}
	}
	
	public void setType(int type) {
		mType = type;
	}
	
    /**
     * Holds the views found in onFinishInflate: tab and tabText make up the header row, and layout
     * is the part shown for contact rows.
     */
    private static class ViewHolder {
        LinearLayout tab;
    	TextView tabText;
    	LinearLayout layout;
        ImageView image;
        TextView nameText;
        CheckBox checkBox;
    }

}
