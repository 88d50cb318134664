/*
 * Shows the wallpapers stored in the local database as history, in a two-column grid on a white
 * background. showData reads every RingEntity flagged as a wallpaper, reverses the query order and
 * hands the list to the grid, switching an empty-state panel on or off. It runs once when the view
 * is created and again on every resume, so changes made on other screens show up on return. A tap
 * opens the detail screen with the index and a history data type, and the "set" button asks the
 * home screen to switch to the wallpaper section, then closes the current activity.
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

/**
 * 历史
 */
public class WallpaperFragment extends BaseLoadDataFragment {

    private WallPaperRecyclerView rl_wallpaper;
    private TextView tv_to_set;

    @Override
    protected void initView() {

    }

    @Override
    protected View createContentView() {
        // The empty-state view is looked up here, so its field is only valid after this method
        // runs.
        View content = View.inflate(getContext(), R.layout.frag_video_history, null);
        rl_wallpaper = findView(content,R.id.rl_wallpaper_history);
        ll_null_data = findView(content,R.id.ll_null_data);
        tv_to_set = findView(content,R.id.tv_to_set);
        rl_wallpaper.setLayoutManager(new GridLayoutManager(getContext(),2));
        rl_wallpaper.addItemDecoration(new ItemDecoration(UIUtils.dip2px(6), UIUtils.dip2px(6), UIUtils.dip2px(4), UIUtils.dip2px(4)));
        rl_wallpaper.setBackgroundColor(getResources().getColor(R.color.white));
        rl_wallpaper.setOnItemOnClickListener(new BaseRecyclerView.OnItemOnClickListener() {
            @Override
            public void OnItemClick(Object o, int position) {
                Intent intent = new Intent(getContext(), WallPaperDetailActivity.class);
                intent.putExtra("position",position);
                intent.putExtra("dataType",WallpaperPresenter.WALLPAPER_HISTORY);
                startActivity(intent);
            }
        });
        tv_to_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event carries the wallpaper section tag and page 0 for whatever listens on
                // the RxBus.
                SubjectEvent subjectEvent = new SubjectEvent();
                subjectEvent.setTag(HomeActivity.WALLPAPER_FRAG_TAG);
                subjectEvent.setPage(0);
                RxBus.getInstance().send(subjectEvent);
                // Closes whichever activity ActivityCollection reports as current after the event
                // is sent.
                ActivityCollection.getInstance().getCurrentActivity().finish();
            }
        });
        showData();
        return content;
    }

    @Override
    protected void onRefresh(PtrFrameLayout frame) {

    }

    @Override
    protected void loadData2() {
        // Data comes straight from the database in showData, so loading only has to mark the page
        // as successful.
        showPageByState(PageContainer.PageState.SUCCESS);
    }


    private void showData() {
        // Selects rows whose wallpaper flag equals 1 and returns them as a list.
        List<RingEntity> list =DBManager.getInstance().getDaoSession(true).getRingEntityDao().queryBuilder().where(RingEntityDao.Properties.Iswallpaper.eq(1)).orderAsc().list();
        if (list.size()!=0){
            ll_null_data.setVisibility(View.GONE);

        }else{
            ll_null_data.setVisibility(View.VISIBLE);
        }
        // Reversing puts the last row the query returns at the top of the grid.
        Collections.reverse(list);
        rl_wallpaper.setVideoType(2);
        // The list is set even when empty, which clears any rows shown earlier.
        rl_wallpaper.setData(list);
    }


    private LinearLayout ll_null_data;

    @Override
    public void onResume() {
        super.onResume();
        // The grid is null before createContentView, so an early resume skips the query.
        if (rl_wallpaper!=null){
            showData();
        }
    }
}
