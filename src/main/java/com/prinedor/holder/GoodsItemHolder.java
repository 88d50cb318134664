/*
 * Renders one membership offer and its selected look. refreshView shows the struck-through
 * original price, the current price and a rounded discount label. Each holder also subscribes to
 * GoodsEvent on RxBus when created; on each event, the holder whose goods id equals the event's
 * pos switches to the highlighted style and every other holder switches to the plain one.
 */
package com.prinedor.holder;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.entity.GoodsEntity;
import com.prinedor.event.GoodsEvent;
import com.prinedor.event.RxBus;

import io.reactivex.functions.Consumer;

public class GoodsItemHolder extends RecyclerViewBaseHolder<GoodsEntity> {


    TextView tvVipType;

    TextView tvVipPrice;

    TextView tvVipAprice;

    TextView tvFavorable;

    TextView tvPriceIcon;

    LinearLayout llGoodsItem;

    public GoodsItemHolder(View coontentView, Context context) {
        super(coontentView, context);
    }

    @Override
    protected void initViews() {
        tvVipType = (TextView) getViewById(R.id.tv_vip_type);
        tvVipPrice = (TextView) getViewById(R.id.tv_vip_price);
        tvVipAprice = (TextView) getViewById(R.id.tv_vip_aprice);
        tvFavorable = (TextView) getViewById(R.id.tv_favorable);
        tvPriceIcon = (TextView) getViewById(R.id.tv_price_icon);
        llGoodsItem = (LinearLayout) getViewById(R.id.ll_goods_item);

        // The subscriber reads data when an event arrives, so it compares against whatever entry
        // is bound at that moment.
        RxBus.getInstance().toObservable(GoodsEvent.class).subscribe(new Consumer<GoodsEvent>() {
            @Override
            public void accept(GoodsEvent goodsEvent) throws Exception {
                if (goodsEvent.getPos().equals(data.getGoodid())) {

                    selectState();

                } else {

                    unSelectState();

                }
            }
        });
    }

    @Override
    protected void refreshView() {
        // Prices are stored in hundredths and divided with integer division, so 2990 shows as 29.
        SpannableString spanString = new SpannableString(String.format("原价：¥%d", (data.getPrice() / 100)));
        spanString.setSpan(new StrikethroughSpan(), 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvVipAprice.setText(spanString);
        tvVipPrice.setText("" + data.getAprice() / 100);
        data.getTimelimit();
        tvVipType.setText(data.getName());
        // Discount in tenths, the 折 notation. An aprice of 1990 over a price of 3000 gives 6.63;
        // its fraction 0.63 is at least 0.5, so it rounds up to 7 and shows 限时7折. 1800 over 3000
        // gives exactly 6 and shows 限时6折.
        double favor = (double) data.getAprice() / (double) data.getPrice() * 10;

        double pointFa = favor % 1;

        int favorInt = 0;
        if (pointFa > 0.5 || pointFa == 0.5) {
            favorInt = (int) Math.ceil(favor);
        } else {
            favorInt = (int) Math.floor(favor);

        }

        tvFavorable.setText("限时" + favorInt + "折");
    }


    /**
     * The colours and background here and in unSelectState are the two looks toggled by
     * GoodsEvent.
     */
    public void selectState() {

        tvVipType.setTextColor(Color.parseColor("#B79B5A"));
        tvVipPrice.setTextColor(Color.parseColor("#865E20"));
        tvVipAprice.setTextColor(Color.parseColor("#B79B5A"));
        tvPriceIcon.setTextColor(Color.parseColor("#865E20"));
        llGoodsItem.setBackground(getContext().getResources().getDrawable(R.drawable.price_select_bac_shape));
    }

    public void unSelectState() {

        tvVipType.setTextColor(Color.parseColor("#666666"));
        tvVipPrice.setTextColor(Color.parseColor("#FF5338"));
        tvVipAprice.setTextColor(Color.parseColor("#BABABA"));
        tvPriceIcon.setTextColor(Color.parseColor("#FF5338"));
        llGoodsItem.setBackground(getContext().getResources().getDrawable(R.drawable.price_unselect_bac_shape));

    }


}
