/*
 * Lists local music entries with a one-based rank, song and singer. Depending on isCut, each row
 * shows either a change-ringtone button or a select-for-cutting button. isCut and isPlay are
 * adapter-wide flags set through notifyData and updataView, and each call re-binds the visible
 * rows. The change button asks for confirmation, then passes the entry's file to RingManager with
 * the type given at construction. The select button refuses flac files, sends a LocalMusicFragment
 * event on RxBus and opens CutRingActivity for the file path. The playing animation replaces the
 * rank only on rows whose state is "1" while isPlay is true.
 */
package com.prinedor.adapter;

import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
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
import com.prinedor.event.RxBus;
import com.prinedor.manager.RingManager;
import com.prinedor.ui.activity.CutRingActivity;
import com.prinedor.ui.fragment.LocalMusicFragment;
import com.prinedor.util.UIUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.List;

public class NativeMusiclistAdapter extends BaseAdapter {

    private List<MusicEntity> list;
    public Context context;
    /**
     * Ringtone category used for the dialog text and passed to RingManager. It is compared with
     * RingtoneManager.TYPE_RINGTONE and TYPE_ALARM, and any other value falls into the SMS case.
     */
    private int type;
    private Boolean isCut;
    /**
     * Shared by all rows, but only rows whose entity state is "1" react to it.
     */
    private Boolean isPlay = false;

    public NativeMusiclistAdapter(Context context, List<MusicEntity> list, int type, Boolean isCut) {
        this.list = list;
        this.context = context;
        this.type = type;
        this.isCut = isCut;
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
    public View getView(final int i, View convertView, ViewGroup parent) {
        ViewHodler holder;
        if (convertView == null) {
            holder = new ViewHodler();
            convertView = LayoutInflater.from(context).inflate(R.layout.holder_music_item_view, null);
            holder.tv_rank = (TextView) convertView.findViewById(R.id.tv_rank);
            holder.tv_ring_name = (TextView) convertView.findViewById(R.id.tv_ring_name);
            holder.tv_ring_singer = (TextView) convertView.findViewById(R.id.tv_ring_singer);
            holder.tv_update_ring = (TextView) convertView.findViewById(R.id.tv_update_ring);
            holder.iv_play = (ImageView) convertView.findViewById(R.id.iv_play);
            holder.tv_select_ring = (TextView) convertView.findViewById(R.id.tv_select_ring);
            convertView.setTag(holder);
        } else {
            holder = (ViewHodler) convertView.getTag();
        }
        // Passes the current adapter-wide isPlay, so each bind reflects the latest updataView
        // call.
        setData(holder, i, isPlay);
        return convertView;
    }

    private void setData(final ViewHodler holder, final int i, final Boolean isPlay) {
        // Rank is one-based: position 0 shows "1".
        holder.tv_rank.setText((i + 1) + "");
        holder.tv_ring_name.setText(list.get(i).getSong());
        holder.tv_ring_singer.setText(list.get(i).getSinger());
        if (isCut) {    //从播放器跳转
            holder.tv_select_ring.setVisibility(View.VISIBLE);
            holder.tv_update_ring.setVisibility(View.GONE);
        } else {        //更换铃声
            holder.tv_select_ring.setVisibility(View.GONE);
            holder.tv_update_ring.setVisibility(View.VISIBLE);
        }
        // A null or empty state, or any value other than "1", resets the row to the rank number
        // and static play icon. This also clears an animation left on a recycled view.
        if (TextUtils.isEmpty(list.get(i).getState()) || !list.get(i).getState().equals("1")) {
            holder.iv_play.setVisibility(View.GONE);
            holder.tv_rank.setVisibility(View.VISIBLE);
            holder.iv_play.setImageResource(R.drawable.btn_play);
        } else {
            // The playing or idle look of a state-"1" row is posted through
            // UIUtils.runOnMainThread, using the isPlay value captured when the row was bound.
            UIUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (isPlay) {
                        holder.iv_play.setVisibility(View.VISIBLE);
                        holder.tv_rank.setVisibility(View.GONE);

                        RequestOptions options = new RequestOptions();
                        options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                        // Glide is given the context from UIUtils.getContext rather than the
                        // adapter's context.
                        Glide.with(UIUtils.getContext()).load(R.drawable.btn_playing).apply(options).into(holder.iv_play);
                    } else {
                        holder.iv_play.setVisibility(View.GONE);
                        holder.tv_rank.setVisibility(View.VISIBLE);
                        holder.iv_play.setImageResource(R.drawable.btn_play);
                    }
                }
            });

        }


        holder.tv_update_ring.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PromptDialog.Builder builder = new PromptDialog.Builder(context);
                // Picks the dialog text from type: TYPE_RINGTONE gives change_ringtone, TYPE_ALARM
                // gives change_alarm, and any other value gives change_sms.
                builder.setContent(type == RingtoneManager.TYPE_RINGTONE ? R.string.change_ringtone : (type == RingtoneManager.TYPE_ALARM ? R.string.change_alarm : R.string.change_sms));
                builder.setRightButtonClickListener(new PromptDialog.RightButtonClickListener() {
                    @Override
                    public void onRightButtonClicked(View view) {
                        // The path is read when the dialog is confirmed. A missing file only
                        // produces the failure toast.
                        File file = new File(list.get(i).getPath());
                        if (file.exists()) {
                            RingManager ringManager = RingManager.getInstance();
                            ringManager.setRingtone(file, context, type);
                        } else {
                            UIUtils.showToast("设置铃声失败,此铃声不存在");
                        }
                    }
                });
                builder.build().show();
            }
        });

        //选择铃声
        holder.tv_select_ring.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inside this listener, this local type holds the file extension and hides the
                // ringtone-type field.
                String type = list.get(i).getPath();
                // Keeps the text after the last dot, so "/music/a.b.flac" gives "flac". A path
                // with no dot keeps the whole path, which is not rejected.
                type = type.substring(type.lastIndexOf(".") + 1);
                if (type.equals("flac")) {
                    UIUtils.showToast("目前暂不支持该格式的剪辑");
                    return;
                }
                // The event is sent before the cutting screen is started.
                RxBus.getInstance().send(new LocalMusicFragment());
                // The raw file path is parsed as the Intent's data URI and sent with ACTION_EDIT.
                Intent intent = new Intent(Intent.ACTION_EDIT, Uri.parse(list.get(i).getPath()));
                intent.setClass(context, CutRingActivity.class);
                context.startActivity(intent);

                // Right after launching the cutter, the row is reset to its rank and static icon
                // without waiting for isPlay.
                holder.iv_play.setVisibility(View.GONE);
                holder.tv_rank.setVisibility(View.VISIBLE);
                holder.iv_play.setImageResource(R.drawable.btn_play);
            }
        });
    }

    /**
     * Switches every row between select mode (true) and change mode (false), then re-binds.
     */
    public void notifyData(Boolean isCut) {
        this.isCut = isCut;
        notifyDataSetChanged();
    }

    /**
     * Sets the shared play flag and re-binds; this is how the playing animation is started or
     * stopped.
     */
    public void updataView(Boolean isPlay) {
        this.isPlay = isPlay;
        notifyDataSetChanged();
    }

    public class ViewHodler {
        private TextView tv_rank;
        private TextView tv_ring_name;
        private TextView tv_ring_singer;
        private TextView tv_update_ring;
        private ImageView iv_play;
        private TextView tv_select_ring;

    }
}
