/*
 * Reimplements BaseFragment's lazy page loading with its own container and flags. Its onCreateView
 * never calls the parent's, so the parent's container stays null and the parent's lazy load never
 * sees the fragment as created. Unlike the parent, it clears the loaded flag when the view is
 * destroyed, so loadData2 can run again for a rebuilt view. Because onCreateView calls
 * lazyLoadData only when it first builds the container, a reused container reloads only on the
 * next setUserVisibleHint. Its refresh handler asks checkContentPullDown, which subclasses
 * override, and forwards refresh starts to onRefresh, which each subclass must implement.
 */
package com.prinedor.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.prinedor.ui.widget.PageContainer;
import com.prinedor.util.LogUtil;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public abstract class BaseLoadDataFragment extends BaseFragment {
    protected PageContainer pageContainer2;
    protected boolean isCreated2 = false;
    /**
     * Starts true so a fragment whose hint is never set loads as soon as its container is first
     * built.
     */
    protected boolean isVisibleToUser2 = true;
    protected boolean isDataLoaded2 = false;

    @Override
    protected void readArguments() {
    }

    /**
     * 加载数据
     */
    private void lazyLoadData() {
        LogUtil.e("===lazyLoadData==" + "isVisibleToUser="+isVisibleToUser2+" isCreated="+isCreated2+" isLoadedData="+isDataLoaded2+ getClass().getSimpleName());
        // All three must hold. For example, a hint of true that arrives before onCreateView only
        // records visibility, and the load then fires from onCreateView.
        if (isVisibleToUser2 && isCreated2 && !isDataLoaded2) {
            LogUtil.e("===loadData==" + "isVisibleToUser="+isVisibleToUser2+" isCreated="+isCreated2+" isLoadedData="+isDataLoaded2+ getClass().getSimpleName());
            isDataLoaded2 = true;
            loadData2();
        }
    }

    /**
     * The default test for whether a pull may start; subclasses override it to add their own
     * top-edge or loading checks.
     */
    protected boolean checkContentPullDown(PtrFrameLayout ptrFrameLayout, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, content, header);
    }

    @Override
    protected abstract void onRefresh(PtrFrameLayout ptrFrameLayout);

    @Override
    protected void setupPtrFrame(PtrFrameLayout ptrFrameLayout, PtrHandler defaultPtrHandler) {
        if (ptrFrameLayout == null) {
            return;
        }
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
        if (defaultPtrHandler == null) {
            defaultPtrHandler = new CustomPtrHandler();
        }
        ptrFrameLayout.setPtrHandler(defaultPtrHandler);
    }

    protected void setupDefaultPtrFrame(PtrFrameLayout ptrFrameLayout) {
        setupPtrFrame(ptrFrameLayout, null);
    }

    @Override
    protected abstract View createContentView();

    @Override
    protected abstract void loadData2();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.e("===onCreate==" + getClass().getSimpleName());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtil.e("===onCreateView==" + getClass().getSimpleName()+" isVisibleToUser="+isVisibleToUser2);
        isCreated2 = true;
        readArguments();
        if (pageContainer2 == null) {
            pageContainer2 = new PageContainer(getActivity()) {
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
            pageContainer2.show(PageContainer.PageState.LOADING);
            lazyLoadData();

        }
        return pageContainer2;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.e("===onDestroy==" + getClass().getSimpleName());
        isCreated2 = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isCreated2 = false;
        // Cleared together with isCreated2, so a rebuilt view gets one new loadData2 once it is
        // created and visible again.
        isDataLoaded2 = false;
        // pageContainer2 is always set once a view has been created; detaching it lets the kept
        // container take a new parent.
        ViewParent parent = pageContainer2.getParent();
        if (parent != null && parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(pageContainer2);
        }
        LogUtil.e("===onDestroyView==" + getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //当前Fragment是否对用户可见
        LogUtil.e("===setUserVisibleHint==" + getClass().getSimpleName()+" isCreated=" + isCreated2+"isVisibleToUser="+isVisibleToUser);
        // The parent's hint handling has already run above, but it cannot load, because the
        // parent's created flag stays false in this class.
        this.isVisibleToUser2 = isVisibleToUser;
        lazyLoadData();
    }

    @Override
    public void showPageByState(PageContainer.PageState pageState) {
        // Targets pageContainer2 because the parent's container is never built here; calls made
        // before the first onCreateView are ignored.
        if (pageContainer2 != null) {
            pageContainer2.show(pageState);
        }
    }


    class CustomPtrHandler implements PtrHandler {
        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
            return checkContentPullDown(ptrFrameLayout, content, header);
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
            onRefresh(ptrFrameLayout);
        }
    }

}
