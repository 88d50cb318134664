/*
 * Rotating banner that cycles through the Products in a PlatformInfo, showing each as a picture or
 * as title and text. A tap opens the current product's address with an ACTION_VIEW intent. The
 * constructor starts a single-thread scheduler running RationAdRunnable; attaching restarts it if
 * it was shut down, and detaching interrupts it. The background loop downloads and caches bitmaps,
 * posts view changes to the UI thread through the Activity, updates mUrl and sleeps for the
 * platform's interval between products.
 */
package com.torvira.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvira.control.obj.PlatformInfo;
import com.torvira.control.obj.Product;

import java.net.MalformedURLException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AdView extends LinearLayout implements View.OnClickListener {

	private String mUrl;
	private Context mContext;
	private PlatformInfo mPlatformInfo;
	private ImageView mImageView;
	private Bitmap[] mBitmaps;
	private TextView mTitleText;
	private TextView mContentText;
	private LinearLayout mTextLayout;
	private ScheduledExecutorService mScheduler;

	public AdView(Context context, PlatformInfo platformInfo) {
		super(context);
		this.setGravity(Gravity.CENTER);
		this.setOnClickListener(this);
		this.mContext =  context;
		this.mPlatformInfo = platformInfo;
		mImageView = new ImageView(mContext);
		mTitleText = new TextView(mContext);
		mContentText = new TextView(mContext);

		// Rotation starts at construction, before attachment. onAttachedToWindow starts another
		// only when this scheduler has been shut down.
		mScheduler = Executors.newScheduledThreadPool(1);
		mScheduler.schedule(new RationAdRunnable(), 0, TimeUnit.SECONDS);

	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts rotation after a detach. Each run recreates mBitmaps, so pictures downloaded
		// before are fetched again.
		if(mScheduler == null || mScheduler.isShutdown()){
			mScheduler = Executors.newScheduledThreadPool(1);
			mScheduler.schedule(new RationAdRunnable(), 0, TimeUnit.SECONDS);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if(mScheduler != null){
			// shutdownNow interrupts the loop's thread, which ends its sleep or fails the loop
			// condition, so rotation stops.
			mScheduler.shutdownNow();
		}
	}

	@Override
	public void onClick(View v) {
		// mUrl is written by the background loop and read here on the UI thread. It is null before
		// the first product is handled.
		if(mUrl != null) {
			Uri uri = Uri.parse(mUrl);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			mContext.startActivity(intent);
		}
	}



	private class RationAdRunnable implements Runnable {

		public void run() {
			Product[] products = mPlatformInfo.getProducts();
			// A null array ends the task at once and leaves the view empty. A non-null array must
			// hold at least one entry, since products[0] is read with no length check.
			if(products != null){
				int i = 0;// i 表示下级轮播数字
				// One cache slot per product, indexed like the array. A picture is downloaded at
				// most once per run unless its download gave null, in which case it is tried again
				// on the next pass.
				mBitmaps = new Bitmap[products.length];
				boolean isLoop = true;
				while(isLoop && !Thread.currentThread().isInterrupted()){

					final Product product = products[i ];
					if(product.getPicpath() != null) {
						try {
							// 缓存图片
							if(mBitmaps[i] == null){
								mBitmaps[i] = AdNineSkyManager.downloadPicture(product.getPicpath());
							}
							final Bitmap bitmap = mBitmaps[i];
							((Activity)mContext).runOnUiThread( new Runnable() {

								public void run() {
									// Each product replaces all children, so only one product is
									// shown at a time.
									removeAllViews();
									BitmapDrawable bd = new BitmapDrawable(bitmap);
									mImageView.setBackgroundDrawable(bd);
									addView(mImageView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

								}
							});

						} catch (MalformedURLException e) {
							e.printStackTrace();
						}
					} else {
						((Activity)mContext).runOnUiThread( new Runnable() {

							public void run() {
								if(TextUtils.isEmpty(product.getTitle()) == false){
									mTitleText.setText(product.getTitle());
									mTitleText.setTextColor(Color.BLACK);
									mTitleText.setTextSize(14);
								}
								if(TextUtils.isEmpty(product.getText()) == false){
									mContentText.setText(product.getText());
									mContentText.setTextColor(Color.BLACK);
									mContentText.setTextSize(12);
								}
								removeAllViews();
								// The text layout is built once, with title and text views added
								// according to the first text product. Later text products only
								// change the two TextViews' contents, never which views are
								// present.
								if(mTextLayout == null){
									mTextLayout = new LinearLayout(mContext);
									mTextLayout.setOrientation(VERTICAL);
									if(TextUtils.isEmpty(product.getTitle()) == false){
										mTextLayout.addView(mTitleText);
									}
									if(TextUtils.isEmpty(product.getText()) == false){
										mTextLayout.addView(mContentText);
									}
									mTextLayout.setBackgroundColor(Color.WHITE);
								}
								addView(mTextLayout, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
							}
						});
					}
					// When this is null, taps do nothing while this product is current.
					mUrl = product.getAddress();
					// Advances with wrap-around; for 3 products the index runs 0, 1, 2, 0, 1 and
					// so on.
					i++;
					if(products.length == i){
						i = 0;
					}
					// A single product is shown once, and the loop ends after one more sleep.
					if(products.length == 1){
						isLoop = false;
					}
					// The interval is in seconds and is multiplied by 1000 to give milliseconds,
					// so 5 gives a 5000 ms pause. An interrupt from shutdownNow lands in the catch
					// and stops the loop.
					try {
						// 按轮播间隔时间（秒）休眠
						Thread.sleep(mPlatformInfo.getIntervalTime() * 1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
						isLoop = false;
					}
				}

			}
		}

	}


}
