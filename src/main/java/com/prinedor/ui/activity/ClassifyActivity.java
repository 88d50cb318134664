/*
 * Shows a category page with two sections, each a holder around an inflated view placed in its own
 * FrameLayout. createContentView builds those sections and the base class's title bar. initData
 * creates a ClassifyPresenter and starts it, and the presenter reports back through the
 * IClassifyView callbacks. The initial load and pull-to-refresh both fill the same holders and
 * scroll back to the top.
 */
package com.prinedor.ui.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.prinedor.R;
import com.prinedor.data.entity.ClassifyPage;
import com.prinedor.holder.BoutiqueClassHolder;
import com.prinedor.holder.HotSingerHolder;
import com.prinedor.iview.IClassifyView;
import com.prinedor.presenter.ClassifyPresenter;
import com.prinedor.ui.widget.PageContainer;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class ClassifyActivity extends BaseLoadDataActivity implements IClassifyView {

    private RelativeLayout iv_player_background;
    private FrameLayout fl_boutique;
    private FrameLayout fl_hot;
    private ScrollView scroll_view;
    private ClassifyPresenter presenter;
    private BoutiqueClassHolder boutiqueClassHolder;
    private HotSingerHolder hotSingerHolder;

    @Override
    protected View createContentView() {

        View view = View.inflate(this, R.layout.frag_classify, null);
        leftButton.setImageResource(R.drawable.nav_btn_black_back);
        leftButton.setVisibility(View.VISIBLE);
        iv_player_background = findView(view, R.id.iv_player_background);
        titleText.setText("热门分类");
        titleText.setTextSize(18);
        titleText.setTextColor(Color.parseColor("#333333"));
        titleText.setVisibility(View.VISIBLE);
        fl_boutique = findView(view, R.id.fl_boutique);
        fl_hot = findView(view, R.id.fl_hot);
        scroll_view = findView(view, R.id.scroll_view);
        // Both sections inflate the same layout; only the holder bound to it differs.
        View boutique_category = View.inflate(this, R.layout.boutique_holder_view, null);
        boutiqueClassHolder = new BoutiqueClassHolder(boutique_category);
        fl_boutique.addView(boutique_category);
        View hot_categroy = View.inflate(this, R.layout.boutique_holder_view, null);
        hotSingerHolder = new HotSingerHolder(hot_categroy);
        fl_hot.addView(hot_categroy);

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        return view;
    }

    @Override
    protected void initData() {
        titleBar.setBackgroundColor(Color.WHITE);
        // The presenter is created only here, so onRefresh and onPageReload depend on initData
        // having run first.
        presenter = new ClassifyPresenter(this, this);
        presenter.onStart();
    }

    @Override
    protected void onRefresh(PtrFrameLayout frame) {
        presenter.loadLatestData(frame);
    }

    @Override
    protected void onPageReload() {
        // Shows the loading state before asking again; loadDataComplete then fills the sections.
        showPageByState(PageContainer.PageState.LOADING);
        presenter.loadData();
    }

    @Override
    public void loadLatestDataComplete(ClassifyPage classifyPage) {
        // A section is shown and filled only when its list is non-null; a null list leaves that
        // section's visibility and data as they were.
        if (classifyPage.getPartEntities() != null) {
            fl_boutique.setVisibility(View.VISIBLE);
            boutiqueClassHolder.setData(classifyPage.getPartEntities());
        }

        if (classifyPage.getTagEntities() != null) {
            fl_hot.setVisibility(View.VISIBLE);
            hotSingerHolder.setData(classifyPage.getTagEntities());
        }

        // Returns to the top after the sections are refilled, so the new content is seen from its
        // start.
        scroll_view.smoothScrollTo(0, 0);
    }

    @Override
    public void loadLatestDataFail(String message) {

    }


    @Override
    public void loadDataComplete(ClassifyPage classifyPage) {
        if (classifyPage.getPartEntities() != null) {
            fl_boutique.setVisibility(View.VISIBLE);
            boutiqueClassHolder.setData(classifyPage.getPartEntities());
        }

        if (classifyPage.getTagEntities() != null) {
            fl_hot.setVisibility(View.VISIBLE);
            hotSingerHolder.setData(classifyPage.getTagEntities());
        }

        scroll_view.smoothScrollTo(0, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void loadDataFail(String message) {

    }
}
