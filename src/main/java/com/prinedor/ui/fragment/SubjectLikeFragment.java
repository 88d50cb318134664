/*
 * Shows the subjects the user has liked, loaded through a UserListListPresenter, with a prompt to
 * browse subjects when the list is empty. Each load result builds a fresh adapter and click
 * listener over the returned list, so a tap opens the detail screen for the entry at that index.
 * An RxBus subscription to UserLikeEvent reloads the list by restarting the presenter and is
 * disposed in onDestroy. Refresh and the later-page callbacks do nothing here, while load-more
 * requests are still forwarded to the presenter.
 */
package com.prinedor.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.adapter.UerlikeAdapter;
import com.prinedor.data.entity.TEntity;
import com.prinedor.event.RxBus;
import com.prinedor.event.UserLikeEvent;
import com.prinedor.holder.LoadMoreHolder;
import com.prinedor.iview.IBaseLoadRefreshAndMoreDataView;
import com.prinedor.manager.LogReportManager;
import com.prinedor.presenter.BaseLoadRefreshAndMoreDataPresenter;
import com.prinedor.presenter.UserListListPresenter;
import com.prinedor.ui.activity.DetailActivity;
import com.prinedor.ui.activity.SubjectActivity;

import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class SubjectLikeFragment extends BaseLoadDataFragment
        implements LoadMoreHolder.OnLoadMoreListener, IBaseLoadRefreshAndMoreDataView<List<TEntity>> {

    private ListView userlike;
    private BaseLoadRefreshAndMoreDataPresenter presenter;
    public int pos;
    private LinearLayout ll_to_sub;
    private TextView tv_to_sub;
    private Disposable likeDisposable;

    @Override
    protected View createContentView() {
        View root_view = View.inflate(getContext(), R.layout.activity_userlike, null);
        userlike = findView(root_view, R.id.userlike);
        ll_to_sub = findView(root_view, R.id.ll_to_sub);
        tv_to_sub = findView(root_view, R.id.tv_to_sub);
        tv_to_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SubjectActivity.class);
                startActivity(intent);
                // The second log argument names the page the click came from.
                LogReportManager.getInstance().reportLog("click_to_like", "我的点赞页");
            }
        });

        // Each UserLikeEvent restarts the presenter, which reloads the liked list.
        likeDisposable = RxBus.getInstance().toObservable(UserLikeEvent.class).subscribe(new Consumer<UserLikeEvent>() {
            @Override
            public void accept(UserLikeEvent userlikeRingEvent) throws Exception {
                presenter.onStart();
            }
        });

        return root_view;
    }


    @Override
    public void onDestroy() {
        // The subscription is released before the base class tears down, and the field is cleared
        // so it is not disposed twice.
        if (likeDisposable != null) {
            likeDisposable.dispose();
            likeDisposable = null;
        }
        super.onDestroy();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onRefresh(PtrFrameLayout ptrFrameLayout) {

    }

    @Override
    protected void loadData2() {

        // Third argument fixed at 0; onStart begins the first load, whose result arrives in
        // loadDataComplete.
        presenter = new UserListListPresenter(this, getActivity(), 0);
        presenter.onStart();

    }

    @Override
    public void onLoadMore(LoadMoreHolder loadMoreHolder) {

        presenter.loadMoreData(loadMoreHolder);
    }

    @Override
    public void loadDataComplete(final List<TEntity> list) {
        // The empty case shows the browse prompt in place of the list, but an adapter is still set
        // below.
        if (list.size() == 0) {
            ll_to_sub.setVisibility(View.VISIBLE);
            userlike.setVisibility(View.GONE);
        } else {
            ll_to_sub.setVisibility(View.GONE);
            userlike.setVisibility(View.VISIBLE);
        }

        // A new adapter replaces the old one on every load, so the list shows only the latest
        // result.
        UerlikeAdapter adapter = new UerlikeAdapter(list, getActivity());
        userlike.setAdapter(adapter);
        userlike.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                Intent intent = new Intent(getActivity(), DetailActivity.class);
                // The listener reads from the list captured for this load, using the clicked
                // position as the index; both the lid and editer extras come from that entry.
                intent.putExtra("lid", list.get(i).getRul_lid());
                intent.putExtra("editer", list.get(i).getPartediter());
                startActivity(intent);
            }
        });

    }

    @Override
    public void loadDataFail(String message) {

    }

    @Override
    public void loadMoreDataComplete(List<TEntity> listdata) {

    }

    @Override
    public void loadMoreDataFail(String message) {

    }

    @Override
    public void refreshDataComplete(List<TEntity> listdata) {


    }

    @Override
    public void refreshDataFail(String message) {

    }

}
