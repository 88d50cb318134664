/*
 * Shows a paged ring list for either a part or a tag passed as the info extra, twenty items per
 * request. A part loads its rings by part id through the RING_LIST task. A tag loads them through
 * SEARCH_RING_LIST using the tag name. Pulling the list reloads from the first item, the footer
 * loads the next page from the current adapter size, and each response decides whether the footer
 * stays visible. For a part whose synopsis type is "2", a header image is downloaded and stretched
 * to screen width, keeping its aspect ratio.
 */
package com.ixvitro.activities;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.prinedor.ApplicationContext;
import com.prinedor.R;
import com.torvira.api.bean.Part;
import com.torvira.api.bean.Ring;
import com.torvira.api.bean.Tag;
import com.torvira.control.OnImageDownloadedListener;
import com.torvira.control.RemoteImageView;
import com.ixvitro.manager.AsyncTaskManager;
import com.ixvitro.util.UiCommon;
import com.ixvitro.views.listviews.BaseListView;
import com.ixvitro.views.listviews.RingListView;

import java.io.Serializable;

public class RingDetailActivity extends BaseActivity {
	private RingListView mListView;
	private Part.PartInfo mPartInfo;
	private Tag.TagInfo mTagInfo;
	RemoteImageView mImageView;
	private String title;
	/**
	 * Set once in onCreate and passed to every getData call to choose which task runs.
	 */
	private boolean isPartInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ring_detail_fram);
		onBack();
		// An extra of any other type leaves both infos null, the title null and isPartInfo false.
		Serializable object = getIntent().getSerializableExtra("info");
		if (object != null && object instanceof Part.PartInfo) {
			mPartInfo = (Part.PartInfo) object;
			title = mPartInfo.getName();
			isPartInfo = true;
		} else if (object != null && object instanceof Tag.TagInfo) {
			mTagInfo = (Tag.TagInfo) object;
			title = mTagInfo.getName();
			isPartInfo = false;
		}
		setTitle(title);
		mImageView = new RemoteImageView(mContext);
		mListView = (RingListView) findViewById(R.id.listview);
		// The header is always added, but it only gets an image in the part branch below.
		mListView.addHeaderView(mImageView);
		if (mPartInfo != null) {
			if (mPartInfo.getSynopsis().getsType().equals("2")) {
				mImageView.setOnImageDownloadedListener(new OnImageDownloadedListener() {
							@Override
							public void onImageDownloaded() {
								// 设置图片自适应大小
								try {
									mImageView
											.setScaleType(ImageView.ScaleType.FIT_XY);
									AbsListView.LayoutParams params = new AbsListView.LayoutParams(
											AbsListView.LayoutParams.FILL_PARENT,
											AbsListView.LayoutParams.WRAP_CONTENT);
									DisplayMetrics mMetrics = UiCommon
											.getMetrics(RingDetailActivity.this);
									float height = Float
											.parseFloat(""
													+ mImageView
															.getDrawable()
															.getIntrinsicHeight());
									float width = Float
											.parseFloat(""
													+ mImageView
															.getDrawable()
															.getIntrinsicWidth());
									// Example: a 600x300 image gives a scale of 0.5, so on a
									// 1080-pixel-wide screen the header becomes 1080x540.
									float scale = height / width;
									params.width = mMetrics.widthPixels;
									params.height = (int) (mMetrics.widthPixels * scale);
									mImageView.setLayoutParams(params);
								} catch (Exception e) {
								}
							}
						});
				// The listener is attached before the URL is set, so the resize runs once the
				// image arrives.
				mImageView
						.setImageUrl(mPartInfo.getSynopsis().getSInfo(), 0,
								1024, true, 0,
								ApplicationContext.getInstance()
										.getCacheManager());
			}
		}

		mListView.setHaulListener(new BaseListView.HaulListener() {
			@Override
			public void onHaul() {
				// A pull always reloads the first page of twenty, bypassing the cache.
				getData(0, 20, false, isPartInfo);
			}
		});
		mListView.setFooterListener(new BaseListView.FooterListener() {
			@Override
			public void onClick() {
				// The next page starts at the number of rows already loaded, for example 40 after
				// two pages.
				getData(mListView.getAdapterList().size(),
						20, false, isPartInfo);
			}
		});
		getData(0, 20, false, isPartInfo);
	}

	private void getData(final int start, final int length, boolean isCache,
			boolean isPartInfo) {

		if (isPartInfo) {
			AsyncTaskManager.getInstance().executeTask(AsyncTaskManager.Task.RING_LIST,
					mContext, new AsyncTaskManager.AsyncTaskListener() {
						@Override
						public void onSuccessListener(Object object) {
							Ring ring = (Ring) object;
							// The footer stays only while more rows remain. With start 20, length
							// 20 and total 45, 40 < 45 keeps it shown; a total of 40 hides it.
							if (start + length < ring.getTotalCount()) {
								mListView.showFootView(true);
							} else {
								mListView.showFootView(false);
							}
							// The first page replaces the list; later pages are appended.
							boolean isAdd = (start == 0) ? false : true;
							mListView.setAdapter(ring.getRingInfoList(), isAdd,
									ring.getTotalCount());
						}

						@Override
						public void onFailListener(Object object) {

						}
					}, new Object[] { mPartInfo.getPid(), start, length,
							isCache });
		} else {
			AsyncTaskManager.getInstance().executeTask(AsyncTaskManager.Task.SEARCH_RING_LIST,
					mContext, new AsyncTaskManager.AsyncTaskListener() {
						@Override
						public void onSuccessListener(Object object) {
							Ring ring = (Ring) object;
							if (start + length < ring.getTotalCount()) {
								mListView.showFootView(true);
							} else {
								mListView.showFootView(false);
							}
							boolean isAdd = (start == 0) ? false : true;
							mListView.setAdapter(ring.getRingInfoList(), isAdd,
									ring.getTotalCount());
						}

						@Override
						public void onFailListener(Object object) {

						}
					}, new Object[] { start, length, mTagInfo.getName(), 3 });
		}
	}
}
