/*
 * Lists comments for one item named by the "pid" extra and lets a logged-in user post a new one.
 * getIntentData asks a DetailPresenter for up to 20 comments, which arrive through
 * loadCommentDataComplete. The send button checks login, blank text and length, then runs the
 * UpdateUserCommentData use case; its observer registers in a CompositeDisposable that onDestroy
 * disposes. The other IDetailView and load-more callbacks are left empty.
 */
package com.prinedor.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinedor.R;
import com.prinedor.data.entity.CommentEntity;
import com.prinedor.data.entity.ConstellationContentDataEntity;
import com.prinedor.data.entity.DayRecommendDataEntity;
import com.prinedor.data.entity.ResponseEntity;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.data.entity.RingListDataEntity;
import com.prinedor.holder.LoadMoreHolder;
import com.prinedor.iview.IDetailView;
import com.prinedor.manager.LogReportManager;
import com.prinedor.manager.ToastManager;
import com.prinedor.manager.UserManager;
import com.prinedor.presenter.DetailPresenter;
import com.prinedor.ui.view.listview.CommentListView;
import com.prinedor.ui.widget.PageContainer;
import com.prinedor.usecase.UpdateUserCommentData;
import com.prinedor.util.UIUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

public class CommentActivity extends BaseLoadDataActivity implements IDetailView, View.OnClickListener, LoadMoreHolder.OnLoadMoreListener {
    private CommentListView lv_comment_list;
    private String pid;
    private TextView tv_send;
    private EditText et_comment_content;
    private String title;
    private ImageView iv_comment_delete;
    private DetailPresenter detailPresenter;
    /**
     * Each posting observer adds itself here when subscribed; disposing in onDestroy stops results
     * from reaching views of a finished activity.
     */
    private final CompositeDisposable commentDisposables = new CompositeDisposable();

    @Override
    protected View createContentView() {
        View view = View.inflate(this, R.layout.activity_comment_list, null);
        lv_comment_list = findView(view, R.id.lv_all_comment_list);
        et_comment_content = findView(view, R.id.et_comment_content);

        tv_send = findView(view, R.id.tv_send);
        iv_comment_delete = findView(view, R.id.iv_comment_delete);

        et_comment_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Warns on every change once the text reaches 200 characters but does not cut it;
                // onClick rejects only lengths above 200, so exactly 200 characters can still be
                // sent.
                if (s.length() >= 200) {
                    ToastManager.getInstance().showToast("字数不能超过200个,言简意赅哦");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Button colour and the clear icon follow whether any text exists; whitespace-only
                // text counts as text here but is refused at send.
                if (!TextUtils.isEmpty(s)) {
                    tv_send.setTextColor(CommentActivity.this.getResources().getColor(R.color.mine_tab_color));
                    iv_comment_delete.setVisibility(View.VISIBLE);
                } else {
                    tv_send.setTextColor(CommentActivity.this.getResources().getColor(R.color.gray));
                    iv_comment_delete.setVisibility(View.GONE);
                }
            }
        });
        iv_comment_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_comment_content.setText("");
            }
        });
        return view;
    }

    @Override
    protected void getIntentData() {
        Intent intent = getIntent();
        pid = intent.getStringExtra("pid");
        title = intent.getStringExtra("title");
        // Without a pid no presenter is created and no comments load, yet the page is still shown
        // in its success state.
        if (!TextUtils.isEmpty(pid)) {
            detailPresenter = new DetailPresenter(this, this);
            int count = 20;
            detailPresenter.loadCommentData(pid, count);
        }
        showPageByState(PageContainer.PageState.SUCCESS);
    }

    @Override
    protected void initData() {
        showPageByState(PageContainer.PageState.SUCCESS);
        titleText.setText("评论列表");
        titleText.setTextColor(getResources().getColor(R.color.white));
        titleText.setVisibility(View.VISIBLE);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setImageResource(R.drawable.btn_back);
        tv_send.setOnClickListener(this);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // On finger release a logged-out user is sent to the login screen.
        et_comment_content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && !UserManager.getInstance().isLogin()) {
                    Intent intent = new Intent(CommentActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
                // Returning false lets the EditText still handle the touch, so it gains focus and
                // can open the keyboard.
                return false;
            }
        });
    }

    @Override
    public void loadCommentDataComplete(List<CommentEntity> list) {
        lv_comment_list.setData(list);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_PAN shifts the window so the focused input stays above the keyboard instead of
        // resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    protected void onDestroy() {
        // Disposed before super so pending post results are dropped while the activity is torn
        // down.
        commentDisposables.dispose();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_send) {
            String content = et_comment_content.getText().toString();
            // Logged before the login check, so every tap on send is reported, with pid and title
            // joined by "|".
            LogReportManager.getInstance().reportLog("click_commit_button", "专题详情页", pid + "|" + title);
            if (!UserManager.getInstance().isLogin()) {
                UIUtils.showToast("登录以后才能评论哦");
                return;
            }
            // Blank check uses trimmed text, so input of only spaces counts as empty.
            if (TextUtils.isEmpty(content.trim())) {
                Toast.makeText(this, getString(R.string.content_null), Toast.LENGTH_SHORT).show();
                return;
            }
            // Length is measured on the untrimmed text, while the posted text is trimmed; for
            // example 198 letters plus 3 trailing spaces is rejected here as 201.
            if (content.length() > 200) {
                ToastManager.getInstance().showToast("字数不能超过200个,言简意赅哦");
                return;
            }

            UpdateUserCommentData useCase = new UpdateUserCommentData();
            useCase.execute(new DisposableObserver<ResponseEntity>() {
                        @Override
                        public void onNext(ResponseEntity responseEntity) {
                            // A code of 1 counts as success; any other code shows the server's
                            // message and keeps the typed text.
                            if (responseEntity.getCode() == 1) {
                                LogReportManager.getInstance().reportLog("commit_comment_success", "评论列表页", pid + "|" + title);
                                Activity activity = CommentActivity.this;
                                UIUtils.customToast(activity, activity.getString(R.string.updata_success));
                                // Clearing the field also greys the send button and hides the
                                // clear icon through afterTextChanged.
                                et_comment_content.setText("");
                            } else {
                                ToastManager.getInstance().showToast(responseEntity.getMsg());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogReportManager.getInstance().reportLog("commit_comment_fail", "评论列表页", pid + "|" + title);
                            ToastManager.getInstance().showToast(e.getMessage());
                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        protected void onStart() {
                            commentDisposables.add(this);
                        }
                    },
                    UpdateUserCommentData.Params.params(pid, content.trim()));


        }

    }

    @Override
    protected void onRefresh(PtrFrameLayout frame) {

    }

    @Override
    protected void onPageReload() {

    }

    @Override
    public void loadRankDataComplete(RingListDataEntity rankListData) {

    }

    @Override
    public void loadRankDataFail(String message) {

    }

    @Override
    public void loadRefreshRankDataComplete(RingListDataEntity rankListData) {

    }

    @Override
    public void loadRefreshRankDataFail(String message) {

    }

    @Override
    public void loadMoreRankDataComplete(List<RingEntity> rankListData) {

    }

    @Override
    public void loadMoreRankDataFail(String message) {

    }

    @Override
    public void loadSubjectDataComplete(RingListDataEntity ringListDataEntity, boolean isRefresh) {

    }

    @Override
    public void loadSubjectDataFail(String message) {

    }

    @Override
    public void loadMoreSubjectDataComplete(List<RingEntity> products, boolean isRefresh) {

    }

    @Override
    public void loadMoreSubjectDataFail(String message) {

    }

    @Override
    public void loadClassifyDataComplete(RingListDataEntity ringListDataEntity) {

    }

    @Override
    public void loadClassifyDataFail(String message) {

    }

    @Override
    public void loadRefreshClassifyDataComplete(RingListDataEntity ringListDataEntity) {

    }

    @Override
    public void loadRefreshClassifyDataFail(String message) {

    }

    @Override
    public void loadMoreClassifyDataComplete(List<RingEntity> ringListData) {

    }

    @Override
    public void loadMoreClassifyDataFail(String message) {

    }

    @Override
    public void showDayRecommendView(DayRecommendDataEntity entity) {

    }

    @Override
    public void onLoadMore(LoadMoreHolder holder) {

    }

    @Override
    public void loadConstellationDataComplete(ConstellationContentDataEntity entity) {

    }

    @Override
    public void loadConstellationDataFail(String msg) {

    }


}
