/*
 * Shows the user's ring entries (Ring.RingInfo) with a section header above the first entry of
 * each diy-state group. Each row has a play/stop icon and an action button that either deletes the
 * entry or returns it to the calling activity. setAdapter rebuilds mTabMap, which maps track ids
 * to header text, before the base class binds rows, and getBaseView reads that map to show or hide
 * each header. Tapping a row starts or stops an online preview through PlayRingManager and records
 * the playing track id in mCurrentPlayId, which getBaseView compares against to pick the icon.
 */
package com.ixvitro.views.listviews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinedor.R;
import com.torvira.api.bean.Ring;
import com.torvira.api.bean.IxviTro;
import com.ixvitro.activities.CrbtManageActivity;
import com.ixvitro.fragment.DefaultRingFragment;
import com.ixvitro.manager.AppManager;
import com.ixvitro.manager.AsyncTaskManager;
import com.ixvitro.manager.PlayRingManager;
import com.ixvitro.util.DialogUtil;
import com.ixvitro.utils.Constant;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * DIY listview 
 *
 */
public class CrbtListView extends BaseListView {
	/**
	 * Track id of the row whose preview was last started here; set to an empty string when
	 * playback stops, fails or completes, so no row matches it.
	 */
	private String mCurrentPlayId;
	/**
	 * Track id to header text; only entries that start a new group have a key, so every other row
	 * hides its header.
	 */
	private Map<String, String> mTabMap;
	/**
	 * One-shot flag for a single setTabMap scan, so only the first ON_LINE entry with a
	 * non-default caller forces a fresh header.
	 */
	private boolean mIsChange;
	/**
	 * Diy state of the previously scanned entry; -1 means none, so the next entry always differs
	 * and gets a header.
	 */
	private int mTabType;
	
	private static class ViewHolder {
		ImageView playStateView;
		TextView nameView;
		TextView tabView;
		ImageView button;
	}
	
	public CrbtListView(Context context) {
		super(context);
	}
	
	/**
	 * Rebuilds the headers, then leaves mTabType at -1 and mIsChange true for the next scan.
	 */
	private void init(List<?> list){
		setTabMap(list);
		
		setDivider(R.color.transparent);
		mTabType = -1;
		mIsChange = true;
	}
	
	@Override
	public void setAdapter(List<?> list, boolean append, int total) {
		init(list);
		super.setAdapter(list, append, total);
	}
	
	
	/**
	 * Every element must be a Ring.RingInfo with a non-null caller, or this throws; the list is
	 * expected to be ordered by diy state, since headers are placed by comparing neighbours.
	 */
	private void setTabMap(List<?> list){
		mTabMap = new HashMap<String, String>();
		
		mIsChange = true;
		
		for (int i=0; i<list.size(); i++) {
			Ring.RingInfo info = (Ring.RingInfo) list.get(i);
			
			String caller = info.getCaller();
			// A comma-separated caller that contains CRBT_DEFAULT is reduced to that one value, so
			// the entry counts as a default entry; any other caller string is kept whole.
			if (caller.length() > 0 && caller.contains(",")) {
				String cs[] = caller.split(",");
				for (String item : cs) {
					if (item.equals(Constant.CRBT_DEFAULT)) {
						caller = item;
					}
				}
			}
			
			// Resetting mTabType here makes the first non-default ON_LINE entry open its own
			// header even when it directly follows default ON_LINE entries. For example, default,
			// default, contact gives headers on the first and third entries.
			if (info.getDiyState() == Ring.RingInfo.Diystate.ON_LINE && !Constant.CRBT_DEFAULT.equals(caller)) {
				if (mIsChange) {
					mIsChange = false;
					mTabType = -1;
				}
			}
			// A header is added only when the state changes; states OFF_LINE, OFF_LINE,
			// WAIT_SUBMIT put headers on the first and third entries.
			if (mTabType != info.getDiyState()) {
				mTabType = info.getDiyState();
				String text = "";
				switch (mTabType) {
					case Ring.RingInfo.Diystate.OFF_LINE:
						text = mContext.getString(R.string.offline);
						break;
					case Ring.RingInfo.Diystate.ON_LINE:
						if (caller.equals(Constant.CRBT_DEFAULT)) {
							text = mContext.getString(R.string.default_crbt);
						} else {
							text = mContext.getString(R.string.contact_ring);
						}
						break;
					case Ring.RingInfo.Diystate.WAIT_SUBMIT:
						text = mContext.getString(R.string.wait_submit);
						break;
					case 1:
						text = mContext.getString(R.string.take_effect);
						break;
					case Ring.RingInfo.Diystate.AUDIT_FAIL:
						text = mContext.getString(R.string.audit_fail);
						break;
				}
				// Keyed by track id, so entries that share a track id also share whatever header
				// was stored for that id.
				mTabMap.put(info.getTrackid(), text);
			}
		}
	}

	@Override
	public View getBaseView(LayoutInflater inflater, List<?> list, int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		final Ring.RingInfo info = (Ring.RingInfo) list.get(position);
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.crbt_list_item_view, null);
			holder = new ViewHolder();
			holder.tabView = (TextView) convertView.findViewById(R.id.tab);
			holder.playStateView = (ImageView) convertView.findViewById(R.id.play_state);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.button = (ImageView) convertView.findViewById(R.id.button);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Recycled rows must hide the header explicitly, or a header bound earlier would stay
		// visible on an unrelated row.
		if (mTabMap.containsKey(info.getTrackid())) {
			holder.tabView.setText(mTabMap.get(info.getTrackid()));
			holder.tabView.setVisibility(View.VISIBLE);
		} else {
			holder.tabView.setVisibility(View.GONE);
		}
		if (info.getTrackid().equals(mCurrentPlayId)) {
			holder.playStateView.setImageResource(R.drawable.set_default_btn_stop);
		} else {
			holder.playStateView.setImageResource(R.drawable.set_default_btn_play);
		}
		holder.nameView.setText(info.getTrack());
		// The button's role comes from the static CrbtManageActivity.getType(): 0 deletes, 1
		// returns the entry, and any other value leaves the image and listener the row already
		// had.
		if (CrbtManageActivity.getType() == 0) {
			holder.button.setImageResource(R.drawable.my_ringset_btn_del);
			holder.button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					DialogUtil.affirmDialog(mContext, R.string.whether_delete_crbt, new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Stops any running preview before the delete request starts.
							if (PlayRingManager.isPlaying()) {
								PlayRingManager.stop();
							}
							AsyncTaskManager.getInstance().executeTask(AsyncTaskManager.Task.DEL_CRBT, mContext, new AsyncTaskManager.AsyncTaskListener() {
								@Override
								public void onSuccessListener(Object obj) {
									AppManager.makeText(mContext, R.string.del_success);
									// The entry is removed from both the adapter list and the list
									// passed in, and headers are then rebuilt from the latter.
									// Deleting the first entry of a group therefore moves that
									// group's header to the next entry.
									CrbtListView.this.getAdapterList().remove(info);
									
									String caller = info.getCaller();
									if (caller.length() > 0 && caller.contains(",")) {
										String cs[] = caller.split(",");
										for (String item : cs) {
											if (item.equals(Constant.CRBT_DEFAULT)) {
												caller = item;
											}
										}
									}
									
									// Deleting an entry whose caller resolves to the default flags
									// DefaultRingFragment to refresh.
									if (Constant.CRBT_DEFAULT.equals(caller)) {
										DefaultRingFragment.isRefresh = true;
									}
									
									list.remove(info);
									setTabMap(list);
									CrbtListView.this.notifyDataSetChanged();
								}
								
								@Override
								public void onFailListener(Object obj) {
									String msg = "";
									// Uses the server's result message when present and non-empty,
									// and falls back to del_fail otherwise.
									IxviTro ixviTro = (IxviTro) obj;
									if (ixviTro == null) {
										msg = mContext.getString(R.string.del_fail);
									} else {
										msg = ixviTro.getResmsg();
										if (TextUtils.isEmpty(msg)) {
											msg = mContext.getString(R.string.del_fail);
										}
									}
									AppManager.makeText(mContext, msg);
								}
							}, new Object[]{info.getTrackid(), "-2"});
						}
					});
				}
			});
		} else if (CrbtManageActivity.getType() == 1) {
			holder.button.setImageResource(R.drawable.diy_btn_add);
			holder.button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Hands the chosen entry back under "info" with RESULT_OK and closes the host;
					// this requires mContext to be an Activity.
					Intent intent = new Intent();
					intent.putExtra("info", info);
					((Activity)mContext).setResult(Activity.RESULT_OK, intent);
					((Activity)mContext).finish();
				}
			});
		}
		return convertView;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Ring.RingInfo info = (Ring.RingInfo) getAdapterList().get(position);
		
		// True means "start": tapping a row other than the current one plays it, and tapping the
		// current one again stops playback and clears the id.
		boolean isPlaying = !info.getTrackid().equals(mCurrentPlayId);
		if (isPlaying) {
			PlayRingManager.playOnline(mContext, info);
			mCurrentPlayId = info.getTrackid();
		} else {
			if (PlayRingManager.isPlaying()) {
				PlayRingManager.stop();
			}
			mCurrentPlayId = "";
		}
		notifyDataSetChanged();
		
		// The listener is registered on every tap; fail and complete both clear the id and
		// refresh, so the row's icon returns to play.
		PlayRingManager.setPlayListener(new PlayRingManager.PlayListener() {
			
			@Override
			public void onStart() {
			}
			
			@Override
			public void onFailed() {
				mCurrentPlayId = "";
				CrbtListView.this.notifyDataSetChanged();
			}
			
			@Override
			public void onComplete() {
				mCurrentPlayId = "";
				CrbtListView.this.notifyDataSetChanged();
			}
		});
	}
	
	@Override
	public void haulChangeOperation() {
		if (mHaulListener != null) {
			mHaulListener.onHaul();
		}
	}

	/**
	 * Leaves mTabType at -1 after every refresh, so the next setTabMap scan gives its first entry
	 * a header.
	 */
	@Override
	public void notifyDataSetChanged() {
		mTabType = -1;
		super.notifyDataSetChanged();
	}

}
