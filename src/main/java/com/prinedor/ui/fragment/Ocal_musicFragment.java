/*
 * Lists the device's local music and plays a tapped song through one static MediaPlayer shared by
 * every instance of this fragment. initViews stacks a song list and a scan prompt in one
 * container. A saved boolean decides whether the list is loaded at once or only after the user
 * taps the scan text. Item taps first stop RingPlayerManager, then either stop the current song or
 * start a new one, and mark exactly one entry with state "1". Playback stops when an RxBus event
 * arrives or the fragment is hidden, and the player is released in onDestroy.
 */
package com.prinedor.ui.fragment;

import android.media.MediaPlayer;
import android.net.Uri;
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

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.prinedor.R;
import com.prinedor.adapter.MusicListAdapter;
import com.prinedor.bus.RxBus;
import com.prinedor.data.entity.MusicEntity;
import com.prinedor.player.RingPlayerManager;
import com.prinedor.util.LocalMusicUtil;
import com.prinedor.util.SPUtil;
import com.prinedor.util.ToastUtil;

import java.io.File;
import java.util.List;

public class Ocal_musicFragment extends Fragment implements View.OnClickListener {
    private FrameLayout container;
    private View scanView;
    private View nativeListView;
    private TextView scanTextView;
    private ListView listView;
    private List<MusicEntity> musicList;
    /**
     * Static, so it survives view recreation and is the same player that stopPlaying,
     * setUserVisibleHint and onDestroy act on.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Only its song field is used: it remembers the last started song, so a second tap on that
     * song stops it instead of restarting it.
     */
    private MusicEntity currentMusic;
    MusicListAdapter adapter;
    /**
     * Captured in onSubscribe and disposed in onDestroyView, so the bus subscription lasts no
     * longer than the view.
     */
    private Disposable busDisposable;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_nativemusic,null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here because initViews looks up fl_native_music through the activity's hierarchy,
        // which by this point includes this fragment's inflated layout.
        initViews();
    }

    private void initViews() {
        container = (FrameLayout) getActivity().findViewById(R.id.fl_native_music);
        nativeListView = LayoutInflater.from(getActivity()).inflate(R.layout.native_ring_list, null) ;
        scanView = LayoutInflater.from(getActivity()).inflate(R.layout.scan_ring_list, null);
        scanTextView = (TextView) scanView.findViewById(R.id.tv_scan);

        // scanView is added last, so it draws over the list; the code below picks which one shows
        // through visibility alone.
        container.addView(nativeListView);
        container.addView(scanView);
        listView = (ListView) nativeListView.findViewById(R.id.lv_native_ringlist);

        currentMusic = new MusicEntity();
        // The flag is written only by a successful scan in onClick; while it is false, the list is
        // hidden and the scan prompt stays visible.
        if (SPUtil.getBoolean("musicData")) {
            musicList = LocalMusicUtil.getLocalMusic(getContext());
            if (musicList != null && musicList.size() > 0){
                nativeListView.setVisibility(View.VISIBLE);
                scanView.setVisibility(View.GONE);
                adapter = new MusicListAdapter(getActivity(), musicList, RingFragment.sharedRingState, true);
                listView.setAdapter(adapter);
            }
        }else{
            nativeListView.setVisibility(View.GONE);
        }

        scanTextView.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stops the ring player first, so it and this player never sound at the same time.
                if (RingPlayerManager.getInstance().isPlaying()) {
                    RingPlayerManager.getInstance().stop();
                }
                // For example, with song A playing, tapping A stops it; tapping B releases A's
                // player and builds a new one for B.
                if (mediaPlayer != null && mediaPlayer.isPlaying() && currentMusic.getSong().equals(musicList.get(position).getSong())) {
                    mediaPlayer.stop();
                } else {
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                    }
                    currentMusic.setSong(musicList.get(position).getSong());
                    Uri musicUri = Uri.fromFile(new File(musicList.get(position).getPath()));
                    // MediaPlayer.create returns null when the file can't be prepared; the early
                    // return then leaves the field null and every row's state unchanged.
                    mediaPlayer = MediaPlayer.create(getActivity(), musicUri);
                    if (mediaPlayer == null) {
                        return;
                    }
                    mediaPlayer.start();
                    // Clears every state before marking the tapped row, so at most one entry is
                    // "1".
                    for (int i = 0; i < musicList.size(); i++) {
                        musicList.get(i).setState("0");
                    }
                    musicList.get(position).setState("1");
                }
                // getChildAt takes an index among the visible rows: with position 7 and the first
                // visible row at 5, the child index is 2. A row scrolled above the top returns
                // early.
                int visiblePos = listView.getFirstVisiblePosition();
                int offset = position - visiblePos;
                if (offset < 0) {
                    return;
                }
                View view1 = listView.getChildAt(position - visiblePos);
                adapter.updatePlayState(view1, position, mediaPlayer.isPlaying());
            }
        });
        //Fragment被切换的时候，停止播放
        RxBus.getInstance().toObservable(Ocal_musicFragment.class).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {
                busDisposable = d;
            }

            @Override
            public void onNext(Object obj) {
                // The emitted object is cast but not used; any event simply stops the static
                // player.
                stopPlaying((Ocal_musicFragment)obj);
            }

            @Override
            public void onError(Throwable e) {
            }


            @Override
            public void onComplete() {

            }

            public void stopPlaying(Ocal_musicFragment mainFragment){
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (container != null) {
            // Detaches the two views that initViews inflated, because a new pair is inflated and
            // added each time the view is created.
            container.removeView(nativeListView);
            container.removeView(scanView);
        }
        if (busDisposable != null) {
            busDisposable.dispose();
            busDisposable = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released only here, not in onDestroyView. Setting the field to null keeps later taps and
        // bus events from touching a released player.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the fragment becomes hidden, playback stops and the adapter is told nothing is
        // playing.
        if (!isVisibleToUser) {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                if (adapter != null) {
                    adapter.updatePlayState(null, 0, false);
                }
            }

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_scan:
                // Rescans on every tap. The saved flag can only become true here, because it is
                // written only inside the non-empty branch.
                musicList = LocalMusicUtil.getLocalMusic(getContext());
                if (musicList != null && musicList.size() > 0){
                    nativeListView.setVisibility(View.VISIBLE);
                    scanView.setVisibility(View.GONE);
                    SPUtil.putBoolean("musicData",musicList.size() > 0?true:false);
                    adapter = new MusicListAdapter(getActivity(), musicList, RingFragment.sharedRingState, true);
                    listView.setAdapter(adapter);
                }else{
                    ToastUtil.show("未检测到本地音乐！");
                }

                break;
            default:
                break;
        }
    }
}
