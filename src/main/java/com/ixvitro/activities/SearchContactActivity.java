/*
 * Filters the contacts in SelectContactActivity.contactInfoList as the user types and shows the
 * matches in a ContactListView. Typed letters are matched against each contact's space-separated
 * pinyin syllables, and other characters against the characters of the name. The return button or
 * any key press then returns the list view's selected contacts to the caller as this activity's
 * result.
 */
package com.ixvitro.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.prinedor.R;
import com.ixvitro.bean.ContactInfo;
import com.ixvitro.utils.ListUtil;
import com.ixvitro.views.listviews.ContactListView;

import java.util.ArrayList;
import java.util.List;

public class SearchContactActivity extends BaseActivity {
	/**
	 * Extra key under which the caller receives the ContactInfo array of selected contacts.
	 */
	public static final String SELECTED_KEY = "selected_key";

	private EditText mSearchEdit;
	private ImageView mSearchDelete;
	private Button mSearchButton;
	private ContactListView mListView;

	private int mType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_contact_fram);

		initRes();
	}

	private void initRes() {
		// Read from the "type" extra (0 when absent) and passed on to the list view.
		mType = getIntent().getIntExtra("type", 0);

		mSearchEdit = (EditText) this.findViewById(R.id.search_edit);
		mSearchDelete = (ImageView) this.findViewById(R.id.search_delete);
		mSearchButton = (Button) this.findViewById(R.id.search_button);
		mListView = (ContactListView) this.findViewById(R.id.listview);

		mSearchEdit.addTextChangedListener(mTextWatcher);
		mSearchDelete.setOnClickListener(mDeleteClickListener);
		mSearchButton.setOnClickListener(mRetrunButtonClickListener);
		mSearchButton.setText(R.string.get_back);

		mListView.setType(mType);
	}

	private View.OnClickListener mRetrunButtonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			retrunFinish();
		}
	};

	/**
	 * Sends RESULT_OK even when nothing is selected; the SELECTED_KEY extra is only added when the
	 * list view's static selection is non-empty.
	 */
	private void retrunFinish() {
		Intent intent = new Intent();
		if (!ListUtil.isEmpty(ContactListView.getSelectedContactList())) {
			ContactInfo[] mArgs = new ContactInfo[ContactListView.getSelectedContactList().size()];
			for (int i = 0; i < mArgs.length; i++) {
				mArgs[i] = ContactListView.getSelectedContactList().get(i);
			}
			intent.putExtra(SELECTED_KEY, mArgs);
		}
		setResult(Activity.RESULT_OK, intent);
		((Activity) mContext).finish();
	}

	private TextWatcher mTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String searchContent = s.toString();
			// An empty query leaves this list empty, so clearing the text empties the displayed
			// list rather than restoring all contacts.
			List<ContactInfo> searchList = new ArrayList<ContactInfo>();
			if (!TextUtils.isEmpty(searchContent)) {
				int length = searchContent.length();
				for (ContactInfo mContactInfo : SelectContactActivity.contactInfoList) {
					boolean isContains = true;
					String mPinyin = mContactInfo.getPinyin();
					// The pinyin syllables, e.g. "zhang san" gives ["zhang", "san"]; pinyinNumber
					// indexes these and also the name's characters.
					String[] mPinyins = mPinyin.split(" ");
					int pinyinsLength = mPinyins.length;
					int pinyinNumber = 0;
					String mPinyinStrings = "";
					int flag = -1;
					for (int i = 0; i < length; i++) {
						char c = searchContent.charAt(i);
						// Letters are matched against pinyin unless the first syllable is "#", in
						// which case they fall through to matching the name's characters.
						if (c < 255 && c > 0 && !"#".equals(mPinyins[0])) {
							if (flag == 1) {
								flag = 0;
								pinyinNumber++;
							}
							isContains = false;
							// Walks forward through the syllables until one contains the letter. A
							// syllable that lacks it is dropped, so letters may skip syllables.
							// For example, "zs" against "zhang san": 'z' leaves "hang"; 's' is not
							// in "hang", so the search moves on to "san" and leaves "an"; the
							// contact matches.
							for (int j = pinyinNumber; j < pinyinsLength; j++) {
								if (TextUtils.isEmpty(mPinyinStrings)) {
									mPinyinStrings = mPinyins[j];
								}
								int mPinyinIndex = mPinyinStrings.indexOf(Character.valueOf(c).toString());
								// 如果为-1则说明不匹配该字母，如果不为-1则匹配
								if (mPinyinIndex != -1) {
									// Keeps the rest of the syllable after the match, so the next letter
									// must come later in the same syllable or in a later one.
									mPinyinStrings = mPinyinStrings.subSequence(mPinyinIndex + 1, mPinyinStrings.length()).toString();
									// A fully consumed syllable moves the index on, so the next
									// letter starts at the next syllable.
									if (TextUtils.isEmpty(mPinyinStrings)) {
										pinyinNumber++;
									}
									isContains = true;
									break;
								} else {
									mPinyinStrings = "";
									isContains = false;
									pinyinNumber++;
								}
							}
							if (!isContains) {
								break;
							}
						} else {
							if (flag != -1) {
								flag = 1;
								pinyinNumber++;
							}
							// Non-letters search the name from the current index onward. For "张三",
							// the query "三" skips '张' and matches at index 1, leaving the index at
							// 2.
							int length2 = mContactInfo.getName().length();
							isContains = false;
							if (pinyinNumber < length2) {
								for (int j = pinyinNumber; j < length2; j++) {
									if (c == mContactInfo.getName().charAt(j)) {
										isContains = true;
										pinyinNumber++;
										break;
									} else {
										isContains = false;
										pinyinNumber++;
									}
								}
							}
							if (!isContains) {
								break;
							}
						}
					}
					// A contact is kept only if every typed character matched; any miss breaks out
					// with isContains false.
					if (isContains) {
						searchList.add(mContactInfo);
					}
				}
				mListView.setAdapter(searchList);
			} else {
				mListView.setAdapter(searchList);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	private View.OnClickListener mDeleteClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mSearchEdit.setText("");
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key, not only back, returns the current selection and finishes; returning false
		// leaves the event unconsumed.
		retrunFinish();
		return false;
	}
}
