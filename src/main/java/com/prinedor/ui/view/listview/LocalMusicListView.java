/*
 * Plays local audio files from the list. A row click finds the row's LocalMusicItemHolder in the
 * view tag and hands it, with the item, to selectItem, which toggles playback through the shared
 * PlayerManager. Each accepted click registers a player listener that refreshes the list when
 * playback starts, completes, resets or fails, so rows can redraw their state. The entry being
 * played is kept in the static LocalMusicItemHolder.mMusicEntity, shared by every list using that
 * holder. Subclasses supply the row type.
 */
package com.prinedor.ui.view.listview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.prinedor.R;
import com.prinedor.data.entity.MusicEntity;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.holder.BaseHolder;
import com.prinedor.holder.LocalMusicItemHolder;
import com.prinedor.player.OnPlayListener;
import com.prinedor.player.PlayerManager;
import com.prinedor.util.LogUtil;
import com.prinedor.util.UIUtils;

import java.util.List;

/**
 * 描述 : 本地音频列表显示
 */
public abstract class LocalMusicListView extends BaseListView<MusicEntity> {
    private long lastClickTime; //最后点击的时间

    public LocalMusicListView(Context context) {
        super(context);
    }
    public LocalMusicListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init() {
        super.init();
        ColorDrawable cd = new ColorDrawable(UIUtils.getCoclor(R.color.ring_item_line));
        setDivider(cd);
        // The divider height is 0.6 dp converted to pixels.
        setDividerHeight(UIUtils.dip2px(0.6f));
    }
    /**
     * The last entry this view started playing. It is set on the first selection and on each new
     * play.
     */
    MusicEntity selectedMusic; //选中的音频数据
    @Override
    protected void onRowClick(View view, int position, List<MusicEntity> data) {
        // Rows whose tag is not a LocalMusicItemHolder are ignored. The instanceof check also
        // rejects null.
        Object tag = view.getTag();
        if(tag!=null&&tag instanceof LocalMusicItemHolder){
            selectItem((LocalMusicItemHolder)tag,data.get(position));
            adapter.notifyDataSetChanged();
        }
    }


    LocalMusicItemHolder itemHolder;
    @Override
    protected BaseHolder<MusicEntity> getItemViewHolder() {
        return new LocalMusicItemHolder((LayoutInflater.from(getContext()).inflate(R.layout.holder_music_item_view,null)),getRingItemType());
    }
    protected abstract int getRingItemType();
    public void selectItem(LocalMusicItemHolder holder, MusicEntity ring) {
        long current = System.currentTimeMillis();
        // Clicks less than 500 ms after the previous one are dropped, yet they still move the
        // timestamp forward, so steady tapping keeps being ignored. For example, clicks at 0, 300
        // and 700 ms play only once, since 700 is just 400 ms after 300.
        if (current - lastClickTime < 500) {
            lastClickTime = current;
            return;
        } else {
            lastClickTime = current;
        }
        if (itemHolder == null) {
            itemHolder = holder;
        }
        if (selectedMusic == null) {
            selectedMusic = ring;
        }
        // Registered on each accepted click, so from then on the player reports to this list.
        PlayerManager.getInstance().setPlayListener(new OnPlayListener() {
            @Override
            public void onPrepared(RingEntity ring) {
            }
            @Override
            public void onStart() {
                LogUtil.e("ringlistview onStart==");
                notifyDataSetChanged();
            }
            @Override
            public void inProgress(float rate, long duration, int seconds) {
            }
            @Override
            public void onStop() {
                LogUtil.e("ringlistview onStop==");
            }
            @Override
            public void onComplete() {
                LogUtil.e("ringlistview onComplete==");
                notifyDataSetChanged();
            }
            @Override
            public void onReset() {
                LogUtil.e("ringlistview onReset==");
                notifyDataSetChanged();
            }
            @Override
            public void onError(Throwable throwable) {
                LogUtil.e("ringlistview onError == throwable=" + throwable);
                UIUtils.showToast("铃音播放失败");
                notifyDataSetChanged();
            }
        });
        // Clicking the song that is playing resets the player, which acts as a stop. Any other
        // click starts the file at the item's path and records that item as current. Entries are
        // compared by getSong, so two entries with equal song strings count as the same.
        if (PlayerManager.getInstance().isPlaying() && LocalMusicItemHolder.mMusicEntity != null && LocalMusicItemHolder.mMusicEntity.getSong().equals(ring.getSong())) {
            PlayerManager.getInstance().reset();
        } else {
            PlayerManager.getInstance().play(ring.getPath());
            LocalMusicItemHolder.mMusicEntity = ring;
            this.itemHolder = holder;
            this.selectedMusic = ring;
        }
    }

    @Override
    public void setData(List<MusicEntity> data) {
        super.setData(data);
    }
}
