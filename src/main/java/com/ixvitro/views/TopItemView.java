/*
 * Shows a ranking header item: a part's picture and name, then up to its first three rings as
 * numbered lines. bind fills the picture and name, sets the PartInfo as the tag, and starts an
 * asynchronous ring-list request for that part's id. The callback writes results into the TextView
 * children of ll_top. The tag captured when the request starts is compared on arrival, so a
 * response for an item that this view no longer shows is dropped.
 */
package com.ixvitro.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinedor.ApplicationContext;
import com.prinedor.R;
import com.torvira.api.bean.Part;
import com.torvira.api.bean.Ring;
import com.torvira.control.RemoteImageView;
import com.ixvitro.manager.AsyncTaskManager;

import java.util.List;

/**
 * 头部排行榜
 * 
 * */
public class TopItemView extends LinearLayout {
	/**
	 * Passed to the task manager when the ring list is requested.
	 */
	private Context mContext;
	private ViewHolder mHolder;

	public TopItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (mHolder == null) {
			mHolder = new ViewHolder();
			mHolder.iv_top_image = (RemoteImageView) findViewById(R.id.iv_top_image);
			mHolder.tv_top_name = (TextView) findViewById(R.id.tv_top_name);
			
			mHolder.tv_ring_first = (TextView) findViewById(R.id.tv_ring_first);
			mHolder.tv_ring_second = (TextView) findViewById(R.id.tv_ring_second);
			mHolder.tv_ring_third = (TextView) findViewById(R.id.tv_ring_third);
			mHolder.ll_top = (LinearLayout) findViewById(R.id.ll_top);
		}
	}

	public void bind(Part.PartInfo info) {
		setTag(info);
		// An empty or null path hides the image but keeps its space in the layout.
		if (!TextUtils.isEmpty(info.getPicpath())) {
			mHolder.iv_top_image.setImageUrl(info.getPicpath(), 0, 512, true, 0.0f,ApplicationContext.getInstance().getCacheManager());
			mHolder.iv_top_image.setVisibility(View.VISIBLE);
		} else {
			mHolder.iv_top_image.setVisibility(View.INVISIBLE);
		}
		mHolder.tv_top_name.setText(info.getName());
		// Asks for rings from offset 0, at most 3, with isCache false; the tag must already be
		// set, since getRingList captures it.
		getRingList(info.getPid(), 0, 3, false);
	}

	/*********************************************
	 * 获取铃音列表
	 **********************************************/
	private void getRingList(String pid, int start, int length, boolean isCache) {

		// Captured now so the callback can tell whether the view was rebound while the request was
		// in flight.
		final Object tag = getTag();
		AsyncTaskManager.getInstance().executeTask(AsyncTaskManager.Task.RING_LIST, mContext, new AsyncTaskManager.AsyncTaskListener() {

			@Override
			public void onSuccessListener(Object object) {
				// Reference comparison: if bind ran again with another PartInfo, this result
				// belongs to the old item and is ignored.
				if (getTag() != tag) {
					return;
				}
				Ring ring = (Ring) object;
				List<Ring.RingInfo> ringInfoList = ring.getRingInfoList();
				// Example: with 2 rings returned and 3 children, only child index 2 is emptied;
				// with 3 or more rings this loop does nothing.
				for (int i = ringInfoList.size(); i < mHolder.ll_top.getChildCount(); i++) {
					((TextView) mHolder.ll_top.getChildAt(i)).setText("");
				}
				for (int i = 0; i < ringInfoList.size(); i++) {
					// Only as many rings as ll_top has children are written, and each child must
					// be a TextView. Rows past the result count are cleared.
					if(i < mHolder.ll_top.getChildCount()){
						Ring.RingInfo ringInfo = ringInfoList.get(i);
						TextView view = (TextView)mHolder.ll_top.getChildAt(i);
						// Example: i = 0, track "Rain", singer "Lee" gives "1.Rain - Lee"; a null
						// or empty singer gives "1.Rain - ".
						view.setText((i+1)+"."+ringInfo.getTrack()+" - "+(TextUtils.isEmpty(ringInfo.getSonger()) ? "" : ringInfo.getSonger()));
					}
				}
			}

			// On failure the rows keep whatever text they already had.
			@Override
			public void onFailListener(Object object) {
			}
		}, new Object[] { pid, start, length, isCache });
	}

	/**
	 * The three ring TextViews are looked up, but rows are written through ll_top's children by
	 * index.
	 */
	private static class ViewHolder {
		RemoteImageView iv_top_image;
		TextView tv_top_name;
		TextView tv_ring_first;
		TextView tv_ring_second;
		TextView tv_ring_third;
		LinearLayout ll_top;
	}
}
