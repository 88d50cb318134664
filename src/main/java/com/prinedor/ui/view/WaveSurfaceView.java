/*
 * SurfaceView that paints a static chart backdrop once, when its surface is created. The
 * constructor registers the view as its own SurfaceHolder callback, and surfaceCreated hands it to
 * initSurfaceView, which draws on a new background thread. line_off sets the margin at top and
 * bottom and must be set before the surface is created to affect that drawing.
 */
package com.prinedor.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class WaveSurfaceView extends SurfaceView implements
        SurfaceHolder.Callback {
    private SurfaceHolder holder;
    /**
     * Margin in pixels read by the drawing thread. It defaults to 0, which puts the outer lines at
     * the very edges and gives the dots radius 0.
     */
    private int line_off;
    public int getLine_off() {
        return line_off;
    }

    public void setLine_off(int line_off) {
        this.line_off = line_off;
    }

    public void initSurfaceView(final SurfaceView surfaceView){

        new Thread() {
            @Override
            public void run() {

                // 选取一个矩形框
                Rect frame = new Rect(0, 0, surfaceView.getWidth(),
                        surfaceView.getHeight());

                Canvas canvas = surfaceView.getHolder().lockCanvas(frame);
                // lockCanvas can return null when the surface is not ready, and the thread then
                // ends without drawing.
                if ( null == canvas ) {
                    return ;
                }

                // 画布背景颜色ARGB
                canvas.drawARGB(255,239,239,239);

                // Height between the margins. Example with height 400 and line_off 40: VIEW_HEIGHT
                // is 360, the dots have radius 10 at y 10 and 390, the grey lines sit at y 20 and
                // 379, and the middle line is at 20 + 180 = 200.
                int VIEW_HEIGHT = surfaceView.getHeight() - line_off;

                //设置坐标轴圆点
                Paint paintCoordinateLine = new Paint();
                paintCoordinateLine.setColor(Color.rgb(246, 131, 126));
                paintCoordinateLine.setAntiAlias(true);
                // Both dots are centred at x = 0, so only their right halves show.
                canvas.drawCircle(0, line_off/4, line_off/4, paintCoordinateLine);
                canvas.drawCircle(0, surfaceView.getHeight()-line_off/4, line_off/4, paintCoordinateLine);

                //设置坐标轴
                canvas.drawLine(0, 0, 0, surfaceView.getHeight(), paintCoordinateLine);

                //设置外部线条颜色
                Paint paint = new Paint();
                paint.setColor(Color.rgb(169, 169, 169));
                //设置内部线条颜色
                Paint paint2 = new Paint();
                paint2.setColor(Color.rgb(39, 199, 175));
                //绘制外部线条
                canvas.drawLine(0, line_off/2, surfaceView.getWidth() , line_off/2, paint);
                canvas.drawLine(0, surfaceView.getHeight() - line_off/2 - 1, surfaceView.getWidth() , surfaceView.getHeight() - line_off/2 - 1, paint);
                //绘制内部线条
                canvas.drawLine(0, line_off/2 + VIEW_HEIGHT * 0.5f, surfaceView.getWidth() , line_off/2+VIEW_HEIGHT * 0.5f,
                        paint2);

                // 解锁Canvas，并渲染当前图像
                surfaceView.getHolder().unlockCanvasAndPost(canvas);

            };

        }.start();
    }

    public WaveSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        holder = getHolder();
        holder.addCallback(this); // 设置生命周期回调接口的实现者
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        //画图
        initSurfaceView(WaveSurfaceView.this);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }
}
