/*
 * Shows a pull-to-refresh list of PartEntity items with paging, driven by a SubjectPresenter that
 * calls back into this activity through the IBaseLoadRefreshAndMoreDataView methods. The refresh
 * gesture, the page reload action and the list's load-more trigger each forward to one presenter
 * method. The presenter's success callbacks then feed the list: the first load replaces its
 * contents with setData, while refresh and load-more results go through updateData.
 */
package com.prinedor.ui.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.prinedor.R;
import com.prinedor.data.entity.PartEntity;
import com.prinedor.holder.LoadMoreHolder;
import com.prinedor.iview.IBaseLoadRefreshAndMoreDataView;
import com.prinedor.presenter.BaseLoadRefreshAndMoreDataPresenter;
import com.prinedor.presenter.SubjectPresenter;
import com.prinedor.ui.view.listview.SubjectListView;
import com.prinedor.ui.widget.PageContainer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class SubjectActivity extends BaseLoadDataActivity implements LoadMoreHolder.OnLoadMoreListener, IBaseLoadRefreshAndMoreDataView<List<PartEntity>> {
    private SubjectListView lv_subject;
    /**
     * Created in initData, so every handler that uses it relies on initData having run before any
     * refresh, reload or load-more event arrives.
     */
    private BaseLoadRefreshAndMoreDataPresenter presenter;
    private RelativeLayout iv_player_background;



    @Override
    protected View createContentView() {
        View contentView = View.inflate(this, R.layout.activity_subject, null);
        setupDefaultRefresh(new PtrClassicFrameLayout(this));
        leftButton.setImageResource(R.drawable.nav_btn_black_back);
        leftButton.setVisibility(View.VISIBLE);
        titleText.setText("精选合辑");
        titleText.setTextSize(18);
        titleText.setTextColor(Color.parseColor("#333333"));
        titleText.setVisibility(View.VISIBLE);
        lv_subject = findView(contentView, R.id.lv_subject);
        iv_player_background = findView(contentView, R.id.iv_player_background);
        // The list reports reaching its end through onLoadMore below, which hands the
        // LoadMoreHolder straight to the presenter.
        lv_subject.setOnLoadMoreDataListener(this);
        // A divider height of zero removes the gaps between rows, so the rows sit edge to edge.
        lv_subject.setDividerHeight(0);

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return contentView;
    }

    @Override
    protected void initData() {
        titleBar.setBackgroundColor(Color.WHITE);
        presenter = new SubjectPresenter(this,this);
        presenter.onStart();
    }

    @Override
    protected void onRefresh(PtrFrameLayout frame) {
        presenter.loadRefreshData(frame);

    }

    @Override
    protected void onPageReload() {
        // Switching to the loading state before calling the presenter keeps the page container
        // showing progress while the data is fetched again.
        showPageByState(PageContainer.PageState.LOADING);
        presenter.loadData();
    }


    @Override
    public void onLoadMore(LoadMoreHolder holder) {
        presenter.loadMoreData(holder);
    }

    @Override
    public void loadDataFail(String errorMessage) {

    }

    @Override
    public void loadDataComplete(List<PartEntity> entities) {
        lv_subject.setData(entities);
    }

    @Override
    public void refreshDataFail(String errorMessage) {

    }

    @Override
    public void refreshDataComplete(List<PartEntity> entities) {
        lv_subject.updateData(entities);
    }

    @Override
    public void loadMoreDataFail(String errorMessage) {

    }

    @Override
    public void loadMoreDataComplete(List<PartEntity> list) {
        lv_subject.updateData(list);
    }

}
