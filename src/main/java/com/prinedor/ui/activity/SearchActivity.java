/*
 * Runs the search screen, switching by panel visibility between a default page of hot and history
 * searches, a tabbed result pager, and a no-result page. The input holder, hot-tag holder and
 * history list call back into this activity. Choosing a term rebuilds the ViewPager adapter for
 * that term and shows the results, while SearchPresenter feeds the hot and history lists through
 * the ISearchView callbacks. SearchResultEvent messages on RxBus record in hotSearchPages which
 * pager pages want the hot panel, and the page-change listener reads that set when the user
 * swipes. The set is emptied whenever a new term is chosen, and the subscription ends in
 * onDestroy.
 */
package com.prinedor.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.adapter.SearchFragmentAdapter;
import com.prinedor.adapter.SearchNavigatorAdapter;
import com.prinedor.data.entity.RecommendEntity;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.dialog.PromptDialog;
import com.prinedor.event.RxBus;
import com.prinedor.event.SearchResultEvent;
import com.prinedor.holder.HistorySearchHolder;
import com.prinedor.holder.HotSearchHolder;
import com.prinedor.holder.SearchInputHolder;
import com.prinedor.iview.ISearchView;
import com.prinedor.manager.LogReportManager;
import com.prinedor.manager.UserManager;
import com.prinedor.presenter.SearchPresenter;
import com.prinedor.ui.view.listview.HistorySearchListView;
import com.prinedor.ui.widget.PageContainer;
import com.prinedor.util.LogUtil;
import com.prinedor.util.StatueBarUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class SearchActivity extends BaseLoadDataActivity implements SearchInputHolder.OnSearchViewClickListener,
        HistorySearchListView.OnHistoryOperateListener, ISearchView, HotSearchHolder.OnTagClickListener {
    private ScrollView sl_search;
    private FrameLayout fl_search_input;
    private FrameLayout fl_hot_search;
    private TextView tv_feed_back;
    private FrameLayout fl_history_search;
    private LinearLayout ll_no_search_result;
    private LinearLayout rl_search_result;
    private LinearLayout ll_feedback;
    private TextView tv_cancel;


    private SearchInputHolder searchInputHolder;
    private HotSearchHolder hotSearchHolder;
    private HistorySearchHolder historySearchHolder;

    private SearchPresenter presenter;
    private ProgressDialog progressDialog;
    /**
     * Set only by the three show...Page methods and true only while the no-result page is up;
     * showHistoryData reads it so the history panel stays hidden on that page.
     */
    private boolean isNoResult;
    private MagicIndicator tab_layout;
    private ViewPager view_pager;
    /**
     * Pager indices whose result page asked for the hot-search panel; filled from
     * SearchResultEvent and cleared each time a new term is chosen, since the indices belong to
     * the previous adapter.
     */
    private Set<Integer> hotSearchPages = new HashSet<>();
    private Disposable searchResultDisposable;
    private String key;//关键词
    /**
     * Indexed by UserManager.getPhoneType() to pick the first result tab for logged-in users: type
     * 0 opens page 2, type 1 page 1, type 2 page 0; the array has three entries, so only types 0
     * to 2 have a mapping.
     */
    public int[] currentItem = new int[]{2, 1, 0};
    private SearchFragmentAdapter searchFragmentAdapter;

    @Override
    protected View createContentView() {
        View view = View.inflate(this, R.layout.frag_search_view, null);
        sl_search = findViewIn(view, R.id.sl_search);
        fl_search_input = findViewIn(view, R.id.fl_search_input);
        fl_hot_search = findViewIn(view, R.id.fl_hot_search);
        tv_feed_back = findViewIn(view, R.id.tv_feed_back);
        fl_history_search = findViewIn(view, R.id.fl_history_search);
        ll_no_search_result = findViewIn(view, R.id.ll_no_search_result);
        tab_layout = findViewIn(view, R.id.tab_layout);
        rl_search_result = findViewIn(view, R.id.rl_search_result);
        ll_feedback = findViewIn(view, R.id.ll_feedback);
        view_pager = findViewIn(view, R.id.view_pager);
        titleBar.setVisibility(View.GONE);
        tv_feed_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SearchActivity.this, FeedBackActvity.class);
                SearchActivity.this.startActivity(intent);
                // Opening feedback is also reported to LogReportManager under the event name
                // click_tell_editer.
                LogReportManager.getInstance().reportLog("click_tell_editer");
            }
        });
        //搜索框
        View searchInputView = View.inflate(this, R.layout.holder_search_input_view, null);
        // The activity is passed as the listener, so a submitted term comes back through
        // onSearchViewClicked.
        searchInputHolder = new SearchInputHolder(searchInputView, this);
        fl_search_input.addView(searchInputView);
        tv_cancel = searchInputView.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // peekDecorView returns null while the window has no decor, so the keyboard is
                // hidden only when a window token can be had; the activity finishes in both cases.
                View v1 = getWindow().peekDecorView();
                if (v1 != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v1.getWindowToken(), 0); //隐藏键盘
                }
                SearchActivity.this.finish();
            }
        });

        //热门搜索
        View hotView = View.inflate(this, R.layout.holder_search_hot_view, null);
        hotSearchHolder = new HotSearchHolder(hotView, this);
        fl_hot_search.addView(hotView);

        //历史搜索
        View historyView = View.inflate(this, R.layout.holder_search_history, null);
        // The activity serves as both context and history listener, so taps, deletes and clears in
        // the history list arrive at onItemClicked, onDeleteClicked and onClearViewClicked.
        historySearchHolder = new HistorySearchHolder(historyView, this, this);
        fl_history_search.addView(historyView);

        presenter = new SearchPresenter(this, this);

        // The default layout is set before presenter.onStart, so the hot and history results it
        // delivers land on panels that are already visible.
        showSearchNormalPage();
        presenter.onStart();
        // Subscribing here, before any search can start, means no SearchResultEvent from the first
        // result pages is missed.
        addSearchResult();
        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // An empty set leaves visibility unchanged. A stored position equal to the selected
                // page shows the panel and ends the loop; otherwise the panel is hidden.
                if (hotSearchPages.size() != 0) {
                    Iterator<Integer> iterator = hotSearchPages.iterator();
                    while (iterator.hasNext()) {
                        // This local name shadows the currentItem field; the Integer is unboxed to
                        // compare against position.
                        Integer currentItem = iterator.next();
                        if (currentItem == position) {
                            sl_search.setVisibility(View.VISIBLE);
                            fl_hot_search.setVisibility(View.VISIBLE);
                            break;
                        } else {
                            sl_search.setVisibility(View.GONE);
                            fl_hot_search.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        return view;
    }

    private void addSearchResult() {
        // Each event refetches history through the presenter and hides the history panel. With
        // showHotSearch true, the event's page index is stored for onPageSelected; with it false,
        // the whole scroll area is hidden at once.
        searchResultDisposable = RxBus.getInstance().toObservable(SearchResultEvent.class).subscribe(new Consumer<SearchResultEvent>() {
            @Override
            public void accept(SearchResultEvent searchEvent) throws Exception {
                presenter.getHistoryData();
                fl_history_search.setVisibility(View.GONE);
                if (searchEvent.isShowHotSearch()) {
                    hotSearchPages.add(searchEvent.getCurrItem());
                } else {
                    sl_search.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ending the subscription stops later events from touching views of the destroyed
        // activity.
        if (searchResultDisposable != null) {
            searchResultDisposable.dispose();
        }
    }

    @Override
    protected void initData() {
        // Marks the page as loaded at once, because the sections of this screen load and show
        // themselves through the presenter callbacks.
        showPageByState(PageContainer.PageState.SUCCESS);
        StatueBarUtils.setStatusBar(this, false, false);
    }


    @Override
    public void loadDataComplete(List<RecommendEntity> data) {
        // A null or empty list hides the hot panel, but the holder still receives the list in
        // every case.
        if (data == null || data.size() == 0) {
            fl_hot_search.setVisibility(View.GONE);
        } else {
            fl_hot_search.setVisibility(View.VISIBLE);
        }

        hotSearchHolder.setData(data);
    }

    @Override
    public void loadDataFail(String resultMsg) {
        fl_hot_search.setVisibility(View.GONE);
    }

    @Override
    public void loadSearchDataComplete(List<RingEntity> data) {
        // No results, whether a null list, an empty list or a failure below, leads to the
        // no-result page.
        if (data == null || data.size() == 0) {
            showSearchNoResultPage();
        } else {
            showSearchResultPage();
        }
    }

    @Override
    public void loadSearchDataFail(String resultMsg) {
        showSearchNoResultPage();
    }


    @Override
    public void loadMoreSearchDataComplete(List<RingEntity> data) {

    }

    @Override
    public void loadMoreSearchDataFail(String resultMsg) {
        LogUtil.e("loadMoreSearchDataFail===>" + resultMsg);
    }

    @Override
    public void showHistoryData(List<String> history) {
        if (history == null || history.size() == 0) {
            fl_history_search.setVisibility(View.GONE);
        } else {
            fl_history_search.setVisibility(View.VISIBLE);
        }
        historySearchHolder.setData(history);
        // On the no-result page this overrides the check above, so even a non-empty history stays
        // hidden.
        if (isNoResult) {
            fl_history_search.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoading() {
        // The dialog is created on the first call and reused after that.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("数据加载中，请稍后");
        }
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        // Depends on showLoading having run first, because that is where the dialog is created.
        progressDialog.dismiss();
    }

    /**
     * 结果界面
     */
    private void showSearchResultPage() {
        //切换到结果列表界面
        isNoResult = false;
        // Only the result pager and the feedback row stay visible; every default-page section is
        // hidden.
        sl_search.setVisibility(View.GONE);
        fl_hot_search.setVisibility(View.GONE);
        ll_no_search_result.setVisibility(View.GONE);
        fl_history_search.setVisibility(View.GONE);
        rl_search_result.setVisibility(View.VISIBLE);
        ll_feedback.setVisibility(View.VISIBLE);

    }

    /**
     * 默认熱門搜索界面
     */
    private void showSearchNormalPage() {
        isNoResult = false;
        sl_search.setVisibility(View.VISIBLE);
        // Scrolls back to the top so the hot and history sections are seen from their start when
        // the user returns here.
        sl_search.smoothScrollTo(0, 0);
        fl_history_search.setVisibility(View.VISIBLE);
        fl_hot_search.setVisibility(View.VISIBLE);
        ll_no_search_result.setVisibility(View.GONE);
        rl_search_result.setVisibility(View.GONE);
        ll_feedback.setVisibility(View.GONE);
    }

    /**
     * 无结果界面
     */
    private void showSearchNoResultPage() {
        // Hot searches stay visible as suggestions and history is hidden; the flag keeps later
        // showHistoryData calls from showing history again.
        isNoResult = true;
        sl_search.setVisibility(View.VISIBLE);
        fl_hot_search.setVisibility(View.VISIBLE);
        ll_no_search_result.setVisibility(View.VISIBLE);
        fl_history_search.setVisibility(View.GONE);
        rl_search_result.setVisibility(View.GONE);
        ll_feedback.setVisibility(View.VISIBLE);
    }


    @Override
    public void onSearchViewClicked(String search) {
        key = search;
        // An adapter exists only from the second search on, so fragments from the previous term
        // are dropped only when there are some.
        if (view_pager.getAdapter() != null) {
            clearFragment();
        }
        hotSearchPages.clear();
        // A fresh adapter for every term makes the pages load results for the new search.
        searchFragmentAdapter = new SearchFragmentAdapter(getSupportFragmentManager(), search);
        view_pager.setAdapter(searchFragmentAdapter);
        // Logged-out users stay on the page that ViewPager selects after setAdapter.
        if (UserManager.getInstance().isLogin()) {
            view_pager.setCurrentItem(currentItem[UserManager.getInstance().getPhoneType()]);
        }
        // A new navigator is built each time, so the tabs follow the new adapter; bind keeps tab
        // selection and pager scrolling in step.
        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdapter(new SearchNavigatorAdapter(view_pager, this));
        tab_layout.setNavigator(navigator);
        ViewPagerHelper.bind(tab_layout, view_pager);
        showSearchResultPage();
    }

    @Override
    public void onTagClicked(String text) {
        // Repeats the onSearchViewClicked sequence after first writing the tag into the input box.
        // Here the page set is cleared before clearFragment, which does not change the outcome.
        searchInputHolder.setSearchKey(text);
        key = text;
        hotSearchPages.clear();
        if (view_pager.getAdapter() != null) {
            clearFragment();
        }
        searchFragmentAdapter = new SearchFragmentAdapter(getSupportFragmentManager(), text);
        view_pager.setAdapter(searchFragmentAdapter);
        if (UserManager.getInstance().isLogin()) {
            view_pager.setCurrentItem(currentItem[UserManager.getInstance().getPhoneType()]);
        }
        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdapter(new SearchNavigatorAdapter(view_pager, this));
        tab_layout.setNavigator(navigator);
        ViewPagerHelper.bind(tab_layout, view_pager);
        showSearchResultPage();
    }

    @Override
    public void onClearViewClicked() {
        // The presenter clears the stored history, and the screen returns to its default layout.
        presenter.doClear();
        showSearchNormalPage();
    }

    @Override
    protected void onRefresh(PtrFrameLayout frame) {

    }

    @Override
    protected void onPageReload() {

    }

    @Override
    public void onDeleteClicked(final int position, final String key) {
        // An empty key is a request to delete all history, so a confirmation dialog comes first; a
        // single entry is deleted at once.
        if (TextUtils.isEmpty(key)) {
            PromptDialog.Builder builder = new PromptDialog.Builder(this);
            builder.setContent(R.string.search_history_delete_all_ask);
            builder.setRightButtonClickListener(new PromptDialog.RightButtonClickListener() {
                @Override
                public void onRightButtonClicked(View view) {
                    presenter.deleteHistory(position, key);
                }
            });
            builder.build().show();
        } else {
            presenter.deleteHistory(position, key);
        }
    }

    @Override
    public void onItemClicked(int positionInList, List<String> list) {
        // Only fills the input and resets the page set; no search starts here, and the result page
        // appears only through the search callbacks.
        String value = list.get(positionInList);
        key = value;
        searchInputHolder.setSearchKey(value);
        this.hotSearchPages.clear();
    }

    private void clearFragment() {
        // Uses reflection on the runtime class of the support FragmentManager to empty its private
        // mAdded list and mActive map, so the manager stops tracking the previous adapter's
        // fragments before a new adapter is set. Any exception, such as those fields not existing
        // in the class actually used, is printed, and the fragments stay in place.
        Class<? extends FragmentManager> managerClass = this.getSupportFragmentManager().getClass();
        try {
            Field field = managerClass.getDeclaredField("mAdded");// FragmentManagerImpl
            field.setAccessible(true);
            ((ArrayList) field.get(getSupportFragmentManager())).clear();
            field = managerClass.getDeclaredField("mActive");// FragmentManagerImpl
            field.setAccessible(true);
            ((SparseArray) field.get(getSupportFragmentManager())).clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
