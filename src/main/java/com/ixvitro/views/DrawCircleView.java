/*
 * Abstract base view that keeps a sweep angle for subclasses and offers a helper that clips a
 * canvas to a pie-shaped sector; setArcAngle turns a percentage into that angle.
 */
package com.ixvitro.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

public abstract class DrawCircleView extends View {
	/**
	 * Each instance holds its own arc, which starts at 0.
	 */
	protected float endArc;
	protected Context context;
	public DrawCircleView(final Context context) {
    	super(context);
    	init(context);
    }
	
	public DrawCircleView(Context context, AttributeSet attrs){
		super(context,attrs);
		
		init(context);
	}
	
	private void init(final Context context){		
		endArc = 0;
		this.context = context;
		// Path clipping is not supported on hardware-accelerated canvases on many API levels, so
		// drawing is forced onto a software layer.
		if(Integer.valueOf(android.os.Build.VERSION.SDK).intValue() >= Build.VERSION_CODES.HONEYCOMB) {
	    	setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	    }
	}
	
	public void setArcAngle(int d){
		// Percent to degrees: 25 gives 90 and 100 gives 360, while 150 would give 540 and is
		// capped at 360.
		endArc = (float) (0.0+d*3.6);
		if(endArc > 360) endArc = 360;
	}
	
	/**
	 * sweepAngle acts as the end angle in degrees; with start 0 and end 90 the clip is the quarter
	 * below and right of the center, since y grows downward.
	 */
	protected void getSectorClip(Canvas canvas, float center_X, float center_Y,float r ,float startAngle, float sweepAngle) {
	    Path path = new Path();
	    path.moveTo(center_X, center_Y);
	    path.lineTo((float) (center_X + r * Math.cos(startAngle * Math.PI / 180)),
	            (float) (center_Y + r * Math.sin(startAngle * Math.PI / 180)));
	    path.lineTo((float) (center_X + r * Math.cos(sweepAngle * Math.PI / 180)),
	            (float) (center_Y + r * Math.sin(sweepAngle * Math.PI / 180)));
	    path.close(); 

	    RectF rectF = new RectF(center_X - r, center_Y - r, center_X + r, center_Y + r);
	    path.addArc(rectF, startAngle, sweepAngle - startAngle);

	    canvas.clipPath(path);
	}
}
