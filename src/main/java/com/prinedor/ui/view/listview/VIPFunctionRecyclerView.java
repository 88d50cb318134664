/*
 * A RecyclerView that shows seven VIP feature cards and scrolls them sideways on its own. setData
 * builds one VipGridBean per title string and banner image, installs a VipFunctionAdapter, then
 * runs the scroll task once. That task scrolls by 2 pixels and reposts itself every 16 ms, so
 * scrolling keeps going for as long as the task can still reach the view.
 */
package com.prinedor.ui.view.listview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.prinedor.R;
import com.prinedor.adapter.VipFunctionAdapter;
import com.prinedor.data.entity.VipGridBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class VIPFunctionRecyclerView extends RecyclerView {
    /**
     * This field is null until setData runs; autoScroll and the task's repost both read it, so
     * setData must be called first.
     */
    private AutoPolTask AutoPolTask;

    /**
     * Paired by index with vipGridImagRes; setData loops over titles.length, so both arrays must
     * keep the same length.
     */
    private int[] titles = {R.string.vip_list_title_1, R.string.vip_list_title_2, R.string.vip_list_title_3,
            R.string.vip_list_title_4, R.string.vip_list_title_5, R.string.vip_list_title_6, R.string.vip_list_title_7};
    private int[] vipGridImagRes = {R.drawable.banner_img_1, R.drawable.banner_img_2, R.drawable.banner_img_3,
            R.drawable.banner_img_4, R.drawable.banner_img_5, R.drawable.banner_img_6, R.drawable.banner_img_7,};

    private class AutoPolTask implements Runnable {

        /**
         * Held weakly so the repeating post does not keep a dropped view reachable; once the
         * reference is cleared, run stops reposting.
         */
        private final WeakReference<VIPFunctionRecyclerView> mReference;

        public AutoPolTask(VIPFunctionRecyclerView reference) {
            this.mReference = new WeakReference<VIPFunctionRecyclerView>(reference);
        }

        @Override
        public void run() {
            VIPFunctionRecyclerView vipFunctionRecyclerView = mReference.get();
            if (vipFunctionRecyclerView != null) {
                // 2 pixels every 16 ms works out to about 125 pixels per second.
                vipFunctionRecyclerView.scrollBy(2, 0);
                vipFunctionRecyclerView.postDelayed(AutoPolTask, 16);
            }
        }
    }

    public VIPFunctionRecyclerView(Context context) {
        super(context);
    }

    public VIPFunctionRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    public VIPFunctionRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    private void autoScroll() {
        // Runs the first step directly on the calling thread; later steps come from postDelayed.
        AutoPolTask.run();
    }

    public void setData() {
        AutoPolTask = new AutoPolTask(this);
        Context context = getContext();
        List<VipGridBean> mHomeNavEntityList = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            VipGridBean homeNavEntity = new VipGridBean();
            homeNavEntity.setTitle(context.getString(titles[i]));
            homeNavEntity.setImgRes(vipGridImagRes[i]);
            mHomeNavEntityList.add(homeNavEntity);
        }
        VipFunctionAdapter adapter = new VipFunctionAdapter(getContext(), mHomeNavEntityList);
        setAdapter(adapter);
        autoScroll();
    }

}
