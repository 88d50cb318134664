/*
 * Row for a locally stored song. It shows the song's 1-based rank, title and singer. When the
 * player is playing and the row's title equals that of the static mMusicEntity, it swaps the rank
 * for an animated playing icon. updatePlayState makes the swap on the main thread, so callers may
 * use it from any thread.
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

/**
 * 本地音乐的holder
 */

public class LocalMusicItemHolder extends BaseHolder<MusicEntity> implements View.OnClickListener{

    public static final int TYPE_SELECT_RING = 0;
    public static final int TYPE_CHANGE_RING = 1;

    public ImageView iv_play;
    public TextView tv_rank;
    public TextView tv_ring_name;
    public TextView tv_ring_singer;
    public TextView tv_select_ring;
    public TextView tv_update_ring;

    /** The song LocalMusicListView last started, shared by every row. */
    public static MusicEntity mMusicEntity;


    public LocalMusicItemHolder(View itemView, int type) {
        super(itemView);

    }

    @Override
    protected void initViews() {

        iv_play=getViewById(R.id.iv_play);
        tv_rank=getViewById(R.id.tv_rank);
        tv_ring_name=getViewById(R.id.tv_ring_name);
        tv_ring_singer=getViewById(R.id.tv_ring_singer);
        tv_select_ring=getViewById(R.id.tv_select_ring);
        tv_update_ring=getViewById(R.id.tv_update_ring);


    }

    @Override
    protected void refreshView() {
        // Evaluated left to right, so position + 1 is added before the string join; position 4
        // shows "5", not "41".
        tv_rank.setText(this.position+1+"");
        tv_ring_name.setText(data.getSong());
        tv_ring_singer.setText(data.getSinger());

        // During playback, the playing icon goes only to the row whose song title equals
        // mMusicEntity's, so equal titles match.
        if(PlayerManager.getInstance().isPlaying()){
            // A null mMusicEntity gives false, so no row shows the icon.
            updatePlayState(mMusicEntity!=null&&mMusicEntity.getSong().equals(data.getSong()));
        }else {
            updatePlayState(false);
        }





    }

    /**
     * true shows the animated btn_playing image in place of the rank. false hides the icon, shows
     * the rank again and resets the icon to the static btn_play image.
     */
    public void updatePlayState(final boolean playing){
        UIUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if(playing){
                    iv_play.setVisibility(View.VISIBLE);
                    tv_rank.setVisibility(View.GONE);
                    RequestOptions options = new RequestOptions();
                    options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                    // Glide loads the animated drawable and keeps the decoded resource in its disk
                    // cache.
                    Glide.with(UIUtils.getContext()).load(R.drawable.btn_playing).apply(options).into(iv_play);


                }else {
                    iv_play.setVisibility(View.GONE);
                    tv_rank.setVisibility(View.VISIBLE);
                    iv_play.setImageResource(R.drawable.btn_play);
                }
            }
        });


    }

    @Override
    public void onClick(View v) {

    }
}
