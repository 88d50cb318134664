package com.prinedor.diy;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * 剪辑页的波形图: 每个像素对应 SoundFile 的若干帧(随缩放变化)。
 * 选中段 [start, end] 用高亮色画, offset 是左边缘对应的像素位置, playback 是播放线。
 * 触摸、滑动、缩放和每次绘制都交给 Listener (CutRingActivity) 处理位置。
 */
public class WaveformView extends View {

    public interface Listener {
        void waveformTouchStart(float x);

        void waveformTouchMove(float x);

        void waveformTouchEnd();

        void waveformFling(float x);

        void waveformDraw();

        void waveformZoomIn();

        void waveformZoomOut();
    }

    /** 每帧占的像素数, 依缩放级别 */
    private static final double[] ZOOM = {0.125, 0.25, 0.5, 1.0, 2.0, 4.0};
    private int zoomLevel = 3;

    private Listener listener;
    private SoundFile soundFile;
    /** 每帧音量归一化到 0..1 */
    private float[] heights;
    private int start, end, offset;
    private int playback = -1;
    private boolean drawBorders;
    private String selectTime = "", starTime = "", endTime = "";

    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint playbackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private float initialScaleSpan;

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wavePaint.setColor(Color.parseColor("#BBBBBB"));
        selectedPaint.setColor(Color.parseColor("#FD4D44"));
        borderPaint.setColor(Color.parseColor("#FD4D44"));
        borderPaint.setStrokeWidth(2);
        playbackPaint.setColor(Color.parseColor("#333333"));
        playbackPaint.setStrokeWidth(2);
        textPaint.setColor(Color.parseColor("#333333"));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                listener.waveformFling(vx);
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector d) {
                initialScaleSpan = Math.abs(d.getCurrentSpanX());
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector d) {
                float span = Math.abs(d.getCurrentSpanX());
                if (span - initialScaleSpan > 40) {
                    listener.waveformZoomIn();
                    initialScaleSpan = span;
                } else if (span - initialScaleSpan < -40) {
                    listener.waveformZoomOut();
                    initialScaleSpan = span;
                }
                return true;
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public boolean hasSoundFile() {
        return soundFile != null;
    }

    public void setSoundFile(SoundFile soundFile) {
        this.soundFile = soundFile;
        heights = null;
    }

    /**
     * 按文件里最大的音量归一化各帧高度; 文字大小随屏幕密度
     */
    public void recomputeHeights(float density) {
        textPaint.setTextSize(12 * density);
        int[] gains = soundFile.getFrameGains();
        int max = 1;
        for (int g : gains) max = Math.max(max, g);
        heights = new float[gains.length];
        for (int i = 0; i < gains.length; i++) {
            heights[i] = (float) gains[i] / max;
        }
    }

    public int maxPos() {
        return soundFile == null ? 0 : (int) (soundFile.getNumFrames() * ZOOM[zoomLevel]);
    }

    public void setDrowBorders(boolean b) {
        drawBorders = b;
    }

    private double framesPerSecond() {
        return (double) soundFile.getSampleRate() / SoundFile.SAMPLES_PER_FRAME;
    }

    public int secondsToPixels(double seconds) {
        // 向上取整, 换回秒时不会少于给定的秒数(默认选中的 3 秒不会变成 2.99 秒)
        return (int) Math.ceil(seconds * framesPerSecond() * ZOOM[zoomLevel]);
    }

    public double pixelsToSeconds(int pixels) {
        return pixels / (framesPerSecond() * ZOOM[zoomLevel]);
    }

    public int millisecsToPixels(int msecs) {
        return secondsToPixels(msecs / 1000.0);
    }

    public int pixelsToMillisecs(int pixels) {
        return (int) (pixelsToSeconds(pixels) * 1000 + 0.5);
    }

    public void setPlayback(int pos) {
        playback = pos;
    }

    public void setParameters(int start, int end, int offset) {
        this.start = start;
        this.end = end;
        this.offset = offset;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public int getOffset() {
        return offset;
    }

    /**
     * 放大一倍, 屏幕中心对应的位置不变
     */
    public void zoomIn() {
        if (zoomLevel < ZOOM.length - 1) {
            zoomLevel++;
            int half = getMeasuredWidth() / 2;
            start *= 2;
            end *= 2;
            offset = offset * 2 + half;
            if (playback > 0) playback *= 2;
            invalidate();
        }
    }

    public void zoomOut() {
        if (zoomLevel > 0) {
            zoomLevel--;
            int half = getMeasuredWidth() / 2;
            start /= 2;
            end /= 2;
            offset = Math.max(0, (offset - half) / 2);
            if (playback > 0) playback /= 2;
            invalidate();
        }
    }

    public void setSelectTime(String s) {
        selectTime = s;
    }

    public void setStarTime(String s) {
        starTime = s;
    }

    public void setEndTime(String s) {
        endTime = s;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null) return super.onTouchEvent(event);
        scaleDetector.onTouchEvent(event);
        if (scaleDetector.isInProgress()) {
            return true;
        }
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                listener.waveformTouchStart(event.getX());
                break;
            case MotionEvent.ACTION_MOVE:
                listener.waveformTouchMove(event.getX());
                break;
            case MotionEvent.ACTION_UP:
                listener.waveformTouchEnd();
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (soundFile == null || heights == null) {
            return;
        }
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        float textHeight = textPaint.getTextSize() * 1.5f;
        float centre = height / 2f;
        float maxHalf = centre - textHeight;
        int max = maxPos();
        for (int x = 0; x < width && offset + x < max; x++) {
            int pos = offset + x;
            int frame = Math.min(heights.length - 1, (int) (pos / ZOOM[zoomLevel]));
            float h = Math.max(1, heights[frame] * maxHalf);
            Paint paint = pos >= start && pos < end ? selectedPaint : wavePaint;
            canvas.drawLine(x, centre - h, x, centre + h, paint);
        }
        if (drawBorders) {
            canvas.drawLine(start - offset, textHeight, start - offset, height - textHeight, borderPaint);
            canvas.drawLine(end - offset, textHeight, end - offset, height - textHeight, borderPaint);
        }
        if (playback >= offset && playback < offset + width) {
            canvas.drawLine(playback - offset, 0, playback - offset, height, playbackPaint);
        }
        canvas.drawText(selectTime, (width - textPaint.measureText(selectTime)) / 2, textPaint.getTextSize(), textPaint);
        canvas.drawText(starTime, start - offset, height - textPaint.getTextSize() / 2, textPaint);
        canvas.drawText(endTime, end - offset - textPaint.measureText(endTime), height - textPaint.getTextSize() / 2, textPaint);
        if (listener != null) {
            listener.waveformDraw();
        }
    }
}
