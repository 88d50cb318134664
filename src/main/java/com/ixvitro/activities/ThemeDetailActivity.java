/*
 * Shows one theme: its name as the title, an optional picture header and a paged list of rings
 * loaded 20 at a time. The picture is fetched only when the synopsis type is "2", and the header
 * is resized to full screen width once the image arrives. Pulling the list reloads from the start,
 * and the footer loads the next page starting at the current item count. The share button is wired
 * up but hidden.
 */
package com.ixvitro.activities;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;

import com.prinedor.ApplicationContext;
import com.prinedor.R;
import com.torvira.api.bean.Checkin;
import com.torvira.api.bean.Part;
import com.torvira.api.bean.Ring;
import com.torvira.control.OnImageDownloadedListener;
import com.torvira.control.RemoteImageView;
import com.ixvitro.manager.AsyncTaskManager;
import com.ixvitro.manager.UserManager;
import com.ixvitro.util.UiCommon;
import com.ixvitro.utils.DialogBottomUtil;
import com.ixvitro.views.listviews.BaseListView;
import com.ixvitro.views.listviews.RingListView;

import java.util.ArrayList;

public class ThemeDetailActivity extends BaseActivity {
	private RingListView mListView;
	private Part.PartInfo mPartInfo;
	RemoteImageView mImageView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.theme_detail_fram);
		mPartInfo = (Part.PartInfo)this.getIntent().getSerializableExtra("info");
		
		onBack();
		this.setTitle(mPartInfo.getName());
		Button shareButton = (Button) findViewById(R.id.title_right);
		mImageView=new RemoteImageView(mContext);
		mListView = (RingListView) findViewById(R.id.listview);
		shareButton.setVisibility(View.GONE);
		shareButton.setBackgroundResource(R.drawable.title_btn_share);
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Checkin checkin = UserManager.getCheckin(mContext);
				if (checkin != null) {
					DialogBottomUtil.shareDialog(mContext, checkin.getWebparturl(), mPartInfo.getPid());
				}
			}
		});
		// The image view is added as a header every time, even when the synopsis is not a picture.
		mListView.addHeaderView(mImageView);
		// 简介类型为图片时显示头图
		if (mPartInfo.getSynopsis().getsType().equals("2")) {
			mImageView.setOnImageDownloadedListener(new OnImageDownloadedListener() {
				@Override
				public void onImageDownloaded() {
					try{
						mImageView.setScaleType(ImageView.ScaleType.FIT_XY) ;
						AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
						DisplayMetrics metrics = UiCommon.getMetrics(ThemeDetailActivity.this);
						// The ratio is intrinsic height over width. For example, a 400 wide by 200
						// high image on a 1080 pixel wide screen gives 0.5, so the header becomes
						// 1080 by 540.
						float percent=Float.parseFloat(mImageView.getDrawable().getIntrinsicHeight()+"")/Float.parseFloat(mImageView.getDrawable().getIntrinsicWidth()+"");		
						layoutParams.width = metrics.widthPixels;
						layoutParams.height = (int) (metrics.widthPixels * percent);
						mImageView.setLayoutParams(layoutParams);
					}catch(Exception e){
					}
				}
			});
			mImageView.setImageUrl(mPartInfo.getSynopsis().getSInfo(), 0, 1024, true, 0f, ApplicationContext.getInstance().getCacheManager());
		}
		
		if (mListView != null && mListView.getHeaderViewsCount() == 0) {
			View mView = LayoutInflater.from(this).inflate(R.layout.theme_detail_content_fram, null);
			mListView.addHeaderView(mView);
			mListView.setAdapter(new ArrayList());
			mListView.notifyDataSetChanged();
		}
		mListView.setHaulListener(new BaseListView.HaulListener() {
			@Override
			public void onHaul() {
				getData(0, 20, false);
			}
		});
		mListView.setFooterListener(new BaseListView.FooterListener() {
			@Override
			public void onClick() {
				// The next page starts at the number of items already loaded, so 20 loaded items
				// request items 20 to 39.
				getData(mListView.getAdapterList().size(), 20, false);
			}
		});
		getData(0, 20, false);
	}
	
	/**
	 * Fetches one page of rings for this theme. A start of 0 replaces the list and any other start
	 * appends to it. The footer stays visible while more rings remain.
	 */
	private void getData(final int itemStart, final int itemLength, boolean isCache) {
		AsyncTaskManager.getInstance().executeTask(AsyncTaskManager.Task.RING_LIST, mContext, new AsyncTaskManager.AsyncTaskListener() {
			@Override
			public void onSuccessListener(Object object) {
				Ring ring = (Ring) object;
				boolean isAdd = true;
				if (itemStart == 0) {
					isAdd = false;
				}
				mListView.setAdapter(ring.getRingInfoList(), isAdd, ring.getTotalCount());
				// For example, a start of 20 with a length of 20 and a total of 45 gives 40 < 45,
				// so the footer stays. A start of 40 gives 60 ≥ 45, so it is hidden.
				if (itemStart + itemLength < ring.getTotalCount()) {
					mListView.showFootView(true);
				} else {
					mListView.showFootView(false);
				}
			}

			@Override
			public void onFailListener(Object object) {
			}
		}, new Object[] { mPartInfo.getPid(), itemStart, 20, isCache});
	}

}
