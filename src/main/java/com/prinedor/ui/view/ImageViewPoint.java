/*
 * Composite view that stacks a dot image over a background image, both taken from the image_view
 * layout. Both constructors save the context and call initView, which inflates that layout into
 * this RelativeLayout and keeps both ImageViews for setBackground and setRedPoint.
 */
package com.prinedor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prinedor.R;

public class ImageViewPoint extends RelativeLayout {
    private Context mContext;
    private ImageView iv_background;
    private ImageView iv_dian;

    public ImageViewPoint(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public ImageViewPoint(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated children here, so each call to initView
        // adds another copy of the layout.
        inflater.inflate(R.layout.image_view, this);
        iv_background = (ImageView) findViewById(R.id.iv_background);
        iv_dian = (ImageView) findViewById(R.id.iv_dian);

    }



    public void setBackground(int ResId) {
        iv_background.setBackgroundResource(ResId);
    }

    public void setRedPoint(boolean visible) {
        if (visible) {
            iv_dian.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE hides the dot but keeps its space in the layout.
            iv_dian.setVisibility(View.INVISIBLE);
        }
    }

}
