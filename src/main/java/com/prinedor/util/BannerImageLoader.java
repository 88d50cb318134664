/*
 * Routes each banner slide's image through the app's ImageLoader singleton, handing it the Banner
 * given at construction.
 */
package com.prinedor.util;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.Banner;

public class BannerImageLoader extends com.youth.banner.loader.ImageLoader {

    Banner banner;
    public BannerImageLoader(Banner banner){
        this.banner=banner;
    }
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Slide paths that are not Strings fail here with a ClassCastException.
        com.prinedor.util.ImageLoader.getInstance().loadBannerListImage((String) path, imageView, banner);
    }

}
