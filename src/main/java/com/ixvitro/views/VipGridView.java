/*
 * Shows a grid of VIP benefit tiles that always measures to its full content height. setData()
 * with no arguments builds six beans from parallel arrays of string and drawable resources, then
 * passes them on. setData(list) stores the list and attaches a new adapter. The adapter inflates a
 * tile for each position and fills its title, subtitle and image. The image comes from a remote
 * URL when the bean has one, and from a local drawable otherwise.
 */
package com.ixvitro.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.prinedor.ApplicationContext;
import com.prinedor.R;
import com.torvira.api.bean.VipGridBean;
import com.torvira.control.RemoteImageView;

import java.util.ArrayList;
import java.util.List;

public class VipGridView extends GridView {
    /**
     * Backs the adapter; it is replaced whole by setData, and a null list is ignored so the
     * previous data stays.
     */
    private List<VipGridBean> data;

    public VipGridView(Context context) {
        super(context);
    }

    public VipGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VipGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 展开全部高度，便于嵌套在滚动布局中
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    /**
     * titles, subtitles and vipGridImagRes are parallel arrays: index i of each makes up one tile.
     * setData() loops over titles.length, so the other two need at least that many entries.
     */
    private int[] titles = new int[] { R.string.vip_grid_title_1, R.string.vip_grid_title_2,
            R.string.vip_grid_title_3, R.string.vip_grid_title_4, R.string.vip_grid_title_5,
            R.string.vip_grid_title_6 };
    private int[] subtitles = new int[] { R.string.vip_grid_subtitle_1, R.string.vip_grid_subtitle_2,
            R.string.vip_grid_subtitle_3, R.string.vip_grid_subtitle_4, R.string.vip_grid_subtitle_5,
            R.string.vip_grid_subtitle_6 };
    private int[] vipGridImagRes = new int[] { R.drawable.vip_icon_1, R.drawable.vip_icon_2, R.drawable.vip_icon_3,
            R.drawable.vip_icon_4, R.drawable.vip_icon_5, R.drawable.vip_icon_6  };

    public void setData() {
        Context context = getContext();
        List<VipGridBean> mVipGridBeans = new ArrayList<VipGridBean>();
        // Example: i = 0 builds a bean from vip_grid_title_1, vip_grid_subtitle_1 and vip_icon_1.
        for (int i = 0; i < titles.length; i++) {
            VipGridBean vipGridBean = new VipGridBean();
            vipGridBean.setTitle(context.getString(titles[i]));
            vipGridBean.setSubtitle(context.getString(subtitles[i]));
            vipGridBean.setImgRes(vipGridImagRes[i]);
            mVipGridBeans.add(vipGridBean);
        }

        setData(mVipGridBeans);
    }

    public void setData(List<VipGridBean> mVipGridBeans) {
        if (mVipGridBeans != null) {
            data = mVipGridBeans;
            // A new adapter is attached on each call so the grid redraws from the new list.
            setAdapter(new VipGridAdapter());
        }
    }

    class VipGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Safe to read here, since the adapter is only attached after data was set to a
            // non-null list.
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id, so ids are stable only while the list is
            // unchanged.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            VipGridBean bean = data.get(position);
            // Each call inflates a fresh tile layout with no parent.
            View view = View.inflate(getContext(), R.layout.item_vip_grid, null);
            RemoteImageView iv_vip_image = (RemoteImageView) view.findViewById(R.id.iv_vip_image);
            TextView tv_vip_title = (TextView) view.findViewById(R.id.tv_vip_title);
            TextView tv_vip_subtitle = (TextView) view.findViewById(R.id.tv_vip_subtitle);

            String imgpath = bean.getImgRemote();
            // A null or empty remote path falls back to the local drawable id; otherwise the URL
            // is loaded through the app-wide cache manager.
            if (TextUtils.isEmpty(imgpath)) {
                iv_vip_image.setImageResource(bean.getImgRes());
            } else {
                iv_vip_image.setImageUrl(imgpath, 0, 0, ApplicationContext
                        .getInstance().getCacheManager());
            }
            tv_vip_title.setText(bean.getTitle());
            tv_vip_subtitle.setText(bean.getSubtitle());
            return view;
        }
    }

}
