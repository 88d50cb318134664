package com.prinedor.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide 加载图片
 */
public class GlideUtils {

    private static final GlideUtils instance = new GlideUtils();

    public static GlideUtils getInstance() {
        return instance;
    }

    public static void displayImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void displayImage(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).into(imageView);
    }

    public static void displayCricleImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(RequestOptions.bitmapTransform(new GlideCircleTransform(context))).into(imageView);
    }

    public static void displayCricleImage(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).apply(RequestOptions.bitmapTransform(new GlideCircleTransform(context))).into(imageView);
    }

    /**
     * 8dp 圆角，加载中和失败时显示 placeholderId
     */
    public static void displayRadiusImage(Context context, String url, ImageView imageView, int placeholderId) {
        Glide.with(context).load(url).apply(RequestOptions.bitmapTransform(new GlideRoundTransform(context, 8))
                .placeholder(placeholderId).error(placeholderId)).into(imageView);
    }

    /**
     * 圆角的占位图请求，用作 thumbnail
     */
    public static RequestBuilder<Drawable> loadTransform(Context context, int placeholderId, int radius) {
        return Glide.with(context).load(placeholderId).apply(RequestOptions.bitmapTransform(new GlideRoundTransform(context, radius)));
    }
}
