/*
 * Shows one item's picture and name in a row whose image height follows the screen width.
 * onFinishInflate looks up the child views once, hides the summary block and sizes the image. bind
 * then fills the image and name from a PartInfo and stores that info as the view's tag. bind reads
 * mHolder, so it must only run after inflation has finished.
 */
package com.ixvitro.views;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinedor.ApplicationContext;
import com.prinedor.R;
import com.torvira.api.bean.Part;
import com.torvira.control.RemoteImageView;
import com.ixvitro.util.UiCommon;

public class ThemeItemView extends LinearLayout {

    /**
     * Kept from the constructor; onFinishInflate casts it to Activity, so this view must be
     * inflated with an Activity context.
     */
    private Context mContext;

    private ViewHolder mHolder;

    public ThemeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Guards the lookups so they run only once per view instance.
        if (mHolder == null) {
            mHolder = new ViewHolder();
            mHolder.imageView = (RemoteImageView) findViewById(R.id.image);
            mHolder.iconView = (RemoteImageView) findViewById(R.id.icon);
            mHolder.nameText = (TextView) findViewById(R.id.name);
            mHolder.summary = (LinearLayout) findViewById(R.id.summary_ll);
            mHolder.summary.setVisibility(View.GONE);

            // 图片高度按屏幕宽度 320:110 等比缩放
            DisplayMetrics metrics = UiCommon.getMetrics((Activity) mContext);
            ViewGroup.LayoutParams laParams = mHolder.imageView.getLayoutParams();
            // Multiplying before dividing keeps integer precision, e.g. a 1080 px wide screen
            // gives 1080*110/320 = 371 (371.25 truncated).
            laParams.height = metrics.widthPixels * 110 / 320;
            mHolder.imageView.setLayoutParams(laParams);
            
        }

    }

    /*********************************************
     * 绑定数据
     * 
     **********************************************/
    public void bind(Part.PartInfo info) {

        // The tag records which PartInfo this row currently shows.
        setTag(info);

        if (!TextUtils.isEmpty(info.getPicpath())) {
            mHolder.imageView.setImageUrl(info.getPicpath(), 0, 1024, true, 0.0f,ApplicationContext.getInstance().getCacheManager());
            mHolder.imageView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE, unlike GONE, keeps the image's computed height, so rows without a picture
            // keep the same size.
            mHolder.imageView.setVisibility(View.INVISIBLE);
        }

        mHolder.iconView.setVisibility(View.GONE);
        mHolder.nameText.setText(info.getName());
    }

    /**
     * Caches child views found once in onFinishInflate so bind does no lookups.
     */
    private static class ViewHolder {
        RemoteImageView imageView;
        RemoteImageView iconView;
        TextView nameText;
        TextView summaryText;
        LinearLayout summary;
        TextView shareText;
    }

}
