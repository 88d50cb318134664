/*
 * Feeds an endless VIP feature carousel. getItemCount reports Integer.MAX_VALUE, and
 * onBindViewHolder maps each position back into the real list with a modulo, so tiles repeat in
 * order.
 */
package com.prinedor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.entity.VipGridBean;
import com.prinedor.util.GlideUtils;

import java.util.List;

public class VipFunctionAdapter extends RecyclerView.Adapter<VipFunctionAdapter.MyViewHolder>{

    private Context context;
    private List<VipGridBean> mVipGridBeans;
    public VipFunctionAdapter(Context context, List<VipGridBean> data) {
        this.context = context;
        this.mVipGridBeans= data;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        //%取余，和真实数据长度取余，以使其在真实长度内循环
        GlideUtils.getInstance().displayImage(context,mVipGridBeans.get(position % mVipGridBeans.size()).getImgRes(),holder.iv_icon);
        // Example: with 3 beans, position 7 shows index 1. An empty list makes the size zero, and
        // the modulo then throws ArithmeticException.
        holder.tv_vip_function.setText(mVipGridBeans.get(position % mVipGridBeans.size()).getTitle());

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, one layout for every position.
        View view = View.inflate(context, R.layout.vip_banner_item,null);

        return new MyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return Integer.MAX_VALUE;//使轮播时无限循环
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{

        private TextView tv_vip_function;
        private ImageView iv_icon;
        public MyViewHolder(View itemView) {
            super(itemView);
            iv_icon = (ImageView)itemView.findViewById(R.id.iv_icon);
            tv_vip_function = (TextView)itemView.findViewById(R.id.tv_vip_function);
        }
    }

}
