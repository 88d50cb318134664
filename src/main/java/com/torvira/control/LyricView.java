/*
 * Draws timed lyric lines centred in the view, highlights the line for the current playback time
 * and lets the user drag the list to seek. loadLyric builds a Lyric from the file once the width
 * is known, and onSizeChanged rebuilds it whenever the size changes; updateLyric maps a time to a
 * sentence index that onDraw highlights. Each row's baseline comes from mRowHeight, mOffset,
 * mFontHeight and mStartPostion. When the highlighted row leaves the band between mFontHeight and
 * middleY, onDraw either jumps mOffset or starts UIUpdateThread, which shifts it in steps and
 * posts redraws through mHandler. Touch drags move mOffset directly, and on release the row at
 * middleY becomes a time passed to the listener.
 */
package com.torvira.control;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.TextView;

import java.io.File;
import java.util.List;

public class LyricView extends TextView {

	public static int LYRIC_STATE_WELCOME = 0;

	public static int LYRIC_STATE_SEARCH = 1;

	public static int LYRIC_STATE_NOLRC = 2;

	private Paint mPaint;

	private Paint mPathPaint;

	private Paint mPathAPaint;

	private float mX;

	private float mY;

	private float mFontHeight;

	/**
	 * Vertical scroll in pixels, subtracted from every row's baseline; dragging up increases it.
	 */
	private int mOffset;

	/**
	 * True while UIUpdateThread runs, so onDraw does not start a second scrolling thread.
	 */
	private boolean mscrolling;

	/**
	 * Pixels still to scroll. onDraw writes it and UIUpdateThread counts it down on a background
	 * thread.
	 */
	private int mChangeOffset;

	/**
	 * Volatile because UIUpdateThread polls it to stop animating as soon as a touch begins.
	 */
	private volatile boolean mTouchMode;

	public float mTouchHistoryY;

	private float mTouchCurrY;

	private OnProgressChangeListener mProgressChangeListener = null;

	private String mLrcFileName = "";

	/**
	 * Static, so the most recently built Lyric is shared by every LyricView, and update reads it
	 * even when this view has no list.
	 */
	private static Lyric mLyric;

	private int mWidth = 0;

	/**
	 * Sentence index for the current time; init sets it to -1.
	 */
	private int index = 0;

	private int mstate;

	/**
	 * Last index drawn as highlighted while not touching; onDraw falls back to it when index is
	 * -1.
	 */
	private int preindex = -1;

	private int mRowHeight = 40;

	private int mNormalColor = Color.RED;

	private int mSelectColor = Color.WHITE;

	private int mNormalAfterColor = Color.YELLOW;

	private float mNormalFontSize = 22;

	private float mSelectFontSize = 22;

	private boolean mDrawLine = false;

	private float middleY;

	private int mSelectAppearance;

	private int mNormalAppearance;

	/**
	 * Extra top spacing in pixels added to row positions in onDraw, getCurrentIndex and
	 * getPosition.
	 */
	private int mStartPostion = 0;

	public int getRowHeight() {
		return mRowHeight;
	}

	public void setRowHeight(int mRowHeight) {
		this.mRowHeight = mRowHeight;
	}

	public int getNormalColor() {
		return mNormalColor;
	}

	public void setNormalColor(int mNormalColor) {
		this.mNormalColor = mNormalColor;
	}

	public int getSelectColor() {
		return mSelectColor;
	}

	public void setSelectColor(int mSelectColor) {
		this.mSelectColor = mSelectColor;
	}

	public float getNormalFontSize() {
		return mNormalFontSize;
	}

	public void setNormalFontSize(int mNormalFontSize) {
		this.mNormalFontSize = mNormalFontSize;
	}

	public float getSelectFontSize() {
		return mSelectFontSize;
	}

	public void setSelectFontSize(int mSelectFontSize) {
		this.mSelectFontSize = mSelectFontSize;
	}

	Handler mHandler = new Handler();

	/**
	 * Posted from UIUpdateThread so that invalidate runs on the thread that owns mHandler, not on
	 * the worker.
	 */
	Runnable mUpdateResults = new Runnable() {
		public void run() {
			LyricView.this.invalidate();
		}
	};

	public void setOnProgressChangeListener(
			OnProgressChangeListener trackchange) {
		mProgressChangeListener = trackchange;
	}

	/**
	 * Loads the file, sets index for the given position without redrawing, then presets mOffset so
	 * the first draw does not have to scroll.
	 */
	public boolean loadLyric(String fileName, int currentPosition) {
		boolean ret = loadLyric(fileName);
		if (currentPosition > 0) {
			update(currentPosition, false);
		}
		if (index >= 0) {
			// Example: mRowHeight 40, index 10, mOffset 0, mFontHeight 30 gives y 430; with
			// middleY 200, mOffset becomes 230 and the row lands exactly on middleY.
			float y = mRowHeight * index - mOffset + mFontHeight;
			if (y > middleY || y < mFontHeight) {
				if (y > middleY)
					mOffset = Math.round(y - middleY);
				else
					mOffset = Math.round(y - mRowHeight);
			}
		}
		return ret;
	}

	public boolean loadLyric(String fileName) {
		boolean ret = true;
		// Reloading the same path returns true without checking the file and keeps the current
		// list and scroll state.
		if (!mLrcFileName.equals(fileName)) {
			File file = new File(fileName);
			ret = file.exists();
			if (ret) {
				init();
				// Width is 0 before the first layout; onSizeChanged then builds the Lyric from
				// mLrcFileName.
				if (mWidth != 0) {
					mLyric = new Lyric(fileName, mPaint, mWidth);
					list = mLyric.list;
				}
				mLrcFileName = fileName;
			} else {
				// Clearing the name lets a later call with the same path try again.
				mLrcFileName = "";
				resetLyric();
			}
		}
		return ret;
	}

	public void resetLyric() {
		init();
	}

	public LyricView(Context context) {
		super(context);
		// onFling returns true only for mostly vertical flings, for example dx 50 and dy 120.
		// ACTION_UP uses that result to decide whether to redraw.
		gestureDetector = new GestureDetector(onGestureListener);
		init();
	}

	private GestureDetector gestureDetector;

	GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			float x = e2.getX() - e1.getX();
			float y = e2.getY() - e1.getY();
			float x_abs = Math.abs(x);
			float y_abs = Math.abs(y);
			if (x_abs >= y_abs) {
				return false;
			} else {
				return true;
			}
		}
	};

	public LyricView(Context context, AttributeSet attr) {
		super(context, attr);
		gestureDetector = new GestureDetector(onGestureListener);
		// Custom attributes are read from the app's own package namespace, with a fixed name as
		// fallback if the lookup fails.
		PackageManager packageManager = context.getPackageManager();
		String PackageName = "com.torvira.music";
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0);
			PackageName = packageInfo.packageName;
		} catch (PackageManager.NameNotFoundException e) {

		}
		mNormalColor = attr.getAttributeResourceValue(
				"http://schemas.android.com/apk/res/" + PackageName,
				"normalColor", Color.RED);
		mSelectColor = attr.getAttributeResourceValue(
				"http://schemas.android.com/apk/res/" + PackageName,
				"selectColor", Color.WHITE);

		mNormalFontSize = attr.getAttributeIntValue(
				"http://schemas.android.com/apk/res/" + PackageName,
				"normalfontsize", 28);
		mSelectFontSize = attr.getAttributeIntValue(
				"http://schemas.android.com/apk/res/" + PackageName,
				"selectfontsize", 28);
		mSelectAppearance=attr.getAttributeResourceValue(
				"http://schemas.android.com/apk/res/" + PackageName,
				"selectAppearance", 0);
		mNormalAppearance=attr.getAttributeResourceValue(
				"http://schemas.android.com/apk/res/" + PackageName,
				"normalAppearance", 0);

		mRowHeight = attr.getAttributeIntValue(
				"http://schemas.android.com/apk/res/" + PackageName,
				"rowheight", 40);
		// Scales by density plus (density - 1) * 15; for example, 40 at density 2 gives 80 + 15 =
		// 95 pixels.
		mRowHeight = Math.round((mRowHeight
				* context.getResources().getDisplayMetrics().density + (context
				.getResources().getDisplayMetrics().density - 1) * 15));
		
		mStartPostion = attr.getAttributeIntValue(
				"http://schemas.android.com/apk/res/" + PackageName,
				"startPosition", 0);		
		mStartPostion = Math.round((mStartPostion
				* context.getResources().getDisplayMetrics().density));
		
		// The colours and font sizes read above are replaced by those of the two text appearances.
		// The normal appearance is applied last, so it stays as this TextView's own.
		setTextAppearance(context, mSelectAppearance);
		mSelectFontSize=this.getTextSize();
		mSelectColor=this.getCurrentTextColor();
		
		setTextAppearance(context, mNormalAppearance);
		mNormalFontSize=this.getTextSize();
		mNormalColor=this.getCurrentTextColor();
		
		// Rows after the selection look the same as rows before it unless setNormalAfterColor is
		// called before the next init.
		mNormalAfterColor=mNormalColor;	
		
		init();
	}

	public LyricView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		gestureDetector = new GestureDetector(onGestureListener);
		init();
	}

	private List<Sentence> list;

	/**
	 * Rebuilds the three paints from the current colours and sizes, so colour and size setters
	 * take effect only at the next init. It also resets scroll and index state and drops list, but
	 * keeps mLyric and mLrcFileName. mFontHeight is descent minus top of the normal paint, rounded
	 * up.
	 */
	private void init() {
		setFocusable(true);

		mPaint = new Paint();

		mPaint.setAntiAlias(true);
		mPaint.setTextSize(mSelectFontSize);
		mPaint.setColor(mSelectColor);
		mPaint.setTypeface(Typeface.DEFAULT);

		mPathPaint = new Paint();

		mPathPaint.setAntiAlias(true);
		mPathPaint.setColor(mNormalColor);
		mPathPaint.setTextSize(mNormalFontSize);
		mPathPaint.setTypeface(Typeface.DEFAULT);

		mPathAPaint = new Paint();

		mPathAPaint.setAntiAlias(true);
		mPathAPaint.setColor(mNormalAfterColor);
		mPathAPaint.setTextSize(mNormalFontSize);
		mPathAPaint.setTypeface(Typeface.DEFAULT);

		Paint.FontMetrics fm = mPathPaint.getFontMetrics();
		mFontHeight = (float) Math.ceil(fm.descent - fm.top);
		mOffset = 0;
		mscrolling = false;
		mChangeOffset = 0;
		preindex = -1;
		index = -1;
		mTouchMode = false;
		list = null;
		mstate = LYRIC_STATE_WELCOME;
	}

	public int getState() {
		return this.mstate;
	}

	public void setState(int state) {
		this.mstate = state;
		invalidate();
	}

	/**
	 * 获取当前竖直居中的歌词的indx；
	 */
	private int getCurrentIndex() {
		// Outside touch mode this returns index if it is in range. During a drag it returns the
		// row whose baseline lies between middleY and middleY + mFontHeight, or -1.
		int ret = -1;
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {

				float y = mRowHeight * i - mOffset + mFontHeight+mStartPostion;
				if ((index == i && !mTouchMode)
						|| (mTouchMode && ((y - mFontHeight <= middleY) && (y >= middleY)))) {
					ret = i;
					break;
				}
			}
		}
		return ret;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float y;
		// After init sets index to -1, the last highlighted row keeps the highlight and
		// auto-scroll going.
		if (index == -1)
			index = preindex;
		canvas.drawARGB(0, 0, 0, 0);// 清除背景

		Paint select_p = mPaint;
		Paint normal_p = mPathPaint;
		Paint normala_p = mPathAPaint;

		int selectindex = getCurrentIndex();

		select_p.setTextAlign(Paint.Align.CENTER);
		normal_p.setTextAlign(Paint.Align.CENTER);
		normala_p.setTextAlign(Paint.Align.CENTER);

		// With no lines, a status message is drawn at the centre for the search and no-lyrics
		// states; the welcome state draws nothing.
		if (list == null || list.size() <= 0) {
			if (mstate == LYRIC_STATE_SEARCH) {
				canvas.drawText("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", mX, middleY, select_p);
			} else if (mstate == LYRIC_STATE_NOLRC) {
				canvas.drawText("\ufffd\ufffd\u01a5\ufffd\ufffd\ufffd\ufffd", mX, middleY, select_p);
			}
		} else {
			if (mTouchMode && mDrawLine) {
				canvas.drawLine(0, middleY, 2 * mX, middleY, select_p);
			}

			for (int i = 0; i < list.size(); i++) {
				Paint currp = null;
				y = mRowHeight * i - mOffset + mFontHeight+mStartPostion;
				float x = mX;

				if ((index == i && !mTouchMode)
						|| (mTouchMode && ((y - mFontHeight <= middleY) && (y >= middleY)))) {

					currp = select_p;
					if (index == i && !mTouchMode)
						preindex = index;
				} else {
					// Rows up to the selected one use the normal paint and later rows the after
					// paint; with selectindex -1, every row uses the after paint.
					currp = i <= selectindex ? normal_p : normala_p;
				}
				canvas.drawText(list.get(i).getContent(), x, y, currp);
			}
			// Auto-scroll runs only when no animation is running and no drag is in progress.
			if (!mscrolling && !mTouchMode && index >= 0) {
				y = mRowHeight * index - mOffset + mFontHeight+mStartPostion;
				if ((y > middleY) || (y < mFontHeight)) {

					if (y > middleY) {
						// Example: y 300, middleY 200 gives 100, which brings the row to the
						// middle. With y 10 and mRowHeight 40 the else branch gives -30, which
						// moves the row down to y 40.
						mChangeOffset = Math.round(y - middleY);
					} else {
						mChangeOffset = Math.round(y - mRowHeight);
					}
					// Shifts larger than half the height are applied at once; smaller ones are
					// animated.
					if (Math.abs(mChangeOffset) > middleY) {
						mOffset = mOffset + mChangeOffset;
						invalidate();
					} else {
						Log.i("LyricView", "index=" + index);
						mscrolling = true;
						Thread update = new Thread(new UIUpdateThread());
						update.start();
					}
					Log.i("LyricView", "mOffset=" + mOffset);
				}
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int ow, int oh) {
		super.onSizeChanged(w, h, ow, oh);

		// Lyric is built with the paint and this width, so it is rebuilt after every size change.
		mWidth = w;
		mX = w * 0.5f;
		mY = h;
		middleY = h * 0.5f;
		if (!mLrcFileName.equals("")) {
			mLyric = new Lyric(mLrcFileName, mPaint, mWidth);
			list = mLyric.list;
		}
	}

	/**
	 * 更新歌词
	 */
	private long update(long time, boolean Invalidate) {
		if (mLyric != null) {
			index = mLyric.getNowSentenceIndex(time);
		} else {
			index = 0;
		}
		if (Invalidate) {
			invalidate();
		}
		return index;
	}

	public void updateLyric(long time) {
		update(time, true);
	}

	public boolean isTouchMode() {
		return mTouchMode;
	}

	public void setmTouchMode(boolean mTouchMode) {
		this.mTouchMode = mTouchMode;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		int x, y;
		x = (int) ev.getX();
		y = (int) ev.getY();
		// Every event is fed to the detector, but its result is used only on ACTION_UP.
		boolean updown = gestureDetector.onTouchEvent(ev);

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (list != null && list.size() > 0) {
				mTouchMode = true;
				mTouchCurrY = y;
				invalidate();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (list != null && list.size() > 0) {
				// Example: mTouchCurrY 300, y 280, mOffset 100 gives 120, so the lines follow the
				// finger upward.
				mOffset = Math.round(mOffset - y + mTouchCurrY);
				mTouchCurrY = y;
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (list != null && list.size() > 0) {
				if (mProgressChangeListener != null) {

					int pos = getPosition();

					// Positions of 2 or less, including -1 when no row is found, are not reported.
					// Otherwise index moves to the chosen row without a redraw.
					if (pos > 2) {
						mProgressChangeListener.onProgressChange(pos);
						update(getPosition(), false);
					}
				}
			}
			// Leaving touch mode lets the next onDraw scroll back to index again.
			mTouchMode = false;
			if (updown) {
				invalidate();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			mTouchMode = false;
			invalidate();
			break;
		}
		return true;
	}

	/**
	 * Picks the row whose baseline is within mFontHeight below middleY, or else the first row
	 * lying wholly below middleY. It returns that sentence's start time plus 800, for example
	 * 12000 becomes 12800, or -1 if no row qualifies.
	 */
	private int getPosition() {
		int ret = -1;
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				int y = (int) (mRowHeight * i - mOffset + mFontHeight +mStartPostion);
				if ((y - mFontHeight <= middleY) && (y >= middleY)) {
					ret = i;
					break;
				}
				if (ret == -1) {
					if (y - mFontHeight > middleY) {
						ret = i;
						break;
					}
				}
			}
		}
		if (ret != -1) {
			ret = (int) list.get(ret).getFromTime() + 800;
		}
		return ret;
	}

	class UIUpdateThread implements Runnable {

		long time = 100;

		public void run() {
			// Step size is one twentieth of the distance, at least 1. For example, 100 pixels move
			// 5 per 50 ms step, which takes 20 steps; the last step is clamped so the offset ends
			// exactly.
			int a = Math.abs(mChangeOffset) / 20;
			if (a <= 1) {
				a = 1;
			}
			// A touch already in progress cancels the pending scroll.
			if (mTouchMode) {
				mChangeOffset = 0;
			}
			while (mChangeOffset != 0 && !mTouchMode) {
				if (Math.abs(mChangeOffset) < a) {
					a = Math.abs(mChangeOffset);
				}
				if (mChangeOffset > 0) {
					mChangeOffset = mChangeOffset - a;
					mOffset = mOffset + a;
				} else {
					mChangeOffset = mChangeOffset + a;
					mOffset = mOffset - a;
				}
				mHandler.post(mUpdateResults);
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// Clearing this lets onDraw start the next scroll.
			mscrolling = false;
		}

	}

	public void setDrawLine(boolean mDrawLine) {
		this.mDrawLine = mDrawLine;
	}

	public boolean isDrawLine() {
		return mDrawLine;
	}

	public void setNormalAfterColor(int NormalAfterColor) {
		this.mNormalAfterColor = NormalAfterColor;
	}

	public int getNormalAfterColor() {
		return mNormalAfterColor;
	}
}
