/*
 * Grid of entries that each show a name and a loaded picture, with a fixed local icon for each
 * position. setAdapter wraps the given list in a new InnerAdapter, and onMeasure expands the grid
 * to its full height for use inside a scrolling parent. The nested ConstellationComparator ranks
 * entries by which of twelve name fragments their name contains.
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
import com.prinedor.data.entity.ConstellationDataEntity;
import com.prinedor.util.ImageLoader;
import com.prinedor.util.LogUtil;

import java.util.Comparator;
import java.util.List;

public class ConstellationGridView extends GridView {

    public ConstellationGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 展开全部内容，以便嵌套在滚动容器中
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        // Same full-height measure as ClassGridView: the spec size is the largest that fits beside
        // the two mode bits.
        super.onMeasure(widthMeasureSpec, expandSpec);

    }

    public void setAdapter(List<ConstellationDataEntity> constellationBeen) {

            // The list must be non-null, since getCount calls size on it.
            InnerAdapter adapter = new InnerAdapter(constellationBeen);
            ConstellationGridView.this.setAdapter(adapter);
    }

    class InnerAdapter extends BaseAdapter {
        private int[] imgs = {
                R.drawable.sign_icon_1,
                R.drawable.sign_icon_2,
                R.drawable.sign_icon_3,
                R.drawable.sign_icon_4,
                R.drawable.sign_icon_5,
                R.drawable.sign_icon_6,
                R.drawable.sign_icon_7,
                R.drawable.sign_icon_8,
                R.drawable.sign_icon_9,
                R.drawable.sign_icon_10,
                R.drawable.sign_icon_11,
                R.drawable.sign_icon_12
        };
        private List<ConstellationDataEntity> constellationBeen;

        public InnerAdapter(List<ConstellationDataEntity> constellationBeen) {
            this.constellationBeen = constellationBeen;
        }

        @Override
        public int getCount() {
            return constellationBeen.size();
        }

        @Override
        public Object getItem(int position) {
            return constellationBeen.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = View.inflate(getContext(), R.layout.n_constellation_item_view, null);
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_constellation_title);
            ImageView ivImg = (ImageView) view.findViewById(R.id.iv_constellation);

            tvTitle.setText(constellationBeen.get(position).getName());
            // position indexes imgs directly, so the list may hold at most twelve entries, and a
            // thirteenth would throw ArrayIndexOutOfBoundsException. The same icon goes into both
            // resource arguments of loadImage.
            ImageLoader.getInstance().loadImage(constellationBeen.get(position).getPicpath(), imgs[position],imgs[position],ivImg);
            return view;
        }

    }

    class ConstellationComparator implements Comparator<ConstellationDataEntity> {
        String str[] = {"白", "金", "双子", "巨", "狮", "处", "天枰",
                "天蝎", "射", "摩", "水", "双鱼"};

        /**
         * Returns the index of the first fragment that s contains, scanning in array order. It
         * returns 0 when none matches, which ties with the first fragment, and a null s would
         * throw on contains.
         */
        private int getPosition(String s){
            LogUtil.e("str==" + s);
            for(int i = 0; i < str.length; i++){
                if(s.contains(str[i])){
                    LogUtil.e("Position==" + i);
                    return i;
                }
            }
            return 0;
        }

        @Override
        public int compare(ConstellationDataEntity o1, ConstellationDataEntity o2) {
            // Positions lie in 0..11, so the difference cannot overflow. For example, names that
            // match the fifth and the first fragments give 4 - 0 = 4, which sorts the first after
            // the second.
            return getPosition(o1.getName()) - getPosition(o2.getName());
        }
    }


}
