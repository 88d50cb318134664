/*
 * Binds the views of a ring row: rank, name, duration, play icon, selection mark and a menu with
 * alarm, ringtone, delete, SMS, edit and a ConstraintLayout entry. initViews looks each view up
 * and keeps it in a field. refreshView makes no changes to them. The three-argument constructor
 * also keeps a Context.
 */
package com.prinedor.holder;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.entity.RingEntity;

public class NativeRingItemHolder extends BaseHolder<RingEntity> {
    public static final int TYPE_DIYLIST_EDIT = 1;//编辑类型
    public static final int TYPE_DIYLIST_REAUDIO = 2;//重新录制
    /**
     * Set only by the three-argument constructor; it stays null when the one-argument constructor
     * is used.
     */
    private Context mContext;


    private ImageView iv_play;
    private TextView tv_rank;
    private TextView tv_ring_name;

    private TextView tv_ring_time;

    private LinearLayout in_play_menu;
    private TextView tv_set_alarm;
    private TextView tv_set_ring_tong;
    private TextView tv_set_delete;
    private TextView tv_sms;
    private ConstraintLayout cl_set_crbt;
    private TextView tv_set_edit;

    private ImageView iv_select;
    public NativeRingItemHolder(View itemView) {
        super(itemView);

    }

    @Override
    protected void initViews() {

        tv_rank = getViewById(R.id.tv_rank);

        tv_ring_name=getViewById(R.id.tv_ring_name);
        cl_set_crbt=getViewById(R.id.cl_set_crbt);
        iv_select= getViewById(R.id.iv_select);

        tv_ring_time=getViewById(R.id.tv_ring_time);
        iv_play = getViewById(R.id.iv_play);
        tv_set_alarm = getViewById(R.id.tv_set_alarm);
        tv_set_ring_tong = getViewById(R.id.tv_set_ring_tong);
        tv_set_delete = getViewById(R.id.tv_set_delete);
        in_play_menu = getViewById(R.id.in_play_menu);
        tv_sms = getViewById(R.id.tv_sms);
        tv_set_edit = getViewById(R.id.tv_set_edit);
    }

    /**
     * Of its extra arguments only context is kept; type is not stored.
     */
    public NativeRingItemHolder(View view, int type, Context context) {
        super(view);
        mContext=context;
    }

    @Override
    protected void refreshView() {

    }
}
