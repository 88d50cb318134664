/*
 * Draws a circular playback indicator over what DrawCircleView draws: a translucent filled disc, a
 * thin red outline and a red sector clipped by getSectorClip from the inherited endArc. It is
 * redrawn whenever setArcAngle is called.
 */
package com.ixvitro.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

public class PlayCircleView extends DrawCircleView {

    protected Paint bgPaint;
    protected Paint bgPaint2;
    protected Paint playPaint;

    public PlayCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // The paints exist only while the view is visible; until setVisibility(VISIBLE) runs,
        // onDraw adds nothing.
        if (visibility == VISIBLE) {
            bgPaint = new Paint();
            bgPaint.setColor(Color.parseColor("#786556"));
            // Alpha 200 out of 255 keeps the disc partly transparent.
            bgPaint.setAlpha(200);
            bgPaint.setAntiAlias(true);
            bgPaint2 = new Paint();
            bgPaint2.setColor(Color.RED);
            bgPaint2.setStyle(Paint.Style.STROKE);
            bgPaint2.setStrokeWidth(2f);
            bgPaint2.setAntiAlias(true);
            playPaint = new Paint();
            playPaint.setColor(Color.RED);
            playPaint.setAntiAlias(true);
        } else {
            bgPaint = null;
            playPaint = null;
        }
    }

    @Override
    public void setArcAngle(int arc) {
        super.setArcAngle(arc);
        // postInvalidate can be called from any thread, so arc updates may come from a worker
        // thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bgPaint != null && playPaint != null) {
            // The radius is inset by 2 pixels so the 2-pixel outline stays inside the view.
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2 - 2, bgPaint);
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2 - 2, bgPaint2);
            // save and restore limit the sector clip to the filled sector only.
            canvas.save();
            getSectorClip(canvas, getWidth() / 2, getHeight() / 2, getWidth() / 2, 270 + endArc, 270);
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2 - 2, playPaint);
            canvas.restore();

        }
    }
}
