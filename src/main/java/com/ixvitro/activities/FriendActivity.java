/*
 * Shows one contact's rings in a DefaultRingFragment and lets the user delete the contact. The
 * ContactInfo from the info extra supplies the title and is passed to the fragment in its
 * arguments. Ring-change results are forwarded to the fragment, and a confirmed, successful
 * deletion sets RESULT_OK and closes the screen.
 */
package com.ixvitro.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.prinedor.R;
import com.ixvitro.bean.ContactInfo;
import com.ixvitro.fragment.DefaultRingFragment;
import com.ixvitro.manager.ContactsManager;
import com.ixvitro.util.DialogUtil;
import com.ixvitro.utils.Constant;

public class FriendActivity extends BaseActivity {

	private ContactInfo mInfo;
	private DefaultRingFragment mFragment;
	private Button mDelView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_fragment_fram);

		// The info extra must hold a ContactInfo, and its name becomes the title.
		mInfo = (ContactInfo) getIntent().getSerializableExtra("info");
		onBack();
		setTitle(mInfo.getName());
		mDelView = (Button) findViewById(R.id.title_right);
		mDelView.setText(mContext.getString(R.string.delete));
		mDelView.setOnClickListener(onDelViewClickListener);
		mDelView.setVisibility(View.VISIBLE);

		mFragment = new DefaultRingFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("info", mInfo);
		mFragment.setArguments(bundle);
		mFragment.setUserVisibleHint(true);
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.replace(R.id.content, mFragment);
		ft.commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Canceled results and unknown request codes are dropped; the three ring-change codes
		// reach the fragment only while it is visible.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case Constant.RequestCode.CHANGE_CRBT_CODE:
			case Constant.RequestCode.CHANGE_CALL_RING_CODE:
			case Constant.RequestCode.CHANGE_SMS_RING_CODE:
				if (mFragment != null && mFragment.isVisible()) {
					mFragment.onActivityResult(requestCode, resultCode, data);
				}
				break;
			default:
				break;
			}
		}
	}

	private View.OnClickListener onDelViewClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String message = mContext.getString(R.string.delContact,
					mInfo.getName());
			DialogUtil.affirmDialog(mContext, message,
					new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							// Deletes by the contact's id; if that returns false, the screen stays
							// open and no result is set.
							if (ContactsManager.deleteContactByLoc(mContext,
									mInfo.get_id())) {
								setResult(RESULT_OK);
								FriendActivity.this.finish();
							}
						}
					});
		}
	};
}
