/*
 * Loads remote images into ImageViews through Glide, with one method per screen type. Each method
 * first stretches the target view or its parent to the screen width at a fixed aspect ratio, sets
 * the scale type and picks matching placeholder and error drawables. Every method ends in
 * getDrawableRequestBuilder, which tidies https URLs and starts the Glide request with
 * resource-level disk caching.
 */
package com.prinedor.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prinedor.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

/**
 * Gilde 图片加载管理类
 */

public class ImageLoader {
    private static ImageLoader instance;
    private ImageLoader() {

    }
    /**
     * The instance is created lazily, once, and the lock is taken only while it is still null.
     */
    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    //分类列表图片加载
    public void loadClassifyImage(Context context, String url, ImageView imageView) {
        // A 210x210 ratio makes the view a square as wide as the screen.
        processImageView(210, 210, imageView);        // 根据图片大小设置imageView大小
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        getDrawableRequestBuilder(context, url, R.drawable.pic_210_210, R.drawable.pic_210_210, imageView);
    }
    //活动列表图片加载
    public void loadActivityListImage(String url, ImageView imageView) {
        processImageView(750, 300, imageView);        // 根据图片大小设置imageView大小
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        getDrawableRequestBuilder(null, url, R.drawable.default_rcmd, R.drawable.default_rcmd, imageView);
    }
    //专题列表图片加载
    public void loadSubjectListImage(String url, ImageView imageView) {
        processImageView(750, 300, imageView);        // 根据图片大小设置imageView大小
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        getDrawableRequestBuilder(null, url, R.drawable.pic_750_300, R.drawable.pic_750_300, imageView);
    }
    //每日推荐列表图片加载
    public void loadDayRecommendListImage(String url, ImageView imageView, View parentView) {
        // Resizes the parent view rather than the ImageView itself.
        processImageView(750, 165, parentView);        // 根据图片大小设置imageView大小
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        getDrawableRequestBuilder(null, url, R.drawable.pic_750_165, R.drawable.pic_750_165, imageView);
    }
    //每日推荐详情图片加载
    public void loadDayRecommendDetailImage(String url, ImageView imageView) {
        // No resizing here; CENTER_CROP fills the view's existing bounds and trims whatever
        // overflows.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        getDrawableRequestBuilder(null, url, R.drawable.pic_750_1334, R.drawable.pic_750_1334, imageView);
    }
    //banner列表图片加载
    public void loadBannerListImage(String url, ImageView imageView, View parentView) {
        processImageView(750, 300, parentView);        // 根据图片大小设置imageView大小
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        getDrawableRequestBuilder(null, url, R.drawable.pic_750_300, R.drawable.pic_750_300, imageView);
    }
    //详情界面headerView图片加载
    public void loadDetailHeaderImage(String url, ImageView imageView) {
        processImageView(750, 478, imageView);        // 根据图片大小设置imageView大小
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        getDrawableRequestBuilder(null, url, R.drawable.pic_750_478, R.drawable.pic_750_478, imageView);
    }
    //榜单列表和每日排行详情头部图片加载
    public void loadRankListImage(String url, ImageView imageView, View parentView) {
        // Both the parent and the ImageView get the same screen-width size at a 750:300 ratio.
        processImageView(750, 300, parentView);        // 根据图片大小设置imageView大小
        processImageView(750, 300, imageView);        // 根据图片大小设置imageView大小
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        getDrawableRequestBuilder(null, url, R.drawable.pic_750_300, R.drawable.pic_750_300, imageView);
    }

    /**
     * Uses the caller's drawables and leaves the view's size and scale type as they are.
     */
    public void loadImage(String url, int placeHolderResId, int errorResId, ImageView imageView) {
        getDrawableRequestBuilder(null, url, placeHolderResId, errorResId, imageView);
    }
    /**
     * 根据原图片大小缩小imageView尺寸
     * @param originalWidth  :原图宽
     * @param originalHeight ：原图高
     * @param imageView      ：需要设置的imageView
     */
    private void processImageView(int originalWidth, int originalHeight, View imageView) {
        if (imageView.getContext() == null) return;
        ViewGroup.LayoutParams params = imageView.getLayoutParams();        // imageView参数
        // Metrics come from the Activity found by unwrapping the view's context, and the view
        // always takes the full screen width.
        DisplayMetrics dm = UIUtils.getMetrics(scanForActivity(imageView.getContext()));
        int width = dm.widthPixels;                                                             // 手机屏幕的宽度
        if (params == null) {                                                                   // 没设置过参数就新建一个
            // Height keeps the original ratio in integer arithmetic, multiplying before dividing:
            // a 1080-pixel screen with 750x300 gives 1080 * 300 / 750 = 432.
            params = new ViewGroup.LayoutParams(width, (width * originalHeight / originalWidth));
        } else {
            params.width = width;
            params.height = width * originalHeight / originalWidth;
        }
        imageView.setLayoutParams(params);
    }

    /**
     * Follows ContextWrapper base contexts until it reaches an Activity. It returns null for a
     * null context, or when the chain ends in a context that is neither an Activity nor a wrapper.
     */
    private static Activity scanForActivity(Context cont) {
        if (cont == null) return null;
        else if (cont instanceof Activity) return (Activity) cont;
        else if (cont instanceof ContextWrapper) return scanForActivity(((ContextWrapper) cont).getBaseContext());

        return null;
    }


    class CustomRequestListener implements RequestListener<Drawable> {
        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            // Returning false from both callbacks lets Glide continue its normal handling, showing
            // either the error drawable or the loaded image.
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            return false;
        }
    }
    /**
     * 去除https地址中多余的斜杠后加载图片
     */
    public synchronized void getDrawableRequestBuilder(Context context,String url, int placeHolderResId, int errorResId, final ImageView imageView) {
        if(!TextUtils.isEmpty(url)){
            // Only URLs that start with https are rewritten; http and other URLs pass through
            // unchanged.
            if(url.startsWith("https")){
                String[] parts=url.split("/");
                StringBuilder sbURL = new StringBuilder();
                for( int i= 0; i<parts.length;i++){
                    if(parts[i].length()!=0){
                        if(i==0){
                            sbURL.append(parts[i]);
                            sbURL.append("//");
                        }else{
                            sbURL.append(parts[i]);
                            sbURL.append("/");
                        }

                    }
                }
                // Cuts the slash added after the last segment, so a URL that ended in "/" also
                // loses it.
                url = sbURL.substring(0, sbURL.length()-1);
            }
        }
        RequestOptions options = new RequestOptions();
        options = options.error(errorResId)
                .placeholder(placeHolderResId)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

        Glide.with(UIUtils.getContext()).load(url).apply(options).listener(new CustomRequestListener()).into(imageView);
    }
}
