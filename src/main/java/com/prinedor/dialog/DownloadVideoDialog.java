/*
 * Shows an animation while a ring's video is downloaded into the app's video folder, then reports
 * the saved file's path and closes. initViews starts decoding the animation asset and then
 * immediately starts the download. The FileCallBack then runs the rest: it starts the animation
 * before the request, writes percentage text while data arrives, and dismisses the dialog on
 * success or failure. A failure shows only a toast, and a success passes the path to the listener
 * if one was set by then.
 */
package com.prinedor.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.cache.FileManager;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.data.okhttp.OkHttpUtils;
import com.prinedor.data.okhttp.callback.FileCallBack;
import com.prinedor.util.UIUtils;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.File;

import okhttp3.Call;
import okhttp3.Request;

public class DownloadVideoDialog extends BaseDialog {
    private RingEntity entity;
    /**
     * A value of 1 saves the file under a fixed name; any other value takes the name from the URL.
     */
    private int download;
    private SVGAImageView svga_down;
    private TextView tv_down_progress;
    private OnDownLoadResultListener mOnDownLoadResultListener;


    /**
     * The entity's play URL decides what is fetched and, unless download is 1, also the saved
     * file's name.
     */
    public DownloadVideoDialog(@NonNull Context context, RingEntity entity, int download) {
        super(context, R.style.animation_dialog);
        this.entity = entity;
        this.download = download;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_down_layout;
    }



    private void DownFile() {
        final String[] urlParts=entity.getPlayurl().split("/");
        String fileName;
        if(download==1){
            // A fixed name means each such download replaces the previously saved default video.
            fileName="default_video.mp4";
        }else {
            fileName=urlParts[urlParts.length-1];
        }
        OkHttpUtils.get().url(entity.getPlayurl())
                .build().execute(new

                FileCallBack(FileManager.getInstance().getVideoPath(), fileName)

                {
                    @Override
                    public void inProgress(float progress, long total, int id) {

                        super.inProgress(progress, total, id);

                        // progress is a fraction: 0.473 times 100 is 47.3, which is truncated to
                        // 47 and shown as "47%".
                        tv_down_progress.setText("视频下载中" + (int) (progress * 100) + "%");


                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // Starting the animation here keeps the indicator running from the moment
                        // the request begins.
                        svga_down.startAnimation();

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the listener is not called; the user sees only the toast
                        // before the dialog closes.
                        UIUtils.showToast(R.string.downloadfail);
                        dismiss();
                    }

                    @Override
                    public void onResponse(File file, int id) {
                        if (mOnDownLoadResultListener != null) {
                            // The listener receives the path of the file the callback saved. The
                            // dialog closes whether or not a listener is set.
                            mOnDownLoadResultListener.onDownLoadResult(file.getPath());
                        }
                        dismiss();
                    }
                }

                )

        ;
    }

    @Override
    protected void initViews() {
        svga_down = findView(R.id.svga_down);
        tv_down_progress = findView(R.id.tv_down_progress);
        SVGAParser parser = new SVGAParser(getContext());
        parser.decodeFromAssets("down_loading.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                SVGADrawable drawable = new SVGADrawable(videoItem);
                svga_down.setImageDrawable(drawable);
                svga_down.startAnimation();
            }

            @Override
            public void onError() {

            }
        }, null);
        // The download starts only after both views are bound, so progress callbacks always find
        // the text view.
        DownFile();
    }

    /**
     * Set this before the download finishes; otherwise onResponse finds no listener and the path
     * is not reported.
     */
    public void setOnDownLoadResultListener(OnDownLoadResultListener listener) {
        mOnDownLoadResultListener = listener;
    }

    /**
     * Receives the saved file's path; not called when the download fails.
     */
    public interface OnDownLoadResultListener {
        void onDownLoadResult(String path);

    }
}
