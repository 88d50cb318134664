/*
 * Full-screen start screen that shows a start image, then opens the main activity after 1500 ms
 * and finishes itself. onCreate also initializes RSMessageManager with this class and the package
 * name. A background runnable defined in init waits one second, then checks first launch. On first
 * launch it swaps in a HelpImgView, adds a shortcut, deletes the table_download database and
 * starts order 9; otherwise it opens the main activity and finishes.
 */
package com.ixvitro.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.prinedor.R;
import com.ixvitro.manager.ActivityManager;
import com.ixvitro.manager.AppManager;
import com.ixvitro.manager.OrderManager;
import com.ixvitro.manager.SharedPreferencesManager;
import com.ixvitro.messagecenter.RSMessageManager;
import com.ixvitro.views.HelpImgView;

public class InitActivity extends BaseActivity{
	
	protected void onCreate(Bundle savedInstanceState) {
		// The window flags are set before super.onCreate and before any content view, so the
		// screen opens without the status bar.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);   //设置全屏
		super.onCreate(savedInstanceState);	
		init();
		//初始化通告管理器
		RSMessageManager.INSTANCE.initialize(getApplicationContext(),30, R.drawable.about_appicon, InitActivity.class , "2@@XX", getPackageName());
	}
	
	private void init() {
		// Assigned here because both runnables cast mContext to Activity to finish it or to post
		// work to the UI thread.
		mContext = this;
		ImageView image = new ImageView(mContext);
		image.setBackgroundResource(R.drawable.start_img);
		setContentView(image);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				ActivityManager.showMainActivity(mContext);
				((Activity)mContext).finish();
			}
		}, 1500);
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// An InterruptedException during this wait prints a stack trace and skips both
					// the first-launch and main-screen branches.
					Thread.sleep(1000);
					if(SharedPreferencesManager.isFristOpen(mContext)){
						((Activity)mContext).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								FrameLayout layout = new FrameLayout(mContext);
								HelpImgView helpImgView = new HelpImgView(mContext);
								layout.addView(helpImgView, LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
								setContentView(layout);
							}
						});
						AppManager.addShortcut(mContext);
						// Any exception from deleting the database or starting the order is
						// swallowed; the shortcut above has already been added by then.
						try {
							deleteDatabase("table_download");
							OrderManager.startOrder(mContext, 9);
						} catch (Exception e) {
						}
					}else
					{
						ActivityManager.showMainActivity(mContext);
						((Activity)mContext).finish();
					}
					
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
			}
		});
	}
}
