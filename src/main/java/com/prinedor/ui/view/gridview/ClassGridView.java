/*
 * Grid of category items, each showing a loaded picture and a name from a PartEntity.
 * setAdapter(List, boolean) wraps the list in an InnerAdapter kept in a field, so a later
 * notifyDataSetChanged can refresh the grid. onMeasure makes the grid as tall as all its rows so
 * it can sit inside a scrolling parent.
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
import com.prinedor.data.entity.PartEntity;
import com.prinedor.util.ImageLoader;

import java.util.List;

public class ClassGridView extends GridView {

    private InnerAdapter adapter;

    public ClassGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void notifyDataSetChanged(){
        // Does nothing until setAdapter has been called with a non-null list.
        if(null != adapter){
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 展开全部内容，以便嵌套在滚动容器中
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        // MeasureSpec keeps its mode in the top two bits, so MAX_VALUE >> 2 is the largest size it
        // can carry. With AT_MOST the grid measures every row, not just a scrolling window.
        super.onMeasure(widthMeasureSpec, expandSpec);

    }

    public void setAdapter(List<PartEntity> partInfos,boolean isCanShowTime) {
        // A null list leaves any previous adapter in place.
        if (partInfos != null) {
            adapter = new InnerAdapter(partInfos,isCanShowTime);
            ClassGridView.this.setAdapter(adapter);
        }

    }

    class InnerAdapter extends BaseAdapter {
        private List<PartEntity> partInfos;
        private boolean isCanShowTime;

        public InnerAdapter(List<PartEntity> partInfos,boolean isCanShowTime) {
            // The caller's list is kept by reference, so changes to it show up after
            // notifyDataSetChanged.
            this.partInfos = partInfos;
            this.isCanShowTime = isCanShowTime;
        }

        @Override
        public int getCount() {
            return partInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return partInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = View.inflate(getContext(), R.layout.n_class_recommend_item_view, null);
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_class_recommend_item_title);
            ImageView ivImg = (ImageView) view.findViewById(R.id.iv_class_item_img);

            PartEntity tempInfo = partInfos.get(position);
            tempInfo.getUtime();

            ImageLoader.getInstance().loadClassifyImage(null, tempInfo.getPicpath(), ivImg);
            tvTitle.setText(tempInfo.getName());
            return view;
        }

    }
}
