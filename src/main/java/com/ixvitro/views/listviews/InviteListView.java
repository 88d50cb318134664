/*
 * Lists contacts, each with an invite button whose action depends on the mode set through setType.
 * In mode 1 the user picks one of the contact's phone numbers from a dialog and a fixed invitation
 * text is sent to it through IntentManager.sendSms. In mode 2 the contact id is passed to the
 * Weibo manager's inviteFriend.
 */
package com.ixvitro.views.listviews;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.prinedor.R;
import com.ixvitro.bean.ContactInfo;
import com.ixvitro.bean.PhoneInfo;
import com.ixvitro.manager.AppManager;
import com.ixvitro.manager.IntentManager;
import com.ixvitro.manager.SinaWeiBoManager;
import com.ixvitro.utils.ListUtil;

import java.util.List;

/**
 * 邀请好友
 *
 */
public class InviteListView extends BaseListView{
	
	//1短信  2微博
	private int mType;
	
	public InviteListView(Context context) {
		super(context);
	}
	
	public InviteListView(Context context,AttributeSet attr) {
		super(context, attr);
	}
	
	/**
	 * 邀请方式。短信或微博
	 * @param type 1短信  2微博
	 */
	public void setType(int type){
		// Any value other than 1 or 2 makes the invite button do nothing.
		mType = type;
	}
	
	@Override
	public View getBaseView(LayoutInflater inflater, List<?> list, int position, View convertView, ViewGroup parent) {
		View view;
		
		final ContactInfo info = (ContactInfo) list.get(position);
		
		if(convertView == null) {
			view = inflater.inflate(R.layout.invite_list_item_view, null);
			// The row tags itself, so a recycled convertView hands back the same view; child views
			// are looked up again on every bind.
			view.setTag(view);
		} else {
			view = (View) convertView.getTag();
		}
		
		TextView name = (TextView) view.findViewById(R.id.name);
		name.setText(info.getName());
		
		Button button = (Button) view.findViewById(R.id.invite);
		// The listener is replaced on every bind so that it acts on this row's contact, not on
		// whichever contact the view showed before.
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mType == 1){ //发短信邀请朋友
					final List<PhoneInfo> phones = info.getPhoneInfoList();
					// A contact with no phone numbers gets a contact_no_number toast instead of
					// the picker dialog.
					if (!ListUtil.isEmpty(phones)) {
						final String[] numbers = new String[phones.size()];
						
						for (int i=0; i<phones.size(); i++) {
							numbers[i] = phones.get(i).getPhoneNumber();
						}
						
						new AlertDialog.Builder(mContext)
						.setItems(numbers, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// which indexes numbers, which is filled in the same order as the
								// contact's phone list.
								String phoneNumber = numbers[which];
								IntentManager.sendSms(mContext, phoneNumber, "我正在用【炫铃DIY】设置手机铃声哦，有了它就可以随时随地免流量畅享海量铃音不限次任意换。还能自己录制DIY彩铃和来电铃哦，推荐你也装一个玩玩，戳这里：http://ringtone.example/pc/");
							}
						})
						.show();
					} else {
						AppManager.makeText(mContext, R.string.contact_no_number);
					}
				}else if(mType == 2){ //微博邀请
					SinaWeiBoManager.getInstance().inviteFriend(mContext, info.getContactId());
				}
			}
		});
		
		return view;
	}

}
