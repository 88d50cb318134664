/*
 * Shows an image fetched by URL through a cache and, when zoom mode is on, lets the user pinch,
 * drag and double-tap it. Each setImageUrl overload stores its extra flags and then calls the
 * four-argument setImageUrl. That method shows a cached bitmap at once, or on a miss starts a
 * DownloadTask. The task writes the stream into the cache in the background, then reads the bitmap
 * back on the UI thread and either displays it or calls setImageUrl again to retry. The
 * mdownloading flag blocks overlapping loads, and onTouchEvent measures every zoom and drag
 * against the size recorded by the first onSizeChanged.
 */
package com.torvira.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.torvira.comm.APNMgr;
import com.torvira.comm.BaseCommon;
import com.torvira.comm.bean.APNInfo;
import com.torvira.comm.cache.CacheInterface;
import com.torvira.comm.config.ConfigInterface;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.concurrent.RejectedExecutionException;

public class RemoteImageView extends ImageView {

	/**
	 * Limit on retries of the same URL: the first request sets mFailure to 0, and each re-entry
	 * from onPostExecute adds one, so there are four download attempts before the default image is
	 * kept.
	 */
	static private int MAX_FAILURES = 3;

	/**
	 * URL of the last bitmap a DownloadTask displayed; outside a list, a cache miss for this URL
	 * keeps the current drawable instead of downloading again.
	 */
	private String mCurrentlyGrabbedUrl;

	private int mFailure;
	/**
	 * URL of the latest download request; onPostExecute drops results whose task URL no longer
	 * matches it.
	 */
	private String mUrl;

	private TranslateAnimation trans;

	private OnImageDownloadedListener downloadedListener = null;
	private OnPageChangeingListener changeingListener = null;
	/**
	 * When non-null, results are displayed only if mPosition lies within the list's visible rows,
	 * and the last-grabbed shortcut in setImageUrl is skipped.
	 */
	private ListView mListView = null;
	private boolean mshowdialog = false;
	public ProgressBar mprogress = null;
	private int mPosition = 0;
	private boolean mNeedRoundCorner = false;
	private ConfigInterface mconfig = null;
	/**
	 * True from the start of a load until its result is handled; while it is set, setImageUrl
	 * ignores new calls.
	 */
	private boolean mdownloading = false;
	/**
	 * When false, a request for the URL already current is ignored, which also stops the retry
	 * that onPostExecute would start.
	 */
	private boolean mRefresh = true;
	private float mRoundPx = 16;
	private String mCurrentImageUrl = "";

	private boolean mZoomMode = false;
	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	static final int BIGGER = 3;
	static final int SMALLER = 4;
	private static final int MAXSCALESIZE = 9;// 图片最大放大的倍数

	private int mode = NONE;

	/**
	 * Size of the view at its first onSizeChanged, used as the unzoomed frame that zoom, snap-back
	 * and double-tap restore all refer to.
	 */
	private int screenW;
	private int screenH;

	private boolean mPoint = false;
	private boolean mZooming = false;
	/**
	 * Fraction of the current size added to or removed from each side per pinch step.
	 */
	private float scale = 0.04f;

	private static final int SNAP_VELOCITY = 1000;

	/**
	 * Timestamps of successive ACTION_DOWN events, used to detect a double tap within 500 ms.
	 */
	private long firtick = 0;
	private long sectick = 0;
	private long distance = 0;

	private Context mcontext;
	private Integer mDefaultImage;
	private Integer mImageSize = 70;
	private CacheInterface mcache;
	private boolean mUseDefaultImage =true;
	private boolean LoadFirstDefault = true;
	/**
	 * False means the image is only fetched into the cache and not shown; it stays set for later
	 * calls until another onlyDownload call changes it.
	 */
	private boolean mNeedSetBitmap =true;
	

	public RemoteImageView(Context context) {
		super(context);
		mcontext = context;
		init();
	}

	public RemoteImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mcontext = context;
		init();
	}

	public RemoteImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mcontext = context;
		init();
	}

	public boolean isZooming() {
		return mZooming;
	}

	/**
	 * Sets the listener notified when the image has been loaded
	 */
	public void setOnImageDownloadedListener(OnImageDownloadedListener downloaded) {
		downloadedListener = downloaded;
	}

	/**
	 * 监听图片切换的事件
	 * 
	 * @param changeing
	 */
	public void setOnPageChangeingListener(OnPageChangeingListener changeing) {
		changeingListener = changeing;
	}

	private void init() {
	}

	public boolean ismUseDefaultImage() {
		return mUseDefaultImage;
	}

	public void setmUseDefaultImage(boolean mUseDefaultImage) {
		this.mUseDefaultImage = mUseDefaultImage;
	}

	/**
	 * Always passes an image size of 70 to the cache.
	 */
	public void setImageUrl(String url, int defaultresid, CacheInterface Cache,
			boolean onlyDownload) {
		mNeedSetBitmap = !onlyDownload;
		this.setImageUrl(url, defaultresid, 70, Cache);
	}

	public void setImageUrl(String url, int defaultresid, int imagesize,
			CacheInterface Cache, boolean showdialog) {
		mshowdialog = showdialog;
		setImageUrl(url, defaultresid, imagesize, Cache);
	}

	public void setImageUrl(String url, int defaultresid, int imagesize,
			CacheInterface Cache, boolean showdialog, ProgressBar view) {
		mprogress = view;
		setImageUrl(url, defaultresid, imagesize, Cache, showdialog);
	}

	/**
	 * Also turns mRefresh off for good, so later requests for the current URL, including failure
	 * retries, are ignored.
	 */
	public void setImageUrl(String url, int defaultresid, int imagesize,
			boolean NeedRoundCorner, CacheInterface Cache) {
		mNeedRoundCorner = NeedRoundCorner;
		mRefresh = false;
		setImageUrl(url, defaultresid, imagesize, Cache);
	}

	public void setImageUrl(String url, int defaultresid, int imagesize,
			boolean NeedRoundCorner, float RoundPx, CacheInterface Cache) {
		mRoundPx = RoundPx;
		setImageUrl(url, defaultresid, imagesize, NeedRoundCorner, Cache);
	}

	public void setImageUrl(String url, int defaultresid, int imagesize,
			boolean NeedRoundCorner, CacheInterface Cache, ConfigInterface config) {
		mconfig = config;
		mNeedRoundCorner = NeedRoundCorner;
		setImageUrl(url, defaultresid, imagesize, Cache);
	}

	public void setImageUrl(String url, int defaultresid, int imagesize,
			CacheInterface Cache, ConfigInterface config) {
		mconfig = config;
		setImageUrl(url, defaultresid, imagesize, Cache);
	}

	/**
	 * 
	 * @param url
	 *            url
	 * @param defaultresid
	 *            default image Resource ID
	 * @param imagesize
	 *            image size passed to the cache
	 * @param Cache
	 *            Cache interface
	 */
	public void setImageUrl(String url, int defaultresid, int imagesize,
			CacheInterface Cache) {

		Log.i("RemoteImageView", "start url = " + url);
		if (url == null || mdownloading) {
			return;
		}
		if (url.startsWith("https")) {
			String[] strString = url.split("/");
			StringBuilder buffer = new StringBuilder();
			for (int i = 0; i < strString.length; i++) {
				if (strString[i].length() != 0) {
					if (i == 0) {
						buffer.append(strString[i]).append("//");
					} else {
						buffer.append(strString[i]).append("/");
					}
				}
			}
			url = buffer.substring(0, buffer.length() - 1);
		}
		if (mCurrentImageUrl.equals(url) && !mRefresh) {
			return;
		}
		mCurrentImageUrl = url;
		mdownloading = true;
		mcache = Cache;
		// try to hit the cache first...
		Bitmap bmp = null;
		// The cache is keyed by URL and size, so the same URL at another size counts as a miss.
		if (mcache != null) {
			bmp = mcache.getImageCache(url, imagesize);
		}
		if (bmp == null) {
			// Only records the id; the placeholder is shown later by loadDefaultImage in
			// onPreExecute.
			setDefaultImage(defaultresid);
			// if we are displaying our last grabbed bitmap, let it go through
			mImageSize = imagesize;
			if (mListView == null && mCurrentlyGrabbedUrl != null && mCurrentlyGrabbedUrl.equals(url)) {
				if (downloadedListener != null) {
					downloadedListener.onImageDownloaded();
				}
				mdownloading = false;
				return;
			}
			if (url == null) {
				mdownloading = false;
				return;
			}
			// A repeat of the same URL counts as a failure, because onPostExecute re-enters here
			// only when the cache still lacks the bitmap.
			if (mUrl != null && mUrl.equals(url)) {
				mFailure++;
			} else {
				mUrl = url;
				mFailure = 0;
			}

			// only retry a few times...
			if (mFailure > MAX_FAILURES) {
				loadDefaultImage(true);
				mdownloading = false;
				return;
			}
			try {
				Log.i("RemoteImageView", "download url = " + url);
				// An AsyncTask executor can refuse a task when it is full; clearing the flag lets
				// later calls start a new load.
				new DownloadTask(mcontext, mshowdialog).execute(url);
			} catch (RejectedExecutionException e) {
				mdownloading = false;
				return;
			}
		} else {
			// Cache hit: the bitmap is shown, rounded if asked, with no download.
			if (mNeedSetBitmap) {
				if (mNeedRoundCorner) {
					setImageDrawable(BaseCommon.INSTANCE.getRoundCornerBitmap(
							bmp, mRoundPx));
				} else {
					setImageDrawable(new BitmapDrawable(bmp));
				}
			}
			if (downloadedListener != null) {
				downloadedListener.onImageDownloaded();
			}
			mdownloading = false;
		}

	}

	public void setDefaultImage(Integer resid) {
		mDefaultImage = resid;
	}

	/**
	 * Shows the default resource only if its id is positive and either display is enabled or
	 * download forces it; both calls shown pass true.
	 */
	private void loadDefaultImage(boolean download) {
		if (mDefaultImage != null) {
			if ((mNeedSetBitmap || download) && mDefaultImage > 0) {
				setImageResource(mDefaultImage);
			}
			LoadFirstDefault = false;
		}
	}

	/**
	 * 异步下载图片
	 * 
	 */
	class DownloadTask extends AsyncTask<String, Void, String> {

		/**
		 * Kept so onPostExecute can compare this task's URL with the newest request.
		 */
		private String mTaskUrl;
		protected boolean mShowDialog;
		protected Context mcontext;

		public DownloadTask(Context context, boolean ShowDialog) {
			mcontext = context;
			mShowDialog = ShowDialog;
		}

		public void onCancelled() {
			super.onCancelled();
		}

		/**
		 * Runs on the UI thread before the download, showing the placeholder and, if asked, the
		 * progress bar.
		 */
		public void onPreExecute() {
			loadDefaultImage(true);
			if (mShowDialog && mprogress != null) {
				mprogress.setVisibility(View.VISIBLE);
			}
			super.onPreExecute();
		}

		/**
		 * Always returns the requested URL whether or not the fetch worked; success is judged in
		 * onPostExecute by reading the cache back. An empty URL returns at once.
		 */
		public String doInBackground(String... urls) {
			InputStream is = null;
			mTaskUrl = urls[0];
			if (mTaskUrl.equals("")) {
				return "";
			}

			// try to load from Uri...
			try {
				URL url = new URL(mTaskUrl);
				URLConnection connection = null;
				try {
					APNMgr gmgr = APNMgr.INSTANCE;
					APNInfo apn = gmgr.GetDefaultAPN(mcontext);
					// Uses the default APN's HTTP proxy when it has a non-empty address; otherwise
					// the connection is direct.
					if (apn!=null&&!apn.GetProxyA().equals("")) {
						Proxy proxy = new Proxy(Proxy.Type.HTTP,new InetSocketAddress(apn.GetProxyA(),apn.GetPort()));
						connection = url.openConnection(proxy);
					} else {
						connection = url.openConnection();
					}
					// Both networks are allowed unless the config object says otherwise.
					boolean config3G = true;
					boolean configWifi = true;
					if (mconfig != null) {
						if (mconfig.getConfig() != null) {
							config3G = mconfig.getConfig().isUse3G();
							configWifi = mconfig.getConfig().isUseWifi();
						}
					}
					// Connects only if 3G is active and allowed, or Wi-Fi is available and
					// allowed; otherwise nothing is cached and the load counts as a failure.
					if ((gmgr.is3GNetwork(mcontext) && config3G)|| (gmgr.isWifiAvailable(mcontext) && configWifi)) {
						connection.connect();

						// store the downloaded data in the cache
						is = connection.getInputStream();
						if (mcache != null) {
							// The cache consumes the stream and stores the data under the task
							// URL.
							mcache.setImageCache(mTaskUrl, is);
						}
						is.close();
					}
				} catch (IOException e) {

				} finally {
					if (is != null) {
						try {
							is.close();
						} catch (IOException fse) {
						}
					}
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			return mTaskUrl;
		}

		/**
		 * Runs on the UI thread, so view changes and listener calls are made here.
		 */
		public void onPostExecute(String urlString) {

			super.onPostExecute(urlString);

			// If they pressed next or something before this got called, we don't want to set it...
			if (!mTaskUrl.equals(mUrl) || mUrl.equals("")) {
				if (mShowDialog && mprogress != null) {
					mprogress.setVisibility(View.GONE);
				}
				if (downloadedListener != null) {
					downloadedListener.onImageDownloaded();
				}
				mdownloading = false;
				return;
			}
			// load image from the cache...
			Bitmap b = null;
			if (mcache != null) {
				b = mcache.getImageCache(urlString, mImageSize);
			}
			// Cache miss after the download: the guard is cleared first, or the check at the top
			// of setImageUrl would drop this retry, which counts toward MAX_FAILURES.
			if (b == null) {
				if (mShowDialog && mprogress != null) {
					mprogress.setVisibility(View.GONE);
				}
				mdownloading = false;
				setImageUrl(urlString, mDefaultImage.intValue(), mImageSize.
						intValue(),mcache);
				return;
			} else {
				// A list row scrolled out of view is not given the bitmap; it stays cached for
				// when the row comes back.
				if (mListView != null) {
					if (mPosition < mListView.getFirstVisiblePosition()
							|| mPosition > mListView.getLastVisiblePosition()) {
						mdownloading = false;
						return;
					}
				}
				if (mNeedSetBitmap) {
					if (mNeedRoundCorner) {
						setImageDrawable(BaseCommon.INSTANCE
								.getRoundCornerBitmap(b, mRoundPx));
					} else {
						setImageDrawable(new BitmapDrawable(b));
					}
				}
				mCurrentlyGrabbedUrl = urlString;
			}

			if (downloadedListener != null) {
				downloadedListener.onImageDownloaded();
			}

			if (mShowDialog && mprogress != null) {
				mprogress.setVisibility(View.GONE);
			}
			mdownloading = false;
		}
	}

	/** Distance between the first two fingers */
	private float beforeLenght;
	private float afterLenght;

	private static final int MAXSPACING = 20;

	/**
	 * Straight-line distance between the first two pointers; for example, pointers at (0,0) and
	 * (30,40) give 50. It returns 0 on platforms without multi-touch getters.
	 */
	@SuppressLint("FloatMath")
	private float spacing(MotionEvent event) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_0_1) {
			float x = event.getX(0) - event.getX(1);
			float y = event.getY(0) - event.getY(1);
			return FloatMath.sqrt(x * x + y * y);
		} else {
			return 0f;
		}
	}

	private int stop_x;
	private int stop_y;

	private int start_y;
	private int start_x;

	/**
	 * Events are handled here only in zoom mode; otherwise they go to ImageView as usual.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		if (mZoomMode) {
			Log.i("onTouchEvent", String.valueOf((event.getAction() & MotionEvent.ACTION_MASK)) + " mPoint:"
					+ event.getPointerCount());
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			// 第一个手指按下
			case MotionEvent.ACTION_DOWN:
				mode = DRAG;
				// A second touch within 500 ms of the first is a double tap. A view at exactly
				// screen size grows by ratio 1 per side, to three times its width and height; a
				// larger view is laid back to the screen frame. A slower second tap restarts the
				// timing.
				if (firtick == 0) {
					firtick = getTime();
				} else {
					sectick = getTime();
					distance = sectick - firtick;
					if (distance > 0 && distance < 500) {
						if (this.getWidth() == screenW && this.getHeight() == screenH) {
							this.setScale(1, BIGGER);
							mZooming = true;
						} else {
							if (this.getWidth() > screenW || this.getHeight() > screenH) {
								this.layout(0, 0, screenW, screenH);
								mZooming = false;
							}
						}
					} else {
						firtick = getTime();
						sectick = 0;
					}
				}
				// 存储控件最后的拖动起始位置
				stop_x = (int) event.getRawX();
				stop_y = (int) event.getRawY();
				start_y = stop_y - this.getTop();
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_0_1) {
					start_x = (int) event.getX();
					if (event.getPointerCount() >= 2) {
						beforeLenght = spacing(event);
						mPoint = true;
					} else {
						mPoint = false;
					}
				} else {
					mPoint = false;
				}
				Log.d("RemoteImageView", "ACTION_DOWN ");
				break;
			// 第二个手指按下
			case MotionEvent.ACTION_POINTER_DOWN:
				// Zoom starts only if the fingers are more than 10 px apart, which avoids a
				// near-zero starting distance.
				if (spacing(event) > 10f) {
					mode = ZOOM;
					beforeLenght = spacing(event);
					mZooming = true;
				}
				Log.d("RemoteImageView", "ACTION_POINTER_DOWN ");
				break;
			// 手指放开
			case MotionEvent.ACTION_UP:
				// 计算回弹动画的偏移量
				int left = 0;
				int top = 0;
				// A view smaller than the screen in both dimensions is laid out at screen size at
				// once, then animated from its old scale. For example, 540x960 on a 1080x1920
				// frame starts at 0.5 and grows to 1 around its centre.
				if (isTooSmall()) {
					// The view is laid out at full size first, then animated from its old
					// scale back to 1 around its centre.
					float scaleX = (float) getWidth() / screenW;
					float scaleY = (float) getHeight() / screenH;
					layout(0, 0, screenW, screenH);
					ScaleAnimation anima = new ScaleAnimation(scaleX, 1, scaleY, 1, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
							ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
					anima.setDuration(500);
					startAnimation(anima);
					mode = NONE;
					mZooming = false;
				} else {
					// 最上面的位置超过屏幕的最上端
					if (getTop() < 0 && getBottom() < screenH) {
						top = this.getHeight() - screenH + getTop();
						layout(getLeft(), screenH - getHeight(), getRight(), screenH);
					} else if (getBottom() > screenH && getTop() > 0) {
						// 最上端低于屏幕的最上面
						top = getTop();
						layout(getLeft(), 0, getRight(), 0 + getHeight());
						top = top - getTop();
					}
					// 最左面的位置超过左面边框
					if (getLeft() < 0 && getRight() < screenW) {
						left = getWidth() - screenW + getLeft();
						layout(screenW - getWidth(), getTop(), screenW, getBottom());
						// 最左端在屏幕左边框内侧
					} else if (getRight() > screenW && getLeft() > 0) {
						left = getLeft();
						layout(0, getTop(), 0 + getWidth(), getBottom());
					}
					// 回弹动画
					if (left != 0 || top != 0) {
						trans = new TranslateAnimation(left, 0, top, 0);
						trans.setDuration(500);
						startAnimation(trans);
					}
					mode = NONE;
					Log.d("RemoteImageView", "ACTION_UP ");
				}
				break;
			// 第二个手指放开
			case MotionEvent.ACTION_POINTER_UP:
				mode = NONE;
				Log.d("RemoteImageView", "ACTION_POINTER_UP ");
				break;
			// 屏幕上的一个手指，或者两个手指在拖动屏幕
			case MotionEvent.ACTION_MOVE:
				// Drag and pinch are applied only while zoomed. A drag places the view from the
				// finger position saved at the previous event, so it trails the finger by one
				// event.
				if (mZooming) {
					if (mode == DRAG) {
						// 如果拖动的位置位于目标的范围之内
						if (Math.abs(stop_x - start_x - getLeft()) < 88
								&& Math.abs(stop_y - start_y - getTop()) < 85) {
							left = stop_x - start_x;
							int right = stop_x + getWidth() - start_x;
							// Once dragging leaves at least MAXSPACING uncovered on the right, the
							// left edge is pinned to -MAXSPACING and zooming ends; the mirror case
							// pins the right edge.
							if (left <= 0 && right < screenW) {
								if (right + MAXSPACING <= screenW) {
									left = -MAXSPACING;
									mZooming = false;
								}
							} else if (right >= screenW && left > 0) {
								if (left - MAXSPACING >= 0) {
									right = screenW + MAXSPACING;
									mZooming = false;
								}
							}
							setPosition(left, stop_y - start_y, right, stop_y - start_y + getHeight());
							// 最后的位置记录
							stop_x = (int) event.getRawX();
							stop_y = (int) event.getRawY();
							if (!mZooming) {
								this.layout(left, 0, right, screenH);
							}
						}
					} else if (mode == ZOOM) {
						if (spacing(event) > 10f) {
							afterLenght = spacing(event);
							float gapLenght = afterLenght - beforeLenght;
							if (gapLenght == 0) {
								break;
							} else if (Math.abs(gapLenght) > 5f) {
								// Growth stops once the view area, divided by the screen area with
								// integer division, reaches MAXSCALESIZE. For example, 3240x5760
								// on 1080x1920 gives 9.
								int oldsize = screenW * screenH;
								int newsize = getWidth() * getHeight();
								if (gapLenght > 0) {
									if (newsize / oldsize < MAXSCALESIZE) {
										this.setScale(scale, BIGGER);
									}
								} else if (gapLenght < 0) {
									this.setScale(scale, SMALLER);
								}
								// The reference distance moves only after a step, so finger moves
								// under 5 px add up until one step is taken.
								beforeLenght = afterLenght;
							}
						}
					}
					Log.d("RemoteImageView", "ACTION_MOVE ");
				}
				break;
			}
			// 多点触摸或缩放时不执行ImageView本身的onTouch方法
			if (mPoint || mZooming) {
				return true;
			} else if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
				super.onTouchEvent(event);
				return true;
			} else {
				return super.onTouchEvent(event);
			}
		} else {
			return super.onTouchEvent(event);
		}
	}

	public void setScale(float ratio, int flag) {
		if (flag == BIGGER) {
			// ratio is a fraction of the current size added to each side. With 0.04, a 500 px wide
			// view grows 20 px per side to 540, which is 8% per pinch step.
			this.setFrame(this.getLeft() - (int) (this.getWidth() * ratio), this.getTop() - (int) (this.getHeight() * ratio), this.getRight()
					+ (int) (this.getWidth() * ratio), this.getBottom() + (int) (this.getHeight() * ratio));
		} else if (flag == SMALLER) {
			// Trims the same fraction from each side. A 540 px view loses 21 px per side and
			// becomes 498, so growing then shrinking does not return exactly to the start size.
			this.setFrame(this.getLeft() + (int) (this.getWidth() * ratio), this.getTop() + (int) (this.getHeight() * ratio), this.getRight()
					- (int) (this.getWidth() * ratio), this.getBottom() - (int) (this.getHeight() * ratio));
		}
	}

	public void setPosition(int left, int top, int right, int bottom) {
		this.layout(left, top, right, bottom);
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Only the first size change sets the screen frame; later changes, such as those from zoom
		// layouts, leave it alone.
		if (screenW == 0 && screenH == 0) {
			screenW = w;
			screenH = h;
		} else {
			viewW = w;
			viewH = h;
		}
	}

	private int viewW;

	private int viewH;

	/**
	 * 判断是否太小了
	 * 
	 * @return
	 */
	private boolean isTooSmall() {
		// True only when the view is narrower and shorter than the screen frame.
		return (this.getWidth() < screenW && this.getHeight() < screenH);
	}

	/**
	 * 动态设置是否需要放大功能
	 * 
	 * @param zoomMode
	 */
	public void setZoomMode(boolean zoomMode) {
		this.mZoomMode = zoomMode;
	}

	/**
	 * 是否需要放大功能
	 */
	public boolean isZoomMode() {
		return mZoomMode;
	}

	/**
	 * Wall-clock milliseconds used for the double-tap interval.
	 */
	private long getTime() {
		Date date = new Date();
		return date.getTime();
	}

}
