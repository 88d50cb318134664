/*
 * Static helpers behind the ad layout. They build an external AdView class by reflection, provide
 * a runnable that swaps a new AdView into the layout on the UI thread, and supply fixed banner
 * layout parameters. They also assign default platform ids and download a bitmap over HTTP for
 * AdView's rotation. Several helpers cast the Context to Activity, so callers must pass an
 * Activity. destroy forwards to BaseAdapter.destroy.
 */
package com.torvira.control;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;

import com.prinedor.util.IOUtils;
import com.torvira.control.adapters.BaseAdapter;
import com.torvira.control.listener.AdListener;
import com.torvira.control.obj.Platform;
import com.torvira.control.obj.PlatformInfo;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @功能描述  广告管理类
 *
 */
public class AdNineSkyManager {

	/**
	 * 获取芒果
	 * @param context
	 * @param platformId
	 * @param type
	 * @return
	 */
	public static View getAdMogoLayout(Context context, String platformId, int type) {
		View mAdMogoLayout = null;

		try {
			// The class is looked up by name at run time, so this code loads without that library.
			// If the class is absent, ClassNotFoundException is printed and null is returned.
			Class clazz = Class.forName("com.google.ads.AdView");
			List<Class> clsList = new ArrayList<Class>();
			clsList.add(Activity.class);
			clsList.add(String.class);
			// The constructor chosen depends on type. A positive type selects the (Activity,
			// String, int) constructor; zero or below selects (Activity, String). For example,
			// type 2 passes (context, platformId, 2).
			if (type > 0) {
				clsList.add(int.class);
			}
			Class[] cls = clsList.toArray(new Class[0]);
			Constructor con = clazz.getConstructor(cls);

			List<Object> objList = new ArrayList<Object>();
			objList.add(context);
			objList.add(platformId);
			// The argument list must mirror the parameter types built above, in the same order,
			// for newInstance to match the constructor found.
			if (type > 0) {
				objList.add(type);
			}
			Object[] obj = objList.toArray(new Object[0]);

			// The context fills a declared Activity parameter, so a non-Activity context makes
			// newInstance throw IllegalArgumentException, which none of the catches below handle.
			mAdMogoLayout = (View) con.newInstance(obj);

			return mAdMogoLayout;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (java.lang.InstantiationException e) {
			e.printStackTrace();
		}

		// Every handled failure falls through to null; AdNineSkyLayout logs a warning in that case
		// and adds no view.
		return null;
	}
	/**
	 * Scheduled by AdNineSkyLayout.displayAd and run on that layout's scheduler thread.
	 */
	public static class DisplayAdRunnable implements Runnable{
		Context context;
		AdNineSkyLayout adNineSkyLayout;
		PlatformInfo platformInfo;
		AdListener adListener;

		public DisplayAdRunnable(Context context, AdNineSkyLayout adNineSkyLayout, PlatformInfo platformInfo, AdListener adListener) {
			this.context = context;
			this.adNineSkyLayout = adNineSkyLayout;
			this.platformInfo = platformInfo;
			this.adListener = adListener;
		}

		/**
		 * The context must be an Activity, or the cast throws ClassCastException, which the catch
		 * prints. Each run replaces all of the layout's children with a new AdView, and that
		 * AdView starts its own rotation scheduler.
		 */
		public void run() {
			try{
				// 在UI线程中创建并显示广告
				((Activity)context).runOnUiThread(new Runnable() {
					public void run() {
						AdView adView = new AdView(context, platformInfo);
						adNineSkyLayout.removeAllViews();
						adNineSkyLayout.addView(adView, getLayoutParams(context));
					}
				});
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 获取芒果布局参数
	 * @param context
	 * @return
	 */
	public static RelativeLayout.LayoutParams getLayoutParams(Context context){
		// Reads the width of the default display of the Activity's window manager, in pixels.
		Display dis = ((Activity) context).getWindowManager().getDefaultDisplay();
		// Width falls into two buckets: a display narrower than 480 pixels gets 320, anything 480
		// or wider gets 480. For example, 720 maps to 480 and 320 stays 320. The height is fixed
		// at 50 pixels.
		int nWidth = dis.getWidth() < 480 ? 320:480;
		int nHeight = 50;
		RelativeLayout.LayoutParams paramViews = new RelativeLayout.LayoutParams(nWidth,nHeight);

		return paramViews;
	}
	/**
	 * 获取广告主id
	 * @param platformInfo
	 */
	public static void getPlatformId(PlatformInfo platformInfo){
		// Only a missing id is filled. An id already set is kept, and platform numbers outside 1
		// to 7 leave it null.
		String platformId = platformInfo.getPlatformId();
		if(platformId == null){
			if(1 == platformInfo.getPlatform()){
				platformInfo.setPlatformId(Platform.ADMOGO_ID);
			}else if(2 == platformInfo.getPlatform()){
				platformInfo.setPlatformId(Platform.GOOGLE_ADMOB_ID);
			}else if(3 == platformInfo.getPlatform()){
				platformInfo.setPlatformId(Platform.SAGE_ID);
			}else if(4 == platformInfo.getPlatform()){
				platformInfo.setPlatformId(Platform.ADPOWER_ID);
			}else if(5 == platformInfo.getPlatform()){
				platformInfo.setPlatformId(Platform.TELE_ID);
			}else if(6 == platformInfo.getPlatform()){
				platformInfo.setPlatformId(Platform.GUOHE_ID);
			}
			else if(7 == platformInfo.getPlatform()){
				platformInfo.setPlatformId(Platform.DIANJIN_ID);
			}
		}
	}
	
	/**
	 * 下载图片
	 * @param str
	 * @return
	 * @throws MalformedURLException
	 */
	public static Bitmap downloadPicture(String str) throws MalformedURLException {
		Bitmap bitmap = null;
		URL url = new URL(str);
		HttpURLConnection conn = null;
		InputStream is = null;
		try {

			// Connecting and reading run synchronously on the calling thread, so this has to be
			// called off the UI thread, as AdView's scheduler does.
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.connect();
			is = conn.getInputStream();
			// A content length of -1 (unknown) decodes directly from the stream. An IOException
			// yields null, but a malformed URL is thrown to the caller.
			int length = conn.getContentLength();

			// A known length is read into a buffer of exactly that size, in chunks of at most 512
			// bytes. For example, length 1300 takes reads of 512, 512 and 276 when each read fills
			// its request.
			if(length >= 0){
				byte[] imgData = new byte[length] ;
				byte[] temp = new byte[512];
				int readLen = 0;
				int destPos = 0;
				// Stops when the buffer is full or when read returns -1 or 0. A body shorter than
				// the declared length leaves trailing zero bytes in imgData.
				while (destPos < length
						&& (readLen = is.read(temp, 0, Math.min(temp.length, length - destPos))) > 0) {
					System.arraycopy(temp, 0, imgData, destPos, readLen);
					destPos += readLen;
				}

				// Decodes the whole buffer; BitmapFactory returns null when the bytes are not a
				// decodable image, and that null is returned.
				bitmap = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);

			} else {
				bitmap = BitmapFactory.decodeStream(is);
			}

		} catch (IOException e) {
			/**需处理未读到数据这种情况**/
			e.printStackTrace();
		} finally {
			// Stream and connection are released whether or not reading succeeded; is is still
			// null if connecting failed.
			IOUtils.close(is);
			if (conn != null) {
				conn.disconnect();
			}
		}
		return bitmap;
	}
	
	public static void destroy(){
		// Called from AdNineSkyLayout.destroy when the ad layout is torn down.
		BaseAdapter.destroy();
	}

	
}
