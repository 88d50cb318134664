/*
 * Shows the ring list for one search, with the tag and type taken from the fragment arguments.
 * readArguments starts the search through a SearchPresenter, and results come back through
 * ISearchView callbacks; callbacks this screen does not use are left empty. After a first-page
 * result it posts a SearchResultEvent on RxBus that says whether hot words should show and which
 * item to select. Load-more requests from the list go to the presenter with the same tag and type,
 * and the returned rows are appended.
 */
package com.prinedor.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import com.prinedor.R;
import com.prinedor.data.entity.RecommendEntity;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.event.RxBus;
import com.prinedor.event.SearchResultEvent;
import com.prinedor.holder.HotSearchHolder;
import com.prinedor.holder.LoadMoreHolder;
import com.prinedor.iview.ISearchView;
import com.prinedor.presenter.SearchPresenter;
import com.prinedor.ui.view.listview.SearchResultListView;
import com.prinedor.ui.widget.PageContainer;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class SearchResultFragment extends BaseLoadDataFragment
        implements LoadMoreHolder.OnLoadMoreListener, ISearchView, HotSearchHolder.OnTagClickListener {

    private SearchResultListView lv_search_result_list;
    private SearchPresenter presenter;
    private String searchTag;
    private String type;
    private LinearLayout ll_no_search_result;

    @Override
    protected View createContentView() {
        View root = View.inflate(getContext(), R.layout.frag_search_result, null);
        lv_search_result_list = findView(root, R.id.lv_search_result_list);
        lv_search_result_list.setRingLibraryType(type);
        lv_search_result_list.setOnLoadMoreDataListener(this);
        ll_no_search_result = findView(root, R.id.ll_no_search_result);
        return root;
    }


    @Override
    protected void readArguments() {
        super.readArguments();
        searchTag = getArguments().getString("searchTag");
        type = getArguments().getString("type");
        presenter = new SearchPresenter(getContext(), this);
        // The search starts as soon as the arguments are read, with the tag and type just stored
        // in the fields.
        presenter.doSearch(searchTag, type);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void loadData2() {

    }

    @Override
    public void onTagClicked(String name) {

    }

    @Override
    protected void onRefresh(PtrFrameLayout ptrFrameLayout) {

    }

    @Override
    public void loadSearchDataComplete(List<RingEntity> listdata) {
        SearchResultEvent searchResultEvent = new SearchResultEvent();
        // The page container switches to its success state whether or not anything was found.
        showPageByState(PageContainer.PageState.SUCCESS);
        // An empty list swaps the list for the no-result panel and sets the event to ask for hot
        // words.
        if (listdata.size() == 0) {
            ll_no_search_result.setVisibility(View.VISIBLE);
            lv_search_result_list.setVisibility(View.GONE);

            searchResultEvent.setShowHotSearch(true);
            // Picks the item index from type: "2" gives 2, "4" gives 1, and any other type keeps
            // 0. For example, a search of type "4" with no hits sends currItem 1.
            int currItem = 0;

            if (type.equals("2")) {
                currItem = 2;
            } else if (type.equals("4")) {
                currItem = 1;
            }
            searchResultEvent.setCurrItem(currItem);
        } else {
            // With hits, the list is filled and shown, and the event asks for no hot words;
            // currItem keeps its default.
            searchResultEvent.setShowHotSearch(false);
            lv_search_result_list.setData(listdata);
            ll_no_search_result.setVisibility(View.GONE);
            lv_search_result_list.setVisibility(View.VISIBLE);
        }
        // The event is sent in both branches, so listeners learn about hits as well as misses.
        RxBus.getInstance().send(searchResultEvent);
    }

    @Override
    public void loadSearchDataFail(String message) {
    }

    @Override
    public void loadMoreSearchDataComplete(List<RingEntity> listdata) {
        // Later pages are appended through updateData instead of replacing the list.
        lv_search_result_list.updateData(listdata);
    }

    @Override
    public void loadMoreSearchDataFail(String message) {

    }

    @Override
    public void loadDataComplete(List<RecommendEntity> data) {

    }

    @Override
    public void loadDataFail(String message) {

    }

    @Override
    public void showHistoryData(List<String> historyList) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onLoadMore(LoadMoreHolder holder) {
        // Reuses the stored tag and type, so each further page belongs to the same search.
        presenter.loadMoreData(holder, searchTag, type);
    }
}
