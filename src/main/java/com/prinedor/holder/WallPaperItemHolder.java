/*
 * RecyclerView holder for a RingEntity wallpaper or video card. The constructor decides once, from
 * type and position, whether the in-use marker tv_use_icon is shown, and refreshView fills the
 * cover, uploader avatar and name, title and a scaled play count. The constructor's visibility
 * choice needs tv_use_icon to be assigned by initViews before the constructor body runs.
 */
package com.prinedor.holder;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.util.GlideUtils;
import com.prinedor.util.SPUtils;

public class WallPaperItemHolder extends RecyclerViewBaseHolder<RingEntity> {
    private ImageView iv_willpaper_icon;// 壁纸图片
    private ImageView iv_up_icon;// up主头像
    private TextView iv_up_name;// up主姓名
    private TextView tv_play_size;// 点击量
    private TextView tv_video_title;
    private TextView tv_use_icon;
    public static final int COLLECT = 1;
    /**
     * Card type from the adapter; only 2 and 3 get special handling in the constructor, and any
     * other value hides the marker.
     */
    private int type;

    public WallPaperItemHolder(View convertView, Context context, int type,int position) {
        super(convertView, context);
        this.type = type;
        // Only the item at position 0 of type 2 or 3 can show the marker: type 2 shows it when
        // WallpaperManager reports a live wallpaper set, and type 3 shows it when a non-empty
        // "videourl" string is saved in SPUtils.
        if (type == 2||type == 3) {
            if(position == 0){
                if(type == 2){
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
                    WallpaperInfo info = wallpaperManager.getWallpaperInfo();
                    if (info != null){
                        tv_use_icon.setVisibility(View.VISIBLE);
                    }else {
                        tv_use_icon.setVisibility(View.GONE);
                    }
                }else if(type == 3){
                    if(!TextUtils.isEmpty(SPUtils.getStringValue("videourl"))){
                        tv_use_icon.setVisibility(View.VISIBLE);
                    }else {
                        tv_use_icon.setVisibility(View.GONE);
                    }
                }
            }else {
                tv_use_icon.setVisibility(View.GONE);
            }
        } else {
            tv_use_icon.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initViews() {
        iv_willpaper_icon = getViewById(R.id.iv_willpaper_icon);
        iv_up_icon = getViewById(R.id.iv_up_icon);
        iv_up_name = getViewById(R.id.iv_up_name);
        tv_play_size = getViewById(R.id.tv_play_size);
        tv_video_title = getViewById(R.id.tv_video_title);
        tv_use_icon = getViewById(R.id.tv_use_icon);
    }

    @Override
    protected void refreshView() {
        GlideUtils.displayImage(getContext(), data.getPicpath(), iv_willpaper_icon);
        GlideUtils.displayCricleImage(getContext(), data.getVideoerpic(), iv_up_icon);
        iv_up_name.setText(data.getVideoer());
        tv_video_title.setText(data.getName());
        // The stored count is multiplied by 9 before display, and 10000 or more is shown in units
        // of 10000 with one decimal and a "w" suffix: 2000 becomes 18000 and shows "1.8w", while
        // 1000 becomes 9000 and shows "9000".
        int preview = data.getPreview() * 9;
        if (preview >= 10000) {
            tv_play_size.setText(String.format("%.1f", (double) preview / 10000) + "w");
        } else {
            tv_play_size.setText(preview + "");
        }
    }
}
