/*
 * Wraps a ListView in a FrameLayout with a centred progress spinner and adds a pull-down gesture
 * to the list. While the list sits at its top, drags feed a GestureDetector that stores an offset
 * in mTrackY. dispatchDraw shifts the rows down by that offset and paints an arrow and a prompt
 * above them. Releasing past mChangeLength calls haulChangeOperation, then a posted runnable
 * springs the list back. Rows come from mList through BaseListAdapter, whose getView calls
 * getBaseView, so subclasses supply rows by overriding it and the empty click and scroll hooks.
 */
package com.ixvitro.views.listviews;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prinedor.R;
import com.ixvitro.utils.ListUtil;

import java.util.List;

public class BaseListView extends FrameLayout {

	public Context mContext;// 当前的ListView所在的view

	public static final int ITEM_START = 0;// 起始取值位置
	public static final int ITEM_ALL = -1;// 忽略取得长度 取服务器端全部数据

	public static final int ITEM_LENGTH = 20;// 设置取数据取多少条 -1为取全部
	protected InnerListView mListView;
	private BaseListAdapter mListAdapter;
	/**
	 * The one list the adapter reads for count, items and rows; setAdapter either replaces it or
	 * appends into it.
	 */
	private List<?> mList;
	private View footView;
	private ProgressBar mProgresBar;
	/**
	 * Gates the pull gesture in onTouchEvent only; the haul setup in init still runs, because this
	 * field is already true when the constructor calls init.
	 */
	private boolean isHaul = true;
	/**
	 * When false, dispatchDraw skips the arrow and prompt, and haulContentLayout no longer
	 * refreshes mHaulLength and mChangeLength.
	 */
	private boolean isDisHaulContent = true;
	public class InnerListView extends ListView implements AdapterView.OnItemClickListener,
			AdapterView.OnItemLongClickListener, AbsListView.OnScrollListener {

		/**
		 * Posted on release; it animates the rows from the current offset back to 0 and clears
		 * mTrackY first, so later draws are already unshifted.
		 */
		Runnable startAnimation = new Runnable() {
			@Override
			public void run() {
				int fromYDelta = (int) mTrackY;
				int toYDelta = 0;
				// Duration scales with the distance dragged relative to the view height. For
				// example, mTrackY 100 and height 800 give 100 * 2000 / 800 = 250 ms, and 1500 is
				// added below for 1750 ms.
				int mDuration2= Math.abs(toYDelta - fromYDelta)
						* mDuration / mHandleHeight;
				mTrackY = 0;
				if (mDuration2 != 0) {
					// With no rows there is nothing to animate, so a redraw with mTrackY already 0
					// snaps the prompt away.
					if(ListUtil.isEmpty(getAdapterList()))
					{
						InnerListView.this.invalidate();
					}else
					{
						mDuration2+=1500;
						TranslateAnimation anim = new TranslateAnimation(0, 0, fromYDelta, toYDelta);
						anim.setDuration(mDuration2);
						anim.setInterpolator(mInterpolator);
						startAnimation(anim);
					}
				}
			}
		};// 创建动画

		public InnerListView(Context context) {

			super(context);

			// The list is its own listener so every callback can be forwarded to the outer view's
			// overridable hooks.
			setOnItemClickListener(this);
			setOnItemLongClickListener(this);
			setOnScrollListener(this);
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			BaseListView.this.onItemClick(parent, view, position, id);
		}

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			BaseListView.this.onItemLongClick(parent, view, position, id);
			// Returns false whatever the outer hook returns, so a long press is never reported as
			// consumed.
			return false;
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			BaseListView.this.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			BaseListView.this.onScrollStateChanged(view, scrollState);
		}
		private PanelOnGestureListener mGestureListener;
		private GestureDetector mGestureDetector;
		private boolean mIsStartHaul;
		/**
		 * Drag distance accumulated from the gesture detector, clamped to 0..mHaulLength; the
		 * drawn offset is half of it.
		 */
		private float scrollY;
		/**
		 * View height taken in onLayout; it is the denominator of the spring-back duration.
		 */
		private int mHandleHeight;
		private int mDuration=2000;
		private Paint mTextPaint;
		private Paint mBackgroudPaint;
		private Interpolator mInterpolator;
		private int mDisWidth;
		private Bitmap mArrowBitmap;
		private String mHaulRefurbish;
		private String mReleaseRefurbish;
		private int mHaulTextHeight;
		private int mHaulTextWidth;
		private int mReleaseTextHeight;
		private int mReleaseTextWidth;
		/**
		 * Current arrow rotation in degrees, stepped by 20 per frame between 0 and 180.
		 */
		private float mArrowAngle;
		private static final int TOP_MARGIN = 14;
		private static final float ANGLE_180=180;
		public void initHaul() {
			mGestureListener = new PanelOnGestureListener();
			mGestureDetector = new GestureDetector(mGestureListener);
			mGestureDetector.setIsLongpressEnabled(false);
			mInterpolator = new ElasticInterpolator();
			initHaulContentLayout();
		}
		public void initHaulContentLayout()
		{
			// Requires mContext to be an Activity; the cast fails otherwise.
			mDisWidth=((Activity)mContext).getWindowManager().getDefaultDisplay().getWidth();
			// The arrow is decoded only once, so repeated calls reuse the first bitmap.
			if (mArrowBitmap == null) {
				mArrowBitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.icon_f5_1); 
			}
			mHaulRefurbish = mContext.getString(R.string.ring_haul_refurbish);
			mReleaseRefurbish=mContext.getString(R.string.ring_release_refurbish);

			mBackgroudPaint=new Paint(); 
			mBackgroudPaint.setAntiAlias(true);
			mBackgroudPaint.setColor(Color.rgb(166, 168, 171));
			mBackgroudPaint.setStyle(Paint.Style.FILL); 
			mBackgroudPaint.setStrokeWidth(2);
			
			DisplayMetrics dm = mContext.getApplicationContext().getResources().getDisplayMetrics();
			int screenW;
			// Uses the shorter screen side so that orientation does not change the text size.
			if (dm.heightPixels > dm.widthPixels) {
				screenW = dm.widthPixels;
			} else {
				screenW = dm.heightPixels;
			}
			
			// For example, a 720 x 1280 screen gives a shorter side of 720, which is not below
			// 480, so the text size is 24; 400 would give 22.
			int textSize = 20;
			if(screenW < 320)
			{
				textSize = 20;
			}else if(screenW < 480)
			{
				textSize = 22;
			}else
			{
				textSize = 24;
			}
			
			mTextPaint=new Paint();
			mTextPaint.setTextAlign(Paint.Align.CENTER);
			mTextPaint.setTextSize(textSize);
			mTextPaint.setColor(Color.rgb(120, 128, 135)); 
			mTextPaint.setFakeBoldText(true);
			mTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
			Paint.FontMetrics fm = mTextPaint.getFontMetrics();
			mHaulTextWidth=(int) mTextPaint.measureText(mHaulRefurbish);
			// Both prompts use the same paint, so their heights are equal.
			mHaulTextHeight=(int) Math.ceil(fm.descent - fm.ascent);
			mReleaseTextWidth=(int) mTextPaint.measureText(mReleaseRefurbish);
			mReleaseTextHeight=(int) Math.ceil(fm.descent - fm.ascent);
		}
		
		class PanelOnGestureListener implements GestureDetector.OnGestureListener {

			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2,
					float velocityX, float velocityY) {
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {

			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2,
					float distanceX, float distanceY) {
				// distanceY is positive when the finger moves up, so subtracting it grows scrollY
				// on a downward drag.
				scrollY = scrollY - distanceY;
				if (scrollY > mHaulLength) {
					scrollY = mHaulLength;
				} else if (scrollY < 0) {
					scrollY = 0;
				}
				float tmpY = ensureRange(scrollY, 0, mHaulLength);
				if (tmpY != mTrackY) {
					// The list moves half as far as the finger; for example, scrollY 300 gives an
					// offset of 150.
					mTrackY = tmpY / 2;
					invalidate();
				}
				return true;
			}
			private float ensureRange(float v, int min, int max) {
				return Math.min(Math.max(v, min), max);
			}

			@Override
			public void onShowPress(MotionEvent e) {
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				return false;
			}
		}
		
		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			super.onLayout(changed, l, t, r, b);
			// mHaulLength starts at half the height, but haulContentLayout overwrites it on each
			// draw while the prompt is shown.
			mHandleHeight = getHeight();
			mHaulLength = mHandleHeight / 2;
		}
		
		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev) {
			// Never intercepts, so touches reach this view's onTouchEvent through normal dispatch.
			super.onInterceptTouchEvent(ev);
			return false;
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if(isHaul)
			{
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// Decides on press whether the list is at its top; calls on later events end
					// the pull once the list has scrolled away.
					isStartHaul(event); 
				}
				
				if(mIsStartHaul) {
					isStartHaul(event); 
					mGestureDetector.onTouchEvent(event);
					// Past 10 px of drag, item clicks are turned off so that releasing does not
					// also select the row under the finger.
					if ((event.getAction() == MotionEvent.ACTION_MOVE)
							&& scrollY > 10) {
						if (mListView.isClickable()) {
							mListView.setClickable(false);
						}
						if (mListView.isLongClickable()) {
							mListView.setLongClickable(false);
						}
					}
					// On release past mChangeLength the subclass hook runs; on release or cancel the
					// list springs back and clicks are turned on again.
					if (event.getAction() == MotionEvent.ACTION_UP
							|| event.getAction() == MotionEvent.ACTION_CANCEL) {
						if(event.getAction() == MotionEvent.ACTION_UP && mTrackY>mChangeLength)
						{
							haulChangeOperation();
						}
						scrollY = 0;
						post(startAnimation);
						
						if (!mListView.isLongClickable()) {
							mListView.setLongClickable(true);
						}
						if (!mListView.isClickable()) {
							mListView.setClickable(true);
							// Consumes the release when clicks had been turned off, so the
							// ListView never sees an up event that could fire a click.
							return true;
						}
					}
					// While pulled, the event is consumed so the ListView does not scroll at the
					// same time.
					if(scrollY>0)
					{
						return true;
					}
				}
			}
			return super.onTouchEvent(event);
		}

		private void isStartHaul(MotionEvent e) {
			// Pulling is allowed only when the first row is fully visible at the top, or when the
			// list is empty.
			if (mListView.getCount() != 0) {
				if (mListView.getChildAt(0) != null
						&& mListView.getChildAt(0).getTop() == 0
						&& mListView.getFirstVisiblePosition()==0
						){
					mIsStartHaul = true;
				} else {
					mIsStartHaul = false;
				}
			}else
			{
				mIsStartHaul = true;
			}
		}

		@Override
		protected void dispatchDraw(Canvas canvas) {
			if (mIsStartHaul) {
				// Shifts rows and prompt together; the prompt sits at negative y, so it appears
				// only once the list is pulled down.
				canvas.translate(0, mTrackY);
			}
			if(isDisHaulContent)
			{
				haulContentLayout(canvas);
			}
			// The stored background colour is painted here behind the rows; 0 means no fill. It
			// covers 0..height after the shift, so the prompt above stays visible.
			if(mBackgroundColor!=0)
			{
				Paint backgroudPaint=new Paint(); 
				backgroudPaint.setAntiAlias(true);
				backgroudPaint.setColor(mBackgroundColor);
				backgroudPaint.setStyle(Paint.Style.FILL); 
				backgroudPaint.setStrokeWidth(2);
				canvas.drawRect(0, 0, getWidth(), getHeight(), backgroudPaint);
				
			}
			super.dispatchDraw(canvas);
		}
		
		public  void haulContentLayout(Canvas canvas)
		{
			String refurbish;
			int haulTextHeight;
			int haulTextWidth;
			if(mTrackY>mChangeLength)
			{
				refurbish=mReleaseRefurbish;
				haulTextWidth=mReleaseTextWidth;
				haulTextHeight=mReleaseTextHeight;
			}else
			{
				refurbish=mHaulRefurbish;
				haulTextWidth=mHaulTextWidth;
				haulTextHeight=mHaulTextHeight;
			}
			// Both thresholds derive from the arrow height. For example, a 40 px arrow gives a
			// maximum scrollY of (40 + 28) * 2 + 200 = 336, so the offset peaks at 168, and the
			// release threshold is (40 + 14) * 2 = 108.
			mHaulLength=(mArrowBitmap.getHeight()+28)*2+200;
			mChangeLength=(mArrowBitmap.getHeight()+TOP_MARGIN)*2;
			canvas.save();
			changeArrowAngle();
			// Centres the arrow plus the text as one block across the display width.
			int startx = (mDisWidth - mArrowBitmap.getWidth() - haulTextWidth) / 2; 
			int starty = 0 - mArrowBitmap.getHeight()-TOP_MARGIN;
			// Rotates about the arrow's own centre, so it flips in place.
			canvas.rotate(mArrowAngle, startx+mArrowBitmap.getWidth()/2, starty+mArrowBitmap.getHeight()/2);
			canvas.drawBitmap(mArrowBitmap, startx,starty, new Paint());
			canvas.restore();
			// With centre alignment, x is the middle of the text span to the right of the arrow,
			// plus 7 px.
			canvas.drawText(refurbish, (startx+ mArrowBitmap.getWidth())+haulTextWidth/2+7,starty+haulTextHeight/2+7+12, mTextPaint);
		}

		
		private void changeArrowAngle()
		{
			// Each draw moves the angle 20 degrees toward its target and requests another frame,
			// so a full flip takes 9 frames.
			if(mTrackY>mChangeLength)
			{
				if(mArrowAngle<ANGLE_180)
				{
					mArrowAngle+=20;
					invalidate();
				}
			}else
			{
				if(mArrowAngle>0)
				{
					mArrowAngle-=20;
					invalidate();
				}
			}
		}

		// 等比减速
		class ElasticInterpolator implements Interpolator {
			private float amplitude = 1;
			private float period = 1;

			public ElasticInterpolator() {
			}

			@Override
			public float getInterpolation(float t) {
				return out(t, amplitude, period);
			}

			/**
			 * Elastic ease-out. With a = 1 and p = 1, s = asin(1) / (2 * PI) = 0.25, so t = 0.5
			 * gives 2^-5 * sin(PI / 2) + 1 = 1.03125, a slight overshoot past the end value.
			 */
			private float out(float t, float a, float p) {
				if (t == 0) {
					return 0;
				}
				if (t >= 1) {
					return 1;
				}
				if (p == 0) {
					p = 0.3f;
				}
				float s;
				// Amplitudes below 1 are raised to 1, with a quarter-period phase.
				if (a == 0 || a < 1) {
					a = 1;
					s = p / 4;
				} else {
					s = (float) (p / (2 * Math.PI) * Math.asin(1 / a));
				}
				return (float) (a * Math.pow(2, -10 * t)
						* Math.sin((t - s) * (2 * Math.PI) / p) + 1);
			}
		}
		
	}
	/**
	 * Current downward offset of the rows in pixels, set by the gesture and cleared by the
	 * spring-back runnable.
	 */
	protected float mTrackY;
	protected int mHaulLength;
	public static interface HaulListener
	{
		void onHaul();
	}
	/**
	 * Called on release past mChangeLength before the spring-back; subclasses override it to react
	 * to the pull.
	 */
	public void haulChangeOperation()
	{
	};
	
	public boolean isHaul() {
		return isHaul;
	}

	public void setHaul(boolean isHaul) {
		this.isHaul = isHaul;
	}

	public boolean isDisHaulContent() {
		return isDisHaulContent;
	}
	
	public void setDisHaulContent(boolean isDisHaulContent) {
		this.isDisHaulContent = isDisHaulContent;
	}

	protected  int mChangeLength;

	public HaulListener mHaulListener;

	public void setHaulListener(HaulListener listener) {
		mHaulListener = listener;
	}

	public static interface FooterListener {
		void onClick();
	}
	public FooterListener mFooterListener;

	public void setFooterListener(FooterListener listener) {
		this.mFooterListener = listener;
	}

	public BaseListView(Context context) {
		super(context);
		init(context);
		
	}
	public BaseListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.mContext = context;
		initListView();
		initProgress();
		// Runs after the list exists, because initHaul configures mListView.
		if(isHaul)
		{
			mListView.initHaul();
		}
	}

	/**
	 * 设置脚本参数：图片为没有 传入0
	 * 
	 * @param content
	 * @param res
	 * @param listener
	 */
	public void initFooterView(String content, int res,
			View.OnClickListener listener) {
		// The footer is built only on the first call; later calls change nothing.
		if (footView == null) {
			footView = LayoutInflater.from(mContext).inflate(
					R.layout.list_foot_view, null);
			footView.setOnClickListener(listener);
			ImageView footImg = (ImageView) footView.findViewById(R.id.foot_icon);
			footImg.setImageResource(res);
			TextView footText = (TextView) footView.findViewById(R.id.foot_text);
			footText.setText(content);
			// Starts detached: no footer is attached yet, so this call removes nothing and
			// showFootView(true) must add it.
			showFootView(false);
		}
	}

	/**
	 * 设置footerView，带加载资源但无图片显示
	 * 
	 * @param res
	 *            显示的文字
	 * @param listener
	 *            响应监听 默认关闭
	 */
	public void initFooterView(int res, View.OnClickListener listener) {
		// Passes 0 as the image resource for a footer without a picture.
		initFooterView(mContext.getString(res), 0, listener);
	}
	
	protected void initListView() {
		mListView = new InnerListView(mContext);
		// Transparent cache hint and, below, an empty selector, so the list draws no solid backing
		// or highlight of its own.
		mListView.setCacheColorHint(0);
		mListView.setFastScrollEnabled(false);
		mListView.setVerticalScrollBarEnabled(true);
		mListView.setDivider(new ColorDrawable(getResources().getColor(
				R.color.lightgray)));
		mListView.setDividerHeight(1);
		mListView.setSelector(new ColorDrawable());
		addView(mListView);
	}

	public void setDivider(int color) {
		mListView.setDivider(new ColorDrawable(getResources().getColor(color)));
	}

	private void initProgress() {
		mProgresBar = new ProgressBar(mContext);
		LayoutParams plp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// Added after the list, so in the FrameLayout the spinner draws on top of it, centred.
		plp.gravity = Gravity.CENTER;
		mProgresBar.setVisibility(View.GONE);
		addView(mProgresBar, plp);
	}

	public void loadProgress(boolean isload) {
		if (isload) {
			mProgresBar.setVisibility(View.VISIBLE);
		} else {
			mProgresBar.setVisibility(View.GONE);
		}
	}

	public View getFootView() {
		return footView;
	}

	public void showFootView(boolean show) {
		if (show) {
			// Adds the footer only if no footer is present, so repeated calls cannot stack it.
			if (mListView.getFooterViewsCount() == 0) {
				mListView.addFooterView(footView);
			}
		} else {
			try {
				// Removes only when a footer and an adapter exist; a ClassCastException from the
				// removal is swallowed.
				if (!show && mListView.getFooterViewsCount() > 0
						&& getAdapter() != null) {
					mListView.removeFooterView(footView);
				}
			} catch (ClassCastException e) {
			}
		}
	}

	public List<?> getList() {
		return mList;
	}

	public void setAdapter(List<?> objs) {
		setAdapter(objs, false, ITEM_START);
	}

	public void setAdapter(List<?> objs, boolean isadd, int item_count) {
		if (objs != null) {
			// Appending mutates the list stored earlier, so the caller's previous list grows; with
			// no or empty current data, objs replaces it.
			if (isadd&&!ListUtil.isEmpty(mList)) {
				getAdapterList().addAll(objs);
			} else {
				this.mList = objs;
			}

			// The adapter is created once and bound to the list; later calls only notify it.
			if (mListAdapter == null) {
				mListAdapter = new BaseListAdapter(mContext);
				mListView.setAdapter(mListAdapter);
			}
			notifyDataSetChanged();
		}
	}

	public BaseListAdapter getAdapter() {
		return mListAdapter;
	}

	public void setAdapterList(List<?> objs) {
		
		this.mList = objs;
	}

	public List getAdapterList() {
		return mList;
	}

	public void notifyDataSetChanged() {
		if (getAdapter() != null) {
			getAdapter().notifyDataSetChanged();
		}
	}

	private int mBackgroundColor;

	@Override
	public void setBackgroundColor(int color) {
		// Does not call the superclass; the colour is kept for InnerListView.dispatchDraw to
		// paint.
		this.mBackgroundColor = color;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		return false;
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * Returns the recycled view unchanged; subclasses must override this to produce rows.
	 */
	public View getBaseView(LayoutInflater inflater, List<?> list,
			int position, View convertview, ViewGroup parent) {

		return convertview;
	}

	public void setSelection(int position) {
		mListView.setSelection(position);
	}
	
	public int getHeaderViewsCount(){
		return mListView.getHeaderViewsCount();
	}
	public void addHeaderView(View v){
		mListView.addHeaderView(v);
	}
	/**
	 * No-op on the outer view; drawing calls InnerListView's own haulContentLayout.
	 */
	public  void haulContentLayout(Canvas canvas)
	{
		
	};
	public void setDividerHeight(int height) {
		mListView.setDividerHeight(height);
	}
	public  void initHaulContentLayout()
	{
		
	}
	public class BaseListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context mContext;

		public BaseListAdapter(Context context) {
			mContext = context;
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public Object getItem(int position) {
			int position2=position;
			// Positions counted by the ListView include header rows, so they are subtracted to
			// index mList.
			int headerCount = mListView.getHeaderViewsCount();
			//要刨除 header 计算position
			if (headerCount>0) {
				position2 = position-headerCount;
			}
			// Positions past the end are clamped to the last element; an empty mList still fails
			// in get.
			if (position2 >= mList.size()) {
				position2 = mList.size() - 1;

			}
			
			return mList.get(position2);
		}

		@Override
		public long getItemId(int position) {
			// The id is the raw position, header rows included.
			return position;
		}

		@Override
		public int getCount() {
			// Counts data items only; the ListView adds headers and footers itself.
			return mList.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = getBaseView(mInflater, mList, position, convertView,
					parent);
			return view;
		}
	}
}
