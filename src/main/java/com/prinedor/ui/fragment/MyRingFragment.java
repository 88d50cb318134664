/*
 * Shows the name of the sound currently set for RingFragment.RING_TYPE, read from SPUtils, and
 * lists past choices through a HistoryRingAdapter backed by RingHistoryDao. A RingoneEvent
 * subscription on RxBus replaces the shown name whenever a new one arrives, and the subscription
 * is released in onDestroyView.
 */
package com.prinedor.ui.fragment;

import android.annotation.SuppressLint;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.adapter.HistoryRingAdapter;
import com.prinedor.data.db.RingHistoryDao;
import com.prinedor.event.RingoneEvent;
import com.prinedor.event.RxBus;
import com.prinedor.util.SPUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class MyRingFragment extends Fragment {
    private ListView lv_history_ring;
    private RingHistoryDao historyDao;
    private TextView tv_ring;
    private Disposable ringDisposable;
    public static MyRingFragment instance = null;

    @SuppressLint("CheckResult")
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        lv_history_ring = (ListView) getActivity().findViewById(R.id.lv_history_ring);
        tv_ring = (TextView) getActivity().findViewById(R.id.tv_ring);
        historyDao = new RingHistoryDao(getActivity());
        List<String> list = historyDao.getAll();

        // The ringtone and alarm types map to their own keys; any other type falls back to
        // "NOTIFICATION".
        setRingname(RingFragment.RING_TYPE == RingtoneManager.TYPE_RINGTONE ? "RINGTONE" : RingFragment.RING_TYPE == RingtoneManager.TYPE_ALARM ? "ALARM" : "NOTIFICATION");

        // A null history stops here, before the adapter and the event subscription; an empty list
        // still proceeds.
        if (list == null) {
            return;
        }
        lv_history_ring.setAdapter(new HistoryRingAdapter(historyDao, getActivity(), RingFragment.RING_TYPE));

        // Events are observed on the Android main thread so the TextView is updated there; events
        // with an empty name are ignored.
        ringDisposable = RxBus.getInstance().toObservable(RingoneEvent.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<RingoneEvent>() {
            @Override
            public void accept(RingoneEvent ringoneEvent) throws Exception {
                if (TextUtils.isEmpty(ringoneEvent.getName()))
                    return;
                tv_ring.setText(ringoneEvent.getName());
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.myringlist, null);
        return view;
    }

    @Override
    public void onDestroyView() {
        if (ringDisposable != null) {
            ringDisposable.dispose();
            // Clearing the field after disposing means a second call skips the dispose.
            ringDisposable = null;
        }
        super.onDestroyView();
    }

    /**
     * A missing or empty stored name shows the fallback text instead.
     */
    public void setRingname(String key) {
        String ringname = SPUtils.getStringValue(key);
        if (TextUtils.isEmpty(ringname)) {
            tv_ring.setText("未知");
        } else {
            tv_ring.setText(ringname);
        }
    }
}
