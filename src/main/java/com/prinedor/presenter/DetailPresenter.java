/*
 * Loads ring lists for the classify, rank and subject screens, plus user comments and
 * constellation content, and passes each result or error to IDetailView. Each ring load picks its
 * callback from its arguments: a PtrFrameLayout means pull-to-refresh, a LoadMoreHolder means next
 * page, and neither means the first page load. Shared state is the displayed list ringEntities,
 * the paging offset start and the last page size resultCount. First and refresh loads replace the
 * list, and load-more appends to it, so a first or refresh load must complete before any
 * load-more.
 */
package com.prinedor.presenter;

import android.content.Context;
import android.os.Handler;

import com.prinedor.data.entity.CommentEntity;
import com.prinedor.data.entity.ConstellationContentDataEntity;
import com.prinedor.data.entity.DataEntity;
import com.prinedor.data.entity.PartEntity;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.data.entity.RingListDataEntity;
import com.prinedor.event.RxBus;
import com.prinedor.exception.DefaultErrorBundle;
import com.prinedor.holder.LoadMoreHolder;
import com.prinedor.iview.IDetailView;
import com.prinedor.ui.activity.DetailActivity;
import com.prinedor.ui.widget.PageContainer;
import com.prinedor.usecase.GetConstellationContentData;
import com.prinedor.usecase.GetRingListData;
import com.prinedor.usecase.GetUserComment;
import com.prinedor.usecase.SearchRingListData;
import com.prinedor.usecase.UseCase;

import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.observers.DisposableObserver;

import java.util.List;

public class DetailPresenter extends BaseLoadDataPresenter {
    IDetailView iDetailView;
    private Handler handler;
    /**
     * The list handed to the view. The first-page and refresh callbacks replace it, and the
     * load-more callbacks add to it in place.
     */
    private List<RingEntity> ringEntities;
    private List<CommentEntity> commentList;
    private int islike;
    /**
     * The list_count of the most recent page. Load-more compares it with the page size, 20 for
     * classify and rank and 10 for subject, to decide whether another page exists.
     */
    int resultCount;
    /**
     * The offset sent with each ring request. Every successful page adds its list_count, so two
     * full pages of 20 bring it from 0 to 40. Only the refresh entry points reset it to 0.
     */
    int start;
    /**
     * The offset for comment requests, kept apart from start. It grows by the size of each comment
     * page and is never reset here.
     */
    private int commentStar = 0;

    public DetailPresenter(Context context, IDetailView iDetailView) {
        super(context);
        this.iDetailView = iDetailView;
    }

    /**
     * Callback for the first classify page: replaces the list and switches the page container to
     * its success state before handing the data to the view.
     */
    final void loadClassifyDataComplete(RingListDataEntity data) {
        this.ringEntities = data.getList();
        this.iDetailView.showPageByState(PageContainer.PageState.SUCCESS);
        this.iDetailView.loadClassifyDataComplete(data);
    }

    final void loadClassifyDataFail(String message) {
        this.iDetailView.showPageByState(PageContainer.PageState.ERROR);
        this.iDetailView.loadClassifyDataFail(message);
    }

    /**
     * Callback for a classify refresh: replaces the list but leaves the page state alone. The
     * refresh header is only told to finish if it is still refreshing.
     */
    final void loadLatestClassifyDataComplete(RingListDataEntity data, final PtrFrameLayout ptrFrameLayout) {
        this.ringEntities = data.getList();
        this.iDetailView.loadRefreshClassifyDataComplete(data);
        if (ptrFrameLayout != null && ptrFrameLayout.isRefreshing()) {
            ptrFrameLayout.refreshComplete();
        }
    }

    final void loadLatestClassifyDataFail(String message, final PtrFrameLayout ptrFrameLayout) {
        iDetailView.loadRefreshClassifyDataFail(message);
        if (ptrFrameLayout != null && ptrFrameLayout.isRefreshing()) {
            ptrFrameLayout.refreshComplete();
        }
    }

    /**
     * Rank counterpart of the classify refresh callback, with the same list replacement and header
     * handling.
     */
    final void loadLatestRankDataComplete(RingListDataEntity data, final PtrFrameLayout ptrFrameLayout) {
        this.ringEntities = data.getList();
        this.iDetailView.loadRefreshRankDataComplete(data);
        if (ptrFrameLayout != null && ptrFrameLayout.isRefreshing()) {
            ptrFrameLayout.refreshComplete();
        }
    }

    final void loadLatestRankDataFail(String message, final PtrFrameLayout ptrFrameLayout) {
        this.iDetailView.loadRefreshRankDataFail(message);
        if (ptrFrameLayout != null && ptrFrameLayout.isRefreshing()) {
            ptrFrameLayout.refreshComplete();
        }
    }

    /**
     * Appends to the list stored by an earlier initial, refresh or rank load, so that load must have
     * completed first. A null page leaves the list unchanged.
     */
    final void loadMoreClassifyDataComplete(DataEntity<RingEntity> dataBuyRingEntity, LoadMoreHolder holder) {
        List<RingEntity> listBuyRing = dataBuyRingEntity.getList();
        if (listBuyRing != null) {
            this.ringEntities.addAll(listBuyRing);
        }
        this.iDetailView.loadMoreClassifyDataComplete(this.ringEntities);
    }

    /**
     * Marks the footer holder as ERROR so the load-more row shows the failure.
     */
    final void loadMoreClassifyDataFail(String message, LoadMoreHolder holder) {
        this.iDetailView.loadMoreClassifyDataFail(message);
        holder.setData(LoadMoreHolder.ERROR_STATUS);
    }

    /**
     * Rank counterpart of the classify load-more callback. It appends to the list stored by an
     * earlier rank load, and a null page leaves the list unchanged.
     */
    final void loadMoreRankDataComplete(DataEntity<RingEntity> dataBuyRingEntity, LoadMoreHolder holder) {
        List<RingEntity> listBuyRing = dataBuyRingEntity.getList();
        if (listBuyRing != null) {
            this.ringEntities.addAll(listBuyRing);
        }
        this.iDetailView.loadMoreRankDataComplete(this.ringEntities);
    }

    final void loadMoreRankDataFail(String message, LoadMoreHolder holder) {
        this.iDetailView.loadMoreRankDataFail(message);
        holder.setData(LoadMoreHolder.ERROR_STATUS);
    }

    /**
     * Unlike the classify and rank versions, the page list is appended without a null check. The
     * view's has-more flag is false only when the accumulated size equals total_count and the last
     * page held at most 10 items. With a total of 25 and pages of 10, 10 and 5, the third page
     * gives 25 == 25 and 5 <= 10, so false.
     */
    final void loadMoreSubjectDataComplete(DataEntity<RingEntity> data) {
        List<RingEntity> list = data.getList();
        this.ringEntities.addAll(list);
        if (this.ringEntities.size() == data.getTotal_count() && list.size() <= 10) {
            this.iDetailView.loadMoreSubjectDataComplete(this.ringEntities, false);
        } else {
            this.iDetailView.loadMoreSubjectDataComplete(this.ringEntities, true);
        }
    }

    /**
     * holder may be null here, because word-mode subject loads route their errors to this callback
     * without a holder.
     */
    final void loadMoreSubjectDataFail(String message, LoadMoreHolder holder) {
        this.iDetailView.loadMoreSubjectDataFail(message);
        if (holder != null) {
            holder.setData(LoadMoreHolder.ERROR_STATUS);
        }
    }

    final void loadRankDataComplete(RingListDataEntity data) {
        this.ringEntities = data.getList();
        this.iDetailView.showPageByState(PageContainer.PageState.SUCCESS);
        this.iDetailView.loadRankDataComplete(data);
    }

    final void loadRankDataFail(String message) {
        this.iDetailView.showPageByState(PageContainer.PageState.ERROR);
        this.iDetailView.loadRankDataFail(message);
    }

    /**
     * loadSubjectData passes true here when total_count exceeds 10, not the caller's isWord value.
     */
    final void loadSubjectDataComplete(RingListDataEntity data, boolean isWord) {
        this.ringEntities = data.getList();
        this.iDetailView.showPageByState(PageContainer.PageState.SUCCESS);
        this.iDetailView.loadSubjectDataComplete(data, isWord);

    }

    final void loadSubjectDataFail(String message) {
        this.iDetailView.showPageByState(PageContainer.PageState.ERROR);
        this.iDetailView.loadSubjectDataFail(message);
    }

    /**
     * Requests a page of 20 rings for the part id, starting at the current offset. The callbacks
     * check ptrFrameLayout before holder, so if both are given the request is treated as a
     * refresh.
     */
    private void loadPartClassifyData(String pid, final PtrFrameLayout ptrFrameLayout, final LoadMoreHolder holder) {
        // Each call assigns a new use case to the shared useCase field before executing it.
        useCase = new GetRingListData();
        startLoadIfIdle();
        useCase.execute(new DefaultDisposableObserver<RingListDataEntity>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (ptrFrameLayout != null) {
                    loadLatestClassifyDataFail(new DefaultErrorBundle((Exception) e).getErrorMessage(), ptrFrameLayout);
                } else if (holder != null) {
                    loadMoreClassifyDataFail(new DefaultErrorBundle((Exception) e).getErrorMessage(), holder);
                } else {
                    loadClassifyDataFail(new DefaultErrorBundle((Exception) e).getErrorMessage());
                }
            }

            @Override
            public void onNext(RingListDataEntity data) {
                // resultCount and start are updated before dispatch, so the next load-more sees
                // this page's size. A page of 20 from offset 0 moves start to 20.
                resultCount = data.getList_count();
                start += resultCount;
                if (ptrFrameLayout != null) {
                    loadLatestClassifyDataComplete(data, ptrFrameLayout);
                } else if (holder != null) {
                    loadMoreClassifyDataComplete(data, holder);
                } else {
                    loadClassifyDataComplete(data);
                }
            }
        }, GetRingListData.Params.params(pid, start, 20));

    }

    /**
     * Same routing as loadPartClassifyData, but it searches by tag name through
     * SearchRingListData. The third parameter "3" is passed as is.
     */
    private void loadTagClassifyData(String tagname, final PtrFrameLayout ptrFrameLayout, final LoadMoreHolder holder) {
        useCase = new SearchRingListData();
        startLoadIfIdle();
        useCase.execute(new DefaultDisposableObserver<RingListDataEntity>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (ptrFrameLayout != null) {
                    loadLatestClassifyDataFail(new DefaultErrorBundle((Exception) e).getErrorMessage(), ptrFrameLayout);
                } else if (holder != null) {
                    loadMoreClassifyDataFail(new DefaultErrorBundle((Exception) e).getErrorMessage(), holder);
                } else {
                    loadClassifyDataFail(new DefaultErrorBundle((Exception) e).getErrorMessage());
                }
            }

            @Override
            public void onNext(RingListDataEntity data) {
                resultCount = data.getList_count();
                start += resultCount;
                if (ptrFrameLayout != null) {
                    loadLatestClassifyDataComplete(data, ptrFrameLayout);
                } else if (holder != null) {
                    loadMoreClassifyDataComplete(data, holder);
                } else {
                    loadClassifyDataComplete(data);
                }
            }
        }, SearchRingListData.Params.params(tagname, start, "3"));
    }

    /**
     * A requestType other than the two handled types starts no request.
     */
    public void loadClassifyData(PartEntity partEntity, int requestType) {
        if (requestType == DetailActivity.TYPE_CLASSIFY_BOUTIQUE) {
            loadPartClassifyData(partEntity.getPid(), null, null);
        } else if (requestType == DetailActivity.TYPE_CLASSIFY_SINGER) {
            loadTagClassifyData(partEntity.getName(), null, null);
        }
    }

    /**
     * Uses a local use case and a plain DisposableObserver, so errors and completion are ignored
     * and the page state is not changed. Each page moves commentStar forward by its size: 0, then
     * 15 after a page of 15 comments.
     */
    public void loadCommentData(String appid, int count) {
        UseCase<DataEntity<CommentEntity>, GetUserComment.Params> commentUseCase = new GetUserComment();
        startLoadIfIdle();
        commentUseCase.execute(new DisposableObserver<DataEntity<CommentEntity>>() {
            @Override
            public void onNext(DataEntity<CommentEntity> data) {
                commentStar += data.getList().size();
                iDetailView.loadCommentDataComplete(data.getList());
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        }, GetUserComment.Params.params(appid, commentStar, count));
    }

    /**
     * Passes the name straight to the use case. Success or error also sets the page container's
     * state.
     */
    public void loadConstellationData(String name) {
        useCase = new GetConstellationContentData();
        startLoadIfIdle();
        useCase.execute(new DefaultDisposableObserver<ConstellationContentDataEntity>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                iDetailView.showPageByState(PageContainer.PageState.ERROR);
                iDetailView.loadConstellationDataFail(new DefaultErrorBundle((Exception) e).getErrorMessage());
            }

            @Override
            public void onNext(ConstellationContentDataEntity data) {
                iDetailView.showPageByState(PageContainer.PageState.SUCCESS);
                iDetailView.loadConstellationDataComplete(data);
            }
        }, name);
    }

    /**
     * Resetting start to 0 makes the refresh fetch the first page again. The response then sets
     * resultCount and advances start.
     */
    public void loadLatestClassifyData(PartEntity partEntity, PtrFrameLayout ptrFrameLayout, int requestType) {
        start = 0;
        if (requestType == DetailActivity.TYPE_CLASSIFY_BOUTIQUE) {
            loadPartClassifyData(partEntity.getPid(),ptrFrameLayout, null);
        } else if (requestType == DetailActivity.TYPE_CLASSIFY_SINGER) {
            loadTagClassifyData(partEntity.getName(),ptrFrameLayout, null);
        }
    }

    public void loadLatestRankData(String type, PtrFrameLayout ptrFrameLayout) {
        this.start = 0;
        loadRankData(type, ptrFrameLayout, null);
    }

    public void loadMoreClassifyData(PartEntity partEntity, LoadMoreHolder holder, int requestType) {
        // A page with fewer than 20 items is taken as the last one. The holder is set to NO_DATA_STATUS
        // and no request is made.
        if (resultCount < 20) {
            holder.setData(LoadMoreHolder.NO_DATA_STATUS);
            return;
        }
        // A requestType other than the two handled types makes no request and leaves the holder
        // unchanged.
        if (requestType == DetailActivity.TYPE_CLASSIFY_BOUTIQUE) {
            loadPartClassifyData(partEntity.getPid(), null, holder);
        } else if (requestType == DetailActivity.TYPE_CLASSIFY_SINGER) {
            loadTagClassifyData(partEntity.getName(), null, holder);
        }
    }

    /**
     * Same end-of-list rule as classify: a last page under 20 items sets NO_DATA_STATUS and sends
     * nothing.
     */
    public void loadMoreRankData(String type, LoadMoreHolder holder) {
        if (resultCount < 20) {
            holder.setData(LoadMoreHolder.NO_DATA_STATUS);
            return;
        }
        loadRankData(type, null, holder);
    }

    /**
     * With no holder it always loads. With a holder it loads only if the last page reached the
     * subject page size of 10; a resultCount of 7 sets NO_DATA_STATUS instead.
     */
    public void loadMoreSubjectData(String tagname, LoadMoreHolder holder, boolean isWord) {
        if (holder == null || this.resultCount >= 10) {
            loadSubjectData(tagname, holder, isWord);
        } else {
            holder.setData(LoadMoreHolder.NO_DATA_STATUS);
        }
    }

    /**
     * Entry point for the first rank page, with no refresh header or footer holder.
     */
    public void loadRankData(String type) {
        loadRankData(type, null, null);
    }

    /**
     * Entry point for the first subject page. Word mode still routes results to the load-more
     * callbacks.
     */
    public void loadSubjectData(String tagname, boolean isWord) {
        loadSubjectData(tagname, null, isWord);
    }

    /**
     * Uses the rank type as the list id for GetRingListData and requests pages of 20 from start.
     * Only loadLatestRankData resets start to 0 first.
     */
    private void loadRankData(String type, final PtrFrameLayout ptrFrameLayout, final LoadMoreHolder holder) {
        this.useCase = new GetRingListData();
        startLoadIfIdle();
        useCase.execute(new DefaultDisposableObserver<RingListDataEntity>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (ptrFrameLayout != null) {
                    loadLatestRankDataFail(new DefaultErrorBundle((Exception) e).getErrorMessage(), ptrFrameLayout);
                } else if (holder != null) {
                    loadMoreRankDataFail(new DefaultErrorBundle((Exception) e).getErrorMessage(), holder);
                } else {
                    loadRankDataFail(new DefaultErrorBundle((Exception) e).getErrorMessage());
                }
            }

            @Override
            public void onNext(RingListDataEntity data) {
                resultCount = data.getList_count();
                start += resultCount;
                if (ptrFrameLayout != null) {
                    loadLatestRankDataComplete(data, ptrFrameLayout);
                } else if (holder != null) {
                    loadMoreRankDataComplete(data, holder);
                } else {
                    loadRankDataComplete(data);
                }
            }
        }, GetRingListData.Params.params(type, this.start, 20));
    }

    /**
     * Requests pages of 10. A holder or word mode sends results down the load-more path, which
     * appends to ringEntities; otherwise the result replaces the list. start is never reset here.
     */
    public void loadSubjectData(String tagname, final LoadMoreHolder holder, final boolean isWord) {
        useCase = new GetRingListData();
        startLoadIfIdle();
        useCase.execute(new DefaultDisposableObserver<RingListDataEntity>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (holder != null || isWord) {
                    loadMoreSubjectDataFail(new DefaultErrorBundle((Exception) e).getErrorMessage(), holder);
                } else {
                    loadSubjectDataFail(new DefaultErrorBundle((Exception) e).getErrorMessage());
                }
            }

            @Override
            public void onNext(RingListDataEntity data) {
                resultCount = data.getList_count();
                start += resultCount;
                int totalCount = data.getTotal_count();
                if (holder != null || isWord) {
                    loadMoreSubjectDataComplete(data);
                } else {
                    // The flag tells the view whether more than one page exists: a total_count of
                    // 25 gives true, and a total_count of 8 gives false.
                    if (totalCount > 10) {
                        loadSubjectDataComplete(data, true);
                    } else {
                        loadSubjectDataComplete(data, false);
                    }
                }
                // Every successful subject page is also posted on RxBus, after the view has been
                // updated.
                RxBus.getInstance().send(data);
            }
        }, GetRingListData.Params.params(tagname, this.start, 10));
    }
}
