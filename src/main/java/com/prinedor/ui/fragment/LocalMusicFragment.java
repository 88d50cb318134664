/*
 * Lists the device's local music and plays a tapped track through the shared PlayerManager
 * singleton. initView runs from onActivityCreated and stacks a track list and a scan prompt in one
 * FrameLayout. If the "musicData" preference is set, tracks load at once; otherwise the list is
 * hidden and the user taps the scan text, which runs the same load in onClick. Row taps toggle
 * playback and mark the tapped row, and the adapter is refreshed from manager.isPlaying() after
 * taps, playback errors and completion. Playback also stops when the fragment stops being visible
 * or an RxBus event for this class arrives.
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
import com.prinedor.event.RxBus;
import com.prinedor.player.OnPlayListener;
import com.prinedor.player.PlayerManager;
import com.prinedor.util.MusicUtils;
import com.prinedor.util.SPUtils;
import com.prinedor.util.UIUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class LocalMusicFragment extends Fragment implements View.OnClickListener {
    private FrameLayout fl_native_music;
    private ListView lv_native_ringlist;
    private View native_ring_list_view;
    private View scan_ring_list_view;
    private TextView tv_scan;
    NativeMusiclistAdapter adapter;
    private List<MusicEntity> list;
    private PlayerManager manager;

    /**
     * Last track started by a row tap, compared by song with the tapped row to choose between stop
     * and play; it starts as an empty entity so the first comparison has something to compare
     * against.
     */
    private MusicEntity musicEntity;

    /**
     * RxBus subscription captured in onSubscribe; disposing it in onDestroyView stops stop-events
     * from reaching a fragment whose view is gone.
     */
    private Disposable busDisposable;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            if (manager != null && manager.isPlaying()) {
                manager.stop();
                adapter.updataView(false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (busDisposable != null) {
            busDisposable.dispose();
            busDisposable = null;
        }
        super.onDestroyView();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView later finds fl_native_music through the activity, so it has to wait for
        // onActivityCreated, when this inflated view is already attached.
        return inflater.inflate(R.layout.frag_nativemusic, null);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        initView();
    }

    private void initView() {
        fl_native_music = (FrameLayout) getActivity().findViewById(R.id.fl_native_music);
        native_ring_list_view = LayoutInflater.from(getActivity()).inflate(R.layout.native_ring_list, null);

        scan_ring_list_view = LayoutInflater.from(getActivity()).inflate(R.layout.scan_ring_list, null);
        tv_scan = (TextView) scan_ring_list_view.findViewById(R.id.tv_scan);

        // Both children share one FrameLayout and overlap, so setVisibility alone decides whether
        // the list or the scan prompt is seen.
        fl_native_music.addView(native_ring_list_view);
        fl_native_music.addView(scan_ring_list_view);

        lv_native_ringlist = (ListView) native_ring_list_view.findViewById(R.id.lv_native_ringlist);

        musicEntity = new MusicEntity();

        manager = PlayerManager.getInstance();


        // The flag is true once an earlier load found tracks, so the list is filled straight away;
        // an empty result here leaves both views unchanged.
        if (SPUtils.getBooleanValue("musicData")) {
            MusicUtils.getMesicData2(getContext()).subscribe(new Consumer<List<MusicEntity>>() {
                @Override
                public void accept(List<MusicEntity> musicEntityList) throws Exception {
                    if (musicEntityList.size() != 0) {
                        // Always stores true, since this branch is only reached with a non-empty
                        // list.
                        SPUtils.putBooleanValue("musicData", musicEntityList.size() > 0);

                        list = musicEntityList;

                        native_ring_list_view.setVisibility(View.VISIBLE);
                        scan_ring_list_view.setVisibility(View.GONE);

                        // A new adapter is built on every successful load, replacing the previous
                        // one on the ListView.
                        adapter = new NativeMusiclistAdapter(getActivity(), musicEntityList, RingFragment.RING_TYPE, true);
                        lv_native_ringlist.setAdapter(adapter);
                    }
                }
            });
        } else {
            native_ring_list_view.setVisibility(View.GONE);
        }

        tv_scan.setOnClickListener(this);

        lv_native_ringlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Tapping the row whose song matches the last started track while it plays stops
                // it; any other tap plays that row's path and records it. Example: tap row 2 to
                // play it, tap row 2 again to stop, tap row 5 to switch to row 5.
                if (manager.isPlaying() && list.get(i).getSong().equals(musicEntity.getSong())) {
                    manager.stop();
                } else {
                    manager.play(list.get(i).getPath());
                    musicEntity = list.get(i);
                }

                // Exactly one row ends with state "1", the tapped one, even when the tap stopped
                // playback; updataView then gets the real playing flag to draw that row.
                for (int j = 0; j < list.size(); j++) {
                    list.get(j).setState("0");
                }
                list.get(i).setState("1");

                adapter.updataView(manager.isPlaying());
            }
        });

        //接受广播
        RxBus.getInstance().toObservable(LocalMusicFragment.class).subscribe(new Observer<LocalMusicFragment>() {
            @Override
            public void onSubscribe(Disposable d) {
                busDisposable = d;
            }

            @Override
            public void onNext(LocalMusicFragment localMusicFragment) {
                if (manager != null && manager.isPlaying()) {
                    manager.stop();
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });


        // Only onError and onComplete react, both redrawing the adapter from the current playing
        // flag; onError also shows a "playback failed, try another track" toast.
        manager.setPlayListener(new OnPlayListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(Throwable throwable) {

                UIUtils.showToast("播放失败,换一首试下吧!");
                adapter.updataView(manager.isPlaying());
            }

            @Override
            public void inProgress(float percent, long currentPosition, int duration) {

            }

            @Override
            public void onStop() {

            }

            @Override
            public void onComplete() {

                adapter.updataView(manager.isPlaying());
            }

            @Override
            public void onPrepared(RingEntity ringEntity) {

            }

            @Override
            public void onReset() {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_scan:
                // A null or empty result keeps the scan prompt and shows the "no local music" toast.
                MusicUtils.getMesicData2(getContext()).subscribe(new Consumer<List<MusicEntity>>() {
                    @Override
                    public void accept(List<MusicEntity> musicEntityList) throws Exception {

                        if (musicEntityList != null && musicEntityList.size() > 0) {

                            // Same steps as the automatic load in initView; storing true lets
                            // later openings load the list without a tap.
                            SPUtils.putBooleanValue("musicData", musicEntityList.size() > 0);

                            list = musicEntityList;

                            native_ring_list_view.setVisibility(View.VISIBLE);
                            scan_ring_list_view.setVisibility(View.GONE);

                            adapter = new NativeMusiclistAdapter(getActivity(), musicEntityList, RingFragment.RING_TYPE, true);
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
