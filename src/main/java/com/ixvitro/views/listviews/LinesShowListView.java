/*
 * Lists Lines.LinesInfo entries, showing each one's content and show count. Tapping a row forwards
 * the entry under "info" to LinesShowOperationActivity. How it is forwarded depends on which
 * screen opened this list, checked through static flags on AudioMixActivity and RecordActivity.
 */
package com.ixvitro.views.listviews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinedor.R;
import com.torvira.api.bean.Lines;
import com.ixvitro.activities.AudioMixActivity;
import com.ixvitro.activities.LinesShowOperationActivity;
import com.ixvitro.activities.RecordActivity;
import com.ixvitro.manager.ActivityManager;

import java.util.List;

public class LinesShowListView extends BaseListView{

	public LinesShowListView(Context context) {
		super(context);
	}
	
	public LinesShowListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	@SuppressWarnings("unchecked")
	public View getBaseView(LayoutInflater inflater, List<?> list,int position, View convertView, ViewGroup parent) {
		final Lines.LinesInfo info = (Lines.LinesInfo) list.get(position);
		View view;
		if (convertView == null) {
			view = inflater.inflate(R.layout.lines_show_list_item_view, null);
		} else {
			view = convertView;
		}
		
		TextView name = (TextView) view.findViewById(R.id.name);
		TextView showCount = (TextView) view.findViewById(R.id.show_count);
		
		name.setText(info.getContent());
		// show_count is a format string that receives the entry's show number.
		showCount.setText(mContext.getString(R.string.show_count, info.getShownum()));
		
		// The click handler sits on the row view itself and is rebuilt on each bind, so it always
		// carries this row's entry.
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, LinesShowOperationActivity.class);
				intent.putExtra("info", info);
				// From audio mix, the operation screen is opened with request code 4369 and this
				// screen stays open. From record, the intent becomes this screen's RESULT_OK
				// result. Otherwise the operation screen is started. In both of the last two cases
				// the host is then finished.
				if (AudioMixActivity.isFromAudioMix()) {
					ActivityManager.showActivity(mContext, intent, 4369);
				} else {
					if (RecordActivity.isFromRecord()) {
						((Activity) mContext).setResult(Activity.RESULT_OK, intent);
					} else {
						ActivityManager.showActivity(mContext, intent);
					}
					((Activity) mContext).finish();
				}
			}
		});
		return view;
	}

}
