package com.ixvitro.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Base64;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * 图形验证码：在后台取得图片（网址或 Base64 数据），在主线程回调
 */
public class ImageVcodeView extends ImageView {

    public interface CallBack {
        void callback(Bitmap result);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public ImageVcodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 取不到图片时回调 null
     */
    public void setImage(final String value, final CallBack callBack) {
        new Thread() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    if (value.startsWith("http")) {
                        InputStream in = new URL(value).openStream();
                        bitmap = BitmapFactory.decodeStream(in);
                        in.close();
                    } else {
                        String data = value.substring(value.indexOf(',') + 1);
                        byte[] bytes = Base64.decode(data, Base64.DEFAULT);
                        bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final Bitmap result = bitmap;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.callback(result);
                    }
                });
            }
        }.start();
    }
}
