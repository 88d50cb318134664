/*
 * A list row that shows one ring's name, artist, badges and play icon, and turns taps on its
 * buttons into actions on that ring. bind fills the row from a Ring.RingInfo and remembers the
 * owning RingListView. onClick and its dialogs and async callbacks then act on that same info:
 * setting it as the caller tone after checking the stored phone and tone-service state,
 * downloading it, setting call or message rings, deleting it, or handing it to an ImportActivity
 * host. bind must run after onFinishInflate, because it writes into the holder built there.
 */
package com.ixvitro.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinedor.R;
import com.torvira.api.bean.CrbtState;
import com.torvira.api.bean.LinesShow.LinesShowInfo;
import com.torvira.api.bean.Ring;
import com.torvira.api.bean.Ring.RingInfo;
import com.torvira.api.bean.IxviTro;
import com.torvira.api.bean.User;
import com.ixvitro.activities.CrbtReplaceActivity;
import com.ixvitro.activities.ImportActivity;
import com.ixvitro.activities.ItemBtnClickActivity;
import com.ixvitro.activities.LoginActivity;
import com.ixvitro.dao.CrbtDao;
import com.ixvitro.db.DownloadDBHelper;
import com.ixvitro.dialog.ProgressDialog;
import com.ixvitro.dialog.ProgressDialog.ProgressListener;
import com.ixvitro.manager.ActivityManager;
import com.ixvitro.manager.AppManager;
import com.ixvitro.manager.AsyncTaskManager;
import com.ixvitro.manager.AsyncTaskManager.AsyncTaskListener;
import com.ixvitro.manager.CrbtReplaceManager;
import com.ixvitro.manager.DownloadManager;
import com.ixvitro.manager.OrderManager;
import com.ixvitro.manager.OrderManager.OrderCheckListener;
import com.ixvitro.manager.PlayRingManager;
import com.ixvitro.manager.RingManager;
import com.ixvitro.manager.UserLimitManager;
import com.ixvitro.manager.UserManager;
import com.ixvitro.util.DialogUtil;
import com.ixvitro.util.FileUtil;
import com.ixvitro.util.FileUtil.UploadListener;
import com.ixvitro.util.SPUtil;
import com.ixvitro.util.Util;
import com.ixvitro.utils.Constant;
import com.ixvitro.utils.DateUtil;
import com.ixvitro.utils.DialogBottomUtil;
import com.ixvitro.utils.LogUtil;
import com.ixvitro.views.listviews.RingListView;

public class RingItemView extends LinearLayout implements OnClickListener {

	public static RingItemView INSTANCE;

	/**
	 * Cast to Activity and ImportActivity below, so this view expects an activity context.
	 */
	private Context mContext;
	private ViewHolder mHolder;
	/**
	 * The ring currently bound. Every click handler and async callback reads this field when it
	 * runs, so rebinding the row before a callback finishes makes that callback act on the new
	 * ring.
	 */
	private Ring.RingInfo mInfo;
	private View mView;
	/**
	 * False while the delete confirmation is open. It is set back to true when either dialog
	 * button is pressed.
	 */
	private boolean mCanDel = true;
	/**
	 * Owning list. Deletes and uploads change its data and then call notifyDataSetChanged.
	 */
	private RingListView mListView;
	
	SQLiteDatabase db;
	SharedPreferences sp;

	public RingItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// The database is opened here, closed on detach and reopened on attach; del uses it for
		// the table_download row.
		sp = mContext.getSharedPreferences("RINGINFO", Context.MODE_PRIVATE);
		DownloadDBHelper dbHelper = new DownloadDBHelper(mContext);
		db = dbHelper.getReadableDatabase();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The handle is closed on detach, so a reattached row needs a fresh one before del can
		// delete a download row.
		if (db == null || !db.isOpen()) {
			db = new DownloadDBHelper(mContext).getReadableDatabase();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (db != null && db.isOpen()) {
			db.close();
		}
	}

	protected void onFinishInflate() {
		super.onFinishInflate();

		// Guarded so the child lookups and click wiring happen once. Only these three buttons
		// route their clicks to onClick from this view's own code.
		if (mHolder == null) {
			mHolder = new ViewHolder();
			mHolder.iv_play = (ImageView) findViewById(R.id.iv_play);
			mHolder.iv_isnew = (ImageView) findViewById(R.id.iv_isnew);
			mHolder.iv_ishot = (ImageView) findViewById(R.id.iv_ishot);
			mHolder.iv_isvip = (ImageView) findViewById(R.id.iv_isvip);
			mHolder.iv_set_crbt = (ImageView) findViewById(R.id.iv_set_crbt);
			mHolder.iv_download = (ImageView) findViewById(R.id.iv_download);
			mHolder.iv_delete = (ImageView) findViewById(R.id.iv_delete);
			mHolder.tv_ring_name = (TextView) findViewById(R.id.tv_ring_name);
			mHolder.tv_ring_singer = (TextView) findViewById(R.id.tv_ring_singer);

			mHolder.iv_set_crbt.setOnClickListener(this);
			mHolder.iv_download.setOnClickListener(this);
			mHolder.iv_delete.setOnClickListener(this);
		}
	}

	/**
	 * Normal row layout, with the delete button hidden.
	 */
	public void bind(RingListView ringListView, RingInfo ringInfo) {
		bind(ringListView, ringInfo, false);
	}

	public void bind(RingListView listView, Ring.RingInfo info, boolean isShowDel) {
		mListView = listView;
		mInfo = info;
		// Stores the ring as the view's tag, so it can be read back through getTag.
		setTag(info);

		// Null or empty text hides the field instead of showing a blank line.
		if (!TextUtils.isEmpty(mInfo.getTrack())) {
			mHolder.tv_ring_name.setText(mInfo.getTrack());
			mHolder.tv_ring_name.setVisibility(View.VISIBLE);
		} else {
			mHolder.tv_ring_name.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(mInfo.getArtname())) {
			mHolder.tv_ring_singer.setText(mInfo.getArtname());
			mHolder.tv_ring_singer.setVisibility(View.VISIBLE);
		} else {
			mHolder.tv_ring_singer.setVisibility(View.GONE);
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
		// 先设置了所有的铃音都可能是VIP铃音
		mHolder.iv_isvip.setVisibility(View.VISIBLE);

		// Delete mode and normal mode exclude each other: the delete button replaces the
		// tone-setting and download buttons.
		if (isShowDel) {
			mHolder.iv_delete.setVisibility(View.VISIBLE);
			mHolder.iv_set_crbt.setVisibility(View.GONE);
			mHolder.iv_download.setVisibility(View.GONE);
		} else {
			mHolder.iv_delete.setVisibility(View.GONE);
			mHolder.iv_set_crbt.setVisibility(View.VISIBLE);
			mHolder.iv_download.setVisibility(View.VISIBLE);
		}

		// The icon is changed only while something plays. It shows stop when the playing id equals
		// this ring's track id, for example play id A on a row whose track id is A, and shows play
		// otherwise.
		if (PlayRingManager.isPlaying() && PlayRingManager.getPlayId() != null) {
			updatePlayState(mInfo.getTrackid().equals(PlayRingManager.getPlayId()));
		}
	}

	private void bindLocal() {

	}

	/**
	 * The row is enabled only when the DIY state is ON_LINE, AUDIT_FAIL or OFF_LINE. Any other
	 * state disables it.
	 */
	private void bindCrbtReplace() {
		if (mInfo.getDiyState() != RingInfo.Diystate.ON_LINE && mInfo.getDiyState() != RingInfo.Diystate.AUDIT_FAIL && mInfo.getDiyState() != RingInfo.Diystate.OFF_LINE) {
			setEnabled(false);
		} else {
			setEnabled(true);
		}
	}

	/**
	 * Hands streaming to PlayRingManager. The icon is not changed here.
	 */
	public void play(Ring.RingInfo info) {
		PlayRingManager.playOnline(mContext, info);
	}

	/**
	 * Posted to the UI thread so callers on worker threads can use it. mContext must be an
	 * Activity, or the cast fails.
	 */
	public void updatePlayState(final boolean isPlaying) {
		((Activity) mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (isPlaying) {
					mHolder.iv_play.setImageResource(R.drawable.btn_stop);
				} else {
					mHolder.iv_play.setImageResource(R.drawable.btn_play);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Remembers the tapped view. The phone number and phone type are read from preferences on
		// every click, defaulting to an empty string and -1.
		mView = v;
		final String phone = (String) SPUtil.getString("phone_number", "");
		final int phoneType = (Integer) SPUtil.getInt("phone_type", -1);
		switch (v.getId()) {
		case R.id.button:
			// 进入音乐编辑后选择的操作
			if (mContext instanceof ImportActivity) {
				// Only an ImportActivity host gets the chosen ring. Its type picks between opening
				// the clipper, returning the ring as the activity result, or resampling it as
				// background.
				final int type = ((ImportActivity) mContext).getType();
				final Intent intent = new Intent();
				switch (type) {
				case ImportActivity.Type.IMPORT:
					// A ring with no play URL is downloaded first, and its URL is then set to the
					// DIY download path. If that path is still empty, a not-found toast is shown
					// instead of the clipper.
					if (!TextUtils.isEmpty(mInfo.getPlayurl())) {
						ActivityManager.showClippingActivity(mContext, mInfo, 4369);
					} else {
						ProgressDialog.getInstance(mContext)
								.startDownloadProgress(mInfo, false, new ProgressListener() {
									@Override
									public void onComplete(Object object) {
										String path = DownloadManager.getInstance().getDownloadDiyPath(mInfo);
										mInfo.setPlayurl(path);
										if (!TextUtils.isEmpty(mInfo.getPlayurl())) {
											ActivityManager.showClippingActivity(mContext, mInfo, 4369);
										} else {
											AppManager.makeText(mContext, R.string.file_no_exist_or_failure);
										}
									}
								}).show();
					}
					break;
				case ImportActivity.Type.CHANGE:
					// Returns the ring to the caller with RESULT_OK and closes the import screen,
					// downloading first when there is no play URL.
					if (!TextUtils.isEmpty(mInfo.getPlayurl())) {
						intent.putExtra("info", mInfo);
						((ImportActivity) mContext).setResult(Activity.RESULT_OK, intent);
						((ImportActivity) mContext).finish();
					} else {
						ProgressDialog.getInstance(mContext)
								.startDownloadProgress(mInfo, false, new ProgressListener() {
									@Override
									public void onComplete(Object object) {
										String path = DownloadManager.getInstance().getDownloadDiyPath(mInfo);
										mInfo.setPlayurl(path);
										if (!TextUtils.isEmpty(mInfo.getPlayurl())) {
											Intent intent = new Intent();
											intent.putExtra("info", mInfo);
											((ImportActivity) mContext).setResult(Activity.RESULT_OK, intent);
											((ImportActivity) mContext).finish();
										} else {
											AppManager.makeText(mContext, R.string.file_no_exist_or_failure);
										}
									}
								}).show();
					}
					break;
				case ImportActivity.Type.BG:
					// DIY_BG rings use the local download. An existing path is used at once;
					// otherwise the ring is downloaded and then resampled. Rings from other
					// sources are resampled with their current play URL.
					if (mInfo.getRingSource() == RingInfo.RingSource.DIY_BG
							&& DownloadManager.getInstance().getDownloadPath(mInfo) != null) {
						mInfo.setPlayurl(DownloadManager.getInstance().getDownloadPath(mInfo));
						((ImportActivity) mContext).onResample(mInfo);
					} else if (mInfo.getRingSource() == RingInfo.RingSource.DIY_BG) {
						ProgressDialog.getInstance(mContext).startDownloadProgress(mInfo, false,
								new ProgressListener() {
									@Override
									public void onComplete(Object object) {
										mInfo.setPlayurl(DownloadManager.getInstance().getDownloadPath(mInfo));
										((ImportActivity) mContext).onResample(mInfo);
									}
								}).show();
					} else {
						((ImportActivity) mContext).onResample(mInfo);
					}
					break;
				}
			}
			// Runs for any host, after the import handling above. A nonzero count returned by the
			// task becomes the ring's applause number, while zero leaves the number unchanged.
			if (mInfo.getRingSource() == RingInfo.RingSource.UPLOAD_LINES_SHOW) {
				AsyncTaskManager.getInstance().executeTask(AsyncTaskManager.Task.APPLAU_LINES, mContext,
						new AsyncTaskManager.AsyncTaskListener() {
							@Override
							public void onSuccessListener(Object object) {
								int num = (Integer) object;
								if (num != 0) {
									((LinesShowInfo) mInfo).setApplaudnum(num);
								}
							}

							@Override
							public void onFailListener(Object object) {
							}
						}, new Object[] { mInfo.getTrackid() });
			} else if (mInfo.getRingSource() == 8) {
				// Source 8 goes through the user limit and the order check, then uploads the local
				// file. On success the source becomes 4, the list redraws, the local DIY copy is
				// removed and the play URL is cleared.
				UserLimitManager.limit(mContext, 9);
				OrderManager.check(mContext, 7, new OrderCheckListener() {
					@Override
					public void onFinish() {
						FileUtil.uploadFileThread(mContext, mInfo, 0, mInfo.getPlayurl());
						FileUtil.setUploadListener(new UploadListener() {
							@Override
							public void onComplete(boolean success) {
								super.onComplete(success);
								if (success) {
									mInfo.setRingSource(4);
									mListView.notifyDataSetChanged();
									RingManager.removeDiy(mContext, mInfo);
									mInfo.setPlayurl(null);
								}
							}
						});
					}

				});
			}
			break;
		case R.id.set_crbt_layout:
		case R.id.iv_set_crbt:
			LogUtil.e("tag", "phone=" + phone + " phoneType=" + phoneType);
			// Without a valid stored phone number, the helper screen opens with type 11 and
			// nothing else runs.
			if ((TextUtils.isEmpty(phone) || !Util.isValidPhone(phone))) {
				Intent intent = new Intent(mContext, ItemBtnClickActivity.class);
				intent.putExtra("info", mInfo);
				intent.putExtra("type", 11);
				mContext.startActivity(intent);
				return;
			}

			User user1 = UserManager.getUser(null);
			// When isPayInterim holds, a confirmation leads to the tone-service check. Otherwise
			// the phone type chooses the helper screen: type 12 for phone types 1 and 2, type 11
			// for phone type 3. Any other phone type is only logged.
			if (OrderManager.isPayInterim(user1)) {
				DialogUtil.affirmDialog(mContext, "设置彩铃", "\n是否确认将该首歌曲设置为默认彩铃？", new OnClickListener() {
					@Override
					public void onClick(View v) {
						final String state, time;
						CrbtDao mCrbt = new CrbtDao(mContext);
						// queryCrbt gives the cached service state at index 0 and its stored time
						// at index 1.
						String[] crbt = mCrbt.queryCrbt(phone);
						state = crbt[0];
						time = crbt[1];

						long lastTime = 0;
						if (!TextUtils.isEmpty(time))
							lastTime=DateUtil.formatDateMMdd(time);
						long curTime = DateUtil.formatDateMMdd(System.currentTimeMillis());
						LogUtil.e("0:" + crbt[0]);
						LogUtil.e("1:" + crbt[1]);
						LogUtil.e("lastTime:" + lastTime);
						LogUtil.e("curTime:" + curTime);
						// The server is asked again when there is no cached row, when the state is
						// "0", or when the state is "1" but its formatDateMMdd value differs from
						// now. A "1" with a matching value skips the query.
						if (state == null || time == null || "0".equals(state) || ("1".equals(state) && lastTime != curTime)) {
							LogUtil.e("QUERY_CRBT_STATE");
							AsyncTaskManager.getInstance().executeTask(34, mContext,
									new AsyncTaskManager.AsyncTaskListener() {
										@Override
										public void onSuccessListener(Object object) {
											CrbtState crbtState = (CrbtState) object;
											// The fresh state goes into UserManager and the local
											// cache. A missing row is inserted and an existing one
											// is updated, so a later tap with a matching date can
											// skip the query.
											UserManager.setCrbtState(crbtState);
											if (state == null && !"0".equals(state)) { //彩铃状态记录不存在
												CrbtDao mCrbt = new CrbtDao(mContext);
												mCrbt.insert(crbtState.getIsCrbt() + "", phone);
											} else {
												CrbtDao mCrbt = new CrbtDao(mContext);
												mCrbt.update(crbtState.getIsCrbt() + "", phone);
											}
											// The ring is set only when the tone service is open.
											// Otherwise a prompt says it is not open.
											if (crbtState.isCrbt()) {
												setUserCrbt(phoneType);
											} else {
												DialogUtil.promptDialog(mContext,
														mContext.getString(R.string.dialog_title),
														mContext.getString(R.string.set_crbt_crbt_no_open),
														R.string.know);
											}

										}

										@Override
										public void onFailListener(Object object) {
											// A failed query clears the stored state and shows
											// nothing to the user.
											UserManager.setCrbtState(null);
										}
									}, new Object[] { phone });
						} else if (state != null && "1".equals(state)) {
							// Cached state is "1" and still current, so the ring is set without a
							// query.
							setUserCrbt(phoneType);
						}
					}

				});
			} else {
				if (phoneType == 1 || phoneType == 2) {
					Intent intent = new Intent(mContext, ItemBtnClickActivity.class);
					intent.putExtra("info", mInfo);
					intent.putExtra("type", 12);
					mContext.startActivity(intent);
				} else if (phoneType == 3) {
					Intent intent = new Intent(mContext, ItemBtnClickActivity.class);
					intent.putExtra("info", mInfo);
					intent.putExtra("type", 11);
					mContext.startActivity(intent);
				} else {
					LogUtil.e("手机号码不正确或暂不支持");
				}
			}
			break;
		case R.id.set_call_ring_layout:
			setRing(2);
			break;
		case R.id.set_sms_ring_layout:
			setRing(3);
			break;
		case R.id.cut_layout:
			ActivityManager.showWebSearchActivity(mContext, Constant.WebSearchType.BAIDU, mInfo.getTrack());
			break;
		case R.id.set_share_layout:
			// Sharing needs a check-in record for its web ring URL. Without one, the tap does
			// nothing.
			if(UserManager.getCheckin(mContext)!=null)
			DialogBottomUtil.shareDialogRing(mContext,
					UserManager.getCheckin(mContext).getWebringurl(),
					mInfo.getTrackid(), true);
			break;
		case R.id.del_layout:
		case R.id.iv_delete:
			del(phoneType);
			break;
		case R.id.clipping_layout:
			ActivityManager.showClippingActivity(mContext, mInfo, 4369);
			break;
		case R.id.replace_layout:
			// Replacing first deletes the current tone with DEL_CRBT. It then sets the ring and
			// contacts held by CrbtReplaceActivity.INSTANCE, so that instance must be set when the
			// task succeeds.
			DialogUtil.affirmDialog(mContext, mContext.getString(R.string.affirm_replace), null, new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					AsyncTaskManager.getInstance().executeTask(AsyncTaskManager.Task.DEL_CRBT, mContext,
							new AsyncTaskManager.AsyncTaskListener() {
								@Override
								public void onSuccessListener(Object object) {
									boolean isReplace = true;
									// isReplace is false only when the DIY maximum is exactly 1.
									int diyMax = CrbtReplaceManager.getDiyMax(mContext);
									if (diyMax == 1) {
										isReplace = false;
									}
									RingManager.setCrbt(mContext, CrbtReplaceActivity.INSTANCE.getRingInfo(),
											CrbtReplaceActivity.INSTANCE.getContactList(), false, true, isReplace);
								}

								@Override
								public void onFailListener(Object object) {
									IxviTro ixviTro = (IxviTro) object;
									String message;
									// The server message is shown when present. A null result or
									// an empty message falls back to the generic delete-failure
									// text.
									if (ixviTro == null) {
										message = mContext.getString(R.string.del_fail);
									} else {
										message = ixviTro.getResmsg();
										if (TextUtils.isEmpty(message)) {
											message = mContext.getString(R.string.del_fail);
										}
									}
									AppManager.makeText(mContext, message);
								}
							}, new Object[] { mInfo.getTrackid(), "-2" });
				}
			});
			break;
		case R.id.edit_layout:
			ActivityManager.showClippingActivity(mContext, mInfo, Constant.RequestCode.LOCAL_DIY_EDIT_CODE);
			break;
		case R.id.iv_download:
			// When AppManager.isDianXin holds, a user with no phone number, or one who fails
			// isPayInterim, is sent to the helper screen with type 0 instead of downloading.
			if (AppManager.isDianXin()
					&& (TextUtils.isEmpty(phone) || !OrderManager.isPayInterim(UserManager.getUser(mContext)))) {
				Intent intent = new Intent(mContext, ItemBtnClickActivity.class);
				intent.putExtra("info", mInfo);
				intent.putExtra("type", 0);
				mContext.startActivity(intent);
				return;
			}else if (!DownloadManager.getInstance().isDownloading(mInfo.getTrackid())
					&& !DownloadManager.getInstance().isExistFile(mInfo.getTrackid())) {
				// A download starts only if the ring is neither downloading nor already saved. In
				// either of those cases the already-downloaded toast is shown instead.
				ProgressDialog.getInstance(mContext).startDownloadProgress(mInfo, false, new ProgressListener() {

					@Override
					public void onComplete(Object object) {
						AppManager.makeText(mContext, R.string.downloadDone);
					}

				}).show();
			} else {
				AppManager.makeText(mContext, R.string.file_downloaded);
			}
			break;
		case R.id.search_baidu:
			ActivityManager.showWebSearchActivity(mContext, Constant.WebSearchType.BAIDU, mInfo.getTrack());
			break;
		}
	}

	private void setUserCrbt(int phoneType) {
		RingManager.setUserCrbt(mContext, mInfo, phoneType, null);
	}

	private void del(final int phoneType) {
		// Stays false from opening the dialog until a button is pressed.
		mCanDel = false;
		DialogUtil.affirmDialog(mContext, null, getResources().getString(R.string.whether_delete_crbt),
				new OnClickListener() {// 取消监听器
					@Override
					public void onClick(View v) {
						mCanDel = true;
					}
				}, new OnClickListener() {// 确定监听器

					@Override
					public void onClick(View arg0) {
						// Playback is stopped before anything is removed.
						if (PlayRingManager.isPlaying()) {
							PlayRingManager.stop();
						}
						// Each source has its own removal path. For downloads, the file is
						// removed, and then the table_download row matching ringId is deleted
						// whatever the removal result was.
						if (mInfo.getRingSource() == RingInfo.RingSource.DOWNLOAD) {
							boolean result = DownloadManager.getInstance().removeDownload(mInfo.getTrackid());
							makeText(result);
							String whereClause = "ringId =?";
							String[] whereArgs = { mInfo.getTrackid() };
							db.delete("table_download", whereClause, whereArgs);
						} else if (mInfo.getRingSource() == RingInfo.RingSource.LOCAL_DIY) {
							boolean result = RingManager.removeDiy(mContext, mInfo);
							makeText(result);
						} else if (mInfo.getRingSource() == RingInfo.RingSource.USER_RING_LIBRARY) {

							// Server-side deletes report through the same makeText as local
							// deletes once the task finishes.
							AsyncTaskManager.getInstance().executeTask(AsyncTaskManager.Task.DEL_USERRING,
									mContext, new AsyncTaskListener() {
										@Override
										public void onSuccessListener(Object object) {
											makeText(true);
										}

										@Override
										public void onFailListener(Object object) {
											makeText(false);
										}

									}, new Object[] { mInfo.getTrackid() });
						} else if (mInfo.getRingSource() == RingInfo.RingSource.CRBT_LIBRARY) {

							// Phone type 1 sends the spring id instead of the track id, and the
							// phone type is passed as the third argument.
							AsyncTaskManager.getInstance().executeTask(AsyncTaskManager.Task.DEL_CRBT, mContext,
									new AsyncTaskListener() {
										@Override
										public void onSuccessListener(Object object) {
											makeText(true);
										}

										@Override
										public void onFailListener(Object object) {
											makeText(false);
										}
									}, new Object[] {
											phoneType == 1 ? mInfo.getSpringid() : mInfo.getTrackid(),
													"-2",
													phoneType });
						}
						// Reached right after the branch starts, so for the two server deletes it
						// is reset before their results arrive.
						mCanDel = true;
					}

					// On success, the bound ring is removed from the list's data and the list
					// redraws. On failure, only a toast appears.
					public void makeText(boolean result) {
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
	 * 设置铃音 2:来电铃声， 3:短信
	 * 
	 * @param type
	 */
	private void setRing(final int type) {
		// The kind is stored on the ring before either dialog reads it.
		mInfo.setRingKind(type);
		// The ring counts as ready if the download manager has its file, if type is 4, or if its
		// play URL names an existing file not ending in .tmpmusic. For example, an existing
		// song.tmpmusic still triggers a download.
		if (DownloadManager.getInstance().isExistFile(mInfo.getTrackid())
				|| type == 4
				|| (FileUtil.isExists(mInfo.getPlayurl()) && !mInfo.getPlayurl().endsWith(".tmpmusic"))) {
			if (type == 3) {
				DialogBottomUtil.setRingDialogMSG(mContext, mInfo);
			} else {
				DialogBottomUtil.setRingDialog(mContext, mInfo);
			}
		} else {
			// 先下载
			ProgressDialog.getInstance(mContext).startDownloadProgressForSetRing(mInfo, false, new ProgressListener() {
				@Override
				public void onComplete(Object object) {
					// After the download, only kinds 2 and 3 open a dialog. Any other type shows
					// nothing.
					if (type == 2) {
						DialogBottomUtil.setRingDialog(mContext, mInfo);
					} else if (type == 3) {
						DialogBottomUtil.setRingDialogMSG(mContext, mInfo);
					}
				}
			}).show();
		}
	}

	/**
	 * Two buttons: cancel only closes the dialog, while OK closes it and opens LoginActivity with
	 * dowhat set to OpenCrbtActivity.
	 */
	private void showTipDialog() {
		// 提示框
		final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
		dialog.setTitle(R.string.dialog_title);
		dialog.setMessage(mContext.getString(R.string.dialog_content));
		dialog.setButton(mContext.getString(R.string.dialog_cancle), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				// 关闭对话框
				dialog.dismiss();
			}
		});
		dialog.setButton2(mContext.getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				// 关闭对话框
				dialog.dismiss();
				// 跳转至登录页面
				Intent intent = new Intent(mContext, LoginActivity.class);
				intent.putExtra("dowhat", "OpenCrbtActivity");
				mContext.startActivity(intent);
			}
		});
		dialog.show();
	}

	/**
	 * Child views looked up once in onFinishInflate and reused by bind and the click handlers.
	 */
	private static class ViewHolder {
		ImageView iv_play;
		ImageView iv_isnew;
		ImageView iv_ishot;
		ImageView iv_isvip;
		ImageView iv_set_crbt;
		ImageView iv_download;
		ImageView iv_delete;
		TextView tv_ring_name;
		TextView tv_ring_singer;
	}
}
