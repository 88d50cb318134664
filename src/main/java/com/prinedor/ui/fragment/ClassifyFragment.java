/*
 * Shows a pull-to-refresh page with two sections, one filled from a ClassifyPage's part entities
 * and one from its tag entities, each drawn by its own holder inside a frame. The presenter is
 * created in loadData2 and drives both the first load (initView) and pull refresh (onRefresh). It
 * reports back through loadDataComplete or loadLatestDataComplete, which fill the holders the same
 * way. loadData2 must therefore run before initView or onRefresh, or presenter is null.
 */
package com.prinedor.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.prinedor.R;
import com.prinedor.data.entity.ClassifyPage;
import com.prinedor.holder.BoutiqueClassHolder;
import com.prinedor.holder.HotSingerHolder;
import com.prinedor.iview.IClassifyView;
import com.prinedor.presenter.ClassifyPresenter;
import com.prinedor.ui.widget.PageContainer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 分类页面
 */
public class ClassifyFragment extends BaseLoadDataFragment implements IClassifyView {

    private ClassifyPresenter presenter;
    private FrameLayout fl_boutique;
    private BoutiqueClassHolder boutiqueClassHolder;
    private FrameLayout fl_hot;
    private ScrollView scroll_view;
    private HotSingerHolder hotSingerHolder;

    @Override protected View createContentView() {

        View rootView = View.inflate(getActivity(), R.layout.frag_classify, null);
        // The inflated layout is wrapped in this refresh frame, and the frame rather than rootView
        // is returned, so pulling the content triggers onRefresh.
        PtrFrameLayout ptrFrameLayout = new PtrClassicFrameLayout(getActivity());
        setupDefaultPtrFrame(ptrFrameLayout);

        fl_boutique = findView(rootView, R.id.fl_boutique);
        fl_hot = findView(rootView, R.id.fl_hot);
        scroll_view = findView(rootView, R.id.scroll_view);

        // Both holders inflate the same layout as separate instances, and each instance is
        // attached to its own frame.
        View classView = View.inflate(getActivity(), R.layout.boutique_holder_view, null);
        boutiqueClassHolder = new BoutiqueClassHolder(classView);
        fl_boutique.addView(classView);

        View hotView = View.inflate(getActivity(), R.layout.boutique_holder_view, null);
        hotSingerHolder = new HotSingerHolder(hotView);
        fl_hot.addView(hotView);

        ptrFrameLayout.setContentView(rootView);
        return ptrFrameLayout;
    }

    @Override protected void loadData2() {
        presenter = new ClassifyPresenter(getActivity(), this);
        presenter.onStart();
    }

    @Override protected void onRefresh(PtrFrameLayout frame) {
        presenter.loadLatestData(frame);
    }

    @Override protected void initView() {
        showPageByState(PageContainer.PageState.LOADING);

        presenter.loadData();

    }

    /**
     * A null list leaves that section's frame and holder as they were, so a refresh that returns
     * only tag entities keeps the earlier part section showing.
     */
    @Override public void loadLatestDataComplete(ClassifyPage entity) {
        if (entity.getPartEntities() != null) {
            fl_boutique.setVisibility(View.VISIBLE);
            boutiqueClassHolder.setData(entity.getPartEntities());
        }

        if (entity.getTagEntities() != null) {
            fl_hot.setVisibility(View.VISIBLE);
            hotSingerHolder.setData(entity.getTagEntities());
        }
        // Scrolls back to the top so the newly set content is seen from its start.
        scroll_view.smoothScrollTo(0, 0);

    }

    @Override public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The visibility hint can arrive before createContentView has set scroll_view, hence the
        // null check; otherwise switching to this page returns it to the top.
        if (null != scroll_view) scroll_view.smoothScrollTo(0, 0);
    }

    @Override public void loadDataComplete(ClassifyPage entity) {
        if (entity.getPartEntities() != null) {
            fl_boutique.setVisibility(View.VISIBLE);
            boutiqueClassHolder.setData(entity.getPartEntities());
        }

        if (entity.getTagEntities() != null) {
            fl_hot.setVisibility(View.VISIBLE);
            hotSingerHolder.setData(entity.getTagEntities());
        }

        scroll_view.smoothScrollTo(0, 0);
    }

    @Override public void loadDataFail(String msg) {

    }

    @Override public void loadLatestDataFail(String msg) {

    }
}
