/*
 * Provides a base activity with a title bar and a state-switching page container, with subclasses
 * supplying the content, load logic and refresh behaviour. onCreate creates a PageContainer whose
 * success page comes from createContentView and whose retry calls onPageReload. It then binds the
 * title bar views, adds the container below them and finally calls initData. Subclasses switch
 * pages with showPageByState and can add pull-to-refresh through setupRefresh. Two static helpers
 * read the status bar height and paint a coloured strip of that height.
 */
package com.prinedor.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.ui.widget.PageContainer;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 加载页面失败统一在此处处理
 */
public abstract class BaseLoadDataActivity extends BaseActivity{
    protected LinearLayout rootLayout;
    protected RelativeLayout titleBar;
    protected ImageView leftButton;
    protected ImageView rightButton;
    protected TextView titleText;
    protected TextView rightText;
    private PageContainer pageContainer;

    /**
     * 为Activity设置状态栏背景色
     */
    public static void addStatusBarBackground(Activity activity, int color) {
        // Nothing is added when the height is 0. Otherwise a strip of the given colour is appended
        // to the content frame, so each call adds another strip.
        int statusHeight = getStatusBarHeight(activity);
        if (statusHeight <= 0) {
            return;
        }
        FrameLayout contentView = (FrameLayout) activity.findViewById(android.R.id.content);
        FrameLayout statusBg = new FrameLayout(activity);
        statusBg.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, statusHeight));
        TypedArray a = activity.obtainStyledAttributes(new TypedValue().data, new int[]{
                R.attr.colorPrimary
        });
        a.recycle();
        statusBg.setBackgroundColor(color);
        contentView.addView(statusBg);
    }



    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Below API 19 the result stays 0. From API 19 up it is the platform's status_bar_height
        // dimen in pixels, and a resId of 0 means the dimen was not found.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int resId = context.getResources().getIdentifier(
                    "status_bar_height", "dimen", "android");
            if (resId > 0)
                result = context.getResources().getDimensionPixelSize(resId);
        }
        return result;
    }

    /**
     * Supplies the success page; the PageContainer calls it rather than onCreate doing so
     * directly.
     */
    protected abstract View createContentView();

    /**
     * Called once, at the end of onCreate, after the title bar fields are bound.
     */
    protected abstract void initData();

    /**
     * Called by CustomPtrHandler when a refresh begins.
     */
    protected abstract void onRefresh(in.srain.cube.views.ptr.PtrFrameLayout frame);

    /**
     * Called when the PageContainer's retry fires.
     */
    protected abstract void onPageReload();

    /**
     * Default test used by CustomPtrHandler, which allows a refresh only when the content cannot
     * scroll further up. The handler is passed in so that overrides can use
     * isListViewReachTopEdge.
     */
    protected boolean checkCanRefresh(PtrFrameLayout frame, View content, View header,
                                      CustomPtrHandler customPtrHandler) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    protected View getTitleBar() {
        return titleBar;
    }

    protected void setupDefaultRefresh(PtrFrameLayout ptr) {
        setupRefresh(ptr, null);
    }

    protected void setupRefresh(final PtrFrameLayout ptr, PtrHandler handler) {
        // A null layout is ignored. A refresh triggers at 1.2 times the header height and fires on
        // release, not mid-pull. Horizontal drags are ignored and the header stays visible while
        // refreshing. The close durations are in milliseconds.
        if (ptr == null)
            return;
        // resistance
        ptr.setResistance(1.7f);
        ptr.setRatioOfHeaderHeightToRefresh(1.2f);
        ptr.setDurationToClose(3000);
        ptr.setDurationToCloseHeader(1000);
        ptr.disableWhenHorizontalMove(true);
        ptr.setPullToRefresh(false);
        ptr.setKeepHeaderWhenRefresh(true);

        // The classic header serves both as the header view and as a UI handler, so it can follow
        // the pull progress.
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(this);
        ptr.setHeaderView(header);
        ptr.addPtrUIHandler(header);
        // A null handler is replaced by CustomPtrHandler, which routes to checkCanRefresh and
        // onRefresh.
        if (handler == null) {
            handler = new CustomPtrHandler();
        }
        ptr.setPtrHandler(handler);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The container is created before the layout is set, and its pages come from this
        // activity's abstract hooks.
        pageContainer = new PageContainer(this) {
            @Override
            protected View createSuccessPage() {
                return createContentView();
            }

            @Override
            protected void onRetry() {
                onPageReload();
            }
        };
        setContentView(R.layout.activity_base_view);
        rootLayout = findView(R.id.ll_root);
        titleBar = findView(R.id.rl_title_bar);
        leftButton = findView(R.id.iv_left);
        rightButton = findView(R.id.iv_right);
        titleText = findView(R.id.tv_title_text);
        rightText = findView(R.id.tv_right_text);
        // Weight 1 with MATCH_PARENT lets the container fill the space in the root layout left
        // over by the title bar.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,1);
        rootLayout.addView(pageContainer,params);

        // Called last so that subclasses see every bound view and the attached container.
        initData();
    }

    public void showPageByState(PageContainer.PageState state) {
        // Ignored until onCreate has created the container.
        if (pageContainer != null) {
            pageContainer.show(state);
        }
    }
    public class CustomPtrHandler implements PtrHandler {
        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            return checkCanRefresh(frame, content, header, this);
        }

        /**
         * Returns true when the list is empty, or when position 0 is first and its top edge is at
         * 0. For example, a list scrolled by 5 px has a top of -5 and returns false.
         */
        public boolean isListViewReachTopEdge(ListView listView) {
            return listView.getFirstVisiblePosition() == 0
                    && (listView.getChildCount() == 0 || listView.getChildAt(0).getTop() == 0);
        }
        @Override
        public void onRefreshBegin(in.srain.cube.views.ptr.PtrFrameLayout frame) {
            onRefresh(frame);
        }
    }
}
