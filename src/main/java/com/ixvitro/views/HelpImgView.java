/*
 * Builds a four-page help walkthrough inside a WorkspaceView: three pages inflated from one
 * layout, each with its own background and a close button, then a final page holding a single
 * image. Tapping any close button, or anywhere on the last page, runs lastScreenScroll, which
 * opens the main activity and finishes the current one. Because of that, the view must be created
 * with an Activity as its context.
 */
package com.ixvitro.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.prinedor.R;
import com.ixvitro.manager.ActivityManager;

public class HelpImgView extends WorkspaceView {
	private Context mContext;
	
	/**
	 * Shared by all three close buttons, so each one leaves the walkthrough the same way.
	 */
	private OnClickListener mClickListener = new OnClickListener(){
		public void onClick(View v)
		{
			lastScreenScroll();

		}
	};

	public HelpImgView(final Context context){
		super(context);
		
		
		init(context);
	}
	
	public HelpImgView(Context context, AttributeSet attrs){
		super(context,attrs);
		
		init(context);
	}
	
	private void init(final Context context){
		mContext = context;
		setTouchSlop( 32 );

		View view1 = LayoutInflater.from(mContext).inflate(R.layout.init, null);
		final ImageView img_close1 = (ImageView)view1.findViewById(R.id.img_close);
		ImageView img_bg1 = (ImageView)view1.findViewById(R.id.img_bg);
		img_bg1.setBackgroundResource(R.drawable.start_1);
		img_close1.setOnClickListener(mClickListener);

		View view2 = LayoutInflater.from(mContext).inflate(R.layout.init, null);
		final ImageView img_close2 = (ImageView)view2.findViewById(R.id.img_close);
		ImageView img_bg2= (ImageView)view2.findViewById(R.id.img_bg);
		img_bg2.setBackgroundResource(R.drawable.start_2);
		img_close2.setOnClickListener(mClickListener);
		
		View view3 = LayoutInflater.from(mContext).inflate(R.layout.init, null);
		final ImageView img_close3 = (ImageView)view3.findViewById(R.id.img_close);
		ImageView img_bg3= (ImageView)view3.findViewById(R.id.img_bg);
		img_bg3.setBackgroundResource(R.drawable.start_3);
		img_close3.setOnClickListener(mClickListener);
		
		FrameLayout frame4 = new FrameLayout(mContext);
		ImageView img4 = new ImageView(context);
		img4.setBackgroundResource(R.drawable.start_4);
		frame4.addView(img4);
		
		// Pages are added in this order, so the plain image page comes last.
		this.addView(view1);
		this.addView(view2);
		this.addView(view3);
		this.addView(frame4);
		frame4.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				lastScreenScroll();
			}
		});
		
	}
	
	@Override
	public void lastScreenScroll() {
		// mContext is cast to Activity, so any other kind of context throws ClassCastException
		// here, after the main activity has already been requested.
		ActivityManager.showMainActivity(mContext);
		((Activity)mContext).finish();
	}
	
}
