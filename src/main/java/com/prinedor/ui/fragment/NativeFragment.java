/*
 * Lists music found on the device by MusicUtils.getMesicData2 and plays or resets a tapped song
 * through the shared PlayerManager singleton. Two inflated views, the song list and a scan prompt,
 * are stacked in one FrameLayout, and their visibility decides which one shows. The SPUtils flag
 * "musicData" records that an earlier scan found music: if it is set, the list is loaded at start,
 * otherwise only the prompt shows until the scan button is tapped. Hiding or destroying the
 * fragment resets playback.
 */
package com.prinedor.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.adapter.NativeMusiclistAdapter;
import com.prinedor.data.entity.MusicEntity;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.player.OnPlayListener;
import com.prinedor.player.PlayerManager;
import com.prinedor.util.MusicUtils;
import com.prinedor.util.SPUtils;
import com.prinedor.util.UIUtils;

import io.reactivex.functions.Consumer;

import java.util.List;

public class NativeFragment extends Fragment implements View.OnClickListener {

    private FrameLayout fl_native_music;

    private NativeMusiclistAdapter adapter;
    private ListView lv_native_ringlist;
    /**
     * Set only from a non-empty scan result; item clicks index into it.
     */
    private List<MusicEntity> musicData;
    /**
     * The song most recently started, compared by getSong to decide between reset and play.
     */
    private MusicEntity musicEntity;
    private View native_ring_list_view;
    private View scan_ring_list_view;
    private TextView tv_scan;

    private void initView() {
        fl_native_music = getActivity().findViewById(R.id.fl_native_music);
        // Both views are inflated without a parent and then added to the frame, so each must be
        // shown or hidden explicitly.
        native_ring_list_view = LayoutInflater.from(getActivity()).inflate(R.layout.native_ring_list, null);
        scan_ring_list_view = LayoutInflater.from(getActivity()).inflate(R.layout.scan_ring_list, null);
        tv_scan = scan_ring_list_view.findViewById(R.id.tv_scan);
        fl_native_music.addView(native_ring_list_view);
        fl_native_music.addView(scan_ring_list_view);
        lv_native_ringlist = native_ring_list_view.findViewById(R.id.lv_native_ringlist);
        musicEntity = new MusicEntity();

        // 之前扫描到过本地音乐时直接显示列表
        if (SPUtils.getBooleanValue("musicData")) {
            // An empty result returns early without changing either view or the flag; otherwise
            // the flag is written as true, since the size is known to be positive here.
            MusicUtils.getMesicData2(getContext()).subscribe(new Consumer<List<MusicEntity>>() {
                @Override
                public void accept(List<MusicEntity> list) throws Exception {
                    if (list.size() == 0) {
                        return;
                    }
                    SPUtils.putBooleanValue("musicData", list.size() > 0);
                    musicData = list;
                    native_ring_list_view.setVisibility(View.VISIBLE);
                    scan_ring_list_view.setVisibility(View.GONE);
                    adapter = new NativeMusiclistAdapter(getActivity(), list, RingFragment.RING_TYPE, false);
                    lv_native_ringlist.setAdapter(adapter);
                }
            });
        } else {
            // Without the flag only the scan prompt stays visible.
            native_ring_list_view.setVisibility(View.GONE);
        }


        //搜索按钮监听
        tv_scan.setOnClickListener(this);

        lv_native_ringlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the song that is playing resets the player; any other tap plays that
                // song's path and remembers it.
                if (PlayerManager.getInstance().isPlaying() && musicData.get(position).getSong().equals(musicEntity.getSong()))
                    PlayerManager.getInstance().reset();
                else {
                    PlayerManager.getInstance().play(musicData.get(position).getPath());
                    musicEntity = musicData.get(position);
                }
                // Only the tapped row gets state "1"; the adapter is then given the player's
                // actual state, so after a reset the row shows as stopped.
                for (int j = 0; j < musicData.size(); j++) {
                    musicData.get(j).setState("0");
                }
                musicData.get(position).setState("1");
                adapter.updataView(PlayerManager.getInstance().isPlaying());
            }
        });
        // Registering here replaces whatever listener the shared player held; only completion
        // acts, and it checks the adapter because no list may have been loaded.
        PlayerManager.getInstance().setPlayListener(new OnPlayListener() {
            @Override
            public void onPrepared(RingEntity playable) {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void inProgress(float rate, long soFarByte, int totalByte) {
            }

            @Override
            public void onComplete() {
                if (adapter != null) {
                    adapter.updataView(false);
                }
            }

            @Override
            public void onStop() {
            }

            @Override
            public void onReset() {
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_nativemusic, null);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Playback is reset on destroy only when something is playing and a list was loaded.
        if (PlayerManager.getInstance().isPlaying() && adapter != null) {
            PlayerManager.getInstance().reset();
            adapter.updataView(false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hiding the fragment resets playback under the same two conditions as onDestroy.
        if (!isVisibleToUser && PlayerManager.getInstance().isPlaying() && adapter != null) {
            PlayerManager.getInstance().reset();
            adapter.updataView(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_scan:

                // A successful scan also sets the "musicData" flag, so the next start loads the
                // list directly.
                MusicUtils.getMesicData2(getContext()).subscribe(new Consumer<List<MusicEntity>>() {
                    @Override
                    public void accept(List<MusicEntity> list) throws Exception {
                        // A null or empty result keeps the scan prompt and shows the toast.
                        if (list != null && list.size() > 0) {
                            SPUtils.putBooleanValue("musicData", list.size() > 0);
                            musicData = list;
                            native_ring_list_view.setVisibility(View.VISIBLE);
                            scan_ring_list_view.setVisibility(View.GONE);
                            adapter = new NativeMusiclistAdapter(getActivity(), list, RingFragment.RING_TYPE, false);
                            lv_native_ringlist.setAdapter(adapter);
                        } else {
                            UIUtils.showToast("未检测到本地音乐！");
                        }
                    }
                });
                break;
        }
    }
}
