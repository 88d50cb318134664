/*
 * RecyclerView holder for a VipGridBean cell; initViews looks up an icon and a label, but
 * refreshView writes nothing to them, so the bound data never changes what the cell shows.
 */
package com.prinedor.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.entity.VipGridBean;

public class VipFunctionHolder extends RecyclerViewBaseHolder<VipGridBean> {

    private ImageView iv_icon;
    private TextView tv_vip_function;


    public VipFunctionHolder( View convertView, Context context) {
        super(convertView, context);
    }

    @Override
    protected void initViews() {
        iv_icon = (ImageView) getViewById(R.id.iv_icon);
        tv_vip_function = (TextView) getViewById(R.id.tv_vip_function);
    }

    @Override
    protected void refreshView() {


    }
}
