/*
 * RelativeLayout container for one ad slot. initialize first fills in a default platform id
 * through AdNineSkyManager. For platform 1 it embeds a view built by reflection. Otherwise it
 * schedules DisplayAdRunnable on a single-thread scheduler, which puts an AdView into this layout
 * on the UI thread. The isDisplay flag links initialize, displayAd and onWindowVisibilityChanged
 * so a request just made is not repeated at the next visible callback. destroy shuts down the
 * scheduler and calls the manager's destroy.
 */
package com.torvira.control;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.torvira.control.listener.AdListener;
import com.torvira.control.obj.PlatformInfo;
import com.torvira.control.obj.Product;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 
 * @功能描述  广告显示控件
 *
 */
public class AdNineSkyLayout extends RelativeLayout{
	private Context mContext;
	private View mMogoView;
	private PlatformInfo mPlatformInfo;
	private AdListener mAdListener;
	private ScheduledExecutorService mScheduler;
	private boolean isDisplay = false;
	/**
	 * This XML constructor stores only the context. initialize must be called afterwards; until
	 * then mScheduler is null and displayAd's schedule call fails inside its catch.
	 */
	public AdNineSkyLayout(Context context,  AttributeSet attrs) {
		super(context , attrs);
		mContext = context;
	}

	public AdNineSkyLayout(Context context, PlatformInfo platformInfo){
		super(context);
		initialize(context, platformInfo);
	}


	/**
	 * A null platformInfo leaves the layout empty, with the scheduler and platform info still
	 * unassigned.
	 */
	public void initialize(Context context,PlatformInfo platformInfo){
		if(platformInfo != null){
			mContext = context;
			mScheduler = Executors.newScheduledThreadPool(1);
			// Must run before the platform id is read below, because it replaces a null id with
			// the platform's default constant.
			AdNineSkyManager.getPlatformId(platformInfo);
			if(1 == platformInfo.getPlatform()){
				mMogoView = AdNineSkyManager.getAdMogoLayout(mContext, platformInfo.getPlatformId(), platformInfo.getAdType());
				if(mMogoView != null){
					addView(mMogoView);
				}else{
					// The exception is thrown and caught at once only to log a warning with a
					// stack trace; the layout stays empty.
					try {
						throw new Exception("Invalid view");
					} catch (Exception e) {
						Log.w("AdNineSky SDK", "Caught an exception in view:", e);
					}
				}
			}else{
				this.mPlatformInfo = platformInfo;
				// If a request is already marked as made, the flag is just cleared. Otherwise the
				// first request goes out now and sets isDisplay, so the visible callback that
				// follows attachment skips one duplicate request.
				if(isDisplay){
					isDisplay = false;
				}else{
					displayAd();
				}
			}
		}

	}

	@Override
	@SuppressWarnings("deprecation")
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// Platform 1 passes the window visibility on to the embedded view. Other platforms request
		// a new ad each time the window becomes visible, except right after a request, when
		// isDisplay is only cleared.
		if(mPlatformInfo != null){
			if(1 == mPlatformInfo.getPlatform()){
				if(mMogoView != null){
					mMogoView.setVisibility(visibility);
				}
			}
			else {
				if(View.VISIBLE == visibility){
					if(isDisplay){
						isDisplay = false;
					}else{
						// Platform 6 never requests again on a visibility change; it only displays
						// from initialize.
						if(6 == mPlatformInfo.getPlatform()){
							return ;
						}
						displayAd();

					}
				}
			}
		}
	}

	/**
	 * 请求广告
	 */
	public void displayAd(){
		// Set before scheduling so the next VISIBLE callback sees the request as already made.
		isDisplay = true;
		try{
			// A zero delay runs the runnable at once on the scheduler thread, which then switches
			// to the UI thread. A scheduling failure, for example after destroy shut the scheduler
			// down, is printed and ignored.
			mScheduler.schedule(new AdNineSkyManager.DisplayAdRunnable(mContext, this, mPlatformInfo, mAdListener), 0, TimeUnit.SECONDS);
		}catch (Throwable tr) {
			tr.printStackTrace();
		}
	}

	

	/**
	 * 设置需要显示的数据
	 * @param products
	 */
	public void setProducts(Product[] products) {
		// Products are written into the shared PlatformInfo, which AdView reads when its rotation
		// runs. Before initialize assigns mPlatformInfo, and always for platform 1, this does
		// nothing.
		if(mPlatformInfo != null) {
			mPlatformInfo.setProducts(products);
		}
	}

	/**
	 * 设置监听
	 * @param adListener
	 */
	public void setAdListener(AdListener adListener) {
		// Only stored and passed into DisplayAdRunnable by displayAd, so it must be set before
		// initialize to reach the first request.
		this.mAdListener = adListener;
	}

	/**
	 * 销毁的时候，一定要调用
	 */
	public void destroy() {
		// mScheduler is null when initialize never ran or got null platform info, hence the check.
		if(mScheduler != null){
			mScheduler.shutdown();
		}
		AdNineSkyManager.destroy();
	}

	

}
