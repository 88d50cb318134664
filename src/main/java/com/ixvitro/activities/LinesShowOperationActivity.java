/*
 * Shows one line's text with a ring list fetched for its id, and offers two paths: generate audio
 * from the text, or record it in RecordActivity. Generation runs a chain of callbacks: the bottom
 * dialog, then a download progress, then a play progress, and finally either a result returned to
 * the caller or the DIY set screen. A static flag reports whether the screen currently exists.
 */
package com.ixvitro.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.prinedor.R;
import com.torvira.api.bean.Lines;
import com.torvira.api.bean.LinesShow;
import com.torvira.api.bean.Ring;
import com.ixvitro.dialog.ProgressDialog;
import com.ixvitro.manager.ActivityManager;
import com.ixvitro.manager.AsyncTaskManager;
import com.ixvitro.manager.DownloadManager;
import com.ixvitro.utils.DialogBottomUtil;
import com.ixvitro.utils.ListUtil;
import com.ixvitro.views.listviews.RingListView;

import java.util.List;

public class LinesShowOperationActivity extends BaseActivity {
	private TextView mLinesContentView;
	
	private RingListView mListView;
	private Lines.LinesInfo mInfo;

	/**
	 * True from onCreate until onDestroy. It is static, so it is shared by all instances.
	 */
	private static boolean isLinesShow = false;

	public static boolean isFromLinesShow() {
		return isLinesShow;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		getData();
		isLinesShow = true;
	}

	private void init() {
		setContentView(R.layout.lines_show_operation_fram);
		mInfo = (Lines.LinesInfo)getIntent().getSerializableExtra("info");
		onBack();
		setTitle(getString(R.string.show_lines));
		mLinesContentView = (TextView)findViewById(R.id.content);
		mListView = (RingListView)findViewById(R.id.listview);
		
		mLinesContentView.setText(mInfo.getContent());
	}
	
	private void getData() {
		// Arguments are the line id, 0 and 20. A failure leaves the list empty.
		AsyncTaskManager.getInstance().executeTask(AsyncTaskManager.Task.LINES_SHOW_LIST, mContext, new AsyncTaskManager.AsyncTaskListener() {
			@Override
			public void onSuccessListener(Object result) {
				LinesShow linesShow = (LinesShow)result;
				mListView.setAdapter(linesShow.getLinesShowInfoList());
			}
			@Override
			public void onFailListener(Object result) {
	        }
		}, new Object[]{mInfo.getLid(), 0, 20});
	}
	
	public void autogeneration(View view){
		// Only the first generated entry is used. Its play URL is wrapped in a RingInfo with
		// source 7 and the line id as both track and source id.
		DialogBottomUtil.autogenerationLinesShowDialog(mContext, mInfo.getContent(), new DialogBottomUtil.DialogListener() {
			@Override
			public void onComplete(Object result) {
				LinesShow linesShow = (LinesShow)result;
				List<LinesShow.LinesShowInfo> linesList = linesShow.getLinesShowInfoList();
				if(!ListUtil.isEmpty(linesList)){
					LinesShow.LinesShowInfo linesShowInfo = linesList.get(0);
					final Ring.RingInfo ringInfo = new Ring.RingInfo();
					ringInfo.setTrackid(String.valueOf(mInfo.getLid()));
					String playUrl = linesShowInfo.getPlayurl();
					ringInfo.setPlayurl(playUrl);
					ringInfo.setRingSource(7);
					ringInfo.setSourceId(mInfo.getLid() + "");
					ProgressDialog.getInstance(mContext).startDownloadProgress(ringInfo, false, new ProgressDialog.ProgressListener() {
						@Override
						public void onComplete(Object result) {		
							String path = DownloadManager.getInstance().getDownloadDiyPath(ringInfo);
							if(!TextUtils.isEmpty(path)) {
								// The track name is the file name without its extension, for
								// example "/a/b/clip.mp3" gives "clip". The play URL is replaced
								// by the local path.
								String name = path.substring(path.lastIndexOf("/") + 1,path.lastIndexOf("."));
								ringInfo.setTrack(name);
								ringInfo.setPlayurl(path);
								ProgressDialog.getInstance(mContext).startPlayProgress(ringInfo, new ProgressDialog.ProgressListener() {
									@Override
									public void onComplete(Object result) {
										// Coming from AudioMixActivity, the ring is returned with
										// result code 1. Otherwise the DIY set screen opens.
										if(AudioMixActivity.isFromAudioMix()) {
											Intent intent = new Intent();
											intent.putExtra("info", ringInfo);
											setResult(1, intent);
											finish();
										}else{
											ActivityManager.showDiySetActivity(mContext, ringInfo);
										}
									}
								}).show();
							}
						}
					}).show();
				}
			}
		});
	}
	
	public void iWantShow(View view){
		Intent intent = new Intent(mContext, RecordActivity.class);
		intent.putExtra("info", mInfo);
		ActivityManager.showActivity(mContext, intent);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 is forwarded to this screen's caller and the screen finishes.
		if(resultCode == 1) {
			setResult(resultCode, data);
			finish();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		isLinesShow = false;
	}
}
