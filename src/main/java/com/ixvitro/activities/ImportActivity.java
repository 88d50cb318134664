/*
 * Lets the user pick a ring from tabbed pages, then converts its audio to one fixed format and
 * returns it to the caller. The type extra picks the title and is passed to the adapter.
 * onResample starts the chain: a path containing ".wav" goes straight to onAudioResample, and any
 * other path is decoded first, with onDecodeDone then calling onAudioResample. mSourcePath,
 * mResultPath and mInfo carry state between these callbacks. onAudioResampleDone finishes with
 * RESULT_OK and the updated ring under "info".
 */
package com.ixvitro.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.welnoza.AudioParams;
import com.prinedor.R;
import com.torvira.api.bean.Ring;
import com.ixvitro.adapter.ImportFragmentAdapter;
import com.ixvitro.indicator.PageIndicator;
import com.ixvitro.indicator.TabPageIndicator;
import com.ixvitro.manager.AppManager;
import com.ixvitro.manager.PlayRingManager;
import com.ixvitro.utils.Constant;
import com.ixvitro.views.RingViewPage;

public class ImportActivity extends BaseDiyActivity {
	private ImportFragmentAdapter mAdapter;
	private PageIndicator mIndicator;
	private RingViewPage mPager;
	private String mSourcePath,mResultPath;
	private Ring.RingInfo mInfo;
	/**
	 * A static flag, true from onCreate until onDestroy, that other classes read through
	 * isFromImport.
	 */
	public static boolean isImport = false;
	private int mType;

	public int getType() {
		return mType;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.import_fram);
		isImport = true;
		// The default of 0 matches none of the Type constants, so no title is set in that case.
		mType = getIntent().getIntExtra("type", 0);
		
		onBack();
		if(mType == Type.IMPORT){
			setTitle(getString(R.string.select_music));
		}else if(mType == Type.CHANGE){
			setTitle(getString(R.string.set_ring));
		}else if(mType == Type.BG){
			setTitle(getString(R.string.select_background_sound));
		}
		mAdapter = new ImportFragmentAdapter(this,getSupportFragmentManager(), mType);
		mIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		mPager = (RingViewPage) findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);
		// The offscreen limit equals the page count, so every page fragment stays alive while the
		// user switches tabs.
		mPager.setOffscreenPageLimit(mAdapter.getCount());
		// Opens on page index 1, the second tab.
		mIndicator.setViewPager(mPager, 1);

		mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageScrollStateChanged(int state) {
			}

			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			public void onPageSelected(int position) {
				// Stops any preview that is playing whenever a different tab is selected.
				PlayRingManager.stop();
			}
		});
	}
	
	public static boolean isFromImport(){
		return isImport;
	}
	
	public void onResample(Ring.RingInfo info){
		mInfo = info;
		mSourcePath = info.getPlayurl();
		// The output path is built from the ring's track with the decode directory constant; the
		// same kind of path is rebuilt before resampling.
		mResultPath = initPathName(mInfo.getTrack(),Constant.Path.DEFAULT_DATA_MIXING_DECODE);
		showProgress(R.string.decoding);
		if(!TextUtils.isEmpty(mSourcePath)){
			// The test is contains, not endsWith, so any path with ".wav" anywhere in it skips the
			// decode step.
			if(mSourcePath.contains(".wav")){
				onAudioResample();
			}else{
				mWelnoZa.decode(mSourcePath, mResultPath, 0, -1);
			}
		}else{
			// An empty play URL ends the chain here: the progress dialog opened above is dismissed
			// and an error message is shown.
			dismissProgress(mContext);
			AppManager.makeText(mContext, R.string.file_no_exist_or_failure);
		}
	}
	
	@Override
	public void onDecodeDone(int returnCode, String description) {
		if(returnCode == 0){
			// The decoded file becomes the input of the resample step, which writes to a newly
			// built result path.
			mSourcePath = mResultPath;
			mResultPath = initPathName(mInfo.getTrack(),Constant.Path.DEFAULT_DATA_MIXING_DECODE);
			onAudioResample();
		}else{
			mixingFailFile("onDecodeDone", returnCode);
		}
	}

	
	public void onAudioResample(){
		AudioParams audioParams = new AudioParams();
		// Sample rate, channel count and sample format all come from Constant.WelnoZa, so every
		// imported ring ends up in the same format.
		audioParams.setSampleRate(Constant.WelnoZa.SAMPLE_RATE);
		audioParams.setChannels(Constant.WelnoZa.CHANNELS);
		audioParams.setSampleFmt(Constant.WelnoZa.SAMPLE_FMT);
		mWelnoZa.audioResample(mSourcePath, mResultPath, audioParams);
	}
	
	@Override
	public void onAudioResampleDone(int returnCode, String description) {
		if(returnCode == 0){
			mInfo.setPlayurl(mResultPath);
			// Dismissing the progress dialog, setting the result and finishing are posted to the
			// UI thread, whichever thread delivers this callback.
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					dismissProgress(mContext);
					Intent intent = new Intent();
					// The caller gets back the same ring object, with its play URL now pointing at
					// the resampled file.
					intent.putExtra("info", mInfo);
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			});
		}else{
			mixingFailFile("onDecodeDone", returnCode);
		}
	}
	
	/**
	 * Values for the type extra; they control the title in onCreate and are passed on to the
	 * adapter.
	 */
	public class Type{
		public static final int IMPORT = 1;
		public static final int CHANGE = 2;
		public static final int BG = 3;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result code of 1 from a child screen is passed up unchanged, and this screen closes
		// too.
		if(resultCode == 1){
			setResult(resultCode, data);
			finish();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resets the static flag so that isFromImport reports false once this screen is gone.
		isImport = false;
	}
}
