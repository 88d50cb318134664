/*
 * Shows search keywords in a RecyclerView in one of two styles chosen by tag. HOTSEARCH rows show
 * a colored rank badge beside the hot text and take half the screen width. Any other tag hides the
 * badge and shows the history text. The style is fixed once in each ViewHolder's constructor,
 * while onBindViewHolder fills both texts and colors the badge on every bind. Clicks go to an
 * optional listener with the row's position at click time.
 */
package com.prinedor.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinedor.R;

import java.util.List;

public class SearchTagAdapter extends RecyclerView.Adapter<SearchTagAdapter.ViewHolder> {
    private Context context;
    private List<String> list;
    /**
     * HOTSEARCH or HISTORY. Any value other than HOTSEARCH is treated as the history style.
     */
    private int tag;

    public static final int HOTSEARCH = 1;
    public static final int HISTORY = 2;

    public SearchTagAdapter(Context context, List<String> list, int tag) {
        this.context = context;
        this.list = list;
        this.tag = tag;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener mItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(final SearchTagAdapter.ViewHolder holder, final int position) {
        holder.tv_hot_tag.setText(list.get(position));
        // Both text views get the same keyword. Visibility set in the ViewHolder decides which one
        // shows.
        holder.tv_history_tag.setText(list.get(position));
        holder.tv_position.setText((position + 1) + "");
        // The badge background must be a GradientDrawable for this cast. Its fill marks rank:
        // positions 0, 1 and 2 get hot_tag_one, hot_tag_two and hot_tag_three, and position 3
        // onward gets hot_tag_other.
        GradientDrawable myGrad = (GradientDrawable) holder.tv_position.getBackground();
        if (position == 0) {
            myGrad.setColor(context.getResources().getColor(R.color.hot_tag_one));
        } else if (position == 1) {
            myGrad.setColor(context.getResources().getColor(R.color.hot_tag_two));
        } else if (position == 2) {
            myGrad.setColor(context.getResources().getColor(R.color.hot_tag_three));
        } else {
            myGrad.setColor(context.getResources().getColor(R.color.hot_tag_other));
        }
        // A listener set after a row is bound takes effect only when that row is bound again.
        if (mItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition is read at click time, so the reported index reflects
                    // moves made since binding.
                    mItemClickListener.onItemClick(v, holder.getLayoutPosition());
                }
            });
        }
    }

    @Override
    public SearchTagAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent without attaching, so the root gets the parent's layout params;
        // the StaggeredGridLayoutManager cast in the holder relies on this.
        View view = LayoutInflater.from(context).inflate(R.layout.hot_tag_view, parent, false);
        return new ViewHolder(view);

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_hot_tag;
        private TextView tv_position;
        private LinearLayout ll_tag;
        private TextView tv_history_tag;


        public ViewHolder(View itemView) {
            super(itemView);
            tv_hot_tag = (TextView) itemView.findViewById(R.id.tv_hot_tag);
            tv_position = (TextView) itemView.findViewById(R.id.tv_position);
            ll_tag = (LinearLayout) itemView.findViewById(R.id.ll_tag);
            tv_history_tag = (TextView) itemView.findViewById(R.id.tv_history_tag);
            if (tag == HOTSEARCH) {
                tv_position.setVisibility(View.VISIBLE);
                tv_hot_tag.setVisibility(View.VISIBLE);
                StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) ll_tag.getLayoutParams();
                WindowManager wManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                Display display = wManager.getDefaultDisplay();
                // Half the display width in pixels; on a 1080-pixel-wide screen each hot tag is
                // 540 pixels wide.
                lp.width = display.getWidth() / 2;
                ll_tag.setLayoutParams(lp);
            } else {
                tv_position.setVisibility(View.GONE);
                tv_history_tag.setVisibility(View.VISIBLE);
            }
        }
    }
}
