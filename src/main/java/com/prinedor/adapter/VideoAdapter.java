/*
 * Binds video-ringtone entries into a RecyclerView. Each row shows a rounded cover image, a title,
 * and a line with the formatted play time and the singer. Clicking a row passes the bound
 * VideoRingEntity to an optional listener registered through setOnItemClickListener.
 */
package com.prinedor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.entity.VideoRingEntity;
import com.prinedor.util.DateUtil;
import com.prinedor.util.GlideUtils;

import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.MyViewHolder> {
    private Context mContext;
    private List<VideoRingEntity> list;

    /**
     * Read during binding, so it must be set before rows are bound to take effect on them.
     */
    public onItemClickListener onItemClickListener;


    public VideoAdapter(Context mContext, List<VideoRingEntity> list) {
        this.list = list;
        this.mContext = mContext;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface onItemClickListener {
        void ClickListener(View v, VideoRingEntity videoRingEntity);
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The cover path and the default_pic_248_140 resource are both handed to
        // GlideUtils.displayRadiusImage for the row's image view.
        GlideUtils.displayRadiusImage(mContext, list.get(position).getPicpath(), holder.iv_video_img, R.drawable.default_pic_248_140);
        // The info line is DateUtil.TimeCode of the play time, then " ,by ", then the singer.
        holder.tv_video_info.setText(DateUtil.TimeCode(list.get(position).getPlaytime()) + " ,by " + list.get(position).getSinger());
        holder.tv_video_title.setText(list.get(position).getName());
        if (null != onItemClickListener) {
            // The entity is looked up with the position captured at bind time, not the holder's
            // current position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //recyclerView的点击
                    onItemClickListener.ClickListener(v, list.get(position));
                }
            });
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the XML root's layout_width and layout_height are not
        // applied and the RecyclerView supplies default layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.detail_video_list_item, null);
        return new MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_video_img;
        private TextView tv_video_title;
        private TextView tv_video_info;

        public MyViewHolder(View view) {
            super(view);
            iv_video_img = (ImageView) view.findViewById(R.id.iv_video_img);
            tv_video_title = (TextView) view.findViewById(R.id.tv_video_title);
            tv_video_info = (TextView) view.findViewById(R.id.tv_video_info);
        }
    }
}
