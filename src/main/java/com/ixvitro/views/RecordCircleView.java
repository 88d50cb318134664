/*
 * Draws a round record button: an idle bitmap, or while recording a stop bitmap with a volume
 * bitmap revealed through a sector set from the arc angle. setRecord and setArcAngle both call
 * postInvalidate to ask for a redraw, and the view measures itself to the idle bitmap's size.
 */
package com.ixvitro.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.prinedor.R;

public class RecordCircleView extends DrawCircleView {
	private Bitmap progressBgBit;
	private Bitmap progressBit;
	private Bitmap prepareBit;
	/**
	 * Chooses which bitmaps onDraw uses; false until setRecord is called.
	 */
	private boolean isRecord;

	public boolean isRecord() {
		return isRecord;
	}

	public void setRecord(boolean isRecord) {
		this.isRecord = isRecord;
		postInvalidate();
	}

	public RecordCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		prepareBit = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.diy_btn_record);
		progressBgBit = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.diy_btn_stop);
		progressBit = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.diy_btn_record_volume);
		isRecord = false;
	}

	@Override
	public void setArcAngle(int arcAngle) {
		super.setArcAngle(arcAngle);
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (prepareBit != null && progressBgBit != null
				&& progressBit != null) {
			if (isRecord) {
				canvas.drawBitmap(
						progressBgBit,
						getWidth() / 2 - progressBgBit.getWidth() / 2,
						getHeight() / 2 - progressBgBit.getHeight() / 2,
						new Paint());
				canvas.save();
				// Passes the centre, half the width, endArc + 90 and 90 to getSectorClip; save and
				// restore confine whatever clip it sets to the volume bitmap.
				getSectorClip(canvas, getWidth() / 2, getHeight() / 2,
						getWidth() / 2, endArc + 90, 90);
				// The offset uses the stop bitmap's size, so the volume bitmap's corner lands on
				// the stop bitmap's corner.
				canvas.drawBitmap(
						progressBit,
						getWidth() / 2 - progressBgBit.getWidth() / 2,
						getHeight() / 2 - progressBgBit.getHeight() / 2,
						new Paint());
				canvas.restore();
			} else {
				canvas.drawBitmap(
						prepareBit,
						getWidth() / 2 - prepareBit.getWidth() / 2,
						getHeight() / 2 - prepareBit.getHeight() / 2,
						new Paint());
			}
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores both measure specs and always takes the idle bitmap's width and height.
		setMeasuredDimension(prepareBit.getWidth(), prepareBit.getHeight());
	}

}
