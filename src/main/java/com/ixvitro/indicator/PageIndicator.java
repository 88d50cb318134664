package com.ixvitro.indicator;

import android.support.v4.view.ViewPager;

/**
 * 跟随 ViewPager 的页面指示器
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

    /**
     * 绑定 ViewPager 并跳到 initialPosition
     */
    void setViewPager(ViewPager view, int initialPosition);

    /**
     * 页面切换事件转给这个监听器（ViewPager 自己的监听器已被指示器占用）
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
