package com.ixvitro.diy;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

/**
 * 波形：每帧一像素，选中段（start~end）高亮；offset 为左边缘对应的像素位置。
 * 触摸、快速滑动和每次绘制都交给 WaveformListener
 */
public class WaveformView extends View {

    public interface WaveformListener {
        void waveformTouchStart(float x);

        void waveformTouchMove(float x);

        void waveformTouchEnd();

        void waveformFling(float x);

        void waveformDraw();
    }

    private final Paint mSelectedPaint = new Paint();
    private final Paint mUnselectedPaint = new Paint();
    private final Paint mCenterPaint = new Paint();

    private CheapSoundFile mSoundFile;
    private int[] mHeights;
    private float mDensity = 1.0f;
    private int mSelectionStart;
    private int mSelectionEnd;
    private int mOffset;
    private TextView mStartTime;
    private TextView mEndTime;
    private WaveformListener mListener;
    private final GestureDetector mGestureDetector;

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSelectedPaint.setColor(0xFFFF6F3C);
        mUnselectedPaint.setColor(0xFFB0B0B0);
        mCenterPaint.setColor(0xFF888888);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (mListener != null)
                    mListener.waveformFling(velocityX);
                return true;
            }
        });
    }

    public void setListener(WaveformListener listener) {
        mListener = listener;
    }

    public void setStartTime(TextView startTime) {
        mStartTime = startTime;
    }

    public void setEndTime(TextView endTime) {
        mEndTime = endTime;
    }

    public void setSoundFile(CheapSoundFile soundFile) {
        mSoundFile = soundFile;
        mHeights = null;
    }

    /**
     * 按屏幕密度重新算每帧的高度（0~1 之间的比例）
     */
    public void recomputeHeights(float density) {
        mDensity = density;
        if (mSoundFile == null)
            return;
        int[] gains = mSoundFile.getFrameGains();
        int max = 1;
        for (int gain : gains) {
            max = Math.max(max, gain);
        }
        mHeights = new int[gains.length];
        for (int i = 0; i < gains.length; i++) {
            // 以 1000 为满格
            mHeights[i] = gains[i] * 1000 / max;
        }
        invalidate();
    }

    public int maxPos() {
        return mSoundFile == null ? 0 : mSoundFile.getNumFrames();
    }

    public int secondsToPixels(double seconds) {
        if (mSoundFile == null)
            return 0;
        return (int) (seconds * mSoundFile.getSampleRate() / mSoundFile.getSamplesPerFrame() + 0.5);
    }

    public double pixelsToSeconds(int pixels) {
        if (mSoundFile == null)
            return 0;
        return (double) pixels * mSoundFile.getSamplesPerFrame() / mSoundFile.getSampleRate();
    }

    public int millisecsToPixels(int msecs) {
        return secondsToPixels(msecs / 1000.0);
    }

    public int pixelsToMillisecs(int pixels) {
        return (int) (pixelsToSeconds(pixels) * 1000 + 0.5);
    }

    public void setParameters(int start, int end, int offset) {
        mSelectionStart = start;
        mSelectionEnd = end;
        mOffset = offset;
        if (mStartTime != null)
            mStartTime.setText(formatTime(pixelsToSeconds(start)));
        if (mEndTime != null)
            mEndTime.setText(formatTime(pixelsToSeconds(end)));
    }

    private static String formatTime(double seconds) {
        int total = (int) seconds;
        return String.format(Locale.US, "%d:%02d", total / 60, total % 60);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mGestureDetector.onTouchEvent(event))
            return true;
        if (mListener == null)
            return true;
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mListener.waveformTouchStart(event.getX());
            break;
        case MotionEvent.ACTION_MOVE:
            mListener.waveformTouchMove(event.getX());
            break;
        case MotionEvent.ACTION_UP:
            mListener.waveformTouchEnd();
            break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getMeasuredHeight();
        int width = getMeasuredWidth();
        int center = height / 2;
        canvas.drawLine(0, center, width, center, mCenterPaint);
        if (mHeights != null) {
            int half = center - (int) (2 * mDensity);
            for (int x = 0; x < width && mOffset + x < mHeights.length; x++) {
                int pos = mOffset + x;
                Paint paint = pos >= mSelectionStart && pos < mSelectionEnd ? mSelectedPaint : mUnselectedPaint;
                int h = mHeights[pos] * half / 1000;
                canvas.drawLine(x, center - h, x, center + 1 + h, paint);
            }
        }
        if (mListener != null) {
            mListener.waveformDraw();
        }
    }
}
