/*
 * Builds the profile tab: a header with avatar, phone number, VIP and message buttons, above a
 * pager of child pages with a tab indicator. Each time the fragment resumes, the header is
 * refreshed from the cached user. Header clicks open other screens. Changing the avatar runs
 * across several activity results: a camera photo or album pick goes to a crop step. The cropped
 * bitmap is then shown at once and uploaded in the background. The selected page index is kept in
 * a field so callers can read it together with the pager and adapter.
 */
package com.ixvitro.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinedor.ApplicationContext;
import com.prinedor.R;
import com.torvira.api.bean.User;
import com.torvira.control.RemoteImageView;
import com.ixvitro.activities.LoginActivity;
import com.ixvitro.activities.MessageActivity;
import com.ixvitro.activities.MyInfoActivity;
import com.ixvitro.activities.VipServiceActivity;
import com.ixvitro.adapter.MeFragmentAdapter;
import com.ixvitro.indicator.PageIndicator;
import com.ixvitro.indicator.TabPageIndicator;
import com.ixvitro.manager.ActivityManager;
import com.ixvitro.manager.AppManager;
import com.ixvitro.manager.AsyncTaskManager;
import com.ixvitro.manager.IconManager;
import com.ixvitro.manager.IntentManager;
import com.ixvitro.manager.OrderManager;
import com.ixvitro.manager.PlayRingManager;
import com.ixvitro.manager.UserManager;
import com.ixvitro.messagecenter.RSMessageUtil;
import com.ixvitro.utils.Constant;
import com.ixvitro.utils.DialogBottomUtil;
import com.ixvitro.views.RingViewPage;

import java.io.File;

/**
 * 我的界面
 */
public class MeFragment extends BaseFragment implements
	View.OnClickListener
	{

	/**
	 * Index of the currently selected pager page. It starts at 0 to match setViewPager(mPager, 0)
	 * and is updated only from onPageSelected.
	 */
	private int position;
	private LinearLayout mMeLayout;
	private RemoteImageView mImageView;
	private TextView mNumber;
	private Button mVipButton;
	private Button mMessageButton;

	private RingViewPage mPager;
	private 	MeFragmentAdapter mAdapter;
	private 	PageIndicator 	mIndicator;
	public 	RingViewPage getViewPage(){
		return mPager;
		}
	public MeFragmentAdapter getMeFragmentAdapter(){
		return mAdapter;
		}
	public int getViewPagePosition(){
		return position;
	}
	public static boolean isRefresh = false;

	@Override
	public View onCreateView(
		LayoutInflater inflater,
		ViewGroup container,
		Bundle savedInstanceState )
		{
		// The themed context lets the tab indicator resolve its styles from
		// Theme_PageIndicatorDefaults, and the cloned inflater inflates the whole layout with that
		// theme.
		Context mContext = new ContextThemeWrapper( getActivity(), R.style.Theme_PageIndicatorDefaults );
		View view = inflater.cloneInContext( mContext ).inflate( R.layout.me_fram, null );
		mMeLayout = (LinearLayout)view.findViewById( R.id.me_layout );
		mImageView = (RemoteImageView)view.findViewById( R.id.image );
		mNumber = (TextView)view.findViewById( R.id.number );
		mVipButton = (Button)view.findViewById( R.id.vip );
		mMessageButton = (Button)view.findViewById( R.id.message );
		// 初始化适配器
		mAdapter = new MeFragmentAdapter( getActivity(), getChildFragmentManager() );
		mIndicator = (TabPageIndicator)view.findViewById( R.id.indicator );
		mPager = (RingViewPage)view.findViewById( R.id.pager );
		// This must come after mMessageButton is looked up above, because it sets that button's
		// text.
		updateMessageView();
		mMeLayout.setOnClickListener( this );
		mImageView.setOnClickListener( this );
		mVipButton.setOnClickListener( this );
		mMessageButton.setOnClickListener( this );
		mPager.setAdapter( mAdapter );
		// Setting the offscreen limit to the page count keeps every page alive, so switching tabs
		// never recreates a page.
		mPager.setOffscreenPageLimit( mAdapter.getCount() );
		mIndicator.setViewPager( mPager, 0 );
		mIndicator.setOnPageChangeListener( new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected( final int position ){
				MeFragment.this.position = position;
				// Any ring playing on the page being left is stopped whenever the user switches
				// pages.
				PlayRingManager.stop();
			}

			@Override
			public void onPageScrolled(
				final int position,
				final float arg1,
				final int arg2 ){
				
			}

			@Override
			public void onPageScrollStateChanged( final int position ){
				
			}
		} );

		return view;
		}

	/**
	 * Both labels are reset to their defaults first, so a previous user's number or VIP label
	 * never lingers. With no user, only the default avatar is shown. A user without a true mobile
	 * gets a disabled default avatar. Otherwise the number is shown, the VIP label if
	 * isPayInterim, and the avatar from picpath, or the default icon when picpath is empty.
	 */
	public void updateMeLayout(){
		mVipButton.setText( R.string.no_vip );
		mNumber.setText( R.string.no_binding );
		User user = UserManager.getUser( null );
		if( user != null ){
			String path = user.getPicpath();
			if( user.getIstruemobile() ){
				mNumber.setText( user.getMobile() );
				if( OrderManager.isPayInterim( user ) ){
					mVipButton.setText( R.string.vip );
				}
				mImageView.setEnabled( true );
				if( TextUtils.isEmpty( path ) ){
					mImageView.setImageResource( R.drawable.invite_icon_contacts );
				}else{
					mImageView.setImageUrl(
						path,
						R.drawable.invite_icon_contacts,
						70,
						true,
						50,
						ApplicationContext.getInstance().getCacheManager() );
				}
			}else{// 此手机号已在其他设备登录或未登录
				// A disabled view does not fire its click listener, so the avatar dialog in
				// onClick cannot be opened in this state.
				mImageView.setEnabled( false );
				mImageView.setImageResource( R.drawable.invite_icon_contacts );
			}
		}else{
			mImageView.setImageResource( R.drawable.invite_icon_contacts );
		}
	}

	@Override
	public void onResume(){
		super.onResume();
		// Called on every resume, so changes made on the info, login or VIP screens show up when
		// the user returns.
		updateMeLayout();
	}

	/**
	 * 更新消息
	 */
	private void updateMessageView(){
		// The button text only switches between two fixed strings; the unread count itself is not
		// inserted into the label.
		int num = RSMessageUtil.getNoneReadMsgNum( getActivity() );
		if( num == 0 ){
			mMessageButton.setText( getString( R.string.message ) );
		}else{
			mMessageButton.setText( getString( R.string.message_count ) );
		}
	}

	@Override
	public void onClick( final View v ){
		switch( v.getId() ){
			case R.id.image:
				DialogBottomUtil.setIconDialog( getActivity(), this, null );
				break;
			case R.id.me_layout:
				// If there is no user, nothing happens. A user with a true mobile opens the info
				// screen; any other user is sent to login.
				User user = UserManager.getUser( getActivity() );
				if( user != null ){
					if( user.getIstruemobile() ){
						getActivity().startActivity( new Intent( getActivity(), MyInfoActivity.class ) );
					}else{
						ActivityManager.showActivity( getActivity(), LoginActivity.class );
					}
				}
				break;
			case R.id.vip:
				if( UserManager.getUser( getActivity() ) != null ){
					ActivityManager.showActivity( getActivity(), VipServiceActivity.class, 4386 );
				}
				break;
			case R.id.message:
				Intent intent = new Intent( getActivity(), MessageActivity.class );
				ActivityManager.showActivity( getActivity(), intent, Constant.RequestCode.MESSAGE_REQUEST_CODE );
				break;
		}
	}

	@Override
	public void onActivityResult( final int requestCode, final int resultCode, final Intent data ){
		super.onActivityResult( requestCode, resultCode, data );
		// Cancelled results are dropped in every case, including the message screen, so the unread
		// label is refreshed only when that screen returns RESULT_OK.
		if( resultCode != Activity.RESULT_OK ){
			return;
		}
		switch( requestCode ){
			// The cropped image comes back as a Bitmap in the "data" extra. A missing intent or
			// missing extras skips the avatar update without any message.
			case Constant.RequestCode.CAMERA_CROP_CODE:// 裁剪完成，取出图片并设置头像
				if( data != null ){
					Bundle bundle = data.getExtras();
					if( bundle != null ){
						Bitmap bitmap = (Bitmap)bundle.getParcelable( "data" );
						setIconSuccess( bitmap );
					}
				}
				break;
			case Constant.RequestCode.CAMERA_CODE:// 如果是调用相机拍照时
				// The camera result intent is not read. The photo is taken from the fixed file
				// under external storage and passed to the crop step.
				File temp = new File( Environment.getExternalStorageDirectory() + "/" + Constant.CACHE_MY_AVATAR );
				IntentManager.startCameraCrop( this, Uri.fromFile( temp ) );
				break;
			case Constant.RequestCode.PHOTO_ALBUM_CODE:
				if( data != null ){
					Uri uri = data.getData();
					IntentManager.startCameraCrop( this, uri );
				}
				break;
			case Constant.RequestCode.MESSAGE_REQUEST_CODE:
				updateMessageView();
				break;
		}
	}

	/**
	 * 设置头像成功
	 * @param bitmap
	 */
	private void setIconSuccess( final Bitmap bitmap ){
		// The rounded bitmap is shown before the upload starts. On failure only a toast appears;
		// the new picture is not reverted.
		mImageView.setImageBitmap( IconManager.toRoundCorner( bitmap, getActivity() ) );
		Object[] objects = new Object[1];
		objects[0] = IconManager.getBase64DecodStr( bitmap );
		AsyncTaskManager.getInstance().executeTask( AsyncTaskManager.Task.SET_USER_ICON, getActivity(), new AsyncTaskManager.AsyncTaskListener() {
			@Override
			public void onSuccessListener( final Object object ){
				User user = (User)object;
				// Storing the returned path on the cached user makes the next updateMeLayout load
				// the uploaded picture instead of the old URL.
				UserManager.getUser( null ).setPicpath( user.getPicpath() );

			}

			@Override
			public void onFailListener( final Object object ){
				AppManager.makeText( getActivity(), R.string.set_fail );
			}
		}, objects );
	}
}
