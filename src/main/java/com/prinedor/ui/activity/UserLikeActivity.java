/*
 * Shows the user's liked items in a ListView fed by UserListListPresenter, which reports back
 * through the IBaseLoadRefreshAndMoreDataView callbacks. loadDataComplete builds the adapter,
 * remembers the index of the last row opened in DetailActivity, and subscribes to UserLikeEvent on
 * RxBus; each such event removes that remembered row. An empty list swaps the list for a prompt
 * whose button opens HomeActivity. The one RxBus subscription is held in likeDisposable, replaced
 * on each load and disposed in onDestroy.
 */
package com.prinedor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.adapter.UerlikeAdapter;
import com.prinedor.data.entity.TEntity;
import com.prinedor.event.RxBus;
import com.prinedor.event.SubjectEvent;
import com.prinedor.event.UserLikeEvent;
import com.prinedor.holder.LoadMoreHolder;
import com.prinedor.iview.IBaseLoadRefreshAndMoreDataView;
import com.prinedor.presenter.BaseLoadRefreshAndMoreDataPresenter;
import com.prinedor.presenter.UserListListPresenter;
import com.prinedor.ui.widget.PageContainer;
import com.prinedor.util.LogUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class UserLikeActivity extends AppCompatActivity implements LoadMoreHolder.OnLoadMoreListener, IBaseLoadRefreshAndMoreDataView<List<TEntity>> {
    private ListView userlike;
    private ImageView iv_back;
    private TextView tv_title,tv_to_sub;
    private BaseLoadRefreshAndMoreDataPresenter presenter;
    /**
     * Index of the row most recently opened; it stays 0 until a row is clicked, and it is the row
     * removed when a UserLikeEvent arrives.
     */
    public int pos;
    private LinearLayout ll_to_sub;
    private Disposable likeDisposable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userlike);
        userlike = (ListView) findViewById(R.id.userlike);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        ll_to_sub = (LinearLayout) findViewById(R.id.ll_to_sub);
        tv_to_sub = (TextView) findViewById(R.id.tv_to_sub);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserLikeActivity.this.finish();
            }
        });
        presenter = new UserListListPresenter( this,UserLikeActivity.this, 0);
        // Started only after every view above is found, since its results land in
        // loadDataComplete, which touches those views.
        presenter.onStart();
        tv_to_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(UserLikeActivity.this,HomeActivity.class);
                startActivity(intent);
                // Opens HomeActivity, then switches it to the home tab through a SubjectEvent.
                SubjectEvent subjectEvent = new SubjectEvent();
                subjectEvent.setTag(HomeActivity.HOME_FRAG_TAG);
                RxBus.getInstance().send(subjectEvent);
            }
        });
    }

    @Override
    public void loadDataComplete(final List<TEntity> data) {
        // Zero items shows the subscribe prompt and hides the list; a non-empty list only makes
        // the list visible and leaves the prompt as it was.
        if (data.size() == 0){
            ll_to_sub.setVisibility(View.VISIBLE);
            userlike.setVisibility(View.GONE);
        }else {
            userlike.setVisibility(View.VISIBLE);
        }
        // The adapter wraps data itself, so removals made in onNext below show up after
        // notifyDataSetChanged.
        final UerlikeAdapter uerlikeAdapter = new UerlikeAdapter(data,UserLikeActivity.this);
        userlike.setAdapter(uerlikeAdapter);
        userlike.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(UserLikeActivity.this,DetailActivity.class);
                // The clicked item's lid and editer values go to DetailActivity as extras, and i
                // is saved so a later delete event knows which row to drop.
                intent.putExtra("lid",data.get(i).getRul_lid());
                intent.putExtra("editer",data.get(i).getPartediter());
                pos = i;
                startActivity(intent);
            }
        });
        //当删除变铃后,更新UI
        if (likeDisposable != null) {
            // Disposing the previous subscription first keeps a repeated load from leaving two
            // listeners that would each remove a row per event.
            likeDisposable.dispose();
        }
        RxBus.getInstance().toObservable(UserLikeEvent.class).subscribe(new Observer<UserLikeEvent>() {
            @Override
            public void onSubscribe(Disposable d) {
                likeDisposable = d;
            }

            @Override
            public void onNext(UserLikeEvent subjectEvent) {
                LogUtil.e("pos=======>"+pos);
                if (data.size() != 0){
                    // Removes by the saved index: with rows [a, b, c] and b opened (pos 1), one
                    // event leaves [a, c].
                    data.remove(pos);
                    uerlikeAdapter.notifyDataSetChanged();
                    // An emptied list switches to the prompt exactly as loadDataComplete does for
                    // an empty load.
                    if (data.size() == 0){
                        ll_to_sub.setVisibility(View.VISIBLE);
                        userlike.setVisibility(View.GONE);
                    }else {
                        userlike.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });

    }

    @Override
    public void loadDataFail(String s) {
        // This and the refresh and load-more callbacks below only log; their results never reach
        // the list.
        LogUtil.e("onRefreshBegin=====>3" +  s );
    }

    @Override
    public void refreshDataComplete(List<TEntity> data) {
        LogUtil.e("onRefreshBegin=====>4" );
    }

    @Override
    public void refreshDataFail(String s) {
        LogUtil.e("onRefreshBegin=====>" +  s );
    }

    @Override
    public void loadMoreDataComplete(List<TEntity> data) {
        LogUtil.e("onRefreshBegin=====>5" );
    }

    @Override
    public void loadMoreDataFail(String s) {
        LogUtil.e("onRefreshBegin=====>6" );
    }

    @Override
    public void showPageByState(PageContainer.PageState state) {

    }

    @Override
    public void onLoadMore(LoadMoreHolder loadMoreHolder) {
        // Load-more requests go straight to the presenter along with the holder that triggered
        // them.
        presenter.loadMoreData(loadMoreHolder);
    }

    @Override
    protected void onDestroy() {
        // Stops UserLikeEvent delivery before teardown, so no event touches this activity's list
        // or views after it is destroyed.
        if (likeDisposable != null) {
            likeDisposable.dispose();
        }
        super.onDestroy();
    }


}
