/*
 * Shows a list of PartInfo entries as horizontally paged images, each opening a detail screen when
 * tapped, with a bottom bar of summary text and page dots. init builds one RemoteImageView page
 * per entry and starts a background thread that advances a page every eight seconds.
 * creatPageIcons must come after init, because it sizes the dots from the pages already added. The
 * screen-change listener keeps the summary, the dots and the next page's image in step with the
 * current page.
 */
package com.ixvitro.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinedor.ApplicationContext;
import com.prinedor.R;
import com.torvira.api.bean.Part.PartInfo;
import com.torvira.control.RemoteImageView;
import com.ixvitro.activities.RingDetailActivity;
import com.ixvitro.manager.ActivityManager;
import com.ixvitro.utils.ListUtil;
import com.ixvitro.utils.LogUtil;

import java.util.List;

/**
 * Discove 推荐view
 */
public class RecommendView extends WorkspaceView {
	/**
	 * Pause in milliseconds between automatic page advances; the thread sleeps this long on each
	 * loop.
	 */
	private static final int INTERVAL_TIME = 8000;
	private List<PartInfo> mList;
	private Context mContext;
	private LinearLayout mLinearLayout;
	/**
	 * Number of pages from the last init; the auto-scroll wraps to page 0 once the next index
	 * reaches it.
	 */
	private int mCount;
	private TextView mTextView;
	/**
	 * Created by the first init and then kept, so later init calls don't start a second scroller.
	 */
	private TimingScrollThread mThread;
	private OnClickListener mClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tag is the PartInfo set on each page in init, passed whole to the detail screen
			// under "info".
			PartInfo partInfo = (PartInfo) v.getTag();
			Intent intent = new Intent(mContext, RingDetailActivity.class);
			intent.putExtra("action", true);
			intent.putExtra("info", partInfo);
			ActivityManager.showActivity(mContext, intent);
		}
	};
	private OnScreenChangeListener mChangeListener = new OnScreenChangeListener() {

		@Override
		public void onScreenChanged(int newPosition) {
			// 改变底部文档简介
			int num = mLinearLayout.getChildCount();
			// An init with an empty list after a full one keeps the old dots but has no entry to
			// show.
			if (num == 0 || newPosition >= mList.size()) {
				return;
			}
			PartInfo partInfo = mList.get(newPosition);
			String summary = partInfo.getSummary();
			if (!TextUtils.isEmpty(summary)) {
				mTextView.setText(summary);
			}
			// Child 1 is the dots row, because creatPageIcons adds the summary text first and the
			// dots second.
			LinearLayout layout = (LinearLayout) mLinearLayout.getChildAt(1);
			int childCount = layout.getChildCount();
			if (childCount == 0) {
				return;
			}
			for (int i = 0; i < childCount; i++) {
				ImageView imageView = (ImageView) layout.getChildAt(i);
				// The dot at the new position gets the selected drawable and every other dot the
				// plain one.
				if (i == newPosition) {
					imageView.setBackgroundResource(R.drawable.icon_page_cl);
					continue;
				} else {
					imageView.setBackgroundResource(R.drawable.icon_page);
				}
			}
			// Loads the page after the current one ahead of time; past the last page getChildAt
			// returns null and setImage does nothing.
			setImage(getCurrentScreen() + 1);
		}
	};

	public RecommendView(Context context) {
		super(context);
		mContext = context;
	}

	public RecommendView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	/**
	 * 初始化
	 * 
	 * @param list
	 */
	public void init(List<PartInfo> list) {
		mList = list;
		mCount = mList.size();
		// Clears screens from any earlier init so repeated calls don't stack pages, and an empty
		// list leaves none.
		this.removeAllViews();
		if (ListUtil.isEmpty(mList)) {
			return;
		}
		for (int i = 0; i < mCount; i++) {
			RemoteImageView iv = new RemoteImageView(mContext);
			if (i < mCount) {
				PartInfo partInfo = mList.get(i);
				LogUtil.e(partInfo.getName() + partInfo.getHeadPicPath());
				// 设置监听器
				iv.setTag(partInfo);
				iv.setOnClickListener(mClickListener);
			}
			addView(iv);
			// Only page 0 gets its image here; the others are loaded by setImage as the listener
			// reaches them.
			if (i == 0) {
				setImage(i);
			}
		}
		if (mThread == null) {
			mThread = new TimingScrollThread();
			mThread.start();
		}
		setOnScreenChangeListener(mChangeListener);
	}

	/**
	 * 加载指定位置上的图片
	 * 
	 * @param i
	 */
	private void setImage(int i) {
		RemoteImageView iv = (RemoteImageView) getChildAt(i);
		if (iv == null) {
			return;
		}
		Drawable drawable = iv.getDrawable();
		// iv当前显示的图片为空
		if (drawable == null) {
			PartInfo partInfo = (PartInfo) iv.getTag();
			String picPath = partInfo.getPicpath();
			iv.setImageUrl(picPath, R.drawable.default_rcmd, 1024, false, ApplicationContext.getInstance().getCacheManager());
		}
	}

	/**
	 * 创建一个靠下的图片指示
	 * 
	 * @param mainFrame
	 */
	public void creatPageIcons(FrameLayout mainFrame) {
		// Does nothing before init or with an empty list; otherwise builds a bar of summary text
		// and one dot per page, with dot 0 selected to match the first page.
		if (!ListUtil.isEmpty(mList)) {
			mLinearLayout = new LinearLayout(mContext);
			ColorDrawable drawable = new ColorDrawable(mContext.getResources().getColor(R.color.solid_lightgray));
			drawable.setAlpha(200);
			mLinearLayout.setBackgroundDrawable(drawable);
			// The dot count comes from the pages init has already added, so calling this first
			// would give no dots.
			int childCount = getChildCount();
			// 创建文档简介
			mTextView = new TextView(mContext);
			PartInfo partInfo = mList.get(0);
			String summary = partInfo.getSummary();
			if (!TextUtils.isEmpty(summary)) {
				mTextView.setText(summary);
			}
			mTextView.setBackgroundColor(Color.TRANSPARENT);
			mTextView.setTextColor(Color.GRAY);

			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			// Weight 1 lets the summary take whatever width the dots row leaves.
			params1.weight = 1;
			params1.leftMargin = 5;
			params1.rightMargin = 5;
			params1.gravity = Gravity.CENTER_VERTICAL;
			mLinearLayout.addView(mTextView, params1);

			// 创建小圆点
			LinearLayout linearLayout = new LinearLayout(mContext);
			LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params3.gravity = Gravity.CENTER_VERTICAL;
			linearLayout.setLayoutParams(params3);
			for (int i = 0; i < childCount; i++) {
				ImageView imageView = new ImageView(mContext);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params2.setMargins(2, 10, 2, 10);
				params2.gravity = Gravity.CENTER;
				imageView.setLayoutParams(params2);
				if (i == 0) {
					imageView.setBackgroundResource(R.drawable.icon_page_cl);
				} else {
					imageView.setBackgroundResource(R.drawable.icon_page);
				}
				linearLayout.addView(imageView);
			}
			mLinearLayout.addView(linearLayout);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.BOTTOM;
			// The bar overlays the bottom edge of mainFrame rather than sitting inside this view.
			mainFrame.addView(mLinearLayout, params);
		}
	}

	private class TimingScrollThread extends Thread {
		private int position;

		@Override
		public void run() {
			super.run();
			try {
				while (true) {
					// mContext must be an Activity; the loop ends once it is finishing, and
					// because this is checked before each sleep the thread can outlast it by up to
					// one interval.
					if (((Activity) mContext).isFinishing()) {
						break;
					}
					Thread.sleep(INTERVAL_TIME);
					// Advances only when getTouchAction() reports ACTION_UP, so nothing moves
					// while it reports any other touch action.
					if (getTouchAction() == MotionEvent.ACTION_UP) {
						((Activity) mContext).runOnUiThread(new Runnable() {
							public void run() {
								position = getCurrentScreen();
								position++;
								// Example: with 3 pages while on page 2, position becomes 3, so
								// the view jumps straight back to page 0 instead of scrolling.
								if (position >= mCount) {
									position = 0;
									setCurrentScreen(0);
								} else {
									scrollToScreen(position);
								}
							}
						});
					}
				}
			} catch (InterruptedException e) {
				// An interrupt ends the loop and with it the thread.
				e.printStackTrace();
			}
		}
	}
}
