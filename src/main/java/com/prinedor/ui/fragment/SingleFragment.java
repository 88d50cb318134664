/*
 * Lists the rings the user has liked, loaded through a SingleLikePresenter and shown in a list
 * that swaps with an empty-state panel when nothing comes back. Two event sources trigger a reload
 * by calling presenter.onStart: an RxBus UserLikeEvent subscription and an EventBus
 * UserlikeRingEvent subscriber. Both are set up in createContentView and released in onDestroy. It
 * also keeps the list and the shared PlayerManager in step when the fragment is hidden, shown or
 * resumed.
 */
package com.prinedor.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import com.prinedor.R;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.event.RxBus;
import com.prinedor.event.UserLikeEvent;
import com.prinedor.event.UserlikeRingEvent;
import com.prinedor.holder.LoadMoreHolder;
import com.prinedor.holder.NotDataHolder;
import com.prinedor.iview.IBaseLoadRefreshAndMoreDataView;
import com.prinedor.player.PlayerManager;
import com.prinedor.presenter.SingleLikePresenter;
import com.prinedor.ui.activity.HomeActivity;
import com.prinedor.ui.view.listview.UserLikeListView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SingleFragment extends BaseLoadDataFragment
        implements IBaseLoadRefreshAndMoreDataView<List<RingEntity>>, LoadMoreHolder.OnLoadMoreListener {
    private SingleLikePresenter presenter;
    /**
     * Holds the RxBus subscription so it can be disposed before resubscribing and on destroy.
     */
    private Disposable likeDisposable;

    private UserLikeListView lv_ring_like_list;
    private LinearLayout ll_null;
    NotDataHolder notDataHolder;

    @Override
    protected View createContentView() {
        // This registration pairs with the unregister in onDestroy.
        EventBus.getDefault().register(this);

        View root = View.inflate(getContext(), R.layout.frag_ring_like, null);
        lv_ring_like_list = findView(root, R.id.lv_ring_like_list);
        ll_null = findView(root, R.id.ll_null);
        notDataHolder = new NotDataHolder(ll_null);
        notDataHolder.setData(HomeActivity.HOME_FRAG_TAG);
        lv_ring_like_list.setOnLoadMoreDataListener(this);

        // If the content view is created again, the earlier subscription is dropped first, so each
        // UserLikeEvent triggers one reload and not one per creation.
        if (likeDisposable != null) {
            likeDisposable.dispose();
        }
        likeDisposable = RxBus.getInstance().toObservable(UserLikeEvent.class).subscribe(new Consumer<UserLikeEvent>() {
            @Override
            public void accept(UserLikeEvent userLikeEvent) throws Exception {
                presenter.onStart();
            }
        });
        return root;
    }

    @Override
    protected void loadData2() {
        // The presenter is built here, with its third argument fixed at 1; onStart begins the
        // first load, whose result arrives in loadDataComplete.
        presenter = new SingleLikePresenter(this, getActivity(), 1);
        presenter.onStart();


    }

    @Override
    public void loadDataComplete(List<RingEntity> listdata) {
        // An empty result shows the empty-state panel in place of the list; setData is not called
        // in that branch.
        if (listdata.size() == 0) {
            // 显示没有数据的页面
            ll_null.setVisibility(View.VISIBLE);
            lv_ring_like_list.setVisibility(View.GONE);
        } else {
            lv_ring_like_list.setData(listdata);
            lv_ring_like_list.setVisibility(View.VISIBLE);
            ll_null.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadMoreDataComplete(List<RingEntity> listdata) {

    }

    @Override
    public void loadMoreDataFail(String message) {

    }

    @Override
    public void refreshDataComplete(List<RingEntity> listdata) {
        // A refresh is handled the same way as a first load.
        if (listdata.size() == 0) {
            // 显示没有数据的页面
            ll_null.setVisibility(View.VISIBLE);
            lv_ring_like_list.setVisibility(View.GONE);
        } else {
            lv_ring_like_list.setData(listdata);
            lv_ring_like_list.setVisibility(View.VISIBLE);
            ll_null.setVisibility(View.GONE);
        }
    }

    @Override
    public void refreshDataFail(String message) {

    }

    @Override
    public void loadDataFail(String message) {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onRefresh(PtrFrameLayout frameLayout) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregistering and disposing here ends both reload triggers set up in createContentView.
        EventBus.getDefault().unregister(this);
        if (likeDisposable != null) {
            likeDisposable.dispose();
            likeDisposable = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Becoming visible again resets the shared player.
            PlayerManager.getInstance().reset();
        }
    }

    @Override
    public void onLoadMore(LoadMoreHolder holder) {
        presenter.loadMoreData(holder);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is null until the content view has been created, so it is only redrawn once it
        // exists.
        if (lv_ring_like_list != null)
            lv_ring_like_list.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUseLikeEvent(UserlikeRingEvent userlikeRingEvent) {
        // EventBus delivers this on the main thread, where it reloads the list the same way as the
        // RxBus handler.
        presenter.onStart();
    }

    @Override
    public void setUserVisibleHint(boolean isVisible) {
        super.setUserVisibleHint(isVisible);
        if(!isVisible){
            // Rows are redrawn only when the fragment stops being visible while the player is
            // playing; becoming visible does nothing here.
            if(PlayerManager.getInstance().isPlaying() && lv_ring_like_list!=null){
                lv_ring_like_list.notifyDataSetChanged();
            }
        }
    }
}
