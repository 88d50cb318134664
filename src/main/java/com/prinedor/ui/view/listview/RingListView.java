/*
 * Base list for ring rows that ties row taps to the shared PlayerManager and keeps each row's play
 * button in step with a RingInfoManager state broadcast over RxBus. A tap goes through onRowClick
 * to selectItem. That method debounces, chooses pause, same-ring or new-ring handling, starts or
 * resets playback, broadcasts the new state and records the tapped row in lastPosition,
 * selectedHolder and selectedEntity. Those three fields are shared with the player listener and
 * the bus consumer, which restore or refresh that row when playback changes. The bus subscription
 * is created in init, dropped on detach and renewed on attach.
 */
package com.prinedor.ui.view.listview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.prinedor.R;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.event.RxBus;
import com.prinedor.holder.BaseHolder;
import com.prinedor.holder.RingItemHolder;
import com.prinedor.manager.LogReportManager;
import com.prinedor.manager.RingInfoManager;
import com.prinedor.player.OnPlayListener;
import com.prinedor.player.PlayerManager;
import com.prinedor.util.LogUtil;
import com.prinedor.util.UIUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * 铃声页面
 */

public abstract class RingListView extends BaseListView<RingEntity> {


    /**
     * Together with pid, this is only sent as part of the click_play_ring log report; both start
     * as empty strings.
     */
    private String pageName = "";
    /**
     * Index of the row whose play state this list last set, or -1 when there is none; the bus
     * consumer, the player listener and selectItem all skip row restoring while it is -1.
     */
    public int lastPosition = -1;
    /**
     * Holder and entity of the selected row. On the first accepted tap they are filled before the
     * player listener is installed, so onStop and onReset can read selectedHolder whenever
     * lastPosition is set.
     */
    RingItemHolder selectedHolder;
    RingEntity selectedEntity;
    /**
     * Passed to PlayerManager.play with each newly started ring.
     */
    private String ringLibraryType = "";
    private String pid = "";
    /**
     * Kept so the same consumer can be subscribed again in onAttachedToWindow after a detach has
     * disposed the old subscription.
     */
    private Consumer<RingInfoManager> busConsumer;
    private Disposable busDisposable;

    public RingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected BaseHolder<RingEntity> getItemViewHolder() {
        return getItemView();
    }

    protected abstract BaseHolder<RingEntity> getItemView();

    public RingListView(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        super.init();
        // Half a dp converted to pixels gives a hairline separator between ring rows.
        setDivider(new ColorDrawable(UIUtils.getCoclor(R.color.ring_item_line)));
        setDividerHeight(UIUtils.dip2px(0.5f));
        busConsumer = new Consumer<RingInfoManager>() {
            @Override
            public void accept(RingInfoManager ringInfo) throws Exception {
                // Each broadcast carries the shared RingInfoManager, so the state and entity read
                // here are whatever the sender last set on it.
                switch (ringInfo.getPlayState()) {
                    //准备播放铃音
                    case RingInfoManager.PLAYSTATE_PLAYING:
                        //和当前要播放的铃音不一致
                        if (!PlayerManager.getInstance().isPlaying() || selectedEntity == null || !PlayerManager.getInstance().getRingEntity().getRingid().equals(selectedEntity.getRingid())) {
                            // Reached when this list is not playing its own selected ring: the
                            // player is idle, nothing is selected, or a different ring is playing.
                            // Only then is the list's active row set back to idle and forgotten.
                            if (lastPosition != -1) {
                                //播放器中的铃音不是新选中的铃音时重置播放器
                                if (!PlayerManager.getInstance().getRingEntity().getRingid().equals(ringInfo.getEntity().getRingid())) {
                                    PlayerManager.getInstance().reset();
                                }
                                //恢复播放按钮状态
                                restorePlaystate(RingListView.this, lastPosition, true);
                                //选中position重置为-1
                                lastPosition = -1;
                            }
                        }
                        break;
                    // The empty first branch leaves the row untouched while the player still plays
                    // this list's selected ring. Otherwise the active row is restored with false,
                    // and unlike the playing case, lastPosition is kept.
                    case RingInfoManager.PLAYSTATE_RESET:
                        //恢复状态或者当前播放铃音已经变化
                        if (PlayerManager.getInstance().isPlaying() && selectedEntity != null && PlayerManager.getInstance().getRingEntity().getRingid().equals(selectedEntity.getRingid())) {
                        } else if (lastPosition != -1) {
                            //恢复播放按钮状态
                            restorePlaystate(RingListView.this, lastPosition, false);
                        }
                        break;
                    // Only the selected entity changes: its like flag is copied from the broadcast
                    // entity, and just the row at lastPosition is redrawn.
                    case RingInfoManager.PLAYER_REFRESH:
                        //更新点赞状态
                        if (selectedEntity != null && selectedEntity.getRingid().equals(ringInfo.getEntity().getRingid())) {
                            selectedEntity.setIslike(ringInfo.getEntity().getIslike());
                            refreshData(RingListView.this, lastPosition);
                        }
                        break;
                }
            }
        };
        // onAttachedToWindow resubscribes only when this disposable is missing or already
        // disposed, so the first attach adds no second subscription.
        busDisposable = RxBus.getInstance().toObservable(RingInfoManager.class).subscribe(busConsumer);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (busConsumer != null && (busDisposable == null || busDisposable.isDisposed())) {
            busDisposable = RxBus.getInstance().toObservable(RingInfoManager.class).subscribe(busConsumer);
            // States sent while detached were missed: a selected row whose ring no longer plays is
            // restored, as state 1 does.
            if (lastPosition != -1 && !(PlayerManager.getInstance().isPlaying() && selectedEntity != null
                    && PlayerManager.getInstance().getRingEntity().getRingid().equals(selectedEntity.getRingid()))) {
                restorePlaystate(this, lastPosition, true);
                lastPosition = -1;
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (busDisposable != null) {
            // Disposing before super stops broadcasts from touching rows of a detached list;
            // busConsumer is kept so the next attach can subscribe it again.
            busDisposable.dispose();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onRowClick(View view, int position, List<RingEntity> data) {
        // Lists of the user CRBT type ignore row taps entirely, so no playback starts from them.
        if (getRingItemType() == RingItemHolder.TYPE_USER_CRBT_LIST) return;
        Object tag = view.getTag();
        // The row view's tag must hold its RingItemHolder; a row without one starts no playback,
        // though the last-row scroll below still runs.
        if (tag != null && tag instanceof RingItemHolder) {
            selectItem((RingItemHolder) tag, data.get(position), position);
        }
        // For the last row, setSelection brings that row into view; for example, with 20 rows this
        // happens on a tap at index 19.
        if (position == data.size() - 1) {
            setSelection(position);
        }
    }

    /**
     * Returns the inherited data list itself, not a copy.
     */
    public List<RingEntity> getListData() {
        return data;
    }

    /**
     * Time of the last tap seen by selectItem, whether it was accepted or not.
     */
    private long lastClickTime;

    public void selectItem(RingItemHolder holder, RingEntity ringEntity, int position) {
        long currentTime = System.currentTimeMillis();
        // Taps closer than 700 ms to the previous tap are dropped, and a dropped tap still moves
        // lastClickTime. For example, taps at 0, 500 and 1000 ms play only once, since 1000 - 500
        // = 500 is still under 700.
        if (((currentTime - lastClickTime) < 700)) {
            this.lastClickTime = currentTime;
            return;
        }
        lastClickTime = currentTime;
        // These are seeded only when empty, so the listener below has a holder and entity even
        // before the new-ring branch fills them in.
        if (selectedHolder == null) {
            selectedHolder = holder;
        }
        if (selectedEntity == null) {
            selectedEntity = ringEntity;
        }

        // A fresh listener is installed on the shared player on every accepted tap. Its callbacks
        // act on whatever row lastPosition names when they fire, not on the row tapped now.
        PlayerManager.getInstance().setPlayListener(new OnPlayListener() {
            @Override
            public void inProgress(float rate, long ringDuration, int count) {

            }

            @Override
            public void onPrepared(RingEntity entity) {
                LogUtil.e("ringlistview onPrepared==" + entity.getName());
            }

            @Override
            public void onComplete() {
                LogUtil.e("ringlistview onComplete==");
                if (lastPosition != -1) {
                    //恢复播放按钮状态
                    restorePlaystate(RingListView.this, lastPosition, true);
                    // The completion is broadcast as PLAYSTATE_COMILETE only after the row is
                    // restored, and nothing is sent when no row is active.
                    RingInfoManager.getInstance().setPlayState(RingInfoManager.PLAYSTATE_COMILETE);
                    RxBus.getInstance().send(RingInfoManager.getInstance());
                }
            }

            @Override
            public void onStart() {
                LogUtil.e("ringlistview onStart==");
                if (lastPosition != -1) {
                    update(RingListView.this, lastPosition);
                }
            }

            @Override
            public void onStop() {
                LogUtil.e("ringlistview onStop==" + lastPosition);
                if (lastPosition != -1) {
                    // The row is restored with true only while its content view is both clickable
                    // and shown, otherwise with false; onReset below follows the same rule.
                    View contentView = selectedHolder.getContentView();
                    if (contentView.isClickable() && contentView.isShown()) {
                        restorePlaystate(RingListView.this, lastPosition, true);
                    } else {
                        restorePlaystate(RingListView.this, lastPosition, false);
                    }
                }
            }

            @Override
            public void onReset() {
                LogUtil.e("ringlistview onReset==");
                if (lastPosition != -1) {
                    View contentView = selectedHolder.getContentView();
                    if (contentView.isClickable() && contentView.isShown()) {
                        restorePlaystate(RingListView.this, lastPosition, true);
                    } else {
                        restorePlaystate(RingListView.this, lastPosition, false);
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                LogUtil.e("ringlistview onError == throwable=" + throwable);
                UIUtils.showToast("铃音播放失败");
                // On a playback error every row is rebuilt rather than only the active one, and
                // lastPosition is left as it was.
                notifyDataSetChanged();
            }
        });
        //暂停播放
        if (lastPosition == position && PlayerManager.getInstance().isPlaying()) {
            PlayerManager.getInstance().reset();
            RingInfoManager.getInstance().setPlayState(RingInfoManager.PLAYSTATE_RESET);
            RxBus.getInstance().send(RingInfoManager.getInstance());
            lastPosition = position;
            //点击状态是播放，恢复暂停
        } else if (PlayerManager.getInstance().isPlaying() && PlayerManager.getInstance().getRingEntity().getRingid().equals(ringEntity.getRingid())) {
            // Reached when the tapped ring is already playing but from another row, so
            // lastPosition differs from position. The list forgets its active row, stops playback
            // and updates the tapped row.
            lastPosition = -1;
            PlayerManager.getInstance().reset();
            update(this, position);
            //重置先前数据
        } else {
            //两次点击不同数据切重置上一次数据
            if (lastPosition != -1) {
                // The previously active row is restored before the new ring starts, and the player
                // is reset only if it is still playing.
                if (PlayerManager.getInstance().isPlaying()) {
                    PlayerManager.getInstance().reset();
                }
                restorePlaystate(RingListView.this, lastPosition, true);
            }
            // The shared state gets the new entity and PLAYING before play starts and before the
            // broadcast, so subscribers see the new ring together with the playing state.
            RingInfoManager.getInstance().setEntity(ringEntity);
            RingInfoManager.getInstance().setPlayState(RingInfoManager.PLAYSTATE_PLAYING);
            PlayerManager.getInstance().play(ringEntity, ringLibraryType);
            RxBus.getInstance().send(RingInfoManager.getInstance());
            update(this, position);
            if (lastPosition != position) {
                lastPosition = position;
            }
            selectedHolder = holder;
            selectedEntity = ringEntity;
            // The ring's id, name, singer and reringid are joined with '|' plus two trailing
            // separators into one detail string for the log report.
            LogReportManager.getInstance().reportLog("click_play_ring", pageName, ringEntity.getRingid() + "|" + ringEntity.getName() + "|" + ringEntity.getSonger() + "|" + ringEntity.getReringid() + "||", pid);
        }
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setRingLibraryType(String ringLibraryType) {
        this.ringLibraryType = ringLibraryType;
    }

    public String getRingLibraryType() {
        return ringLibraryType;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPageName() {
        return pageName;
    }

    /**
     * Supplied by each subclass; onRowClick compares it with TYPE_USER_CRBT_LIST, and subclasses
     * pass it to each RingItemHolder they build.
     */
    abstract protected int getRingItemType();

}
