/*
 * Full-width guidance dialog that shows a ring's cover image. Tapping the image starts playing
 * that ring and swaps the top panel for the bottom image. Play state is published by updating the
 * RingInfoManager singleton and sending it over RxBus. The state is set to load complete when play
 * starts, then to loading or load complete as the player reports download progress. A touch
 * released on the dialog outside any clickable view dismisses it.
 */
package com.prinedor.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prinedor.R;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.event.RxBus;
import com.prinedor.manager.RingInfoManager;
import com.prinedor.player.OnDownListener;
import com.prinedor.player.PlayerManager;
import com.prinedor.util.ActivityCollection;
import com.prinedor.util.UIUtils;
import com.bumptech.glide.Glide;

public class GuidanceDialog extends BaseDialog {
    /**
     * Supplies the cover picture path and is the ring given to both the player and
     * RingInfoManager.
     */
    RingEntity entity;
    private ImageView iv_videoring_pic;
    private LinearLayout ll_pop_top;
    private ImageView iv_pop_bottom;
    private OnReciveResultListener mOnReciveResultListener;
    private int pendingState;

    public GuidanceDialog(Context context, RingEntity entity) {
        super(context, R.style.open_dialog);
        this.entity=entity;
    }

    @Override
    protected void initWindow() {
        super.initWindow();
        window.setGravity(Gravity.CENTER);
        DisplayMetrics dm = UIUtils.getMetrics(ActivityCollection.getInstance().getCurrentActivity());
        // Multiplying by 1.0 makes the window exactly as wide as the current activity's screen:
        // 1080 px stays 1080 px.
        layoutParams.width = (int) (dm.widthPixels * 1.0);
        window.setAttributes(layoutParams);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popuwindow_guidance;
    }

    @Override
    protected void initViews() {
        iv_videoring_pic = (ImageView) findViewById(R.id.iv_videoring_pic);
        ll_pop_top = (LinearLayout) findViewById(R.id.ll_pop_top);
        iv_pop_bottom = (ImageView) findViewById(R.id.iv_pop_bottom);
        // Glide loads the cover from the entity's picture path into the image view asynchronously.
        Glide.with(getContext()).load(entity.getRepicpath()).into(iv_videoring_pic);
        iv_videoring_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_pop_top.setVisibility(View.GONE);
                iv_pop_bottom.setVisibility(View.VISIBLE);
                // The whole manager object is sent on RxBus after its entity and state are set.
                // Subscribers therefore read the new ring and the new state from one object.
                PlayerManager.getInstance().play(entity);
                RingInfoManager.getInstance().setEntity(entity);
                RingInfoManager.getInstance().setPlayState(RingInfoManager.PLAYSTATE_LOADCOMPILE);
                RxBus.getInstance().send(RingInfoManager.getInstance());
                // A new listener object is created and registered on every tap of the cover image.
                PlayerManager.getInstance().setDownListener(new OnDownListener() {
                    @Override
                    public void inProgress(float progress, long total, int id) {
                        // Progress below 1 means the file is still arriving: 0.6 posts LOADING and
                        // 1.0 posts LOADCOMPILE. Every progress report sends an event.
                        if (progress < 1){
                            RingInfoManager.getInstance().setPlayState(RingInfoManager.PLAYSTATE_LOADING);
                            RxBus.getInstance().send(RingInfoManager.getInstance());
                        }else {
                            RingInfoManager.getInstance().setPlayState(RingInfoManager.PLAYSTATE_LOADCOMPILE);
                            RxBus.getInstance().send(RingInfoManager.getInstance());
                        }
                    }

                });

            }
        });
    }
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // Dialog.onTouchEvent only sees touches that no child view consumed. Lifting a
                // finger on the clickable cover image therefore does not close the dialog, but
                // lifting it elsewhere does.
                dismiss();
                break;
        }
        return super.onTouchEvent(event);
    }
    public void setOnReciveResultListener(OnReciveResultListener listener) {
        mOnReciveResultListener = listener;
    }
    public interface OnReciveResultListener{
        void onRecivedResult();
    }
}
