/*
 * Switches a frame between loading, success, error and empty pages. Each page is created on first
 * use, added once at full size, and from then on only toggled between VISIBLE and GONE. show
 * records the state, makes the matching page visible and hides the other three, and construction
 * always starts in LOADING. Subclasses supply the success page and the retry action, which runs
 * when the error page is clicked.
 */
package com.prinedor.ui.widget;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.prinedor.R;

/**
 * 基础容器控件页面，使用FrameLayout实现的4种页面状态切换
 */
public abstract class PageContainer extends FrameLayout {
    /**
     * Written only by show; it starts as UNKNOWN and becomes LOADING during construction.
     */
    private PageState currentPageState = PageState.UNKNOWN;

    private View loadingPage;
    private View successPage;
    private View errorPage;
    private View emptyPage;

    public enum PageState {
        LOADING, SUCCESS, ERROR, EMPTY, UNKNOWN
    }

    public PageContainer(Context context) {
        super(context);
        initView();
    }

    public PageContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PageContainer(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 点击错误页面时调用此方法
     */
    protected abstract void onRetry();

    /**
     * 创建成功页面（必须实现）
     */
    protected abstract View createSuccessPage();

    /**
     * 创建加载中页面
     */
    private View createLoadingPage() {
        View loadingView = View.inflate(getContext(), R.layout.default_loading_view, null);
        return loadingView;
    }

    /**
     * 创建错误页面
     */
    private View createErrorPage() {
        View errorView = View.inflate(getContext(), R.layout.default_error_view, null);
        // A click anywhere on the error page calls onRetry; switching to another state is left to
        // the subclass.
        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetry();
            }
        });
        return errorView;
    }

    /**
     * 创建空页面
     */
    private View createEmptyPage() {
        return View.inflate(getContext(), R.layout.default_empty_view, null);
    }

    private void initView() {
        // Only the loading page is built here, so createSuccessPage is not called from the
        // constructor, and a subclass's own fields are initialised before it runs.
        show(PageState.LOADING);
    }

    public void show(PageState state) {
        currentPageState = state;

        if (currentPageState == PageState.LOADING) {
            showLoadingPage();
        } else if (currentPageState == PageState.SUCCESS) {
            showSuccessPage();
        } else if (currentPageState == PageState.EMPTY) {
            showEmptyPage();
        } else if (currentPageState == PageState.ERROR) {
            showErrorPage();
        } else if (currentPageState == PageState.UNKNOWN) {
            showErrorPage();
        } else {
            showErrorPage();
        }
    }

    private void showLoadingPage() {
        // The page is created and added only the first time; later calls reuse the same view
        // instance instead of inflating it again.
        if (loadingPage == null) {
            loadingPage = createLoadingPage();
            addView(loadingPage, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        loadingPage.setVisibility(View.VISIBLE);

        // Pages not yet created are skipped by the null checks in the hide methods.
        hideEmptyPage();
        hideErrorPage();
        hideSuccessPage();
    }


    private void hideLoadingPage() {
        if (loadingPage != null) {
            loadingPage.setVisibility(View.GONE);
        }
    }

    private void showSuccessPage() {
        if (successPage == null) {
            // The subclass is asked for its page only once; a returned view that already has a
            // parent would make addView throw.
            successPage = createSuccessPage();
            addView(successPage, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        successPage.setVisibility(View.VISIBLE);

        hideLoadingPage();
        hideEmptyPage();
        hideErrorPage();
    }

    private void hideSuccessPage() {
        if (successPage != null) {
            successPage.setVisibility(View.GONE);
        }
    }

    private void showErrorPage() {
        if (errorPage == null) {
            errorPage = createErrorPage();
            addView(errorPage, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        errorPage.setVisibility(View.VISIBLE);

        hideLoadingPage();
        hideEmptyPage();
        hideSuccessPage();
    }

    private void hideErrorPage() {
        if (errorPage != null) {
            errorPage.setVisibility(View.GONE);
        }
    }

    private void showEmptyPage() {
        if (emptyPage == null) {
            emptyPage = createEmptyPage();
            addView(emptyPage, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        emptyPage.setVisibility(View.VISIBLE);

        hideLoadingPage();
        hideErrorPage();
        hideSuccessPage();
    }

    private void hideEmptyPage() {
        if (emptyPage != null) {
            emptyPage.setVisibility(View.GONE);
        }
    }
}
