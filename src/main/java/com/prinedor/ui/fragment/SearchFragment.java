/*
 * Drives the search screen, switching among three layouts (normal, no-result and result) by
 * toggling visibility on a fixed set of containers inside a scroll view. It inflates the input,
 * hot-word and history sections into their frame containers, sets itself as the listener for each,
 * and creates a SearchPresenter that calls back through the ISearchView methods. Presenter
 * callbacks decide which layout shows: an empty or failed search gives the no-result layout, while
 * hot-word and history callbacks show or hide their own sections. The isNoResult flag links the
 * two, so history stays hidden while the no-result layout is up.
 */
package com.prinedor.ui.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.entity.RecommendEntity;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.dialog.PromptDialog;
import com.prinedor.holder.HistorySearchHolder;
import com.prinedor.holder.HotSearchHolder;
import com.prinedor.holder.LoadMoreHolder;
import com.prinedor.holder.SearchInputHolder;
import com.prinedor.iview.ISearchView;
import com.prinedor.manager.LogReportManager;
import com.prinedor.presenter.SearchPresenter;
import com.prinedor.ui.activity.FeedBackActvity;
import com.prinedor.ui.view.listview.HistorySearchListView;
import com.prinedor.ui.widget.PageContainer;

import java.util.List;

public class SearchFragment extends BaseFragment
        implements SearchInputHolder.OnSearchViewClickListener, HistorySearchListView.OnHistoryOperateListener,
        LoadMoreHolder.OnLoadMoreListener, ISearchView, HotSearchHolder.OnTagClickListener {

    private ScrollView sl_search;
    private FrameLayout fl_search_input;
    private FrameLayout fl_hot_search;
    private TextView tv_feed_back;

    private FrameLayout fl_history_search;

    private LinearLayout ll_no_search_result;
    private RelativeLayout rl_search_result;
    private LinearLayout ll_feedback;

    private SearchInputHolder searchInputHolder;
    private HistorySearchHolder historySearchHolder;
    private HotSearchHolder hotSearchHolder;

    /**
     * True only while the no-result layout is showing; showHistoryData checks it so a history
     * refresh cannot bring the history section back onto that layout.
     */
    private boolean isNoResult;
    /**
     * Created on the first showLoading call and reused by later ones.
     */
    private ProgressDialog progressDialog;
    /**
     * Last keyword picked from a hot tag, a history item or the input box; each of those listeners
     * overwrites it.
     */
    private String key;

    private SearchPresenter presenter;

    @Override
    protected void initView() {

    }

    /**
     * No-result layout: keeps the scroll view with hot words, the empty-result notice and the
     * feedback row, and hides history and the result area. The flag is set first so
     * showHistoryData respects it.
     */
    private void showSearchNoResultPage() {
        isNoResult = true;
        // 显示搜索无结果的界面
        sl_search.setVisibility(View.VISIBLE);
        fl_hot_search.setVisibility(View.VISIBLE);
        ll_no_search_result.setVisibility(View.VISIBLE);
        fl_history_search.setVisibility(View.GONE);
        rl_search_result.setVisibility(View.GONE);
        ll_feedback.setVisibility(View.VISIBLE);
    }

    /**
     * Normal layout: history and hot words inside the scroll view, with the notice, result area
     * and feedback row hidden.
     */
    private void showSearchNormalPage() {
        isNoResult = false;
        // 显示正常的搜索界面
        sl_search.setVisibility(View.VISIBLE);
        // Returns the scroll view to the top, so the normal layout opens at its start even after
        // scrolling on the no-result layout.
        sl_search.smoothScrollTo(0, 0);
        fl_history_search.setVisibility(View.VISIBLE);
        fl_hot_search.setVisibility(View.VISIBLE);
        ll_no_search_result.setVisibility(View.GONE);
        rl_search_result.setVisibility(View.GONE);
        ll_feedback.setVisibility(View.GONE);

    }

    /**
     * Result layout: hides the whole scroll view with its sections and shows the result area plus
     * the feedback row.
     */
    private void showSearchResultPage() {
        isNoResult = false;
        // 搜索结果页面
        sl_search.setVisibility(View.GONE);
        fl_hot_search.setVisibility(View.GONE);
        ll_no_search_result.setVisibility(View.GONE);
        fl_history_search.setVisibility(View.GONE);
        rl_search_result.setVisibility(View.VISIBLE);
        ll_feedback.setVisibility(View.VISIBLE);
    }

    @Override
    protected View createContentView() {
        View root_view = View.inflate(getActivity(), R.layout.frag_search_view, null);
        sl_search = findView(root_view, R.id.sl_search);
        fl_search_input = findView(root_view, R.id.fl_search_input);
        fl_hot_search = findView(root_view, R.id.fl_hot_search);
        tv_feed_back = findView(root_view, R.id.tv_feed_back);

        fl_history_search = findView(root_view, R.id.fl_history_search);
        ll_no_search_result = findView(root_view, R.id.ll_no_search_result);
        rl_search_result = findView(root_view, R.id.rl_search_result);
        ll_feedback = findView(root_view, R.id.ll_feedback);
        tv_feed_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //跳转到意见反馈界面
                Intent intent = new Intent(getActivity(), FeedBackActvity.class);
                getActivity().startActivity(intent);
                LogReportManager.getInstance().reportLog("click_tell_editer");
            }
        });

        //添加搜索头view 搜索框
        View viewSearchInput = View.inflate(getActivity(), R.layout.holder_search_input_view, null);
        // The holder gets this fragment as its listener, so input events come back through
        // onSearchViewClicked.
        searchInputHolder = new SearchInputHolder(viewSearchInput,this);
        fl_search_input.addView(viewSearchInput);

        //添加搜索热词内容
        View viewHotSearch = View.inflate(getActivity(), R.layout.holder_search_hot_view, null);
        hotSearchHolder = new HotSearchHolder(viewHotSearch,this);
        fl_hot_search.addView(viewHotSearch);

        View viewHistory = View.inflate(getActivity(), R.layout.holder_search_history, null);
        // This fragment is passed for both listener arguments, so delete, clear and item clicks
        // from the history section all arrive here.
        historySearchHolder = new HistorySearchHolder(viewHistory,this,this);
        fl_history_search.addView(viewHistory);

        presenter = new SearchPresenter(getActivity(),this);

        // Sets the normal layout before the presenter starts, so later callbacks adjust sections
        // from a known starting state.
        showSearchNormalPage();

        presenter.onStart();

        return root_view;
    }

    @Override
    protected void loadData2() {
        showPageByState(PageContainer.PageState.SUCCESS);
    }


    //HotSearchHolder.OnTagClickListener
    @Override
    public void onTagClicked(String name) {

        searchInputHolder.setSearchKey(name);
        key = name;

    }


    //HistorySearchListView.OnHistoryOperateListener
    @Override
    public void onDeleteClicked(final int position, final String historyName) {
        // An empty history name stands for clearing all history, so the user must confirm in a
        // prompt first; only the right button runs the delete, with the same position and name.
        if (TextUtils.isEmpty(historyName)) {
            PromptDialog.Builder builder = new PromptDialog.Builder(getActivity());
            builder.setContent(R.string.search_history_delete_all_ask);
            builder.setRightButtonClickListener(new PromptDialog.RightButtonClickListener() {
                @Override
                public void onRightButtonClicked(View v) {
                    presenter.deleteHistory(position, historyName);
                }
            });
            builder.build().show();
        } else {
            // A single named entry is deleted at once, without asking.
            presenter.deleteHistory(position, historyName);
        }
    }

    @Override
    public void onClearViewClicked() {
        presenter.doClear();
        // After clearing, the page goes back to the normal layout, which also resets isNoResult to
        // false.
        showSearchNormalPage();
    }

    // HistorySearchListView.OnHistoryOperateListener
    @Override
    public void onItemClicked(int position, List<String> mTags) {
        // Takes the tapped entry from the list the view passes in; position must be a valid index
        // into mTags.
        String name = mTags.get(position);
        key = name;
       searchInputHolder.setSearchKey(name);
    }


    //加载更多
    @Override
    public void onLoadMore(LoadMoreHolder loadMoreHolder) {

    }

    @Override
    public void showLoading() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("数据加载中，请稍后");
        }
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        progressDialog.dismiss();
    }

    @Override
    public void loadSearchDataComplete(List<RingEntity> listdata) {
        // Null and an empty list both count as no result.
        if (listdata == null || listdata.size() == 0) {
            showSearchNoResultPage();
        } else {
            showSearchResultPage();
        }
    }

    @Override
    public void loadSearchDataFail(String message) {
        // A failed search shows the same layout as an empty one.
        showSearchNoResultPage();
    }

    @Override
    public void loadMoreSearchDataComplete(List<RingEntity> listdata) {

    }

    @Override
    public void loadMoreSearchDataFail(String message) {

    }

    @Override
    public void loadDataComplete(List<RecommendEntity> data) {
        // The hot-word section is hidden when there is nothing to show, but the holder still
        // receives the data, null included.
        if (data == null || data.size() == 0) {
            fl_hot_search.setVisibility(View.GONE);
        } else {
            fl_hot_search.setVisibility(View.VISIBLE);
        }
        hotSearchHolder.setData(data);
    }


    @Override
    public void loadDataFail(String message) {
        fl_hot_search.setVisibility(View.GONE);
    }

    @Override
    public void showHistoryData(List<String> historyList) {
        if (historyList == null || historyList.size() == 0) {
            fl_history_search.setVisibility(View.GONE);
        } else {
            fl_history_search.setVisibility(View.VISIBLE);
        }
        historySearchHolder.setData(historyList);
        // Overrides the visibility set above: on the no-result layout history stays hidden even
        // when entries exist, though the holder already has the list.
        if(isNoResult){
            fl_history_search.setVisibility(View.GONE);
        }

    }


    //SearchInputHolder.OnSearchViewClickListener
    @Override
    public void onSearchViewClicked(String keyword) {
         key = keyword;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Any hide or show clears the no-result flag, so a later history callback may show the
        // history section again.
        isNoResult = false;
    }
}
