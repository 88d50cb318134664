/*
 * Shows one detail page of ring lists, chosen by the integer "type" extra: a day recommendation,
 * constellation, rank, subject or classify list, plus the user's likes. For subjects it also shows
 * a comment box and comment list. Intent extras fill the share fields and pick which
 * DetailPresenter load runs. The presenter then calls back into the IDetailView methods, which
 * inflate a header holder, fill either the ring list or the subject list, and attach that list to
 * fl_ring_list. Shared fields (type, intentData, pid, islike and the share strings) are read by
 * the click, scroll, load-more and refresh handlers, and an RxBus subscription updates the like
 * and share state until onDestroy disposes it.
 */
package com.prinedor.ui.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prinedor.R;
import com.prinedor.data.entity.CommentEntity;
import com.prinedor.data.entity.ConstellationContentDataEntity;
import com.prinedor.data.entity.DayRecommendDataEntity;
import com.prinedor.data.entity.PartEntity;
import com.prinedor.data.entity.ResponseEntity;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.data.entity.RingListDataEntity;
import com.prinedor.dialog.AnimationDialog;
import com.prinedor.dialog.ShareDialog;
import com.prinedor.event.RxBus;
import com.prinedor.event.UserLikeEvent;
import com.prinedor.holder.BaseHolder;
import com.prinedor.holder.LoadMoreHolder;
import com.prinedor.holder.detail.ClassifyHeaderHolder;
import com.prinedor.holder.detail.DayRecommendHolder;
import com.prinedor.holder.detail.RankHeaderHolder;
import com.prinedor.holder.detail.SubjectHeaderHolder;
import com.prinedor.iview.IDetailView;
import com.prinedor.manager.LogReportManager;
import com.prinedor.manager.ToastManager;
import com.prinedor.manager.UserManager;
import com.prinedor.presenter.DetailPresenter;
import com.prinedor.ui.view.listview.CommentListView;
import com.prinedor.ui.view.listview.DetailRingListView;
import com.prinedor.ui.view.listview.SubjectRingListView;
import com.prinedor.ui.widget.PageContainer;
import com.prinedor.usecase.SetPartlike;
import com.prinedor.usecase.UpdateUserCommentData;
import com.prinedor.usecase.UseCase;
import com.prinedor.util.ImageLoader;
import com.prinedor.util.StatueBarUtils;
import com.prinedor.util.UIUtils;
import com.umeng.socialize.UMShareAPI;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

public class DetailActivity extends BaseLoadDataActivity implements IDetailView
        , View.OnClickListener, AbsListView.OnScrollListener, LoadMoreHolder.OnLoadMoreListener {

    /**
     * Values of the "type" intent extra. They select the header holder, the presenter calls, the
     * page name for logging, and whether pull-to-refresh and load-more are active.
     */
    public static final int TYPE_DAY_RECOMMEND = 0;
    public static final int TYPE_CONSTELLATION = 1;
    public static final int TYPE_RANK = 2;
    public static final int TYPE_SUBJECT = 3;
    public static final int TYPE_CLASSIFY_BOUTIQUE = 4;
    public static final int TYPE_CLASSIFY_SINGER = 5;
    public static final int TYPE_USER_LIKE = 6;

    private View rl_top_bar;
    private FrameLayout fl_top_bar;
    private FrameLayout fl_ring_list;
    /**
     * Read from the "type" extra, with -1 when the extra is missing; -1 matches no case in any
     * switch, so nothing is loaded for it.
     */
    private int type;
    private DetailRingListView lv_ring_list;
    /**
     * Parcelable "data" extra, cast according to type: DayRecommendDataEntity for day recommend,
     * PartEntity for rank, subject and classify. It stays null when the page is opened only with a
     * "lid" extra.
     */
    private Object intentData;
    private View headerView;
    /**
     * Layout holding ptr_frame and lv_ring_list; it is added to fl_ring_list by the non-subject
     * load callbacks.
     */
    private View listView;
    /**
     * Subject layout holding lv_subring_list, the comment input and its footer; it is added to
     * fl_ring_list only by loadSubjectDataComplete.
     */
    private View subListView;
    private BaseHolder holder;
    private RelativeLayout ll_player;
    private CommentListView lv_comment_list;
    private TextView tv_comment_null;
    private TextView tv_more_comment;
    private ImageView iv_comment_delete;
    private TextView tv_load_data;
    private TextView tv_send;
    private View view_top_bar_transparent;
    private View view_top_bar_white;
    private SubjectRingListView lv_subring_list;
    private EditText et_comment_content;
    private ImageView iv_back;
    private ImageView iv_share;
    private ImageView iv_like;
    private TextView tv_title;
    private String shareTitle;
    private String shareImage;
    private String shareUrl;
    /**
     * Like state of the current subject: 1 means liked and any other value means not liked. It is
     * parsed from the RxBus event and flipped between 0 and 1 after each successful SetPartlike
     * call.
     */
    private int islike;
    private String shareDesc;
    private PtrClassicFrameLayout ptr_frame;
    private DetailPresenter detailPresenter;
    private String key;
    /**
     * Subject id used for comments, likes and sharing. It comes from the "lid" extra, or, for
     * TYPE_SUBJECT, from the PartEntity in initData.
     */
    private String pid;
    private TextView tv_editer;
    private String editer;
    /**
     * Subscription to RingListDataEntity events on RxBus; it is kept so onDestroy can dispose it.
     */
    private Disposable ringListDisposable;

    /**
     * Builds the page label that goes with log reports and shares by combining a fixed prefix per
     * type with shareTitle. TYPE_CLASSIFY_SINGER and unknown types fall to the empty default. For
     * TYPE_SUBJECT it also makes the like button visible, so calling it has a side effect on the
     * view.
     */
    @NonNull
    private String getPageNameString() {
        String pageName;
        switch (type) {
            case TYPE_DAY_RECOMMEND:
                pageName = "日推十首详情页|" + shareTitle;
                break;
            case TYPE_CONSTELLATION:
                pageName = "星座详情页|" + shareTitle;
                break;
            case TYPE_RANK:
                pageName = "排行详情页|" + shareTitle;
                break;
            case TYPE_SUBJECT:
                pageName = "专题详情页|" + shareTitle;
                iv_like.setVisibility(View.VISIBLE);
                break;
            case TYPE_CLASSIFY_BOUTIQUE:
                pageName = "分类详情页|" + shareTitle;
                break;
            case TYPE_USER_LIKE:
                pageName = "我的点赞页";
                break;
            default:
                pageName = "";
                break;
        }
        return pageName;
    }

    protected UseCase useCase;

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View createContentView() {
        // Hides the base title bar; showFailView turns it back on only when a load fails.
        hideFailView();
        View contentView = View.inflate(this, R.layout.activity_detail, null);
        listView = View.inflate(this, R.layout.holder_detail, null);
        subListView = View.inflate(this, R.layout.holder_subject_view, null);
        View footView = View.inflate(this, R.layout.foot_view, null);
        // Views are looked up in the layout that owns them: the ring list in listView, the comment
        // input in subListView, and the comment list and load-more text in the footer.
        ptr_frame = findView(listView, R.id.ptr_frame);
        lv_ring_list = findView(listView, R.id.lv_ring_list);
        lv_subring_list = findView(subListView, R.id.lv_subring_list);
        lv_comment_list = findView(footView, R.id.lv_comment_list);
        tv_comment_null = findView(footView, R.id.tv_comment_null);
        tv_more_comment = findView(footView, R.id.tv_more_comment);
        iv_comment_delete = findView(subListView, R.id.iv_comment_delete);
        ll_player = findView(listView, R.id.iv_player_background);
        rl_top_bar = findView(contentView, R.id.rl_top_bar);
        fl_top_bar = findView(contentView, R.id.fl_top_bar);
        fl_ring_list = findView(contentView, R.id.fl_ring_list);
        tv_load_data = findView(footView, R.id.tv_load_data);
        et_comment_content = findView(subListView, R.id.et_comment_content);
        tv_send = findView(subListView, R.id.tv_send);
        view_top_bar_transparent = findView(contentView, R.id.view_top_bar_transparent);
        view_top_bar_white = findView(contentView, R.id.view_top_bar_white);
        iv_back = findView(contentView, R.id.iv_back);
        tv_title = findView(contentView, R.id.tv_title);
        iv_share = findView(contentView, R.id.iv_share);
        iv_like = findView(contentView, R.id.iv_like);
        tv_title.setText(shareTitle);
        tv_title.setVisibility(View.VISIBLE);
        // The footer carrying the comment list goes under the subject ring list, so comments
        // scroll below the subject's rings.
        lv_subring_list.addFooterView(footView);
        ViewGroup.LayoutParams layoutParams = fl_top_bar.getLayoutParams();
        // Sizes the placeholder above the top bar to the status bar height, so the bar sits below
        // the status bar.
        layoutParams.height = getStatusBarHeight(this);
        fl_top_bar.setLayoutParams(layoutParams);
        // Both lists report to the same onScroll, which picks the list to measure from type.
        lv_ring_list.setOnScrollListener(this);
        lv_ring_list.setOnLoadMoreDataListener(this);
        iv_back.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        iv_like.setOnClickListener(this);
        tv_load_data.setOnClickListener(this);
        lv_subring_list.setOnScrollListener(this);
        tv_send.setOnClickListener(this);
        tv_more_comment.setOnClickListener(this);
        iv_comment_delete.setOnClickListener(this);
        lv_ring_list.setPageName(getPageNameString());
        setupDefaultRefresh(ptr_frame);
        // Any RingListDataEntity posted on RxBus while this page is alive overwrites the like
        // state, share URL, share image and the shown title.
        ringListDisposable = RxBus.getInstance().toObservable(RingListDataEntity.class)
                .subscribe(new Consumer<RingListDataEntity>() {
                    @Override
                    public void accept(RingListDataEntity ringListDataEntity) throws Exception {
                        // Integer.parseInt throws on a non-numeric like flag, so the event must
                        // carry "0" or "1" style text.
                        islike = Integer.parseInt(ringListDataEntity.getList_islike());
                        shareUrl = ringListDataEntity.getList_url();
                        shareImage = ringListDataEntity.getList_urlpic();
                        tv_title.setText(ringListDataEntity.getList_name());
                        iv_like.setSelected(islike == 1 ? true : false);
                    }
                });
        // Returning false lets the EditText still take focus and open the keyboard. When logged
        // out, the login screen is opened once per tap (on finger up).
        et_comment_content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && !UserManager.getInstance().isLogin()) {
                    Intent intent = new Intent(DetailActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
                return false;
            }
        });
        et_comment_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // At 199 or more characters a length warning toast is shown on each text change;
                // this listener does not cut the text.
                if (s.length() >= 199) {
                    ToastManager.getInstance().showToast("字数不能超过200个,言简意赅哦");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button turns highlighted and the clear icon appears only while the box
                // holds text; emptying it restores the gray send color.
                if (!TextUtils.isEmpty(s)) {
                    tv_send.setTextColor(getResources().getColor(R.color.mine_tab_color));
                    iv_comment_delete.setVisibility(View.VISIBLE);
                } else {
                    tv_send.setTextColor(getResources().getColor(R.color.gray));
                    iv_comment_delete.setVisibility(View.GONE);
                }
            }
        });
        return contentView;
    }

    @Override
    protected boolean checkCanRefresh(PtrFrameLayout frame, View content, View header, CustomPtrHandler handler) {
        // Pull-to-refresh is off for these three types, since onRefresh loads nothing for them.
        // The other types allow it only when the ring list is scrolled to its top.
        if (type == TYPE_DAY_RECOMMEND || type == TYPE_CONSTELLATION || type == TYPE_SUBJECT) {
            return false;
        }
        return handler.isListViewReachTopEdge(lv_ring_list);
    }

    private void hideFailView() {
        titleBar.setVisibility(View.GONE);
        leftButton.setVisibility(View.GONE);
        titleText.setVisibility(View.GONE);
    }

    /**
     * Turns the base title bar back into a plain error header whose back button finishes the page.
     * The message, here usually shareTitle, becomes its title.
     */
    private void showFailView(String msg) {
        titleBar.setVisibility(View.VISIBLE);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setImageResource(R.drawable.btn_back);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleText.setText(msg);
        titleText.setVisibility(View.VISIBLE);
    }

    @Override
    protected void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Extras read here: "type", "key" (constellation), "data" (the Parcelable entity),
            // "lid" (the subject id) and "editer".
            type = intent.getIntExtra("type", -1);
            key = intent.getStringExtra("key");
            intentData = intent.getParcelableExtra("data");
            pid = intent.getStringExtra("lid");
            editer = intent.getStringExtra("editer");
            // Without a "lid" extra nothing more happens here, and initData does the type-specific
            // loading.
            if (TextUtils.isEmpty(pid)) {
                return;
            }
            // With a "lid" the subject and its first 10 comments start loading at once, and the
            // created presenter is reused by initData because it is no longer null.
            detailPresenter = new DetailPresenter(this, this);
            detailPresenter.onStart();
            detailPresenter.loadSubjectData(pid, false);
            detailPresenter.loadCommentData(pid, 10);
        }
    }

    @Override
    protected void initData() {
        titleBar.setBackgroundColor(Color.WHITE);
        // Reuses the presenter that getIntentData may already have built, so only one presenter
        // exists per page.
        if (detailPresenter == null) {
            detailPresenter = new DetailPresenter(this, this);
        }
        switch (type) {
            case TYPE_DAY_RECOMMEND:
                // Day recommend data arrives whole in the intent, so the page goes straight to
                // SUCCESS and the view is built without a network call.
                showPageByState(PageContainer.PageState.SUCCESS);
                DayRecommendDataEntity dayRecommendData = (DayRecommendDataEntity) intentData;
                detailPresenter.onStart();
                shareTitle = dayRecommendData.getTentitle();
                shareImage = dayRecommendData.getTenshartpic();
                shareUrl = dayRecommendData.getTenshare();
                showDayRecommendView(dayRecommendData);
                break;
            case TYPE_CONSTELLATION:
                detailPresenter.onStart();
                detailPresenter.loadConstellationData(key);
                // For constellations the key doubles as the title used for sharing and errors.
                shareTitle = key;
                break;
            case TYPE_RANK:
                PartEntity rankIntentData = (PartEntity) intentData;
                shareTitle = rankIntentData.getName();
                shareImage = rankIntentData.getShareurlpic();
                shareUrl = rankIntentData.getShareurl();
                shareDesc = rankIntentData.getSummary();
                detailPresenter.onStart();
                detailPresenter.loadRankData(rankIntentData.getPid());
                break;
            case TYPE_SUBJECT:
                PartEntity subjectIntentData = (PartEntity) intentData;
                shareTitle = subjectIntentData.getName();
                shareImage = subjectIntentData.getShareurlpic();
                shareUrl = subjectIntentData.getShareurl();
                shareDesc = subjectIntentData.getSummary();
                // pid is replaced by the entity's id here, so comments, likes and sharing all use
                // the PartEntity's subject.
                pid = subjectIntentData.getPid();
                detailPresenter.onStart();
                detailPresenter.loadSubjectData(subjectIntentData.getPid(), false);
                detailPresenter.loadCommentData(pid, 10);
                break;
            case TYPE_CLASSIFY_BOUTIQUE:
            case TYPE_CLASSIFY_SINGER:
                PartEntity classifyIntentData = (PartEntity) intentData;
                shareTitle = classifyIntentData.getName();
                // Classify pages take the share image from getPicpath, while rank and subject
                // pages use getShareurlpic.
                shareImage = classifyIntentData.getPicpath();
                shareUrl = classifyIntentData.getShareurl();
                shareDesc = classifyIntentData.getSummary();
                detailPresenter.onStart();
                detailPresenter.loadClassifyData(classifyIntentData, type);
                break;
        }
    }

    @Override
    protected void onRefresh(PtrFrameLayout frame) {
        // Only rank and classify lists reload on pull. The frame is passed to the presenter, and
        // the other cases leave it untouched.
        switch (type) {
            case TYPE_DAY_RECOMMEND:
                break;
            case TYPE_CONSTELLATION:
                break;
            case TYPE_RANK:
                detailPresenter.loadLatestRankData(((PartEntity) intentData).getPid(), frame);
                break;
            case TYPE_SUBJECT:
                break;
            case TYPE_CLASSIFY_BOUTIQUE:
            case TYPE_CLASSIFY_SINGER:
                detailPresenter.loadLatestClassifyData((PartEntity) intentData, frame, type);
                break;
        }
    }

    @Override
    protected void onPageReload() {
        // Retry path: it shows the loading state and runs the same type switch as the first load.
        showPageByState(PageContainer.PageState.LOADING);
        initData();
    }

    @Override
    public void showDayRecommendView(DayRecommendDataEntity dayRecommendDataEntity) {
        // Builds the day recommend header from the entity and puts it above the ring list, then
        // attaches listView so the page becomes visible.
        headerView = View.inflate(this, R.layout.holder_day_recomemnd_detail_header_view, null);
        holder = new DayRecommendHolder(headerView);
        holder.setData(dayRecommendDataEntity);
        lv_ring_list.setData(dayRecommendDataEntity.getList());
        lv_ring_list.addHeaderView(headerView);
        fl_ring_list.addView(listView);
    }

    @Override
    public void loadConstellationDataComplete(ConstellationContentDataEntity data) {

    }

    @Override
    public void loadConstellationDataFail(String msg) {
        showFailView(shareTitle);
    }

    /**
     * Rank header is filled from the intent PartEntity, while the rings and any empty share fields
     * come from the loaded data.
     */
    @Override
    public void loadRankDataComplete(RingListDataEntity data) {
        headerView = View.inflate(this, R.layout.holder_rank_header_view, null);
        holder = new RankHeaderHolder(headerView);
        holder.setData(intentData);
        lv_ring_list.setData(data.getList());
        lv_ring_list.addHeaderView(headerView);
        setShareParams(data);
        fl_ring_list.addView(listView);
    }

    @Override
    public void loadRankDataFail(String msg) {
        // On a failed rank load only the title bar is shown again, with no error text.
        titleBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void loadMoreRankDataComplete(List<RingEntity> ringEntities) {
        lv_ring_list.updateData(ringEntities);
    }

    @Override
    public void loadMoreRankDataFail(String msg) {
        showFailView(shareTitle);
    }

    @Override
    public void loadRefreshClassifyDataComplete(RingListDataEntity data) {
        lv_ring_list.setData(data.getList());
    }

    @Override
    public void loadRefreshClassifyDataFail(String msg) {

    }

    @Override
    public void loadRefreshRankDataComplete(RingListDataEntity data) {
        lv_ring_list.updateData(data.getList());
    }

    @Override
    public void loadRefreshRankDataFail(String msg) {

    }

    /**
     * Builds the subject header from the loaded data, fills lv_subring_list and attaches
     * subListView. isBasic decides whether the load-more text stays visible.
     */
    @Override
    public void loadSubjectDataComplete(RingListDataEntity data, boolean isBasic) {
        headerView = View.inflate(this, R.layout.holder_subject_header_view, null);
        holder = new SubjectHeaderHolder(headerView);
        tv_editer = findView(headerView, R.id.tv_de);
        TextView tv_detail_desc = findView(headerView, R.id.tv_detail_desc);
        ImageView iv_detail_header = findView(headerView, R.id.iv_detail_header);
        tv_detail_desc.setText(data.getList_content());
        ImageLoader.getInstance().loadDetailHeaderImage(data.getList_pic(), iv_detail_header);
        List<RingEntity> list = data.getList();
        // An empty editor name gets a fixed fallback label, so the line is never blank.
        if (!TextUtils.isEmpty(data.getList_editer())) {
            tv_editer.setText("一一本期小编：" + data.getList_editer());
        } else {
            tv_editer.setText("一一本期小编：体虚小编");
        }
        iv_like.setVisibility(View.VISIBLE);
        holder.setData(intentData);
        // More than ten rings means there is another page: drop the extra one and offer "load more"
        if (list.size() >= 11) {
            tv_load_data.setVisibility(View.VISIBLE);
            list.remove(list.size() - 1);
        } else {
            tv_load_data.setVisibility(View.GONE);
        }
        lv_subring_list.setData(list);
        lv_subring_list.addHeaderView(headerView);
        setShareParams(data);
        fl_ring_list.addView(subListView);
        lv_subring_list.setPid(pid);
        // This runs after the size check above, so the final visibility of the load-more text
        // follows isBasic.
        tv_load_data.setVisibility(isBasic ? View.VISIBLE : View.GONE);
    }

    @Override
    public void loadSubjectDataFail(String msg) {
        showFailView(shareTitle);
    }

    @Override
    public void loadCommentDataComplete(List<CommentEntity> data) {
        showPageByState(PageContainer.PageState.SUCCESS);
        // Null or empty lists only change the placeholder text and leave the comment list as it
        // was.
        if (data == null || data.size() == 0) {
            tv_comment_null.setText("还没有评论，等你发挥");
            return;
        }
        lv_comment_list.setData(data);
        // 10 is the page size requested by every loadCommentData call here, so a full page shows
        // the link to all comments. Fewer comments keep the "that's all" placeholder visible.
        if (data.size() >= 10) {
            tv_more_comment.setVisibility(View.VISIBLE);
            tv_comment_null.setVisibility(View.GONE);
        } else {
            tv_comment_null.setText("暂时就这么多了");
        }
    }

    @Override
    public void loadMoreSubjectDataComplete(List<RingEntity> dataEntity, boolean isBasic) {
        lv_subring_list.updateData(dataEntity);
        // The load-more text tracks isBasic from each page, just as it does in
        // loadSubjectDataComplete.
        tv_load_data.setVisibility(isBasic ? View.VISIBLE : View.GONE);
    }

    @Override
    public void loadMoreSubjectDataFail(String msg) {

    }

    @Override
    public void loadClassifyDataComplete(RingListDataEntity data) {
        headerView = View.inflate(this, R.layout.holder_classify_detail_header_view, null);
        holder = new ClassifyHeaderHolder(headerView);
        holder.setData(intentData);
        lv_ring_list.setData(data.getList());
        lv_ring_list.addHeaderView(headerView);
        fl_ring_list.addView(listView);
        if (type != TYPE_CLASSIFY_SINGER) {
            setShareParams(data);
        }
    }

    /**
     * Fills only the share fields that are still empty, so values from the intent win. Example: a
     * rank opened with name "Hot" and an empty summary keeps shareTitle "Hot" and takes shareDesc
     * from getList_content.
     */
    private void setShareParams(RingListDataEntity data) {
        if (TextUtils.isEmpty(shareTitle)) {
            shareTitle = data.getList_name();
        }
        if (TextUtils.isEmpty(shareImage)) {
            shareImage = data.getList_urlpic();
        }
        if (TextUtils.isEmpty(shareUrl)) {
            shareUrl = data.getList_url();
        }
        if (TextUtils.isEmpty(shareDesc)) {
            shareDesc = data.getList_content();
        }
    }

    @Override
    public void loadClassifyDataFail(String msg) {
        showFailView(shareTitle);
    }

    @Override
    public void loadMoreClassifyDataComplete(List<RingEntity> dataEntity) {
        lv_ring_list.setData(dataEntity);
    }

    @Override
    public void loadMoreClassifyDataFail(String msg) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the Umeng share API, which needs the activity result to finish a
        // share flow started from ShareDialog.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send:
                // The click is logged before the login check, so taps by logged-out users are
                // counted too; the touch listener on the input opens the login screen for them.
                String content = et_comment_content.getText().toString();
                LogReportManager.getInstance().reportLog("click_commit_button", "专题详情页", pid + "|" + shareTitle);
                if (!UserManager.getInstance().isLogin()) {
                    return;
                }
                // Whitespace-only text counts as empty, and the trimmed text is what gets sent.
                if (TextUtils.isEmpty(content.trim())) {
                    Toast.makeText(this, getString(R.string.content_null), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Posts the comment for pid. On success a toast is shown and the box is cleared,
                // which through the TextWatcher also greys the send button and hides the clear
                // icon.
                new UpdateUserCommentData().execute(new DisposableObserver<ResponseEntity>() {
                    @Override
                    public void onNext(ResponseEntity value) {
                        UIUtils.customToast(DetailActivity.this, getString(R.string.updata_success));
                        et_comment_content.setText("");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogReportManager.getInstance().reportLog("commit_comment_fail", "专题详情页", pid + "|" + shareTitle);
                        ToastManager.getInstance().showToast(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        LogReportManager.getInstance().reportLog("commit_comment_success", "专题详情页", pid + "|" + shareTitle);
                    }
                }, UpdateUserCommentData.Params.params(pid, content.trim()));

                break;
            case R.id.iv_comment_delete:
                et_comment_content.setText("");
                break;
            case R.id.tv_more_comment:
                Intent commentIntent = new Intent(DetailActivity.this, CommentActivity.class);
                commentIntent.putExtra("pid", pid);
                commentIntent.putExtra("title", shareTitle);
                startActivity(commentIntent);
                LogReportManager.getInstance().reportLog("click_all_comment", "专题详情页", pid + "|" + shareTitle);
                break;
            case R.id.tv_load_data:
                // A page opened only with "lid" has no PartEntity, so pid is the id that gets
                // used. A null holder with true tells the presenter this request comes from the
                // footer button, not from list scrolling.
                if (intentData == null) {
                    detailPresenter.loadMoreSubjectData(pid, null, true);
                } else {
                    detailPresenter.loadMoreSubjectData(((PartEntity) intentData).getPid(), null, true);
                }
                LogReportManager.getInstance().reportLog("click_subject_more_ring", "专题详情页", pid + "|" + shareTitle);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_share:
                ShareDialog shareDialog = new ShareDialog(this, shareUrl, shareTitle, shareDesc, shareImage,
                        getPageNameString(), pid, "click_share", LogReportManager.getContent("", "", "", "", pid, shareTitle));
                // The share dialog cannot be closed with the back key or an outside tap; it must
                // be closed from its own controls.
                shareDialog.setCancelable(false);
                shareDialog.show();
                break;
            case R.id.iv_like:
                // The user entity is read before the login check, with the true argument, and its
                // mobile number is sent with the like request.
                String mobile = UserManager.getInstance().getUserEntity(true).getMobile();
                LogReportManager.getInstance().reportLog("click_subject_like", getPageNameString(), pid + "|" + shareTitle);
                if (UserManager.getInstance().isLogin()) {
                    AnimationDialog animationDialog = new AnimationDialog(DetailActivity.this);
                    // Asks for the opposite of the current state. Example: islike 0 sends 1; on
                    // success the animation plays, the button is selected and islike becomes 1.
                    // The next tap sends 0 and shows the cancel toast.
                    new SetPartlike().execute(new DisposableObserver<ResponseEntity>() {
                        @Override
                        public void onNext(ResponseEntity value) {
                            if (islike == 0) {
                                animationDialog.show();
                                iv_like.setImageResource(0);
                            } else {
                                UIUtils.showToast(R.string.cancel_collect);
                            }
                            iv_like.setSelected(islike == 0 ? true : false);
                            islike = islike == 0 ? 1 : 0;
                            // Other screens listening on RxBus for UserLikeEvent are told the like
                            // list changed.
                            RxBus.getInstance().send(new UserLikeEvent());
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {
                        }
                    }, SetPartlike.params(mobile, pid, islike == 0 ? 1 : 0));
                } else {
                    Intent intent = new Intent();
                    intent.setClass(this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatueBarUtils.setStatusBar(this, false, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The RxBus subscription is disposed here, so events posted after the page closes no
        // longer touch its views.
        if (ringListDisposable != null) {
            ringListDisposable.dispose();
        }
    }

    @Override
    public void onLoadMore(LoadMoreHolder loadMoreHolder) {
        // Day recommend and constellation pages fetch no further pages; the holder is given
        // NO_DATA_STATUS directly.
        if (type == TYPE_DAY_RECOMMEND) {
            loadMoreHolder.setData(LoadMoreHolder.NO_DATA_STATUS);
        } else if (TYPE_CONSTELLATION == type) {
            loadMoreHolder.setData(LoadMoreHolder.NO_DATA_STATUS);
        } else if (type == TYPE_SUBJECT) {
            detailPresenter.loadMoreSubjectData(((PartEntity) intentData).getPid(), loadMoreHolder, false);
        } else if (type == TYPE_RANK) {
            detailPresenter.loadMoreRankData(((PartEntity) intentData).getPid(), loadMoreHolder);
        } else if (type == TYPE_CLASSIFY_BOUTIQUE || type == TYPE_CLASSIFY_SINGER) {
            detailPresenter.loadMoreClassifyData((PartEntity) intentData, loadMoreHolder, type);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // lv_comment_list is only non-null after createContentView. On each resume a fresh
        // presenter reloads the first 10 comments for pid, so comments added on CommentActivity
        // show up on return.
        if (lv_comment_list != null) {
            DetailPresenter commentPresenter = new DetailPresenter(DetailActivity.this, DetailActivity.this);
            commentPresenter.loadCommentData(pid, 10);
        }

        if (lv_ring_list != null) {
            // Redraws the ring rows on return, so state changed elsewhere is shown.
            lv_ring_list.notifyDataSetChanged();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Nothing fades until a load callback has created a header.
        if (headerView == null) {
            return;
        }
        int distance = 0;
        // While the header row is on screen, distance is how far its top has moved above the list
        // top. Once it has scrolled away, distance is set to the full range, which gives an alpha
        // of 1.
        if (firstVisibleItem == 0) {
            if ((type == TYPE_SUBJECT ? lv_subring_list : lv_ring_list).getChildAt(0) != null) {
                distance = -headerView.getTop();
            }
        } else {
            distance = headerView.getHeight() - UIUtils.dip2px(50) - getStatusBarHeight(this);
        }
        // Fade the top bar in as the header scrolls out of view
        float scrolledAlpha = distance * 1.0f / ((headerView.getHeight() - UIUtils.dip2px(50) - getStatusBarHeight(this)) * 1.0f);
        // This check rejects values below 0 and above 1. It also rejects NaN from a zero range, so
        // the bar keeps its last state in those cases.
        if (!(scrolledAlpha >= 0 && scrolledAlpha <= 1)) {
            return;
        }
        rl_top_bar.setAlpha(scrolledAlpha);
        view_top_bar_white.setAlpha(scrolledAlpha);
        // The dark overlay follows the scroll but never rises above 0.4 opacity.
        view_top_bar_transparent.setAlpha(Math.min(scrolledAlpha, 0.4f));
        tv_title.setAlpha(scrolledAlpha);
        tv_title.setOnClickListener(null);
        // Past the check, only alpha exactly 1 reaches here: the header is fully hidden, and the
        // icons switch to black to show against the now-opaque white bar.
        if (scrolledAlpha >= 1) {
            iv_back.setBackground(getResources().getDrawable(R.drawable.nav_btn_black_back));
            iv_share.setBackground(getResources().getDrawable(R.drawable.nav_btn_black_share));
            // Non-liked subjects get the outline heart matching the bar color; liked ones keep the
            // selected state instead of a new image.
            if (islike != 1) {
                iv_like.setImageResource(R.drawable.nav_btn_black_like_null);
            } else {
                iv_like.setSelected(true);
            }
        } else {
            iv_back.setBackground(getResources().getDrawable(R.drawable.nav_btn_white_back));
            iv_share.setBackground(getResources().getDrawable(R.drawable.nav_btn_white_share));
            if (islike != 1) {
                iv_like.setImageResource(R.drawable.nav_btn_white_like_null);
            } else {
                iv_like.setSelected(true);
            }
        }
    }

}
