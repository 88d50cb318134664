/*
 * Grid of six fixed cards, each with an image, a title and a subtitle. setData() builds the cards
 * from three parallel resource arrays and passes them to setData(List), which stores the list in
 * the data field and installs a new VipGridAdapter. The adapter reads that field on every call,
 * and onMeasure expands the grid to full height for nesting in a scrolling parent.
 */
package com.prinedor.ui.view.gridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.entity.VipGridBean;

import java.util.ArrayList;
import java.util.List;

public class VipGridView extends GridView {

    private List<VipGridBean> data;
    /**
     * titles, subtitles and vipGridImagRes are parallel, so index i of each forms one card. The
     * loop in setData() runs over titles.length, so the other two arrays must be at least as long.
     */
    private int[] titles = new int[]{R.string.vip_grid_title_1,
            R.string.vip_grid_title_2,
            R.string.vip_grid_title_3,
            R.string.vip_grid_title_4,
            R.string.vip_grid_title_5,
            R.string.vip_grid_title_6};
    private int[] subtitles = new int[]{R.string.vip_grid_subtitle_1,
            R.string.vip_grid_subtitle_2,
            R.string.vip_grid_subtitle_3,
            R.string.vip_grid_subtitle_4,
            R.string.vip_grid_subtitle_5,
            R.string.vip_grid_subtitle_6};
    private int[] vipGridImagRes = new int[]{R.drawable.icon_ring, R.drawable.icon_zhenling,
            R.drawable.icon_choujiang, R.drawable.icon_no_ad, R.drawable.icon_vip, R.drawable.icon_wusun};

    public VipGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public VipGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VipGridView(Context context) {
        super(context);
    }

    public void setData() {
        Context context = getContext();
        // This local list shadows the data field, which is only set through setData(List).
        List<VipGridBean> data = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            VipGridBean vipGridBean = new VipGridBean();
            vipGridBean.setTitle(context.getString(titles[i]));
            vipGridBean.setSubtitle(context.getString(subtitles[i]));
            vipGridBean.setImgRes(vipGridImagRes[i]);
            data.add(vipGridBean);
        }
        setData(data);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    public void setData(List<VipGridBean> data) {
        // A null list is ignored, keeping the current data and adapter.
        if (data == null) return;
        this.data = data;
        // A new adapter is installed on every call, so the grid redraws with the new list.
        this.setAdapter(new VipGridAdapter());
    }


    class VipGridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // data is non-null here because this adapter is only created by setData(List), after
            // its null check.
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            VipGridBean item = data.get(position);

            // Each call inflates a new item view and does not reuse convertView.
            View view = View.inflate(getContext(), R.layout.item_vip_grid, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_vip_image);
            TextView title = (TextView) view.findViewById(R.id.tv_vip_title);
            TextView subTitle = (TextView) view.findViewById(R.id.tv_sub_title);

            imageView.setImageResource(item.getImgRes());
            title.setText(item.getTitle());
            subTitle.setText(item.getSubtitle());

            return view;
        }

    }
}
