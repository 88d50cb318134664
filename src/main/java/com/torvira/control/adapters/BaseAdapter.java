/*
 * Base for ad adapters, with a static holder for the current adapter. handle finishes the previous
 * adapter, picks a new one from the platform number, clears the container and lets the new adapter
 * fill it. destroy finishes the current adapter and drops it. Subclasses supply handle and finish.
 */
package com.torvira.control.adapters;

import android.content.Context;
import android.view.View;

import com.torvira.control.AdNineSkyLayout;
import com.torvira.control.listener.AdListener;
import com.torvira.control.obj.PlatformInfo;

/**
 * @description：广告图adapter基类
 */
public abstract class BaseAdapter extends View {
    
    /**
     * Shared by all callers; only the adapter from the latest handle call is kept.
     */
    private static BaseAdapter adapter;
    
    public BaseAdapter(Context context) {
        super(context);
    }
    
    /**
     * 广告图展示处理
     * 
     * @param context
     *            上下文
     * @param adNineSkyLayout
     *            广告图容器
     * @param platformInfo
     *            广告图接口内容
     * @param adListener
     *            广告图监听
     * @return
     * @throws Exception
     */
    public static BaseAdapter handle(Context context,
            AdNineSkyLayout adNineSkyLayout, PlatformInfo platformInfo,
            AdListener adListener) throws Exception {
        if (adapter != null) {
            adapter.finish();
        }
        // When no adapter is found, the field becomes null, so the old adapter that was just
        // finished is not finished again.
        adapter = getAdapter(context, adNineSkyLayout, platformInfo, adListener);
        if (adapter != null) {
            // The container is emptied before the new adapter adds its view, so views from earlier
            // ads do not pile up.
            adNineSkyLayout.removeAllViews();
            adapter.handle();
            return adapter;
        } else {
            throw new Exception("Invalid view");
        }
    }
    
    /**
     * 获取发布平台Adapter
     * 
     * @param context
     *            上下文
     * @param adNineSkyLayout
     *            广告图容器
     * @param platformInfo
     *            广告图接口内容
     * @param adListener
     *            广告图监听
     * @return 根据平台动态获取
     */
    private static BaseAdapter getAdapter(Context context,
            AdNineSkyLayout adNineSkyLayout, PlatformInfo platformInfo,
            AdListener adListener) {
        try {
            int platform = platformInfo.getPlatform();
            // Platforms 0 and 2 through 7 all give an AdNineSkyAdapter. Platform 1 or any other
            // number returns null, which makes handle throw "Invalid view".
            if (platform == 0) {
                return new AdNineSkyAdapter(context, adNineSkyLayout,platformInfo);
            }
            if (2 == platform) {
                return new AdNineSkyAdapter(context, adNineSkyLayout,platformInfo);
            }
            if (3 == platform) {
                return new AdNineSkyAdapter(context, adNineSkyLayout,platformInfo);
            }
            if (4 == platform) {
                return new AdNineSkyAdapter(context, adNineSkyLayout,platformInfo);
            }
            if (5 == platform) {
                return new AdNineSkyAdapter(context, adNineSkyLayout,platformInfo);
            }
            if (6 == platform) {
                return new AdNineSkyAdapter(context, adNineSkyLayout,platformInfo);
            }
            if (7 == platform) {
                return new AdNineSkyAdapter(context, adNineSkyLayout,platformInfo);
            }
        } catch (Exception e) {
            // Any exception here, such as from a null platformInfo, is printed and turned into a
            // null result.
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * 释放资源
     */
    public static void destroy() {
        if (adapter != null) {
            // Cleared after finish, so a later handle or destroy does not finish the same adapter
            // twice.
            adapter.finish();
            adapter = null;
        }
    }
    
    /**
     * 处理广告图view
     */
    public abstract void handle();
    
    /**
     * 释放资源
     */
    public abstract void finish();
    
}
