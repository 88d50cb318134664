/*
 * Builds an appendable, vertically stacked list of activity rows inside a ScrollView, with a
 * "more" footer at the bottom. setAdapter hands each page to notifyDataSetChanged, which inflates
 * one item view per ActivityInfo and gives it a click handler that routes by content type. It then
 * appends the rows to the single LinearLayout child. The static mCount keeps a running total of
 * rows shown across pages and is compared with the caller's total to decide whether the footer is
 * added back. The constructor resets the count to zero.
 */
package com.ixvitro.views.listviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinedor.R;
import com.torvira.api.bean.ActivityInfo;
import com.torvira.api.bean.Lines;
import com.torvira.api.bean.Part;
import com.ixvitro.activities.ActivitiesDetailActivity;
import com.ixvitro.activities.WoCenterActivity;
import com.ixvitro.manager.IntentManager;
import com.ixvitro.util.UiCommon;
import com.ixvitro.utils.ListUtil;
import com.ixvitro.views.ActivitiesItemView;

import java.util.List;

public class ActivitiesListView extends ScrollView implements AbsListView.OnScrollListener{
	private Context mContext;
	private List<ActivityInfo> mList;
	private LinearLayout mLayout;
	private View mFootView;
	//mCount-总的展现数量
	private static int mCount;
	
	public ActivitiesListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		mContext=context;
		mCount=0;
		mLayout=new LinearLayout(context);
		initFootView();
	}
	
	/**
	 * The footer is inflated once with no parent and reused on every page: it is removed and then
	 * added back at the end, so its click listener carries over between pages.
	 */
	private void initFootView(){
		mFootView=LayoutInflater.from(mContext).inflate(R.layout.list_foot_view, null);
		TextView text=(TextView) mFootView.findViewById(R.id.foot_text);
		text.setText(R.string.more);
	}

	/**
	 * An empty list is ignored, leaving the rows already shown and mCount unchanged; total is the
	 * overall number of items, compared with the running count.
	 */
	public void setAdapter(List<ActivityInfo> list,int total){
		if(!ListUtil.isEmpty(list)){
			mList=list;
			notifyDataSetChanged(total);
		}
	}

	/**
	 * Appends rather than replaces. With pages of 10 and total 25, the count goes 10, 20 and then
	 * 25, so the footer follows the first two pages but is not added back after the third.
	 */
	private void notifyDataSetChanged(int total){
		if(!ListUtil.isEmpty(mList)){
			mCount += mList.size();
			mLayout.removeView(mFootView);// 为了保持foot view在最后面
			LayoutInflater inflater=LayoutInflater.from(mContext);
			mLayout.setOrientation(LinearLayout.VERTICAL);
			for (final ActivityInfo info : mList) {
				ActivitiesItemView convertView = (ActivitiesItemView)inflater.inflate(
						R.layout.activities_list_item_view, null);
				convertView.bind(info,false);
				convertView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// contype 1 opens the detail screen, 2 opens the content as a web address
						// (external when btype is 1, otherwise internal), and 3 parses the content
						// as a pipe-separated internal link; any other value does nothing.
						switch (info.getContype()) {
						case 1:
							UiCommon.INSTANCE.showActivity(mContext, ActivitiesDetailActivity.class, info);
							break;
						case 2:
							if (info.getBtype() == 1) {
								IntentManager.startWeb(mContext ,info.getContent());
							}else {
								IntentManager.startInternalWeb(mContext ,info.getContent());
							}
							break;
						case 3:
							// 内容格式：类型|id|...
							String internalcontent = info.getContent();
							// Parts: [0] numeric type, [1] id, then type-specific fields; a
							// non-numeric type is ignored, as is a non-numeric id for type 2; for type 3
							// it throws NumberFormatException.
							String[] strings = internalcontent.split("\\|");
							// Content with no separator, such as "1", yields a single part and the
							// click does nothing.
							if (strings.length < 2) {
								break;
							}
							int mType;
							try {
								mType = Integer.valueOf(strings[0]);
							} catch (NumberFormatException e) {
								break;
							}
							String mPid = strings[1];
							Part.PartInfo partInfo = new Part.PartInfo();
							partInfo.setPid(mPid);
							switch (mType) {
							case 1:
								// Type 1 takes the name from index 3 when present.
								if (strings.length > 3) {
									partInfo.setName(strings[3]);
								}
								UiCommon.INSTANCE.showRingDetailActivity(mContext, partInfo, 4369);
								break;
							case 2:
								// Type 2 needs a third part, so "2|15|hello" gives lid 15 and
								// content "hello".
								if (strings.length < 3) {
									break;
								}
								Lines.LinesInfo linesInfo = new Lines.LinesInfo();
								try {
									linesInfo.setLid(Integer.parseInt(mPid));
								} catch (NumberFormatException e) {
									break;
								}
								linesInfo.setContent(strings[2]);
								UiCommon.INSTANCE.showPersonalityRecordingActivity(mContext, linesInfo);
								break;
							case 3:
								// Only position 1 opens a screen, so "3|1" opens WoCenterActivity
								// and "3|2" does nothing.
								int position=Integer.valueOf(mPid);
								switch (position) {
								case 1:
									UiCommon.INSTANCE.showActivity(mContext, WoCenterActivity.class);
									break;
								}
								break;
							default:
								break;
							}
							break;
						}
					}
				});
				
				mLayout.addView(convertView, ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			
//			确保当下载到最后一页时，不再显示更多
			if (mCount<total) {
				mLayout.addView(mFootView, ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			// The first non-empty call attaches mLayout as the ScrollView's only child; later
			// calls only append to it.
			if (getChildCount()==0) {
				addView(mLayout, ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
			}
		}
	}
	
	/**
	 * The footer exists from construction, so this can be called before setAdapter.
	 */
	public void setFootViewOnClickListener(OnClickListener listener){
		mFootView.setOnClickListener(listener);
	}

	/**
	 * Static, so every instance shares it; each constructor resets it to zero.
	 */
	public static int getActivityInfoListSize() {
		return mCount;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if ((firstVisibleItem + visibleItemCount)==totalItemCount) {
			Toast.makeText(mContext, String.valueOf(totalItemCount), 2000).show();
		}else {
			Toast.makeText(mContext, "firstVisibleItem="+firstVisibleItem, 2000).show();

		}
		
	}

	@Override
	public void onScrollStateChanged(AbsListView listview, int scrollState) {
		
	}
}
