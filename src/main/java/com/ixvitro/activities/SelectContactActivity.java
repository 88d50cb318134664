/*
 * Lets the user pick contacts for a ring from a grouped contact list, with a strip of chosen
 * contacts above it, and confirms the choice through a dialog. The selection is the static list
 * returned by ContactListView.getSelectedContactList(), which the list, the horizontal strip and
 * the search-result handling all read and change. Contacts coming back from loading or from search
 * are matched by contact id against contactInfoList, so the selection holds those cached
 * instances. onCreate builds the handler before registering the content observer and finds the
 * views before getData, because both callbacks use them. A contact data change reloads the list,
 * and onDestroy unregisters the observer and removes the floating letter overlay.
 */
package com.ixvitro.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinedor.R;
import com.torvira.api.bean.Ring;
import com.ixvitro.bean.ContactInfo;
import com.ixvitro.manager.ActivityManager;
import com.ixvitro.manager.AppManager;
import com.ixvitro.manager.AsyncTaskManager;
import com.ixvitro.util.DialogUtil;
import com.ixvitro.utils.Constant;
import com.ixvitro.utils.DataChangeProvider;
import com.ixvitro.utils.ListUtil;
import com.ixvitro.utils.RulerUtil;
import com.ixvitro.views.MultiHorizontalLayout;
import com.ixvitro.views.Ruler;
import com.ixvitro.views.listviews.BaseGroupListView;
import com.ixvitro.views.listviews.ContactListView;

import java.util.List;

public class SelectContactActivity extends BaseActivity {
	/** 页面入口方式的标识 */
	public class Type {
		/** 设置铃声 */
		public static final int SET_RING = 0;
		/** 设置联系人铃声 */
		public static final int SET_CONTACT = 1;
	}

	/**
	 * Set in onCreate and cleared in onDestroy, so it is null whenever no instance of this screen
	 * is alive.
	 */
	public static SelectContactActivity INSTANCE;

	/** 已选联系人布局 */
	private LinearLayout mSelectedLayout;

	/**
	 * Ring passed in the "info" extra; may be null. When it is set and already has a caller, an
	 * empty selection on Done offers to clear that caller instead of showing a warning.
	 */
	private Ring.RingInfo mInfo;

	private MultiHorizontalLayout mHorizontalLayout;
	/** 设置铃声和联系人铃声标识值 */
	private int mSetType;
	/** 联系人信息缓存集合 */
	public static List<ContactInfo> contactInfoList;

	private WindowManager mWindowManager;


	/**
	 * Floating letter label added straight to the window and shown by the Ruler while the user
	 * scrolls through it.
	 */
	private TextView mDialogText;

	/** 联系人列表 */
	private ContactListView mContactListView;


	private ContentObserver contentObserver;
	private Handler mHandler;
	// 搜索按钮点击事件
	private View.OnClickListener mSearchLayoutClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mContext, SearchContactActivity.class);
			intent.putExtra("type", mSetType);
			ActivityManager.showActivity(mContext, intent, Constant.RequestCode.CONTACT_CODE);
		}
	};

	/**
	 * Done button: validates the selection, then either offers to delete the existing contact ring
	 * or opens the confirmation dialog for the chosen contacts.
	 */
	private View.OnClickListener mCompleteClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			List<ContactInfo> list = ContactListView.getSelectedContactList();
			// Without ring info there is nothing to clear, so an empty selection only shows the
			// no-selection message.
			if (mInfo == null) {
				if (list.size() == 0) {
					AppManager.makeText(mContext, R.string.no_select);
					return;
				}
			} else {
				if (list.size() == 0) {
					// An empty selection on a ring with no caller also has nothing to clear.
					if (TextUtils.isEmpty(mInfo.getCaller())) {
						AppManager.makeText(mContext, R.string.no_select);
						return;
					}
					// Asks for confirmation before running DEL_CRBT for this ring; on success a
					// message is shown and the screen closes, and on failure nothing happens.
					DialogUtil.affirmDialog(mContext, mContext.getString(R.string.del_contact),null,new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							AsyncTaskManager.getInstance().executeTask(AsyncTaskManager.Task.DEL_CRBT, mContext, mInfo, -1);
							AsyncTaskManager.getInstance().setListener(AsyncTaskManager.Task.DEL_CRBT, new AsyncTaskManager.AsyncTaskListener() {
								
								@Override
								public void onSuccessListener(Object object) {
									AppManager.makeText(mContext, R.string.clear_success);
									finish();
								}
								
								@Override
								public void onFailListener(Object object) {
								}
							});
						}
					});
					return;
				}
			}
			// A count of zero shows the no-number message instead of the confirmation dialog.
			int size = DialogUtil.getContactCallerCount(list);
			if (size == 0) {
				AppManager.makeText(mContext, R.string.contact_no_number);
			} else {
				DialogUtil.affirmContactsRingDialog(mContext, mInfo, list,
						mSetType);
			}

		}
	};

	public LinearLayout getSelectedLayout() {
		return mSelectedLayout;
	}

	public MultiHorizontalLayout getMultiHorizontalLayout() {
		return mHorizontalLayout;
	}

	public ContactListView getContactListView() {
		return mContactListView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_contact_fram);
		INSTANCE = this;

		mInfo = (Ring.RingInfo) this.getIntent().getSerializableExtra("info");
		// A missing "action" extra gives 0, which is Type.SET_RING.
		mSetType = this.getIntent().getIntExtra("action", 0);
		// The handler has to exist before the observer is registered, because the observer reports
		// contact changes through it.
		initHandler();
		contentObserver=DataChangeProvider.registerContentObserver(mContext,mHandler);
		initRes();
		getData();
		
		
		
		mWindowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mDialogText = (TextView) inflater.inflate(R.layout.list_position, null);
        mDialogText.setVisibility(View.INVISIBLE);
        // Posting defers adding the overlay until after onCreate returns. The not-touchable and
        // not-focusable flags let touches pass through to the list underneath.
        new Handler().post(new Runnable() {

            @Override
            public void run() {
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                mWindowManager.addView(mDialogText, lp);
            }
        });
		Ruler ruler = (Ruler) findViewById(R.id.choose_ruler);
		// Scrolling the ruler drives the contact list position and shows the current letter in the
		// overlay.
		ruler.setOnScrollListener(new RulerUtil(mContext, mContactListView, mDialogText).getScrollViewHandler(), mDialogText);
	}

	
	private void initHandler(){
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// 联系人数据发生变化
				case DataChangeProvider.ChangeContactUri:
					// Messages can arrive while the screen is closing; reloading is skipped then.
					if(!((Activity)mContext).isFinishing()){
						getData();
					}
					break;
				}
			}
		};
	}
	private void initRes() {
		onBack();
		Button completeView = (Button) findViewById(R.id.title_right);
		completeView.setText(R.string.done);
		completeView.setOnClickListener(mCompleteClickListener);

		FrameLayout searchLayout = (FrameLayout) findViewById(R.id.select_search_layout);
		searchLayout.setOnClickListener(mSearchLayoutClickListener);

		mContactListView = (ContactListView) findViewById(R.id.listview);
		mContactListView.setInfo(mInfo);
		mContactListView.setType(mSetType);
		mSelectedLayout = (LinearLayout) findViewById(R.id.selected_layout);
		mHorizontalLayout = (MultiHorizontalLayout) findViewById(R.id.selected);
		// The strip is handed the same static list as the contact list, so changes made from
		// either side show up in both.
		mHorizontalLayout.setSelectedContactList(ContactListView.getSelectedContactList());
		mHorizontalLayout.setFill(false);
		mHorizontalLayout.setDeleteListener(new MultiHorizontalLayout.DeleteListener() {
			// Called when a contact is removed from the strip; the list is refreshed so its item
			// states follow the shared selection.
			@Override
			public void onDelete() {
				if (mContactListView != null) {
					if (ContactListView.getSelectedContactList().size() == 0) {
						// 没有已选联系人时移除列表的第一项
						mContactListView.getAdapterList().remove(0);
					}
					mContactListView.notifyDataSetChanged();
				}
			}
		});
		mHorizontalLayout.setClearListener(new MultiHorizontalLayout.ClearListener() {
			@Override
			public void onClear() {
				ContactListView.getSelectedContactList().clear();

				// 通知横向view删除所有的结果，并隐藏了横向布局
				mHorizontalLayout.removeAllViews();
				mSelectedLayout.setVisibility(View.GONE);

				// 通知联系人列表view改变选项按钮状态
				mContactListView.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Loads the contact list in the background, passing mSetType to the task. On success it
	 * replaces the list data, then rebuilds the strip from any selection that survived.
	 */
	private void getData() {
		AsyncTaskManager.getInstance().executeTask(AsyncTaskManager.Task.CONTACT_LIST, mContext,
				new AsyncTaskManager.AsyncTaskListener() {
					@Override
					public void onSuccessListener(Object object) {
						BaseGroupListView.ItemInfoList itemInfoList = (BaseGroupListView.ItemInfoList) object;
						
						mContactListView.setItemInfoList(itemInfoList);
						//处理已选择的联系人
						List<ContactInfo> slist = ContactListView.getSelectedContactList();
						if (!ListUtil.isEmpty(slist)) {
							for (int i = 0; i < slist.size(); i++) {
								
								// Each selected entry is swapped for the cached contact with the
								// same id, keeping its position. For example, a selection [A]
								// where A has id 5 and the cache holds A' with id 5 becomes [A'].
								ContactInfo scontact = slist.get(i);
								for (ContactInfo contact : contactInfoList) {
									if (scontact.getContactId() == contact.getContactId()) {
										slist.remove(scontact);
										slist.add(i,contact);
										break;
									}
								}
							}
							// Only reached when the selection is non-empty, so the strip is shown
							// and refilled from it.
							getSelectedLayout().setVisibility(View.VISIBLE);
							getMultiHorizontalLayout().setSelectedContactList(slist);
							getMultiHorizontalLayout().addView(slist);
						}
						
					}

					@Override
					public void onFailListener(Object object) {
					}
				}, new Object[] { mSetType });
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == Constant.RequestCode.CONTACT_CODE) {
				if (data != null) {
					// "selected_key" holds ContactInfo objects chosen on the search screen.
					Object[] selectArray = (Object[]) data
							.getSerializableExtra("selected_key");
					if (selectArray != null && selectArray.length > 0) {
						// Setting a ring keeps several contacts: the selection and strip are
						// rebuilt from the returned contacts, and any returned contact with no id
						// match in contactInfoList is dropped.
						if (mSetType == Type.SET_RING) {
							ContactListView.getSelectedContactList().clear();
							getMultiHorizontalLayout().removeAllViews();
							for (Object o : selectArray) {
								ContactInfo scontact = (ContactInfo) o;
								for (ContactInfo contact : contactInfoList) {
									if (scontact.getContactId() == contact.getContactId()) {
										ContactListView.getSelectedContactList().add(contact);
										getMultiHorizontalLayout().addView(contact);
										if (ContactListView.getSelectedContactList().size() > 0) {
											getSelectedLayout().setVisibility(View.VISIBLE);
										}
									}
								}
							}
							mContactListView.notifyDataSetChanged();
						} else if (mSetType == Type.SET_CONTACT) {
							
							// Setting a contact ring uses one contact: only the first returned
							// element is used, and it becomes the sole selection.
							ContactInfo tempInfo = (ContactInfo) selectArray[0];
							for (ContactInfo contactInfo : contactInfoList) {
								if(tempInfo.getContactId() == contactInfo.getContactId()){
									ContactListView.getSelectedContactList().clear();
									ContactListView.getSelectedContactList().add(contactInfo);
									mContactListView.notifyDataSetChanged();
									for(Object o:mContactListView.getAdapterList()){
										BaseGroupListView.ItemInfo itemInfo = (BaseGroupListView.ItemInfo)o;
										// Finds the group header whose tab equals the first letter
										// of the contact's pinyin, then stops at the first match.
										if (itemInfo.tab.equals(Character.valueOf(contactInfo.getPinyin().charAt(0)).toString())) {
											final int index = mContactListView.getAdapterList().indexOf(itemInfo);
											// The jump to that group waits 500 ms on a background
											// thread and then runs setSelection on the UI thread.
											new Thread(){
												@Override
												public void run() {
													try {
														sleep(500);
													} catch (InterruptedException e) {
														e.printStackTrace();
													}
													((Activity) mContext).runOnUiThread(new Runnable() {
														@Override
														public void run() {
															mContactListView.setSelection(index);
														}
													});
													
												}
											}.start();
											break;
										}
									}
									break;
								}
							}
						}
						
					} else {
						// An empty result clears the strip views, but the strip is hidden only if
						// the shared selection is also empty.
						if (mSetType == Type.SET_RING) {
							getMultiHorizontalLayout().removeAllViews();
							if (ContactListView.getSelectedContactList().size() == 0) {
								getSelectedLayout().setVisibility(View.GONE);
							}
							mContactListView.notifyDataSetChanged();
						} else if (mSetType == Type.SET_CONTACT) {
							mContactListView.notifyDataSetChanged();
						}
					}
				}
			} else if (requestCode == CrbtReplaceActivity.REQUEST_CODE) {
				setResult(RESULT_OK);
				finish();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mContactListView.onDestroy();
		// Removes the overlay that onCreate added to the window manager.
		mWindowManager.removeView(mDialogText);
		getContentResolver().unregisterContentObserver(contentObserver);
		INSTANCE = null;
	}

}
