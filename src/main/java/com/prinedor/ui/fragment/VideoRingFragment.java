/*
 * Lists ring entities from the local database whose Isvideoring flag is 1 in a two-column grid,
 * with the query order reversed. The data is read in createContentView and read again on each
 * resume. Tapping an item opens WallPaperDetailActivity with the tapped position and the
 * VIEORING_HISTORY data type. The "to set" button posts a SubjectEvent for the wallpaper tab at
 * page 0 and finishes the current activity. No data load runs through loadData2, which only marks
 * the page as loaded.
 */
package com.prinedor.ui.fragment;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.db.dao.RingEntityDao;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.event.RxBus;
import com.prinedor.event.SubjectEvent;
import com.prinedor.manager.DBManager;
import com.prinedor.presenter.WallpaperPresenter;
import com.prinedor.ui.activity.HomeActivity;
import com.prinedor.ui.activity.WallPaperDetailActivity;
import com.prinedor.ui.view.listview.BaseRecyclerView;
import com.prinedor.ui.view.listview.WallPaperRecyclerView;
import com.prinedor.ui.widget.ItemDecoration;
import com.prinedor.ui.widget.PageContainer;
import com.prinedor.util.ActivityCollection;
import com.prinedor.util.UIUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.Collections;
import java.util.List;

public class VideoRingFragment extends BaseLoadDataFragment {

    private WallPaperRecyclerView rl_wallpaper;
    private LinearLayout ll_null_data;
    private TextView tv_to_set;
    @Override
    protected View createContentView() {
        View historyContentView = View.inflate(getContext(), R.layout.frag_video_history, null);
        rl_wallpaper = findView(historyContentView,R.id.rl_wallpaper_history);
        ll_null_data = findView(historyContentView,R.id.ll_null_data);
        tv_to_set = findView(historyContentView,R.id.tv_to_set);
        rl_wallpaper.setLayoutManager(new GridLayoutManager(getContext(),2));
        // The four spacing values are given in dp and converted to pixels, so the gaps stay the
        // same physical size on every screen density.
        rl_wallpaper.addItemDecoration(new ItemDecoration(UIUtils.dip2px(6.0F), UIUtils.dip2px(6.0F), UIUtils.dip2px(4.0F),UIUtils.dip2px(4.0F)));
        rl_wallpaper.setBackgroundColor(getResources().getColor(R.color.white));
        rl_wallpaper.setOnItemOnClickListener(new BaseRecyclerView.OnItemOnClickListener() {
            @Override
            public void OnItemClick(Object o, int pos) {
                Intent intent = new Intent(getContext(), WallPaperDetailActivity.class);
                // The position is the index in the reversed list that showData handed to the grid.
                intent.putExtra("position",pos);
                intent.putExtra("dataType",WallpaperPresenter.VIEORING_HISTORY);
                startActivity(intent);
            }
        });
        tv_to_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the home screen, through RxBus, to switch to the wallpaper tab at page 0.
                SubjectEvent mainPageEvent = new SubjectEvent();
                mainPageEvent.setTag(HomeActivity.WALLPAPER_FRAG_TAG);
                mainPageEvent.setPage(0);
                RxBus.getInstance().send(mainPageEvent);
                // Finishes whichever activity ActivityCollection reports as current, after the
                // event has been sent.
                ActivityCollection.getInstance().getCurrentActivity().finish();
            }
        });
        showData();
        return historyContentView;
    }

    private void showData() {
        RingEntityDao ringEntityDao = DBManager.getInstance().getDaoSession(true).getRingEntityDao();
        List<RingEntity> ringEntities = ringEntityDao.queryBuilder().where(RingEntityDao.Properties.Isvideoring.eq(1)).list();
        // An empty result shows the placeholder, and the empty list is still passed to the grid so
        // it clears stale items.
        if (ringEntities.size()==0){
            ll_null_data.setVisibility(View.VISIBLE);
        }else {
            ll_null_data.setVisibility(View.GONE);
        }
        // Reverses the query result in place, so the last row the query returns appears first.
        Collections.reverse(ringEntities);
        rl_wallpaper.setVideoType(3);
        rl_wallpaper.setData(ringEntities);
    }

    @Override
    protected void initView() {
    }





    @Override
    protected void onRefresh(PtrFrameLayout frame) {

    }


    @Override
    protected void loadData2() {
        // The data was already read synchronously in createContentView, so this only switches the
        // page to its success state.
        showPageByState(PageContainer.PageState.SUCCESS);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check skips a resume that happens before the view exists. Otherwise the grid is
        // rebuilt from the database, so changes made while paused show up.
        if (rl_wallpaper!=null){
            showData();
        }
    }
}
