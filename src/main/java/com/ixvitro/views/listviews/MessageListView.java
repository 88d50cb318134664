/*
 * Shows message-center entries (MessageInfo), each bound into a MessageItemView row by
 * ObjetClass.build. A tap marks the message read and, depending on its type, hands it to
 * ActivityManager.MsgDoApp or refreshes the list. A long press asks for confirmation, then deletes
 * the message through RSMessageManager and from the local list.
 */
package com.ixvitro.views.listviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.prinedor.R;
import com.torvira.api.bean.MessageInfo;
import com.obritor.ObjetClass;
import com.ixvitro.manager.ActivityManager;
import com.ixvitro.manager.AppManager;
import com.ixvitro.messagecenter.RSMessageManager;
import com.ixvitro.util.DialogUtil;
import com.ixvitro.views.MessageItemView;

import java.util.List;

/**
 * =================================================
 * @Description		消息中心所用
 * 
 */
public class MessageListView extends BaseListView {

	public MessageListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Turns off the base class's haul behaviour for this list.
		super.setHaul(false);
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getBaseView(LayoutInflater inflater, List<?> list, int position, View convertView, ViewGroup parent) {
		MessageItemView moreappItem;
		if (convertView == null) { // if it's not recycled, inflate a new row
			// The message_row layout's root must be a MessageItemView, or this cast fails.
			moreappItem = (MessageItemView) inflater.inflate(R.layout.message_row, null);
		} else {
			moreappItem = (MessageItemView) convertView;
		}

		MessageInfo msgInfo = (MessageInfo) list.get(position);
		// Row content is filled from the message, the context, its position and the row view.
		ObjetClass.build(msgInfo, mContext, position, moreappItem);
		return moreappItem;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);

		MessageInfo msgInfo = (MessageInfo) parent.getItemAtPosition(position);
		// The message is marked read before dispatch, so every branch below sees it as read.
		msgInfo.setRead(1);
		// Type 3 is passed to ActivityManager.MsgDoApp; types 1, 2 and 4 do nothing further; any
		// other type only refreshes the list so the read state shows.
		switch (msgInfo.getType()) {
			case 3:
				ActivityManager.MsgDoApp(mContext, msgInfo);
				break;
			case 1:
			case 2:
			case 4:
				break;
			default:
				notifyDataSetChanged();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean onItemLongClick(final AdapterView<?> parent, View view, final int position, long id) {
		// The item is looked up by position only when the user confirms, then deleted on the
		// server side with AppManager.UniqAppid and removed locally.
		DialogUtil.affirmDialog(mContext, mContext.getString(R.string.delthisMsg), null, null, new OnClickListener() {

			@Override
			public void onClick(View v) {
				MessageInfo msgInfo = (MessageInfo) parent.getItemAtPosition(position);
				RSMessageManager.INSTANCE.delMsg(msgInfo.getId(), AppManager.UniqAppid);
				List<MessageInfo> arrMsg = getAdapterList();
				// With no local list there is nothing to remove or refresh, so it returns after
				// the delete call.
				if (arrMsg == null || arrMsg.size() == 0) {
					return;
				}
				arrMsg.remove(msgInfo);
				MessageListView.this.notifyDataSetChanged();
			}
		});
		// The dialog is shown without waiting, and the base class's result decides whether the
		// long press is consumed.
		return super.onItemLongClick(parent, view, position, id);
	}
}
