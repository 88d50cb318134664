/*
 * Drives a list screen through three kinds of load (first load, pull-to-refresh and load-more) and
 * sends each result to the view. The kind is set by which argument is passed: neither for a first
 * load, a PtrFrameLayout for a refresh, or a LoadMoreHolder for load-more. startLoad sets the
 * shared loading flag and returns early while it is set, and CustomDisposableObserver clears it on
 * a result, an error or completion. dataList holds the current rows: a first load and a non-empty
 * refresh replace it, and load-more appends to it.
 */
package com.prinedor.presenter;

import android.content.Context;

import com.prinedor.data.entity.DataEntity;
import com.prinedor.holder.LoadMoreHolder;
import com.prinedor.iview.IBaseLoadRefreshAndMoreDataView;
import com.prinedor.ui.widget.PageContainer;
import com.prinedor.usecase.UseCase;

import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.observers.DisposableObserver;

import java.util.List;

public abstract class BaseLoadRefreshAndMoreDataPresenter<T extends DataEntity<?>> implements BasePresenter {
    protected IBaseLoadRefreshAndMoreDataView view;
    protected UseCase useCase;
    protected boolean loading;
    protected List<?> dataList;
    protected int listCount ;
    /**
     * Running sum of list_count over the pages received since the last refresh; startLoad resets
     * it to 0 when given a frame.
     */
    protected int loadedCount;
    protected Context context;

    /**
     * 获取UseCase
     */
    protected abstract UseCase createUseCase();


    public  BaseLoadRefreshAndMoreDataPresenter(IBaseLoadRefreshAndMoreDataView view,Context context){
        this.view=view;
        this.context=context;
        // createUseCase runs inside this constructor, so a subclass override executes before that
        // subclass's own field initializers and constructor body.
        this.useCase=createUseCase();
    }
    @Override
    public void onStart(){
        this.loadData();
    }
    @Override
    public void onDestroy(){
        this.useCase.dispose();
    }

    /**
     * 加载数据
     * @param holder 如果传空，是第一次加载或刷新
     * @param frameLayout 如果传空，第一次或者继续加载
     */
    protected void startLoad(LoadMoreHolder holder, PtrFrameLayout frameLayout){
        // A request made while one is in flight is dropped, not queued: for example,
        // loadRefreshData during a first load returns here and leaves loadedCount untouched.
        if (loading){
            return;
        }
        // 刷新时重新计数
        if (frameLayout!=null){
            loadedCount=0;
        }
        loading=true;
    }

    public boolean isLoading(){
        return  loading;
    }

    public void loadData(){
        this.startLoad(null,null);
    }



    /**
     * False for a request with no paging value, which answers with the whole list: a load-more
     * then has nothing further to fetch.
     */
    protected boolean hasPages() {
        return true;
    }

    public void loadMoreData(LoadMoreHolder holder){
        // listCount is the list_count of the last page received. Below 20, or with no pages, the
        // holder gets the same state as an empty load-more page and no load starts. Before any
        // page arrives listCount is 0, so this branch is taken.
        if (!hasPages() || this.listCount<20){
            holder.setData(LoadMoreHolder.NO_DATA_STATUS);
        }else {
            this.startLoad(holder,null);
        }
    }

    public void loadRefreshData(PtrFrameLayout frameLayout){
        this.startLoad(null,frameLayout);
    }

    /**
     * 加载数据失败
     * @param message
     */
    private void loadDataFail(String message){
        view.showPageByState(PageContainer.PageState.ERROR);
        view.loadDataFail(message);
    }

    /**
     * 加载数据成功
     * @param data
     */
    private void loadDataSuccess(T data){
        // getList may return null, and dataList is assigned before the check, so a null page
        // leaves dataList null and the page in the error state.
        List list=data.getList();
        dataList=list;
        if (dataList==null){
            view.showPageByState(PageContainer.PageState.ERROR);
        }else if (list.size()==0){
            view.showPageByState(PageContainer.PageState.SUCCESS);
            view.loadDataComplete(dataList);
        }else {
            view.showPageByState(PageContainer.PageState.SUCCESS);
            view.loadDataComplete(dataList);
        }
    }

    private void loadMoreDataFail(LoadMoreHolder holder,String message){
        holder.setData(LoadMoreHolder.ERROR_STATUS);
        view.loadMoreDataFail(message);
    }
    private void loadMoreDataSuccess(T data,LoadMoreHolder holder){
        List list=data.getList();
        if (list!= null && list.size()>0){
            // New rows are appended to the list kept from the last first load or refresh, and the
            // whole list, not just the new page, goes to the view.
            dataList.addAll(list);
            view.loadMoreDataComplete(dataList);
        }else {
            // A null or empty page puts the holder in the same no-more-data state that
            // loadMoreData sets when listCount is below 20.
            holder.setData(LoadMoreHolder.NO_DATA_STATUS);
        }

    }

    private void loadRefreshDataFail(String message,PtrFrameLayout frameLayout){
        view.refreshDataFail(message);
        if (frameLayout!=null && frameLayout.isRefreshing()){
            frameLayout.refreshComplete();
        }
    }
    private void loadRefreshDataSuccess(T data,PtrFrameLayout frameLayout){
        List list=data.getList();
        // Unlike a first load, a null or empty refresh goes through loadDataFail, so the whole
        // page shows the error state while dataList keeps its previous rows.
        if (list==null){
            loadDataFail("数据获取失败");
        }else if (list.size()==0){
            loadDataFail("数据获取为空");
        }else {
            dataList=list;
            view.refreshDataComplete(list);
        }
        // After any refresh outcome the indicator is closed, but only while the frame still
        // reports refreshing.
        if (frameLayout!=null && frameLayout.isRefreshing()){
            frameLayout.refreshComplete();
        }

    }
    /**
     * Handles one load: the holder and layout given at creation pick the result path, and holder
     * is checked first, so passing both counts as load-more.
     */
    class CustomDisposableObserver extends DisposableObserver<T>{
        LoadMoreHolder holder;
        PtrFrameLayout layout;

        public CustomDisposableObserver(LoadMoreHolder holder, PtrFrameLayout ptrFrameLayout) {
            this.holder = holder;
            this.layout = ptrFrameLayout;
        }


        @Override
        public void onComplete() {
            // Completion also clears the flag, so loading is reset even when no onNext arrived.
            loading=false;
        }

        @Override
        public void onError(Throwable e) {
            loading=false;
            if (holder!=null){
                loadMoreDataFail(holder,e.getMessage());
            }else if (layout!=null){
                loadRefreshDataFail(e.getMessage(),layout);
            }else {
                loadDataFail(e.getMessage());
            }
        }

        @Override
        public void onNext(T data) {
            loading=false;
            // Both counters update for every kind of load before routing; for example, a refresh
            // whose page reports list_count 20 leaves loadedCount at 20, because startLoad zeroed
            // it.
            listCount=data.getList_count();
            loadedCount+=listCount;
            if (holder!=null){
                loadMoreDataSuccess(data,holder);
            }else if (layout!=null){
                loadRefreshDataSuccess(data,layout);
            }else {
                loadDataSuccess(data);
            }
        }
    }
}
