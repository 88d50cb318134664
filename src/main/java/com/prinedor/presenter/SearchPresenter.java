/*
 * Runs keyword search with paging, keeps search history in SearchHistoryDao and loads hot
 * recommendations. A first search resets the offset in start; each page adds its list count to
 * start, and loadMoreData stops once start reaches the server total. Results build up in
 * ringEntities: a first search replaces it and each extra page appends to it. doSearch and
 * getHotData each put a new use case into the inherited useCase field, so the field holds
 * whichever request started last.
 */
package com.prinedor.presenter;

import android.content.Context;

import com.prinedor.data.db.SearchHistoryDao;
import com.prinedor.data.entity.DataEntity;
import com.prinedor.data.entity.RecommendEntity;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.exception.DefaultErrorBundle;
import com.prinedor.holder.LoadMoreHolder;
import com.prinedor.iview.ISearchView;
import com.prinedor.player.PlayerManager;
import com.prinedor.usecase.GetRecommendData;
import com.prinedor.usecase.SearchRingListData;
import com.prinedor.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchPresenter extends BaseLoadDataPresenter {
    SearchHistoryDao mSearchHistoryDao;
    private List<RingEntity> ringEntities;
    ISearchView mISearchView;
    private Context context;
    /**
     * Paging state from the responses. totalCount is the server total, listCount the size of the
     * last page, and start the offset for the next request, which is the sum of all page sizes so
     * far.
     */
    int totalCount, listCount, start;

    public SearchPresenter(Context context, ISearchView ISearchView) {
        super(context);
        this.context = context;
        mISearchView = ISearchView;
        mSearchHistoryDao = new SearchHistoryDao(context);
    }


    public void getHistoryData() {
        if (mSearchHistoryDao == null) {
            mSearchHistoryDao = new SearchHistoryDao(context);
        }
        // History is read through the keyword column and shown in full; every change re-reads it.
        mISearchView.showHistoryData(mSearchHistoryDao.getAll("keyword"));

    }

    @Override
    public void onStart() {
        getHotData();
        getHistoryData();
    }

    /**
     * 执行搜索
     *
     * @param keyword
     */


    public void doSearch(final String keyword, String userId) {
        // Resets the offset so a new keyword starts from its first page.
        start = 0;
        doSearch(keyword, null, userId);
    }

    /**
     * 真实搜索的地方
     *
     * @param keyword
     * @param holder
     */
    private void doSearch(final String keyword, final LoadMoreHolder holder, String userId) {
        // Only a first search, which has no holder, hides the keyboard.
        if (holder == null) {
            UIUtils.hideSoftInput(context);
        }
        startLoadIfIdle();
        useCase = new SearchRingListData();
        mISearchView.showLoading();
        useCase.execute(new DefaultDisposableObserver<DataEntity<RingEntity>>() {
            @Override
            public void onNext(DataEntity<RingEntity> ringEntityDataEntity) {
                totalCount = ringEntityDataEntity.getTotal_count();
                listCount = ringEntityDataEntity.getList_count();
                // Example: with a total of 45 and pages of 20, 20 and 5, start goes 20, 40, 45,
                // and loadMoreData then reports no more data.
                start += listCount;
                // The keyword is saved to history on every successful page, load-more pages
                // included.
                mSearchHistoryDao.insert(keyword);
                if (holder != null) {
                    searchMoreDataComplete(ringEntityDataEntity, holder);
                } else {
                    searchDataComplete(ringEntityDataEntity);
                    getHistoryData();
                }
                mISearchView.hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (holder != null) {
                    searchMoreDataFail(new DefaultErrorBundle((Exception) e).getErrorMessage(), holder);
                } else {
                    searchDataFail(new DefaultErrorBundle((Exception) e).getErrorMessage());
                    // A failed first search still saves the keyword and refreshes the history; a
                    // failed load-more page does neither.
                    mSearchHistoryDao.insert(keyword);
                    getHistoryData();
                }
                mISearchView.hideLoading();
            }
        }, SearchRingListData.Params.params(keyword, start, userId));
    }

    /**
     * 清空搜索结果并停止播放
     */
    public void doClear() {
        // The result list is emptied in place, not replaced, and playback is stopped.
        if (ringEntities != null) {
            ringEntities.clear();
        }
        PlayerManager.getInstance().stop();
    }

    /**
     * 搜索完成之后的处理
     *
     * @param datalist
     */
    final void searchDataComplete(DataEntity<RingEntity> datalist) {
        // Keeps the list object from the response; later pages are appended into it.
        ringEntities = datalist.getList();
        mISearchView.loadSearchDataComplete(ringEntities);
    }

    /**
     * 搜索失败之后的处理
     *
     * @param errorMessage
     */
    final void searchDataFail(String errorMessage) {
        mISearchView.loadSearchDataFail(errorMessage);
    }

    /**
     * 加载到更多数据之后的处理
     *
     * @param data
     */

    final void searchMoreDataComplete(DataEntity<RingEntity> data, LoadMoreHolder holder) {
        final List<RingEntity> list = data.getList();
        if (list != null) {
            // A null page list leaves the current results, and the view is still called with them.
            ringEntities.addAll(list);
        }
        mISearchView.loadMoreSearchDataComplete(ringEntities);
    }

    /**
     * 加载更多数据失败之后的处理
     *
     * @param errorMessage
     */
    final void searchMoreDataFail(String errorMessage, LoadMoreHolder holder) {
        mISearchView.loadMoreSearchDataFail(errorMessage);
        // The holder is marked with ERROR_STATUS after the view is told.
        holder.setData(LoadMoreHolder.ERROR_STATUS);
    }


    /**
     * 加载更多搜索结果
     *
     * @param holder
     * @param keyword
     */
    public void loadMoreData(LoadMoreHolder holder, String keyword, String phone) {
        // Ignored while the inherited loading flag is set, so two load-more requests cannot
        // overlap.
        if (loading) {
            return;
        }
        // The accumulated start is compared with totalCount.
        if (start >= totalCount) {
            //加载到底了
            holder.setData(LoadMoreHolder.NO_DATA_STATUS);
            return;
        }
        doSearch(keyword, holder, phone);
    }


    /**
     * 删除一条或全部历史记录
     *
     * @param position 待删除的条目位置，根据条目位置可知道是全部删除还是单条记录删除
     * @param key      删除的key
     */
    public void deleteHistory(int position, String key) {

        // A position of -1 clears all history. Any other position removes only the given key; its
        // value is otherwise unused.
        if (position == -1) {
            mSearchHistoryDao.remove();
        } else {
            mSearchHistoryDao.remove(key);
        }
        getHistoryData();

    }

    public void getHotData() {
        // This also replaces the shared use case field. The request argument is always SEARCH_HOT_RECOMMEND.
        useCase = new GetRecommendData();
        useCase.execute(new DefaultDisposableObserver<DataEntity<RecommendEntity>>() {
            @Override
            public void onNext(DataEntity<RecommendEntity> ringTypeEntityList) {
                List<RecommendEntity> recommendEntities = ringTypeEntityList.getList();
                List<String> results = new ArrayList<>();
                for (RecommendEntity recommendEntity : recommendEntities) {
                    results.add(recommendEntity.getName());
                }
                mISearchView.loadDataComplete(recommendEntities);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Errors become a display message through DefaultErrorBundle.
                mISearchView.loadDataFail(new DefaultErrorBundle((Exception) e).getErrorMessage());
            }
        }, GetRecommendData.SEARCH_HOT_RECOMMEND);
    }

}
