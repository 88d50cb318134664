/*
 * Shows ContactInfo items in a grid, with a delete badge on each cell whose visibility follows
 * that item's isShowDel flag. showDelIcon sets the flag on every item and refreshes the grid.
 * getView binds the avatar and name by kind and points the badge at delClick. delClick asks for
 * confirmation through DialogUtil and removes the item from the list only when ContactsManager
 * reports a successful delete.
 */
package com.ixvitro.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinedor.R;
import com.ixvitro.bean.ContactInfo;
import com.ixvitro.manager.ContactsManager;
import com.ixvitro.manager.IconManager;
import com.ixvitro.util.DialogUtil;

import java.util.ArrayList;

public class ContactAdapter extends ArrayListAdapter<ContactInfo> {

	public ContactAdapter(Activity context) {
		super(context);
	}

	/**
	 * The flag is stored on each item rather than on the adapter, so it survives view recycling. A
	 * null list is skipped, but notifyDataSetChanged still runs.
	 */
	public void showDelIcon(boolean staty) {
		ArrayList<ContactInfo> arr = getList();
		if (arr != null) {
			for (int i = 0; i < arr.size(); i++) {
				ContactInfo info = arr.get(i);
				info.setShowDel(staty);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder viewHolder;
		// Child views are inflated and cached in a ViewHolder only when no recycled view is given;
		// a recycled view reuses its tag.
		if (view == null) {
			view = mContext.getLayoutInflater().inflate(
					R.layout.friendsring_gridview_row, null);
			viewHolder = new ViewHolder();

			viewHolder.friends_icon = (ImageView) view
					.findViewById(R.id.friends_icon);
			viewHolder.Del_icon = (ImageView) view.findViewById(R.id.del_icon);
			viewHolder.name = (TextView) view.findViewById(R.id.friends_info);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		final ContactInfo con = getList().get(position);
		// COMMON contacts show their avatar bytes as a round-cornered bitmap, or a placeholder
		// when no bitmap results. NEW shows the add button with an empty name. Any other kind,
		// such as SINA, sets neither image nor text, so a recycled cell keeps the previous item's
		// content.
		switch (con.getKind()) {
		case ContactInfo.Kind.COMMON:
			Bitmap b = ContactsManager.createBitmap(con.getAvatar());
			if (b != null) {
				viewHolder.friends_icon.setImageBitmap(IconManager
						.toRoundCorner(b, mContext));
			} else {
				viewHolder.friends_icon
						.setImageResource(R.drawable.invite_icon_contacts);
			}
			viewHolder.name.setText(con.getName());
			break;
		case ContactInfo.Kind.NEW:
			viewHolder.friends_icon.setImageBitmap(BitmapFactory.decodeResource(
					mContext.getResources(),
					R.drawable.ringset_contacts_btn_add));
			viewHolder.name.setText("");
			break;
		}
		if (con.isShowDel()) {
			viewHolder.Del_icon.setVisibility(View.VISIBLE);
		} else {
			viewHolder.Del_icon.setVisibility(View.GONE);
		}
		// A fresh listener is attached on every bind so that the captured position matches the row
		// now shown.
		viewHolder.Del_icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.d("dele Id", ":" + position);
				delClick(position);
			}
		});
		return view;
	}

	private void delClick(int position) {
		// The item is looked up again by position at click time, while the later removal goes by
		// object reference, not by index.
		final ContactInfo con = (ContactInfo) getItem(position);
		if (con != null) {
			String text = mContext.getString(R.string.delContact, con.getName());
			DialogUtil.affirmDialog(mContext, text,
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The item leaves the list only after the store delete returns true;
							// on false it stays on screen.
							if (ContactsManager.deleteContactByLoc(mContext,
									con.get_id())) {
								ContactAdapter.this.getList().remove(con);
								ContactAdapter.this.notifyChanged();
							}
						}
					});
		}
	}

	private static class ViewHolder {
		ImageView friends_icon;
		TextView name;
		ImageView Del_icon;
	}
}
