/*
 * Renders a horizontally auto-scrolling, infinitely looping image carousel from a list of
 * BannerEntity. initViews configures the UltraViewPager and keeps its indicator builder;
 * refreshView maps each entity to its picture path, installs a new UltraPagerAdapter, then styles
 * and builds the indicator, so initViews must run before any refresh. Each page loads its image
 * with Glide and, when tapped, either opens the entity's URL with ACTION_VIEW or opens
 * DetailActivity with that URL as lid, finding the entity in the holder's data by page position.
 */
package com.prinedor.holder.recommend;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prinedor.R;
import com.prinedor.data.entity.BannerEntity;
import com.prinedor.holder.BaseHolder;
import com.prinedor.manager.LogReportManager;
import com.prinedor.ui.activity.DetailActivity;
import com.prinedor.util.GlideRoundTransform;
import com.prinedor.util.UIUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.tmall.ultraviewpager.IUltraIndicatorBuilder;
import com.tmall.ultraviewpager.UltraViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图
 */

public class BannerHolder extends BaseHolder<List<BannerEntity>> {
    private UltraViewPager banner;
    IUltraIndicatorBuilder indicator;


    public BannerHolder(View view) {
        super(view);
    }

    @Override
    protected void initViews() {
        /* 获取绑定的控件*/
        banner =  getViewById(R.id.banner);
        /*设置滚动方向为水平*/
        banner.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
        /*初始化指示器*/
        banner.initIndicator();
        /*设置多屏显示比例*/
        banner.setMultiScreen(1f);
        /*设置宽高比*/
        banner.setRatio(2.65f);
        /*设置自动测量高度*/
        banner.setAutoMeasureHeight(true);
        // Kept in a field because refreshView styles and builds it again after each new adapter.
        indicator = banner.getIndicator();
        indicator.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        /*设置无限循环*/
        banner.setInfiniteLoop(true);
        /*设置自动滚动间隔(毫秒)*/
        banner.setAutoScroll(2000);
    }

    @Override
    protected void refreshView() {
        // Paths keep the order of data, so page n shows data.get(n) and the click handler can find
        // the entity by position alone.
        List<String> uiImageList = new ArrayList<>();
        for (BannerEntity entity : data) {
            uiImageList.add(entity.getPicpath());
        }
        /*设置适配器*/
        banner.setAdapter(new UltraPagerAdapter(getContext(), (ArrayList<String>) uiImageList));
        /*设置指示器方向*/
        indicator.setOrientation(UltraViewPager.Orientation.HORIZONTAL);
        /*设置指示器颜色和图标*/
        indicator.setFocusColor(Color.WHITE);
        indicator.setNormalColor(Color.WHITE);
        indicator.setFocusResId(R.drawable.icon_switch_red).setNormalResId(R.drawable.icon_switch_white);
        indicator.setMargin(0, 0, 0, UIUtils.dip2px(8));
        // 2dp converted to pixels via the display metrics, e.g. 6px at density 3; margin and
        // padding use UIUtils.dip2px for the same kind of conversion.
        indicator.setRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getContext().getResources().getDisplayMetrics()));
        indicator.setIndicatorPadding(UIUtils.dip2px(3));
        /*构造indicator*/
        indicator.build();
        /*开始轮播控制*/
        start();
    }

    /**
     * True when "http" appears anywhere in url, not only at its start, so "https" links pass too.
     * A null url would throw, so the caller checks emptiness first.
     */
    public Boolean checkUrl(String url){
        if (url.indexOf("http") != -1){
            return true;
        }else {
            return false;
        }
    }

    public void start(){
    }
    public void stop(){
    }
    /**
     * Adapter over the path list passed in; getCount reads that list's size each time the pager
     * asks.
     */
    public class UltraPagerAdapter extends PagerAdapter {
        private ArrayList<String> images;
        private Context context;

        public UltraPagerAdapter(Context context, ArrayList<String> imglist){
            this.context = context;
            this.images = imglist;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are the RelativeLayout roots made in instantiateItem, so the key object is the
            // view itself and can be removed directly.
            container.removeView((RelativeLayout)object);
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, final int position) {
            // Inflated without a parent and added to the container below; the same view is
            // returned as the page key, which isViewFromObject compares by identity.
            RelativeLayout v = (RelativeLayout) View.inflate(context, R.layout.banner_layout,null);
            ImageView banner_ring_image = v.findViewById(R.id.iv_banner);
            // Caches the transformed result on disk, rounds corners with radius 8 via
            // GlideRoundTransform, and shows a placeholder until the image arrives.
            RequestOptions options=new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .transform(new GlideRoundTransform(context,8))
                    .placeholder(R.drawable.pic_750_300);
            Glide.with(context).load(images.get(position))
                    .apply(options)
                    .into(banner_ring_image);
            view.addView(v);
            banner_ring_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the holder's data at tap time, not the image list; the two line up
                    // because the paths were built from data in order.
                    String url = data.get(position).getUrl();
                    // A URL containing "http" goes to whatever app handles ACTION_VIEW; otherwise
                    // the URL string goes to DetailActivity as lid, and only this second path is
                    // logged.
                    if (!TextUtils.isEmpty(url) && checkUrl(url)){
                        Intent action = new Intent();
                        action.setAction(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse(url);
                        action.setData(uri);
                        getContext().startActivity(action);
                    }else {
                        Intent intent = new Intent(getContext(), DetailActivity.class);
                        intent.putExtra("lid", data.get(position).getUrl());
                        intent.putExtra("editer", data.get(position).getEditer());
                        getContext().startActivity(intent);
                        LogReportManager.getInstance().reportLog("click_recommend_banner","铃声库-推荐页",data.get(position).getName());
                    }

                }
            });
            return v;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

}
