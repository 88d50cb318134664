/*
 * Binds a list of MusicEntity items into a ListView, one inflated row per item showing rank, song,
 * singer, a play indicator and a ring-change button. getView inflates a row or reuses one, caches
 * its child views in a ViewHodler stored as the view tag, and hands both to setData. updataView
 * lets a caller rebind one visible row without a full refresh. setData chooses between the rank
 * number and a playing GIF from the item's state and the shared NativeFragment.player, and wires
 * the button to a confirmation dialog that sets the item's file as ringtone through RingManager.
 */
package com.prinedor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.data.entity.MusicEntity;
import com.prinedor.dialog.PromptDialog;
import com.prinedor.manager.RingManager;
import com.prinedor.ui.fragment.NativeFragment;
import com.prinedor.util.UIUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.List;

public class Native_musiclistAdapter extends BaseAdapter {

    private List<MusicEntity> list;
    private int clickPosition = -1;
    public Context context;

    public Native_musiclistAdapter(Context context, List<MusicEntity> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View converView, ViewGroup viewGroup) {
        final ViewHodler h;
        // A null converView means no recycled row is available; otherwise the ViewHodler saved in
        // its tag is reused and the findViewById lookups are skipped.
        if (converView == null) {
            h = new ViewHodler();
            converView = LayoutInflater.from(context).inflate(R.layout.holder_music_item_view, null);
            h.tv_rank = (TextView) converView.findViewById(R.id.tv_rank);
            h.tv_ring_name = (TextView) converView.findViewById(R.id.tv_ring_name);
            h.tv_ring_singer = (TextView) converView.findViewById(R.id.tv_ring_singer);
            h.tv_update_ring = (TextView) converView.findViewById(R.id.tv_update_ring);
            h.iv_play = (ImageView) converView.findViewById(R.id.iv_play);

            converView.setTag(h);
        } else {
            h = (ViewHodler) converView.getTag();
        }
        setData(h, position);
        return converView;
    }

    public class ViewHodler {
        private TextView tv_rank;
        private TextView tv_ring_name;
        private TextView tv_ring_singer;
        private TextView tv_update_ring;
        private ImageView iv_play;
    }

    /**
     * 更新view
     */
    public void updataView(View view, int pos) {
        if (view != null) {
            //使用view的tag重新绘制这个条目
            View v = view;
            ViewHodler h = (ViewHodler) v.getTag();
            h.tv_rank = (TextView) v.findViewById(R.id.tv_rank);
            h.tv_ring_name = (TextView) v.findViewById(R.id.tv_ring_name);
            h.tv_ring_singer = (TextView) v.findViewById(R.id.tv_ring_singer);
            h.tv_update_ring = (TextView) v.findViewById(R.id.tv_update_ring);
            h.iv_play = (ImageView) v.findViewById(R.id.iv_play);
            setData(h, pos);
        }
    }

    /**
     * Sets text, visibility and image on every bind, so a recycled row never keeps the previous
     * item's playing state.
     */
    private void setData(final ViewHodler h, final int pos) {
        // Ranks are one-based: position 0 shows "1", position 9 shows "10".
        h.tv_rank.setText((pos + 1) + "");
        h.tv_ring_name.setText(list.get(pos).getSong());
        h.tv_ring_singer.setText(list.get(pos).getSinger());
        // Only an item whose state is exactly "1" may show the playing indicator; a null or empty
        // state takes the plain rank branch.
        if (!TextUtils.isEmpty(list.get(pos).getState()) && list.get(pos).getState().equals("1")) {
            // The player check and view changes are posted to the main thread, so for state "1"
            // rows they apply after this bind returns, while the else branch applies at once.
            UIUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (NativeFragment.player != null && NativeFragment.player.isPlaying()) {
                        h.iv_play.setVisibility(View.VISIBLE);
                        h.tv_rank.setVisibility(View.GONE);
                        Glide.with(UIUtils.getContext())
                                .load(R.drawable.btn_playing)
                                .asGif()
                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .into(h.iv_play);
                    } else {
                        h.iv_play.setVisibility(View.GONE);
                        h.tv_rank.setVisibility(View.VISIBLE);
                        h.iv_play.setImageResource(R.drawable.btn_play);
                    }
                }
            });
        } else {
            h.iv_play.setVisibility(View.GONE);
            h.tv_rank.setVisibility(View.VISIBLE);
            h.iv_play.setImageResource(R.drawable.btn_play);
        }
        // A new listener is set on each bind so the captured pos always matches the item this row
        // currently shows.
        h.tv_update_ring.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PromptDialog.Builder builder = new PromptDialog.Builder(context);
                builder.setContent("确定更换为当前来电铃声？");
                builder.setRightButtonClickListener(new PromptDialog.RightButtonClickListener() {
                    @Override
                    public void onRightButtonClicked(View view) {
                        // The path is read when the confirm button is pressed, and the ringtone is
                        // set only if that file exists; otherwise a failure toast is shown.
                        File file = new File(list.get(pos).getPath());
                        if (file.exists()) {
                            RingManager.getInstance().setRingtone(file, context);
                        } else {
                            UIUtils.showToast("设置铃声失败,此铃声不存在");
                        }
                    }
                });
                builder.build().show();
            }
        });
    }
}
