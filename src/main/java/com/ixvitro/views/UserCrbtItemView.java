/*
 * Shows one ring in a user's list with its name, new and hot badges, and a delete button. bind
 * stores the owning RingListView and the RingInfo. Tapping delete opens a confirmation dialog.
 * Confirming stops playback and removes the ring according to its source: a download entry plus
 * its database row, a local DIY ring, or a server request for user-library and CRBT rings. After a
 * success, the ring is removed from the list view's backing list and the list is refreshed. The
 * constructor opens the preferences and the database used during deletion.
 */
package com.ixvitro.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinedor.R;
import com.torvira.api.bean.Ring;
import com.torvira.api.bean.IxviTro;
import com.ixvitro.db.DownloadDBHelper;
import com.ixvitro.manager.AppManager;
import com.ixvitro.manager.AsyncTaskManager;
import com.ixvitro.manager.DownloadManager;
import com.ixvitro.manager.PlayRingManager;
import com.ixvitro.manager.RingManager;
import com.ixvitro.util.DialogUtil;
import com.ixvitro.util.SPUtil;
import com.ixvitro.util.Util;
import com.ixvitro.utils.LogUtil;
import com.ixvitro.views.listviews.RingListView;

public class UserCrbtItemView extends LinearLayout implements View.OnClickListener {

	private Context mContext;
	private ViewHolder mHolder;
	/**
	 * Set false when the delete dialog opens, and back to true on cancel or once the confirm
	 * handler has run.
	 */
	private boolean mCanDel = true;
	private Ring.RingInfo mInfo;
	/**
	 * Set by bind; its backing list is edited when a delete succeeds.
	 */
	private RingListView mListView;
	private View mView;
	SharedPreferences sp;
	SQLiteDatabase db;

	public UserCrbtItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		
		// Private preference file "RINGINFO", opened once per view.
		sp = mContext.getSharedPreferences("RINGINFO", Context.MODE_PRIVATE);
		DownloadDBHelper dbHelper = new DownloadDBHelper(mContext);
		// Kept open for the view's lifetime; the download branch of the delete deletes rows
		// through it.
		db = dbHelper.getReadableDatabase();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (mHolder == null) {
			mHolder = new ViewHolder();
			mHolder.iv_isnew = (ImageView) findViewById(R.id.iv_isnew);
			mHolder.iv_ishot = (ImageView) findViewById(R.id.iv_ishot);
			mHolder.iv_isvip = (ImageView) findViewById(R.id.iv_isvip);
			mHolder.iv_delete = (ImageView) findViewById(R.id.iv_delete);
			mHolder.tv_ring_name = (TextView) findViewById(R.id.tv_ring_name);
			// Routes taps on the delete icon to this view's onClick.
			mHolder.iv_delete.setOnClickListener(this);
		}
	}

	/*******************************************
	 * 绑定数据
	 * 
	 *****************************************/
	public void bind(RingListView listView, Ring.RingInfo info, int position) {
		mListView = listView;
		mInfo = info;
		setTag(info);

		if (!TextUtils.isEmpty(mInfo.getTrack())) {
			// The position is shown as given, e.g. position 3 and track "Rain" give "3.Rain", so
			// the caller decides where numbering starts.
			mHolder.tv_ring_name.setText(position+"."+mInfo.getTrack());
			mHolder.tv_ring_name.setVisibility(View.VISIBLE);
		} else {
			mHolder.tv_ring_name.setVisibility(View.GONE);
		}
		if (mInfo.isNew()) {
			mHolder.iv_isnew.setVisibility(View.VISIBLE);
		} else {
			mHolder.iv_isnew.setVisibility(View.GONE);
		}
		if (mInfo.isHot()) {
			mHolder.iv_ishot.setVisibility(View.VISIBLE);
		} else {
			mHolder.iv_ishot.setVisibility(View.GONE);
		}
		// The VIP badge is hidden for every ring, whatever the info says.
		mHolder.iv_isvip.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		mView = v;
		switch (v.getId()) {
		case R.id.iv_delete:
			del();
			break;
		default:
			break;
		}
	}

	/*******************************************
	 * 删除
	 * 
	 *****************************************/
	private void del() {
		// The dialog's first listener handles cancel and the second handles confirm.
		mCanDel = false;

		DialogUtil.affirmDialog(mContext, null, getResources().getString(R.string.whether_delete_crbt), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mCanDel = true;
			}
		}, new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Playback stops before any removal, whichever ring is playing.
				if (PlayRingManager.isPlaying()) {
					PlayRingManager.stop();
				}

				if (mInfo.getRingSource() == Ring.RingInfo.RingSource.DOWNLOAD) {
					// For a downloaded ring, the download entry is removed and the result is
					// shown, then its table_download row is deleted.
					boolean result = DownloadManager.getInstance().removeDownload(mInfo.getTrackid());
					makeText(result);
					
					String whereClause = "ringId =?";
					String[] whereArgs = { mInfo.getTrackid() };

					// Deletes the row whose ringId equals the track id; this runs whether or not
					// removeDownload succeeded.
					db.delete("table_download", whereClause, whereArgs);
				} else if (mInfo.getRingSource() == Ring.RingInfo.RingSource.LOCAL_DIY) {
					// Local DIY rings are removed synchronously and the result is shown at once.
					boolean result = RingManager.removeDiy(mContext, mInfo);
					makeText(result);
				} else if (mInfo.getRingSource() == Ring.RingInfo.RingSource.USER_RING_LIBRARY) {
					// User-library rings are deleted by a server task keyed by track id, and the
					// result is shown when the callback fires.
					AsyncTaskManager.getInstance().executeTask(AsyncTaskManager.Task.DEL_USERRING, mContext, new AsyncTaskManager.AsyncTaskListener() {

						@Override
						public void onSuccessListener(Object object) {
							makeText(true);
						}

						@Override
						public void onFailListener(Object object) {
							makeText(false);
						}
					}, new Object[] { mInfo.getTrackid() });
				} else if(mInfo.getRingSource() == Ring.RingInfo.RingSource.CRBT_LIBRARY) {
					// Task arguments: track id, the literal "-2", and the saved phone number
					// (default "-1") passed through Util.checkMoblie.
					AsyncTaskManager.getInstance().executeTask( AsyncTaskManager.Task.DEL_CRBT, mContext,new AsyncTaskManager.AsyncTaskListener() {
										@Override
										public void onSuccessListener(Object object) {
											LogUtil.e("DEL_CRBT onSuccessListener:"+object);
											AppManager.makeText(mContext, R.string.del_success);
											// Success updates the list directly, as makeText(true)
											// would.
											mListView.getList().remove(mInfo);
		                                    mListView.notifyDataSetChanged();
										}
										@Override
										public void onFailListener(Object object) {
											LogUtil.e("DEL_CRBT onFailListener:"+object);
											// A null failure shows the generic fail message. A
											// IxviTro with code 999999 shows the "system gift
											// cannot be deleted" notice. Any other failure shows
											// nothing.
											if( object == null ){
												makeText(false);
											}
											if( object instanceof IxviTro){
		                                        IxviTro ixvitro = (IxviTro)object ;
		                                        if( ixvitro.getCode()==999999){
		                                            AppManager.makeText(mContext,"系统赠送的铃音不支持删除哦");
		                                        }
		                                    }
										}
									}, new Object[] { mInfo.getTrackid(), "-2", Util.checkMoblie(SPUtil.getString(SPUtil.PHONE_NUMBER, "-1")) });
				}
				// Runs right after the async tasks are started, before their results arrive.
				mCanDel = true;
			}
			
			// Shared by all four branches: on success it shows the success message, drops mInfo
			// from the list and refreshes it; otherwise it shows the failure message.
			public void makeText(boolean result){
				if (result) {
					AppManager.makeText(mContext, R.string.del_success);
					mListView.getList().remove(mInfo);
					mListView.notifyDataSetChanged();
				} else {
					AppManager.makeText(mContext, R.string.del_fail);
				}
			}
		});
	}

	/**
	 * Holds the child views found once in onFinishInflate.
	 */
	private static class ViewHolder {
		ImageView iv_isnew;
		ImageView iv_ishot;
		ImageView iv_isvip;
		TextView tv_ring_name;
		ImageView iv_delete;
	}

	public static UserCrbtItemView INSTANCE;
}
