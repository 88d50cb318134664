/*
 * Wraps each subclass's content in a PageContainer and loads its data lazily. The container starts
 * in the loading state, builds its success page through createContentView and retries through
 * initView. loadData2 runs once, the first time the fragment is both created and visible,
 * whichever of onCreateView and setUserVisibleHint comes last. The container is kept when the view
 * is destroyed and is detached from its old parent so the next onCreateView can return it.
 * Pull-to-refresh frames get a shared setup whose handler sends refresh checks to
 * canContentBePulledDown and refresh starts to onRefresh.
 */
package com.prinedor.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ListView;

import com.prinedor.ui.widget.PageContainer;
import com.prinedor.util.LogUtil;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public abstract class BaseFragment extends Fragment {
    protected PageContainer pageContainer;
    protected boolean isCreated = false;
    /**
     * Starts true so a fragment whose visibility hint is never set still loads on its first
     * onCreateView.
     */
    protected boolean isVisibleToUser = true;
    /**
     * Never reset in this class, so loadData2 runs at most once per fragment instance, even if the
     * view is destroyed and rebuilt.
     */
    protected boolean isDataLoaded = false;

    protected void readArguments() {
    }

    /**
     * 加载数据
     */
    private void lazyLoadData() {
        if (isVisibleToUser && isCreated && !isDataLoaded) {
            isDataLoaded = true;
            loadData2();
        }
    }

    /**
     * Subclasses can override this; the default ignores the handler and uses the library's check
     * of whether the content can scroll further up.
     */
    protected boolean canContentBePulledDown(PtrFrameLayout ptrFrameLayout, View content, View header, CustomPtrHandler customPtrHandler) {
        return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, content, header);
    }


    protected void onRefresh(PtrFrameLayout ptrFrameLayout) {

    }

    protected void setupPtrFrame(PtrFrameLayout ptrFrameLayout, PtrHandler defaultPtrHandler) {
        if (ptrFrameLayout == null) {
            return;
        }
        // Resistance 1.7 damps the pull. A pull of 1.2 times the header height starts a refresh,
        // and setPullToRefresh(false) makes it wait for release. Close durations are given in
        // milliseconds, horizontal drags are ignored, and the header stays visible while
        // refreshing.
        ptrFrameLayout.setResistance(1.7f);
        ptrFrameLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        ptrFrameLayout.setDurationToClose(3000);
        ptrFrameLayout.setDurationToCloseHeader(1000);
        ptrFrameLayout.disableWhenHorizontalMove(true);
        ptrFrameLayout.setPullToRefresh(false);
        ptrFrameLayout.setKeepHeaderWhenRefresh(true);
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(getActivity());
        ptrFrameLayout.setHeaderView(header);
        ptrFrameLayout.addPtrUIHandler(header);
        // The handler passed in is installed, or this fragment's own when none is passed in.
        if (defaultPtrHandler == null) {
            defaultPtrHandler = new CustomPtrHandler();
        }
        ptrFrameLayout.setPtrHandler(defaultPtrHandler);
    }


    protected <T extends View> T findView(View parentView, int id) {
        return parentView.findViewById(id);
    }

    protected abstract View createContentView();

    protected abstract void loadData2();

    protected abstract void initView();


    @Override
    @Nullable
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.e("===onCreate==" + getClass().getSimpleName());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtil.e("===onCreateView==" + getClass().getSimpleName() + " isVisibleToUser=" + isVisibleToUser);
        isCreated = true;
        // Runs before the container is built, so argument fields are ready when createContentView
        // is reached through it.
        readArguments();
        // The container is built only once; later view recreations return the same one with its
        // current page state.
        if (pageContainer == null) {
            pageContainer = new PageContainer(getActivity()) {
                @Override
                protected View createSuccessPage() {
                    return createContentView();
                }

                @Override
                protected void onRetry() {
                    initView();
                }
            };
            //pageContainer 初始为loading,待页面初始化加载完成后，手动调用pageContainer.show(PageState.SUCCESS) 显示内容
            pageContainer.show(PageContainer.PageState.LOADING);

        }
        // Covers the case where visibility was reported before the view existed, or while a
        // reused container's view was destroyed.
        lazyLoadData();
        return pageContainer;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.e("===onDestroy==" + getClass().getSimpleName());
        isCreated = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isCreated = false;
        if (pageContainer != null) {
            // A view can have only one parent, so the kept container is detached here before
            // onCreateView returns it again.
            ViewParent parent = pageContainer.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(pageContainer);
            }
        }
        LogUtil.e("===onDestroyView==" + getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Analytics page end and start calls are paired with pause and resume, keyed by the simple
        // class name.
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //当前Fragment是否对用户可见
        this.isVisibleToUser = isVisibleToUser;
        lazyLoadData();
    }

    /**
     * Does nothing before the first onCreateView, when no container exists yet.
     */
    public void showPageByState(PageContainer.PageState pageState) {
        if (pageContainer != null) {
            pageContainer.show(pageState);
        }
    }


    /**
     * Connects the library's handler to the overridable hooks, passing itself to
     * canContentBePulledDown for refresh checks and calling onRefresh when a refresh begins.
     */
    class CustomPtrHandler implements PtrHandler {

        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
            return canContentBePulledDown(ptrFrameLayout, content, header, this);
        }

        public boolean isListViewReachTopEdge(ListView listView) {
            boolean result = false;
            if (listView.getFirstVisiblePosition() == 0) {
                final View topChildView = listView.getChildAt(0);
                result = topChildView.getTop() == 0;
            }
            return result;
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
            onRefresh(ptrFrameLayout);
        }
    }
}
