/*
 * Ad adapter that creates an AdView for the given platform info when handled. It adds the view to
 * the ad container using the layout params from AdNineSkyManager.
 */
package com.torvira.control.adapters;

import android.content.Context;

import com.torvira.control.AdNineSkyLayout;
import com.torvira.control.AdNineSkyManager;
import com.torvira.control.AdView;
import com.torvira.control.obj.PlatformInfo;

public class AdNineSkyAdapter extends BaseAdapter {
    
    private AdNineSkyLayout mAdNineSkyLayout;
    
    private Context mContext;
    
    private PlatformInfo mPlatformInfo;
    
    public AdNineSkyAdapter(Context context, AdNineSkyLayout adNineSkyLayout,
            PlatformInfo platformInfo) {
        super(context);
        this.mContext = context;
        this.mAdNineSkyLayout = adNineSkyLayout;
        this.mPlatformInfo = platformInfo;
    }
    
    @Override
    public void handle() {
        AdView adView = new AdView(mContext, mPlatformInfo); 
        mAdNineSkyLayout.addView(adView,AdNineSkyManager.getLayoutParams(mContext));
    }

    /**
     * Nothing to release here; the added AdView stays until a later BaseAdapter.handle empties the
     * container with removeAllViews.
     */
    @Override
    public void finish() {
    }

}
