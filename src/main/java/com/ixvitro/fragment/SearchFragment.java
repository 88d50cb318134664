/*
 * Runs ring search. A keyword comes from the edit box or from a tapped tag, and doSearch fetches
 * results 20 at a time through the SEARCH_RING_LIST task, showing a result list or a no-result
 * message in place of the tag area. The tag rows list saved history from SearchHistoryDao and hot
 * keywords from the HOT_RECOMMEND task; each new search stores its keyword and rebuilds the
 * history row. The shared keyword field feeds every search, including pull-to-refresh and
 * load-more. hasMoreData gates load-more until the next new search or refresh.
 */
package com.ixvitro.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinedor.R;
import com.torvira.api.bean.Recommend;
import com.torvira.api.bean.RecommendInfo;
import com.torvira.api.bean.Ring;
import com.ixvitro.dao.SearchHistoryDao;
import com.ixvitro.manager.AppManager;
import com.ixvitro.manager.AsyncTaskManager;
import com.ixvitro.util.Util;
import com.prinedor.ui.widget.FlowLayout;
import com.ixvitro.views.listviews.BaseListView;
import com.ixvitro.views.listviews.RingListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:搜索界面
 */
public class SearchFragment extends BaseFragment implements View.OnClickListener {

    /**
     * 关键字最大长度
     */
    protected static final int MAX_INPUT_LENGTH = 20;
    /**
     * 搜索的关键字
     */
    private String keyword;
    private EditText et_search_keyword;
    private ImageView iv_search_delete, iv_delete_history;
    private TextView tv_search;
    /**
     * 搜索tag标签区域
     */
    private LinearLayout lv_search_tag;
    /**
     * 历史、热门搜索tag标签列表
     */
    private FlowLayout fl_history_tag, fl_hot_tag;

    /**
     * 搜索结果和历史记录布局
     */
    private LinearLayout ll_search_result, ll_history;

    /**
     * 搜索结果显示列表
     */
    private RingListView rl_list;
    /**
     * 历史记录
     */
    private SearchHistoryDao mSearchHistoryDao;
    /**
     * 没有搜索结果
     */
    private TextView tv_no_search_result;

    /**
     * 是否有更多数据
     */
    private boolean hasMoreData = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_search, container, false);
        // initRes must run first, because getHistoryData and the hot-data callback write into the
        // views it looks up.
        initRes(view);
        getHistoryData();
        getHotData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A rebuilt view starts with load-more enabled again.
        hasMoreData = true;
    }

    /**
     * Description:获取热门搜索数据
     */
    private void getHotData() {
        AsyncTaskManager.AsyncTaskListener listener = new AsyncTaskManager.AsyncTaskListener() {

            @Override
            public void onSuccessListener(Object object) {
                Recommend recommend = (Recommend) object;
                List<RecommendInfo> list = recommend.getRecommendInfoList();
                List<String> keywords = new ArrayList<String>();
                // Only the names are kept; they become the hot tag texts in list order.
                for (RecommendInfo recommendInfo : list) {
                    keywords.add(recommendInfo.getName());
                }
                setDataToFlowView(keywords, fl_hot_tag);
            }

            @Override
            public void onFailListener(Object object) {
            }
        };
        AsyncTaskManager.getInstance().executeTask(
                AsyncTaskManager.Task.HOT_RECOMMEND, getActivity(),
                listener);
    }

    /**
     * Description:从数据库获取历史搜索关键字
     */
    private void getHistoryData() {
        // The DAO is created lazily here, so onClick and doSearch depend on onCreateView having
        // already run this method.
        if (mSearchHistoryDao == null)
            mSearchHistoryDao = new SearchHistoryDao(getActivity());
        List<String> keywords = mSearchHistoryDao.getAll();
        // Null or empty history also clears any old tags before hiding the row, so a deleted
        // history leaves no stale tags behind.
        if(null != keywords && keywords.size()!=0){
            ll_history.setVisibility(View.VISIBLE);
            setDataToFlowView(keywords, fl_history_tag);
        }else{
             if(fl_history_tag.getChildCount()>0){
                 fl_history_tag.removeAllViews();
             }
            ll_history.setVisibility(View.GONE);
        }
    }

    /**
     * Description:设置搜索tag的标签
     */
    private void setDataToFlowView(List<String> keywords, FlowLayout flowLayout) {
        // Removing the old tags first lets the history row be rebuilt after each search without
        // duplicating tags.
        if (flowLayout.getChildCount() > 0) {
            flowLayout.removeAllViews();
        }
        flowLayout.setUsesSurplusSpacing(true);
        flowLayout.setMinUsesSurplusSpacingCount(3);
        for (String string : keywords) {
            TextView tv = new TextView(getActivity());
            tv.setText(string);
            tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            tv.setBackgroundResource(R.drawable.search_tag_shape);
            tv.setTextColor(Color.BLACK);
            tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    keyword = ((TextView) v).getText().toString();
                    // Tags longer than 20 characters are cut before searching; a 25-character tag
                    // searches only its first 20.
                    if (keyword.length() > MAX_INPUT_LENGTH) {
                        keyword = keyword.substring(0, MAX_INPUT_LENGTH);
                    }
                    et_search_keyword.setText(keyword);
                    et_search_keyword.setSelection(keyword.length());
                    // A tag tap always starts a fresh search from offset 0, which also saves the
                    // keyword to history.
                    doSearch(0, 20, false);
                }
            });
            tv.setTextSize(14);
            tv.setSingleLine(true);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setGravity(Gravity.CENTER);
            flowLayout.addView(tv);
        }
    }

    /**
     * Description:初始化资源文件
     */
    private void initRes(View view) {
    	et_search_keyword = getViewById(view, R.id.et_search_keyword);
        iv_search_delete = getViewById(view, R.id.iv_search_delete);
        iv_delete_history = getViewById(view, R.id.iv_delete_history);
        tv_search = getViewById(view, R.id.tv_search);
        lv_search_tag = getViewById(view, R.id.lv_search_tag);
        fl_history_tag = getViewById(view, R.id.fl_history_tag);
        fl_hot_tag = getViewById(view, R.id.fl_hot_tag);
        ll_search_result = getViewById(view, R.id.ll_search_result);
        rl_list = getViewById(view, R.id.rl_list);
        tv_no_search_result = getViewById(view, R.id.tv_no_search_result);
        ll_history = getViewById(view, R.id.ll_history);

        // 首先开始时候显示的是搜索tag列表，搜索结果列表不显示
        lv_search_tag.setVisibility(View.VISIBLE);
        // Results stay hidden until the first search response arrives.
        ll_search_result.setVisibility(View.GONE);

        iv_search_delete.setVisibility(View.GONE);
        iv_search_delete.setOnClickListener(this);
        iv_delete_history.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        et_search_keyword.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // The clear button is visible exactly while the box holds text.
                if (s.length() > 0) {
                    iv_search_delete.setVisibility(View.VISIBLE);
                } else {
                    iv_search_delete.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        rl_list.setFooterListener(new BaseListView.FooterListener() {
            
            @Override
            public void onClick() {
                // Load-more stops once a load-more returned no rows. A pull-to-refresh or a new
                // search turns it back on.
                if(hasMoreData){
                    // The adapter's item count is the offset of the next page of 20.
                    doSearch(rl_list.getAdapterList().size(), 20, true);
                }
            }
        });
        rl_list.setHaulListener(new BaseListView.HaulListener() {
            
            @Override
            public void onHaul() {
                // A refresh re-enables load-more and repeats the current keyword from the start.
                hasMoreData = true;
                doSearch(0, 20, false);
            }
        });
    }

    /**
     * Handles the clear button, the search button and the delete-history icon, all registered in
     * initRes.
     */
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_search_delete:
            // Clearing the box returns to the tag view but leaves the keyword field unchanged.
            et_search_keyword.setText("");
            lv_search_tag.setVisibility(View.VISIBLE);
            ll_search_result.setVisibility(View.GONE);
            break;
        case R.id.tv_search:
            keyword = et_search_keyword.getText().toString();
            // Blank input starts no search, but the keyword field still takes the empty text, so a
            // later refresh or load-more does nothing until a new keyword is set.
            if(!TextUtils.isEmpty(keyword)){
                doSearch(0, 20, false);
            }
            break;
        case R.id.iv_delete_history:
            // Deletes the stored history; getHistoryData then finds none and hides the history
            // row.
            mSearchHistoryDao.remove();
            getHistoryData();
            break;
        default:
            break;
        }
    }

    /**
     * Description:执行搜索
     */
    private void doSearch(final int start,final int length,final boolean isLoadMore) {
        // Every search path does nothing while keyword is empty.
        if (!TextUtils.isEmpty(keyword)) {
           // A new search or refresh hides the keyboard and tags, re-enables load-more, and saves
           // the keyword to history before fetching.
           if(!isLoadMore){
               Util.hideSoftInput(getActivity());
               lv_search_tag.setVisibility(View.GONE);
               hasMoreData = true;
               mSearchHistoryDao.insert(keyword);
               getHistoryData();
           }
            AsyncTaskManager.AsyncTaskListener listener = new AsyncTaskManager.AsyncTaskListener() {

                @Override
                public void onSuccessListener(Object object) {
                    ll_search_result.setVisibility(View.VISIBLE);
                    // A total of 0 on a load-more is treated as the end: a toast appears, the
                    // footer is hidden, and hasMoreData stops further footer clicks.
                    Ring ring = (Ring) object;
                    //如果是加载更多没有数据直接提示已经加载全部
                    if(isLoadMore && ring.getTotalCount()==0){
                        AppManager.makeText(getActivity(), "数据已全部加载");
                        rl_list.showFootView(false);
                        hasMoreData = false;
                    }else
                    if(ring.getTotalCount()==0 && !isLoadMore){
                        tv_no_search_result.setVisibility(View.VISIBLE);
                        rl_list.setVisibility(View.GONE);
                    }else{
                        tv_no_search_result.setVisibility(View.GONE);
                        rl_list.setVisibility(View.VISIBLE);
                        // The footer shows only while rows remain past this page: start 0, length
                        // 20 and a total of 35 gives 20 < 35.
                        if(start + length < ring.getTotalCount()){
                            rl_list.showFootView(true);
                        }else{
                            rl_list.showFootView(false);
                        }
                        boolean isAdd = true;
                        // Offset 0 replaces the list; later offsets append to it.
                        if (start == 0) {
                            isAdd = false;
                        }
                        rl_list.setAdapter(ring.getRingInfoList(), isAdd, ring.getTotalCount());
                    }
                }

                @Override
                public void onFailListener(Object object) {
                    // Any failure, including one on load-more, shows the no-result message and
                    // hides the list.
                    ll_search_result.setVisibility(View.VISIBLE);
                    tv_no_search_result.setVisibility(View.VISIBLE);
                    rl_list.setVisibility(View.GONE);
                }
            };
            
            AsyncTaskManager asyncTaskManager = new AsyncTaskManager();
            asyncTaskManager.executeTask(AsyncTaskManager.Task.SEARCH_RING_LIST,
                    getActivity(), listener, start,length,keyword);
        }
    }
}
