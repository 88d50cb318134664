/*
 * Inflated item view that shows an ActivityInfo: a remote logo, a status icon and a name.
 * onFinishInflate caches the child views in a ViewHolder, so bind works only after inflation. Once
 * the logo has downloaded, it is resized to the full screen width while keeping its aspect ratio.
 * In detail mode only the logo is updated.
 */
package com.ixvitro.views;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinedor.ApplicationContext;
import com.prinedor.R;
import com.torvira.api.bean.ActivityInfo;
import com.torvira.control.OnImageDownloadedListener;
import com.torvira.control.RemoteImageView;
import com.ixvitro.util.UiCommon;

public class ActivitiesItemView extends LinearLayout {

    /**
     * Must be an Activity, because the download callback casts it to read the display metrics.
     */
    private Context mContext;

    private ViewHolder mHolder;

    public ActivitiesItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The holder is built once, so repeated inflation callbacks reuse the same child
        // references.
        if (mHolder == null) {
            mHolder = new ViewHolder();
            mHolder.imageView = (RemoteImageView) findViewById(R.id.image);
            mHolder.stateView = (ImageView) findViewById(R.id.state);
            mHolder.textView = (TextView) findViewById(R.id.text);
        }
    }

    public void bind(final ActivityInfo info, boolean isDetail) {
        if (!TextUtils.isEmpty(info.getLogopath())) {
            // The listener is set before setImageUrl, so the resize can run when the download
            // completes.
            mHolder.imageView.setOnImageDownloadedListener(new OnImageDownloadedListener() {

                @Override
                public void onImageDownloaded() {
                    mHolder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    DisplayMetrics dm = UiCommon.getMetrics((Activity) mContext);
                    float rang = 0;
                    if (mHolder.imageView.getDrawable() != null) {
                        // Height is the ratio times the screen width. A 400x200 image gives a
                        // ratio of 0.5, so on a 1080-pixel-wide screen the view becomes 1080x540.
                        // With no drawable, the layout params are left unchanged.
                        rang = (float) mHolder.imageView.getDrawable().getIntrinsicHeight()
                                / (float) mHolder.imageView.getDrawable().getIntrinsicWidth();
                        params2.width = dm.widthPixels;
                        params2.height = (int) (dm.widthPixels * rang);
                        mHolder.imageView.setLayoutParams(params2);
                    }
                }
            });
            mHolder.imageView.setImageUrl(info.getLogopath(), 0, 80, false, 8.0f,
                    ApplicationContext.getInstance().getCacheManager());
            mHolder.imageView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE, not GONE, so the image still takes up its space in the layout.
            mHolder.imageView.setVisibility(View.INVISIBLE);
        }
        if (!isDetail) {
            // Status 1 and 2 pick their icons; any other status leaves whatever icon the view
            // already shows.
            if (info.getStatus() == 1) {
                mHolder.stateView.setImageResource(R.drawable.g6_hd_icon_ing);

            } else if (info.getStatus() == 2) {
                mHolder.stateView.setImageResource(R.drawable.g6_hd_icon_end);
            }
            mHolder.textView.setText(info.getName());
            mHolder.textView.setVisibility(View.VISIBLE);
        } else {
            // In detail mode the name is hidden and the status icon is not touched.
            mHolder.textView.setVisibility(View.GONE);
        }
    }

    /**
     * Caches the three child views found in onFinishInflate, so bind does not look them up again.
     */
    private static class ViewHolder {

        RemoteImageView imageView;

        ImageView stateView;

        TextView textView;
    }
}
