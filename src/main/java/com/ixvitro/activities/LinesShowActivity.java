/*
 * Requests the line class list through AsyncTaskManager and, on success, puts a LinesShowFragment
 * with that result as its "info" argument into R.id.content.
 */
package com.ixvitro.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.prinedor.R;
import com.torvira.api.bean.LinesClass;
import com.ixvitro.fragment.LinesShowFragment;
import com.ixvitro.manager.AsyncTaskManager;

public class LinesShowActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lines_show_fram);
		onBack();
		setTitle(getString(R.string.lines_show));
		getData();
	}
	
	private void getData() {
		// Arguments are {0, -1}. Failure is ignored, so the content area stays empty.
		AsyncTaskManager.getInstance().executeTask(AsyncTaskManager.Task.LINES_CLASS_LIST, this, new AsyncTaskManager.AsyncTaskListener() {
			@Override
			public void onSuccessListener(Object result) {
				LinesShowFragment linesShowFragment = new LinesShowFragment();
				Bundle bundle = new Bundle();
				LinesClass linesClass = (LinesClass)result;
				bundle.putSerializable("info", linesClass);
				linesShowFragment.setArguments(bundle);
				// 切换Fragment
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				ft.replace(R.id.content, linesShowFragment);
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				// The callback may run after the activity state is saved, so a plain commit could
				// throw.
				ft.commitAllowingStateLoss();
			}
			@Override
			public void onFailListener(Object result) {
			}
		}, new Object[]{0, -1});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 from a child screen is passed upward and this screen closes, unwinding the
		// chain.
		if(resultCode == 1) {
			setResult(resultCode, data);
			finish();
		}
	}

}
