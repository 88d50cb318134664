/*
 * Makes a Gallery that works with a zoomable RemoteImageView inside the selected item, found by
 * the id given to setImageViewResId. While that image reports it is zooming, touches stay with the
 * image instead of scrolling the gallery. A fling moves exactly one item.
 */
package com.torvira.control;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

public class ZoomGallery extends Gallery{
	private boolean mZooming=false;
	private int mId;
	public ZoomGallery(Context context){
		super(context);
	}
	public  ZoomGallery(Context context,AttributeSet attrs){
		super(context,attrs);
	}
	// A fling moves by a single item, like a left/right key press
	public boolean onFling(MotionEvent e1,MotionEvent e2,float velocityX,float velocityY){
		int keyCode;
		// A finger ending to the right of where it started moves to the previous item, the same as
		// pressing the left key.
		if(e2.getX()>e1.getX()){
			keyCode = KeyEvent.KEYCODE_DPAD_LEFT;  
		}else{
			keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;  
		}
		onKeyDown(keyCode, null);  
		return true;
	}
	
	public void setImageViewResId(int id){
		mId = id;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean ret =false;
		View view = getSelectedView();
		// The view with id mId is cast to RemoteImageView. When no match is found, the gallery
		// handles the touch normally.
		RemoteImageView image = view != null ? (RemoteImageView) view.findViewById(mId) : null;
		if(image != null){
			mZooming = image.isZooming();
			if(!image.isZoomMode()){
				image.setZoomMode(true);
			}
			if(mZooming){
				ret = false;
			}else{
				Log.i("ZoomGallery", "RemoteImageView false");
				ret = super.onInterceptTouchEvent(event);
				if(!ret){
					// When the gallery does not intercept, it still gets the event through its own
					// touch handling, so it tracks the gesture while the child also receives it.
					super.onTouchEvent(event);
				}
			}
		}else{
			ret = super.onInterceptTouchEvent(event);
		}
		return ret;
	}
}
