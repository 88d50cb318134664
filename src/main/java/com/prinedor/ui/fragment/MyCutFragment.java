/*
 * Lists the saved rings that DiyDao returns for "0", in reverse of the order returned, and lets
 * the user play one by tapping it or, in edit mode, tick rows and delete them. onActivityCreated
 * finds the views and loads the list. Only when the list has rows does it build the adapter, the
 * row click handler, the DiyEvent subscription and the player listener; otherwise it just shows
 * the empty view. Edit mode lives in select_state, which DiyEvent sets and becoming visible
 * clears. Leaving the view or hiding the page stops playback.
 */
package com.prinedor.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinedor.R;
import com.prinedor.adapter.DiylistAdapter;
import com.prinedor.data.db.DiyDao;
import com.prinedor.data.entity.RingEntity;
import com.prinedor.data.entity.SaveRingEntity;
import com.prinedor.dialog.PromptDialog;
import com.prinedor.event.DiyEvent;
import com.prinedor.event.RxBus;
import com.prinedor.event.SubjectEvent;
import com.prinedor.manager.LogReportManager;
import com.prinedor.player.OnPlayListener;
import com.prinedor.player.PlayerManager;
import com.prinedor.ui.activity.HomeActivity;
import com.prinedor.ui.activity.MyDiyActivity;
import com.prinedor.util.FileUtils;
import com.prinedor.util.UIUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class MyCutFragment extends Fragment implements View.OnClickListener {
    private ListView lv_cut_list;
    private TextView tv_ctu_select;
    private RelativeLayout rl_cut_select;
    private DiyDao diyDao;
    private PlayerManager playerManager;
    private TextView tv_cut_delete;
    /**
     * Rows given to the adapter; select flags, isPlay flags and removals are made on this list,
     * then the adapter is refreshed.
     */
    private List<SaveRingEntity> list;
    /**
     * Last ring handed to the player; a tap on a row with the same name while playing stops
     * instead of replaying.
     */
    private SaveRingEntity ringEntity;
    /**
     * True while rows are being ticked for deletion; it is a boxed Boolean, unboxed in the click
     * handler.
     */
    private Boolean select_state = false;
    private DiylistAdapter adapter;
    private LinearLayout ll_null;
    private TextView tv_cut_diy;
    /**
     * Set in onSubscribe, so it stays null when the list was empty and no subscription was made.
     */
    private Disposable diyDisposable;
    private OnPlayListener playListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing a null parent means the layout's root layout_* attributes are not applied
        // against a container.
        return inflater.inflate(R.layout.frag_cut, null, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are found through the activity, not through this fragment's view, which is
        // attached by the time onActivityCreated runs.
        lv_cut_list = (ListView) getActivity().findViewById(R.id.lv_cut_list);
        tv_ctu_select = (TextView) getActivity().findViewById(R.id.tv_ctu_select);
        rl_cut_select = (RelativeLayout) getActivity().findViewById(R.id.rl_cut_select);
        tv_cut_delete = (TextView) getActivity().findViewById(R.id.tv_cut_delete);
        ll_null = (LinearLayout) getActivity().findViewById(R.id.ll_null);
        tv_cut_diy = (TextView) getActivity().findViewById(R.id.tv_cut_diy);
        tv_ctu_select.setOnClickListener(this);
        tv_cut_delete.setOnClickListener(this);
        tv_cut_diy.setOnClickListener(this);
        diyDao = new DiyDao(getContext());
        list = diyDao.getList("0");
        playerManager = PlayerManager.getInstance();
        ringEntity = new SaveRingEntity();
        if (list != null && list.size() != 0) {
            Collections.reverse(list); // 反序
            adapter = new DiylistAdapter(list, getContext(), false,1);
            lv_cut_list.setAdapter(adapter);
            lv_cut_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Edit mode: a tap toggles the row's tick instead of playing it.
                    if (select_state) {
                        list.get(position).setSelect(!list.get(position).getSelect());
                        tv_cut_delete.setTextColor(list.get(position).getSelect() ? getResources().getColor(R.color.mine_tab_color) : getResources().getColor(R.color.ring_name));
                        int firstPosition = lv_cut_list.getFirstVisiblePosition();
                        // Offset of the tapped row among visible children, e.g. position 5 with
                        // first visible 3 gives 2; a negative value means it is above the screen.
                        int wantedChild = position - firstPosition;
                        if (wantedChild >= 0) {
                            adapter.updateView(true, false);
                        }
                        // Enables delete as soon as any row is ticked and stops there; with ticks
                        // [false, true] the first pass disables it and the second enables it. With
                        // no ticks it ends disabled.
                        for (SaveRingEntity entity : list) {
                            if (entity.getSelect()) {
                                tv_cut_delete.setEnabled(true);
                                tv_cut_delete.setTextColor(getResources().getColor(R.color.mine_tab_color));
                                break;
                            } else {
                                tv_cut_delete.setTextColor(getResources().getColor(R.color.ring_name));
                                tv_cut_delete.setEnabled(false);
                            }
                        }
                        // Any single tap resets the select-all toggle to off and its label to
                        // "全选", even if every row is now ticked.
                        tv_ctu_select.setSelected(false);
                        tv_ctu_select.setText(tv_ctu_select.isSelected() ? "全不选" : "全选");
                    } else {
                        // Playback stops only when the tapped row matches the last ring started;
                        // tapping another row while one plays starts the new one.
                        if (playerManager.isPlaying() && list.get(position).getName().equals(ringEntity.getName())) {
                            playerManager.stop();
                        } else {
                            // The player has one listener, shared with MyReadFragment, so this
                            // list takes it back before it plays.
                            playerManager.setPlayListener(playListener);
                            playerManager.play(list.get(position).getUrl());
                            ringEntity = list.get(position);
                        }
                        // Exactly one row, the tapped one, gets isPlay "1", even when the tap
                        // stopped playback; the adapter is told whether the player is playing.
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).setIsPlay("0");
                        }
                        list.get(position).setIsPlay("1");
                        adapter.updateView(false, playerManager.isPlaying());
                    }
                }
            });
            // Each DiyEvent first stops playback, then sets edit mode and the select bar.
            RxBus.getInstance().toObservable(DiyEvent.class).subscribe(new Observer<DiyEvent>() {
                @Override
                public void onSubscribe(Disposable d) {
                    diyDisposable = d;
                }

                @Override
                public void onNext(DiyEvent diyEvent) {
                    if (playerManager != null) {
                        if (playerManager.isPlaying()) {
                            playerManager.stop();
                        }
                    }
                    // Edit mode is shown only for item 0 with editer true; in every other case
                    // select_state still takes editer's value while the select bar is hidden.
                    if (diyEvent.getCurrentItem() == 0 && diyEvent.getEditer()) {
                        select_state = diyEvent.getEditer();
                        rl_cut_select.setVisibility(View.VISIBLE);
                        adapter.updateView(true, false);
                    } else {
                        // The list may have been emptied by deletions since creation, so the empty
                        // view is shown again here.
                        if (list == null || list.size() == 0) {
                            ll_null.setVisibility(View.VISIBLE);
                        }
                        select_state = diyEvent.getEditer();
                        adapter.updateView(false, false);
                        rl_cut_select.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onComplete() {
                }
            });
            // The assignment keeps the listener in playListener so the click handler can register
            // it again before each play.
            playerManager.setPlayListener(playListener = new OnPlayListener() {
                @Override
                public void onPrepared(RingEntity ring) {

                }

                @Override
                public void inProgress(float rate, long soFarByte, int totalByte) {

                }

                @Override
                public void onStart() {

                }

                @Override
                public void onStop() {

                }

                @Override
                public void onReset() {

                }

                @Override
                public void onComplete() {
                    // Refreshes the row icons from the player's state when a track ends.
                    adapter.updateView(false, playerManager.isPlaying());
                }

                @Override
                public void onError(Throwable e) {
                    UIUtils.showToast("播放失败,换一首试下吧!");
                    // After showing the failure toast, the row icons are redrawn from the player's
                    // current state.
                    adapter.updateView(false, playerManager.isPlaying());
                }
            });
        } else {
            ll_null.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ctu_select:
                // Flips select-all and applies the new state to every row's tick and to the delete
                // button.
                tv_ctu_select.setSelected(!tv_ctu_select.isSelected());
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setSelect(tv_ctu_select.isSelected());
                }
                tv_cut_delete.setEnabled(tv_ctu_select.isSelected());
                tv_ctu_select.setText(tv_ctu_select.isSelected() ? "全不选" : "全选");
                tv_cut_delete.setTextColor(tv_ctu_select.isSelected() ? getResources().getColor(R.color.mine_tab_color) : getResources().getColor(R.color.ring_name));
                // The whole list is redrawn here, not through updateView.
                adapter.notifyDataSetChanged();
                break;
            case R.id.tv_cut_delete:
                // Nothing is deleted until the dialog's right button is pressed.
                PromptDialog.Builder diyDelete = new PromptDialog.Builder(getContext());
                diyDelete.setContent(UIUtils.getString(R.string.delete_read));
                diyDelete.setRightButtonClickListener(new PromptDialog.RightButtonClickListener() {
                    @Override
                    public void onRightButtonClicked(View view) {
                        // Removing through the iterator lets rows be dropped while walking the
                        // same list without a ConcurrentModificationException.
                        Iterator<SaveRingEntity> iterator = list.iterator();
                        while (iterator.hasNext()) {
                            SaveRingEntity entity = iterator.next();
                            if (entity.getSelect()) {
                                // For each ticked row the file at its url is deleted, then its DAO
                                // record by name, then the row itself.
                                FileUtils.delete(entity.getUrl());
                                diyDao.remove(entity.getName());
                                iterator.remove();
                            }
                        }
                        // When every row is gone the select bar is hidden, the empty view shown,
                        // and a new MyDiyActivity object is posted on the bus as the event.
                        if (list.size() == 0) {
                            rl_cut_select.setVisibility(View.GONE);
                            ll_null.setVisibility(View.VISIBLE);
                            RxBus.getInstance().send(new MyDiyActivity());
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
                diyDelete.build().show();
                break;
            case R.id.tv_cut_diy:
                // Opens HomeActivity, then posts a SubjectEvent with the DIY tag and page 2, and
                // reports the click.
                startActivity(new Intent(getActivity(), HomeActivity.class));
                SubjectEvent subjectEvent = new SubjectEvent();
                subjectEvent.setTag(HomeActivity.DIY_FRAG_TAG);
                subjectEvent.setPage(2);
                RxBus.getInstance().send(subjectEvent);
                LogReportManager.getInstance().reportLog("click_make_diy_ring", "我的DIY页");
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The subscription exists only if the list had rows in onActivityCreated.
        if (diyDisposable != null) {
            diyDisposable.dispose();
        }
        // Stops playback so audio does not continue after the view is destroyed.
        if (null != playerManager) {
            if (playerManager.isPlaying()) {
                playerManager.stop();
            }
        }
    }
    @Override
    public void onResume() {
        // Adds nothing beyond the superclass.
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible clears edit mode's flag without hiding the select bar. Being hidden
        // stops playback and redraws rows as not playing; the adapter check covers calls before
        // onActivityCreated or when the list was empty.
        if (isVisibleToUser) {
            select_state = false;
        } else {
            if (playerManager != null && playerManager.isPlaying()) {
                playerManager.stop();
                if (adapter != null) {
                    adapter.updateView(false, false);
                }
            }
        }
    }
}
