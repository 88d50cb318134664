/*
 * Shows VIP purchase packages in a RecyclerView, one row per GoodsEntity from the list given at
 * construction. Each row gets a struck-through original price, a shown price, a duration label
 * chosen from timelimit and a discount label. Prices come from getAprice() divided by 100 in
 * integer arithmetic, so a value of 3000 shows as ¥30.
 */
package com.prinedor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.entity.GoodsEntity;

import java.util.List;

public class GoodsAdapter extends RecyclerView.Adapter<GoodsAdapter.MyHodler> {
    private List<GoodsEntity> list;
    private Context context;

    public GoodsAdapter(List<GoodsEntity> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public MyHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with no parent, so layout parameters are assigned by the
        // RecyclerView when the row is attached.
        return new MyHodler(LayoutInflater.from(context).inflate(R.layout.holder_goods_item, null));
    }

    @Override
    public void onBindViewHolder(MyHodler holder, int position) {

        SpannableString styledText = new SpannableString(String.format("原价：¥%d", list.get(position).getAprice() / 100));
        // The strikethrough covers the whole string, label and amount together.
        styledText.setSpan(new StrikethroughSpan(), 0, styledText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        holder.vipAprice.setText(styledText);
        holder.vipPrice.setText(list.get(position).getAprice() / 100 + "");
        int data = list.get(position).getTimelimit();
        // A timelimit of 1 maps to the one-month label, 3 to the three-month label, and any other
        // value to the half-year label.
        holder.vipType.setText(data == 1 ? "一个月VIP" : data == 3 ? "三个月VIP" : "半年VIP");
        holder.favorable.setText("限时" + list.get(position).getAprice() / (list.get(position).getPrice()) * 10 + "折");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

    }

    @Override
    public int getItemCount() {
        return 3;
    }

    /**
     * Looks up the four package text views once per created holder so binding only sets their
     * text.
     */
    public class MyHodler extends RecyclerView.ViewHolder {
        TextView vipType, vipPrice, vipAprice, favorable;

        public MyHodler(View itemView) {
            super(itemView);
            vipType = itemView.findViewById(R.id.tv_vip_type);
            vipPrice = itemView.findViewById(R.id.tv_vip_price);
            vipAprice = itemView.findViewById(R.id.tv_vip_aprice);
            favorable = itemView.findViewById(R.id.tv_favorable);
        }
    }
}
