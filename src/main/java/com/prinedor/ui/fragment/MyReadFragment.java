/*
 * Lists the saved items that DiyDao returns for "1", newest order reversed, and plays or stops
 * them through the shared PlayerManager singleton when a row is tapped. A DiyEvent on RxBus
 * switches the list into a selection mode, which shows the rl_dialog panel and makes taps toggle
 * row selection instead of playing. The delete button asks for confirmation, then removes each
 * selected entry's file, database row and list element. Views are looked up through the activity
 * in onActivityCreated, and pausing, hiding or destroying the view stops playback and resets the
 * row display.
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

public class MyReadFragment extends Fragment implements View.OnClickListener {
    /**
     * Captured in onSubscribe of the DiyEvent subscription and disposed in onDestroyView.
     */
    private Disposable diyDisposable;
    /**
     * Kept in a field so the item click handler can register the same listener on the player again
     * before playing.
     */
    private OnPlayListener playListener;
    private ListView lv_read_list;
    private TextView tv_all_select, tv_delete;
    private List<SaveRingEntity> list;
    /**
     * select_state is true while selection mode is on; while it is true, row taps toggle selection
     * and never start playback.
     */
    private Boolean isCreate = false, select_state = false;
    private RelativeLayout rl_dialog;
    private DiyDao diyDao;
    /**
     * The entity most recently started; a tap on a row with the same name while playing stops
     * playback instead of restarting it.
     */
    private SaveRingEntity ringEntity;
    private LinearLayout ll_null;
    private PlayerManager playerManager;
    private DiylistAdapter diylistAdapter;
    private TextView tv_read_diy;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_all_select:
                // Toggling select-all copies the new state onto every entity, and the delete
                // button is enabled only when select-all ends up on.
                tv_all_select.setSelected(!(tv_all_select.isSelected()));
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setSelect(tv_all_select.isSelected());
                }
                diylistAdapter.notifyDataSetChanged();
                tv_all_select.setText(tv_all_select.isSelected() ? "全不选" : "全选");
                tv_delete.setEnabled(tv_all_select.isSelected());
                tv_delete.setTextColor(tv_all_select.isSelected() ? getResources().getColor(R.color.mine_tab_color) : getResources().getColor(R.color.ring_name));
                break;
            case R.id.tv_delete:
                // Nothing is deleted until the dialog's right button is pressed.
                PromptDialog.Builder builder = new PromptDialog.Builder(getContext());
                builder.setContent(UIUtils.getString(R.string.delete_read));
                builder.setRightButtonClickListener(new PromptDialog.RightButtonClickListener() {
                    @Override
                    public void onRightButtonClicked(View view) {
                        // Removal goes through the iterator so elements can be dropped while the
                        // list is being traversed without a ConcurrentModificationException.
                        Iterator<SaveRingEntity> it = list.iterator();
                        while (it.hasNext()) {
                            SaveRingEntity entity = it.next();
                            if (entity.getSelect()) {
                                // The file is deleted by its URL and the database row by its name,
                                // before the entity leaves the list.
                                FileUtils.delete(entity.getUrl());
                                diyDao.remove(entity.getName());
                                it.remove();
                            }
                        }
                        // Once every entry is gone, the panel is hidden, the empty view is shown
                        // and a new MyDiyActivity object is sent over RxBus.
                        if (list.size() == 0) {
                            rl_dialog.setVisibility(View.GONE);
                            ll_null.setVisibility(View.VISIBLE);
                            RxBus.getInstance().send(new MyDiyActivity());
                        }
                        tv_delete.setTextColor(getResources().getColor(R.color.ring_name));
                        diylistAdapter.notifyDataSetChanged();
                    }
                });
                builder.build().show();
                break;
            case R.id.tv_read_diy:
                // After starting HomeActivity, a SubjectEvent carrying DIY_FRAG_TAG and page 2 is
                // posted on RxBus, and the click is reported as "click_make_diy_ring".
                startActivity(new Intent(getActivity(), HomeActivity.class));
                SubjectEvent subjectEvent = new SubjectEvent();
                subjectEvent.setTag(HomeActivity.DIY_FRAG_TAG);
                subjectEvent.setPage(2);
                RxBus.getInstance().send(subjectEvent);
                LogReportManager.getInstance().reportLog("click_make_diy_ring");
                break;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // These lookups go through the activity, so they only succeed once the activity's
        // hierarchy contains the frag_read layout inflated in onCreateView.
        lv_read_list = (ListView) getActivity().findViewById(R.id.lv_read_list);
        tv_all_select = (TextView) getActivity().findViewById(R.id.tv_all_select);
        rl_dialog = (RelativeLayout) getActivity().findViewById(R.id.rl_dialog);
        tv_delete = (TextView) getActivity().findViewById(R.id.tv_delete);
        ll_null = (LinearLayout) getActivity().findViewById(R.id.ll_read_null);
        tv_read_diy = (TextView) getActivity().findViewById(R.id.tv_read_diy);
        tv_all_select.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
        tv_read_diy.setOnClickListener(this);
        diyDao = new DiyDao(getContext());
        ringEntity = new SaveRingEntity();
        playerManager = PlayerManager.getInstance();
        list = diyDao.getList("1");


        // With no data, only the empty view is shown and the method returns before the adapter,
        // item click listener, play listener and DiyEvent subscription are set up, so
        // diylistAdapter stays null.
        if (list == null || list.size() == 0) {
            ll_null.setVisibility(View.VISIBLE);
            return;
        }

        // The list is reversed in place; every position used later by clicks and deletion indexes
        // this reversed list.
        Collections.reverse(list);
        diylistAdapter = new DiylistAdapter(list, getContext(), false, 0);
        lv_read_list.setAdapter(diylistAdapter);
        lv_read_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selection mode: a tap flips that row's flag and updates the delete button, then
                // returns without touching playback.
                if (select_state) {
                    list.get(position).setSelect(!list.get(position).getSelect());
                    tv_delete.setTextColor(list.get(position).getSelect() ? getResources().getColor(R.color.mine_tab_color) : getResources().getColor(R.color.ring_name));
                    int visibleFirstPosi = lv_read_list.getFirstVisiblePosition();
                    // The offset of the tapped row from the first visible one; with position 5 and
                    // first visible 3 it is 2, so the adapter is refreshed in selection mode.
                    int visibleLastPosi = position - visibleFirstPosi;
                    if (visibleLastPosi >= 0) {
                        diylistAdapter.updateView(true, false);
                    }
                    // The first selected entity found enables the button and ends the scan; for
                    // flags [false, true] the first pass disables it and the second enables it,
                    // and when none is selected the last pass leaves it disabled.
                    Iterator<SaveRingEntity> iterator = list.iterator();
                    while (iterator.hasNext()) {
                        SaveRingEntity entity = iterator.next();
                        if (entity.getSelect()) {
                            tv_delete.setEnabled(true);
                            tv_delete.setTextColor(getResources().getColor(R.color.mine_tab_color));
                            break;
                        } else {
                            tv_delete.setTextColor(getResources().getColor(R.color.ring_name));
                            tv_delete.setEnabled(false);
                        }
                    }
                    // Any single tap clears the select-all toggle and resets its label.
                    tv_all_select.setSelected(false);
                    tv_all_select.setText(tv_all_select.isSelected() ? "全不选" : "全选");
                    return;
                }
                // A tap on the row that is currently playing stops it; any other tap starts that
                // row's URL and remembers it.
                if (playerManager.isPlaying() && list.get(position).getName().equals(ringEntity.getName()))
                    playerManager.stop();
                else {
                    // The player has one listener, shared with MyCutFragment, so this list takes
                    // it back before it plays.
                    playerManager.setPlayListener(playListener);
                    playerManager.play(list.get(position).getUrl());
                    ringEntity = list.get(position);
                }
                // Only the tapped row gets isPlay "1"; the adapter is then told whether the player
                // is still playing, so a row that was just stopped shows as not playing.
                for (int j = 0; j < list.size(); j++) {
                    list.get(j).setIsPlay("0");
                }
                list.get(position).setIsPlay("1");
                diylistAdapter.updateView(false, playerManager.isPlaying());
            }
        });

        // The listener is registered and stored together; only errors and completion act, each
        // refreshing the rows from the player's current state, with a toast on error.
        playerManager.setPlayListener(playListener = new OnPlayListener() {
            @Override
            public void onPrepared(RingEntity playable) {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onError(Throwable throwable) {
                UIUtils.showToast("播放失败,换一首试下吧!");
                diylistAdapter.updateView(false, playerManager.isPlaying());
            }

            @Override
            public void inProgress(float rate, long soFarByte, int totalByte) {
            }

            @Override
            public void onComplete() {
                diylistAdapter.updateView(false, playerManager.isPlaying());
            }

            @Override
            public void onStop() {
            }

            @Override
            public void onReset() {
            }
        });
        // Every DiyEvent stops playback first; selection mode is entered only when the event's
        // current item is 1 and its edit flag is true, and any other event leaves it and hides the
        // panel.
        RxBus.getInstance().toObservable(DiyEvent.class).subscribe(new Observer<DiyEvent>() {
            @Override
            public void onSubscribe(Disposable d) {
                diyDisposable = d;
            }

            @Override
            public void onNext(DiyEvent diyEvent) {
                if (playerManager != null && playerManager.isPlaying()) {
                    playerManager.stop();
                }

                if (diyEvent.getCurrentItem() == 1 && diyEvent.getEditer()) {
                    select_state = diyEvent.getEditer();
                    rl_dialog.setVisibility(View.VISIBLE);
                    diylistAdapter.updateView(true, false);
                } else {
                    // The empty view is shown here as well if the list has no entries.
                    if (list == null || list.size() == 0)
                        ll_null.setVisibility(View.VISIBLE);
                    select_state = diyEvent.getEditer();
                    diylistAdapter.updateView(false, false);
                    rl_dialog.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks that onCreate has run for this instance.
        isCreate = true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the layout is attached by the fragment machinery rather than
        // here.
        return inflater.inflate(R.layout.frag_read, null, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing stops DiyEvent handling from touching views that no longer exist.
        if (diyDisposable != null) {
            diyDisposable.dispose();
        }
        if (playerManager != null && playerManager.isPlaying())
            playerManager.stop();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Rows are reset only when something was playing and the adapter exists.
        if (playerManager != null && playerManager.isPlaying()) {
            playerManager.stop();
            if (diylistAdapter != null)
                diylistAdapter.updateView(false, false);
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // On hiding, rows and the panel are reset only if the adapter was created, and any
        // playback is stopped; null checks are needed because this can be called before
        // onActivityCreated.
        if (!isVisibleToUser) {
            if (diylistAdapter != null) {
                diylistAdapter.updateView(false, false);
                rl_dialog.setVisibility(View.GONE);
            }
            if (playerManager != null && playerManager.isPlaying())
                playerManager.stop();
        } else {
            // Becoming visible always leaves selection mode.
            select_state = false;
        }
    }
}
