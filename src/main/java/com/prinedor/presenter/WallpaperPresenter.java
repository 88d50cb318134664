/*
 * Supplies ringtone and wallpaper lists to an IWillpaperDataView in a mode chosen by the
 * constructor's type. The two history modes read local database rows flagged as wallpaper or as
 * video ringtone and deliver them in reversed query order. Collected wallpapers come from
 * GetUserLikeRingData. Any other type pages through GetRingListData with an offset, a page size
 * and the category. The paged list grows across load-more calls and is cleared by a
 * pull-to-refresh, whose PtrFrameLayout is held until a first-page response arrives.
 */
package com.prinedor.presenter;

import android.content.Context;

import com.prinedor.data.db.dao.RingEntityDao;
import com.prinedor.data.entity.DataEntity;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.data.entity.RingListDataEntity;
import com.prinedor.holder.LoadMoreHolder;
import com.prinedor.iview.IWillpaperDataView;
import com.prinedor.manager.DBManager;
import com.prinedor.ui.widget.PageContainer;
import com.prinedor.usecase.GetRingListData;
import com.prinedor.usecase.GetUserLikeRingData;

import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WallpaperPresenter extends BaseLoadDataPresenter {
    int type;

    public static final int WALLPAPER_COLLECT = 1; // 壁纸收藏
    public static final int WALLPAPER_HISTORY = 2; // 壁纸历史
    public static final int VIEORING_HISTORY = 3; // 视频饶铃历史

    /**
     * offset is the start of the next paged request and advances by each response's list count.
     * records is the page size, 20 unless LoadDataFromList raises it.
     */
    int offset, listCount;
    private PtrFrameLayout frame;
    /**
     * holder is set by loadMoreData(LoadMoreHolder). Once set, every LoadDataCompile call tells it
     * NO_DATA_STATUS.
     */
    private LoadMoreHolder holder;
    private int records = 20;

    List<RingEntity> list = new ArrayList<>();
    IWillpaperDataView iWillpaperDataView;
    String category;

    public WallpaperPresenter(Context context, IWillpaperDataView iWillpaperDataView, int type, String category) {
        super(context, new GetRingListData());
        this.iWillpaperDataView=iWillpaperDataView;
        this.type = type;
        this.category = category;


    }

    public void LoadDataCompile(List<RingEntity> reslist) {
        if (holder != null) {
            holder.setData(LoadMoreHolder.NO_DATA_STATUS);
        }
        iWillpaperDataView.LoadDataCompile(reslist);
    }

    public void LoadMoreDataCompile(List<RingEntity> list, int MoreDataCompileState) {
        iWillpaperDataView.LoadMoreDataCompile(list, MoreDataCompileState);
    }

    public void LoadDataError(String msg) {
        iWillpaperDataView.LoadDataError(msg);
    }


    /**
     * The history modes store off as the offset but still return every matching row, since the
     * query does not use it.
     */
    public void LoadDataFromList(int off) {
        if (type == WALLPAPER_HISTORY) {
            offset = off;
            List<RingEntity> list = DBManager.getInstance().getDaoSession(true).getRingEntityDao().queryBuilder().where(RingEntityDao.Properties.Iswallpaper.eq(1)).orderAsc().list();
            Collections.reverse(list);
            iWillpaperDataView.showPageByState(PageContainer.PageState.SUCCESS);
            LoadDataCompile(list);

        } else if (type == VIEORING_HISTORY) {
            offset = off;
            List<RingEntity> list = DBManager.getInstance().getDaoSession(true).getRingEntityDao().queryBuilder().where(RingEntityDao.Properties.Isvideoring.eq(1)).orderAsc().list();
            Collections.reverse(list);
            iWillpaperDataView.showPageByState(PageContainer.PageState.SUCCESS);
            LoadDataCompile(list);
        } else {
            // Raises the page size so one request covers at least off rows. With records 20 and
            // off 30, records becomes 35. Smaller values leave records unchanged.
            if (records < off) {
                records = off + 5;
            }
            doLoad();

        }
    }


    @Override
    protected void doLoad() {
        super.doLoad();
        // The collect mode ignores offset and records and only ever reports a full load, never a
        // load-more result.
        if (type == WALLPAPER_COLLECT) {
            new GetUserLikeRingData().execute(new DisposableObserver<Object>() {
                @Override
                public void onNext(Object data) {
                    iWillpaperDataView.showPageByState(PageContainer.PageState.SUCCESS);

                    // A result of any other type shows the success page but delivers no list.
                    if (data instanceof DataEntity) {
                        DataEntity<RingEntity> ringEntityDataEntity = (DataEntity<RingEntity>) data;
                        LoadDataCompile(ringEntityDataEntity.getList());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    iWillpaperDataView.showPageByState(PageContainer.PageState.ERROR);
                    LoadDataError(e.getMessage());
                }

                @Override
                public void onComplete() {

                }
            }, GetUserLikeRingData.Params.params("", CollectPresenter.COLLECT_WALLPAPER));

        } else {
            DefaultDisposableObserver observer = new DefaultDisposableObserver<RingListDataEntity>() {
                @Override
                public void onNext(RingListDataEntity data) {
                    iWillpaperDataView.showPageByState(PageContainer.PageState.SUCCESS);
                    listCount = data.getList_count();
                    // Both branches append. A fresh load therefore relies on list being empty, and
                    // loadLatestData clears it before reloading from offset 0.
                    if (offset > 0) {
                        list.addAll(data.getList());
                        // 没有更多数据时状态为3, 否则为2
                        LoadMoreDataCompile(list, data.getList_count()==0?3:2);

                    } else {
                        list.addAll(data.getList());
                        // A pending pull-to-refresh finishes through loadLatestDataComplete.
                        // Otherwise the page is delivered as a plain full load.
                        if (frame != null) {
                            loadLatestDataComplete(list, frame);
                        } else {
                            LoadDataCompile(list);
                        }
                    }
                    offset = offset + listCount;
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    LoadDataError(e.getMessage());

                }
            };
            useCase.execute(observer,GetRingListData.Params.params("-5", offset, records, category));
        }

    }

    public void loadMoreData() {
        loadData();
    }

    public void loadMoreData( LoadMoreHolder holder) {
        this.holder=holder;
        loadData();

    }

    /**
     * Resets paging for a refresh. The frame is stored so the next first-page response can end the
     * refresh, the offset returns to 0, and the gathered list is emptied before loading starts.
     */
    public void loadLatestData(PtrFrameLayout  frame) {
        this.frame = frame;
        offset = 0;
        if (list != null) {
            list.clear();
        }
        this.startLoadIfIdle();
    }


    private void loadLatestDataComplete(List<RingEntity> reslist, PtrFrameLayout frame) {
        LoadDataCompile(reslist);
        // The frame reference is dropped only if the frame is still refreshing. Otherwise it stays
        // set, and later first-page loads keep passing through this method.
        if (frame.isRefreshing()) {
            frame.refreshComplete();
            this.frame = null;
        }
    }

}
