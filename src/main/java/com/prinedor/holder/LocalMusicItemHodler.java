/*
 * A list-row holder that shows one music entry's rank, song title and singer. It swaps the rank
 * number for a playing image when that entry is the song now playing. refreshView decides this
 * from the player's playing state and the static mMusicEntity shared by every row. updatePlayState
 * then applies the result on the main thread.
 */
package com.prinedor.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.entity.MusicEntity;
import com.prinedor.player.PlayerManager;
import com.prinedor.util.UIUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class LocalMusicItemHodler extends BaseHolder<MusicEntity> implements View.OnClickListener {
    public static final int TYPE_CHANGE_RING =1;//换铃音
    public static final int TYPE_SELECT_RING = 0;//选铃声
    public ImageView iv_play;
    public TextView tv_rank;
    public TextView tv_ring_name;
    public TextView tv_ring_singer;
    public TextView tv_select_ring;
    public TextView tv_update_ring;
    /** The song that was started, shared by every row; whoever starts a song sets it. */
    public static MusicEntity mMusicEntity;

    public LocalMusicItemHodler(View itemView,int type) {
        super(itemView);
        switch (type){
            case TYPE_CHANGE_RING:
            case TYPE_SELECT_RING:
                break;
        }
    }

    @Override
    protected void initView() {
        iv_play = findView(R.id.iv_play);
        tv_rank = findView(R.id.tv_rank);
        tv_ring_name = findView(R.id.tv_ring_name);
        tv_ring_singer = findView(R.id.tv_ring_singer);
        tv_select_ring = findView(R.id.tv_select_ring);
        tv_update_ring = findView(R.id.tv_update_ring);
    }

    @Override
    protected void refreshView() {
        // The rank is one-based: the row at position 0 shows "1".
        tv_rank.setText((mPosition+1)+"");
        tv_ring_name.setText(mData.getSong());
        tv_ring_singer.setText(mData.getSinger());
        // A row shows as playing only while the player is playing and the shared entity's song
        // title equals this row's title. Titles are compared, not entries, so two rows with the
        // same title both show as playing.
        if (PlayerManager.getInstance().isPlaying()) {
            boolean isplaying = mMusicEntity != null && mMusicEntity.getSong().equals(mData.getSong());
            updatePlayState(isplaying);
        } else {
            updatePlayState(false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_play://暂停/播放
                break;
            case R.id.tv_select_ring:
                break;
            case R.id.tv_update_ring:
                break;
        }
    }

    public void updatePlayState(final boolean isPlaying) {
        // Posting to the main thread lets callers on any thread change the views.
        UIUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (isPlaying) {
                    iv_play.setVisibility(View.VISIBLE);
                    tv_rank.setVisibility(View.GONE);
                    RequestOptions options = new RequestOptions();
                    // RESOURCE keeps the decoded image in Glide's disk cache, so later rows reload
                    // it from there.
                    options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                    Glide.with(UIUtils.getContext())
                            .load(R.drawable.btn_playing)
                            .apply(options)
                            .into(iv_play);
                } else {
                    iv_play.setVisibility(View.GONE);
                    tv_rank.setVisibility(View.VISIBLE);
                    // The idle image is set while the icon is hidden, so it is in place before the
                    // icon is shown again.
                    iv_play.setImageResource(R.drawable.btn_play);
                }
            }
        });
    }
}
