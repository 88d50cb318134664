/*
 * Static helpers for app-wide concerns: a build-time carrier code that the is* predicates compare
 * against, a registry of open activities that finishAll walks, an update check that shows dialogs
 * on the UI thread, toast shortcuts, two teardown routines, and per-day counters kept in
 * preferences. State is shared through the static fields activies, searchEngine, isForceUpdate and
 * scanSdcard, so any caller sees the values last written by any other. FinishAppNow releases
 * messaging, config, player and download resources before it finishes activities and ends the
 * process. Many methods cast the given Context to Activity, so callers must pass an Activity
 * there.
 */
package com.ixvitro.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.prinedor.ApplicationContext;
import com.prinedor.R;
import com.cmsc.cmmusic.init.InitCmmInterface;
import com.torvira.api.bean.Checkin;
import com.torvira.api.bean.CrbtSpinfo;
import com.torvira.api.bean.SearchEngine;
import com.ixvitro.activities.InitActivity;
import com.ixvitro.dialog.BaseDialog;
import com.ixvitro.messagecenter.RSMessageManager;
import com.prinedor.service.UpdateApkService;
import com.ixvitro.util.DialogUtil;
import com.ixvitro.util.FileUtil;
import com.ixvitro.util.UiCommon;
import com.ixvitro.util.Util;
import com.ixvitro.utils.Constant;
import com.ixvitro.utils.ListUtil;
import com.ixvitro.utils.LogUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AppManager {

	public static final String MOB_SERVICE_ID = "YOUR_MOB_SERVICE_ID";
	
	public static final String API_URL = "http://api.app.example:8808/ringsetclientv3/phone.htm?";
	public static final String XL_DIY_URL = "http://api.um.app.example:8808/ringsetclientv3/phone.htm?";
	public static final String API_KEY = "YOUR_API_KEY";
	/**
	 * This code drives the carrier predicates below; with "8" none of isAllNationwide, isLianTong,
	 * isDianXin, isMicoColorring or isExperience returns true.
	 */
	public static final String API_SPCODE = "8";
	public static final int API_ID = 0;
	
	public static boolean isAllNationwide(){ 
		return API_SPCODE.equals("1");
	}
	public static boolean isLianTong(){
		// The code "7" matches both this check and isExperience, so an experience build also
		// counts as this carrier mode.
		return API_SPCODE.equals("3") || API_SPCODE.equals("7"); 
	}
	public static boolean isDianXin(){
		return API_SPCODE.equals("2") || API_SPCODE.equals("6"); 
	}
	public static boolean isMicoColorring(){
		return API_SPCODE.equals("5");
	}
	
	public static boolean isExperience(){
		return API_SPCODE.equals("7");
	}
	
	
	public static final boolean IS_DEBUG = true;
	
	public static final Object YI_RING_CHANGXINAG_CODE = "810099990285";

	public static final String HELP_PAGE_URL = "http://m.app.example/m/helps.html"; //帮助链接
	
	public static final String DBSchemaRoot = "schema";
	public static final String DatabaseFile = "IxviTro.db3";
	public static boolean isForceUpdate = false;//是否强制更新
	
	
	public static final  String UniqAppid="2@@XX";
	
	public static String WX_API_ID="YOUR_WX_APP_ID";
	
	public static String APP_URL="http://m.app.example/m/download.html";
	
	public static String APP_SHARE_IMG = "http://m.app.example/m/images/share_appicon.png";	//分享app图标
	
	private static SearchEngine searchEngine;
	
	private static BaseDialog promptDialog;
	
	private static final boolean VISITOR_SHOW_LOGIN = true;//游客模式是否显示登录界面
	
	public static boolean scanSdcard=false;
	
	/**
	 * Activities join the list through addActivity and leave through removeActivity, and finishAll
	 * walks it; addActivity does not check for duplicates, and removeActivity removes a single
	 * occurrence, so an activity added twice stays listed after one removal.
	 */
	private static List<Activity> activies=new ArrayList<Activity>();
	
	public static boolean isScanSdcard() {
		return AppManager.scanSdcard;
	}
	
	public static void addActivity(Activity aty){
		LogUtil.e("aty", "add:"+aty.getClass().getSimpleName());
		activies.add(aty);
	}
	
	public static void removeActivity(Activity aty){
		if(activies.contains(aty)){
			LogUtil.e("aty", "remove:"+aty.getClass().getSimpleName());
			activies.remove(aty);
		}
	}
	
	public static void setScanSdcard(boolean needScanSdcard) {
		AppManager.scanSdcard = needScanSdcard;
	}
		
	public static SearchEngine getSearchEngine() {
		return searchEngine;
	}
	
	public static void setSearchEngine(SearchEngine searchEngine) {
		AppManager.searchEngine = searchEngine;
	}
	
	/**
	 * MobSdk初始化
	 * 
	 * @param context
	 * @param onClickListener
	 */
	public static void initMobSdk(Activity context,View.OnClickListener onClickListener){
		// The ApplicationContext flag makes the SDK initialize only on the first call; both
		// branches then call the listener with a null view, so the listener must not use its
		// argument.
		if(ApplicationContext.isNeedMobSDK){
			InitCmmInterface.initSDK(context);
			ApplicationContext.isNeedMobSDK = false;
			onClickListener.onClick(null);
		}else {
			onClickListener.onClick(null);
		}
	}
	/**
	 * 判断是否需要初始化登录
	 * 
	 * @param context
	 * @return 始终为 true
	 */
	public static boolean isInitLogin(Context context) {
		// The result of this call is discarded; only the constant below decides the return value.
		SharedPreferencesManager.isFristOpen(context);
		return VISITOR_SHOW_LOGIN;
	}
	/**
	 * 判断是否显示引导提示页面
	 * @return
	 */
	public static boolean isShowGuidance(){
		return true;
	}

	/*
	* 创建桌面快捷方式
	 */
	public static void addShortcut(Context context) {
		// 创建Shortcut
		Intent shortcutIntent = new Intent();
	 
		// 需要处理点击事件的Activity类名
		ComponentName componentName = new ComponentName(context,
				InitActivity.class);
		// 快捷Shortcut需要被处理的intent
		shortcutIntent.setComponent(componentName);
		// 快捷键被点击后应该执行的操作
		shortcutIntent.setAction(Intent.ACTION_MAIN);
		shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		// With these flags a tap on the shortcut starts InitActivity in its own task, or brings
		// that task forward, the way a launcher icon does.
		shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		// 快捷Shortcut的Action属性
		Intent addShortcutIntent = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");
		// Asks the launcher not to add a second shortcut when one with the same name and intent
		// already exists.
		addShortcutIntent.putExtra("duplicate", false);// 不允许重复创建
		// 快捷Shortcut需要被处理的intent
		addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		// 快捷Shortcut的标题
		addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.app_name));
		// 快捷Shortcut的图标是根据制定的资源Id来添加的
		addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(context,
						R.drawable.about_appicon));
		// 发送创建快捷方式的广播
		context.sendBroadcast(addShortcutIntent);
	}

	/**
	 * 检查是否更新
	 * 
	 * @param context
	 * @param checkin
	 */
	public static void checkUpdate(final Context context,
			final Checkin checkin) {
		// The background thread only posts a Runnable to the UI thread, where dialogs and UI state
		// must be touched; if the context is not an Activity the cast fails, and the exception is
		// caught and only printed.
		new Thread() {
			public void run() {
				super.run();
				try {
					((Activity) context).runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							// The flag is set before any dialog appears: 1 marks a forced update,
							// 0 an optional one, and any other value leaves the flag false and
							// shows no dialog.
							AppManager.isForceUpdate = checkin.getIsupdate()==1;
							UiCommon.INSTANCE.setPaytypes(checkin.getPaytypes());

							// A non-empty update URL is what triggers a dialog; when it is null or
							// empty only the pay types, the flag and the record point are handled.
							if (checkin.getUpdate()!=null && !checkin.getUpdate().equals("")) {
								// Optional update: the first listener is null, so declining just
								// closes the dialog, while accepting starts the download service.
								if (checkin.getIsupdate() == 0) {//更新
									DialogUtil.affirmDialog(context,
										context.getString(R.string.dialog_title),
										context.getString(R.string.uploadApk),
										R.string.no_update,
										R.string.startuploadApk,
										null,
										new View.OnClickListener() {
											@Override
											public void onClick(View arg0) {
												startUpdateApkService(context, checkin);
											}
										},true);
									
								} else if (checkin.getIsupdate() == 1) {//强制更新
									// Forced update: declining exits the app through FinishAppNow,
									// and accepting starts the download and shows a progress
									// dialog; the last argument is false here but true in the
									// optional case.
									DialogUtil.affirmDialog(
											context,
											context.getString(R.string.dialog_title),
											context.getString(R.string.uploadApk),
											R.string.no_update,
											R.string.startuploadApk,
											new View.OnClickListener() {
												@Override
												public void onClick(View arg0) {
													AppManager
															.FinishAppNow(context);
												}
											},
											new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													startUpdateApkService(context, checkin);
													
													Util.showProgressDialog(context, context.getString(R.string.startuploadApk), false);
												}
											}, false);
								}
							}
							// Record point type 1 is uploaded once the update branch is done,
							// whether or not an update was offered.
							recordPointUpload(context,1);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();

				}
			}
			// Hands the update URL to UpdateApkService under the extra key "UPDATE_URL".
			final void startUpdateApkService(Context context, Checkin checkin){
				Intent i = new Intent(context, UpdateApkService.class);
				i.putExtra("UPDATE_URL",checkin.getUpdate());
				context.startService(i);
			}
		}.start();
	}
	
	/**
	 * 弹出短信息
	 * 
	 * @param context
	 * @param info
	 */
	public static void makeText(Context context, String info) {
		Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
	}
	public static void makeText(Context context,int info) {
		Toast.makeText(context, context.getString(info), Toast.LENGTH_SHORT).show();
	}

	/**
	 * 获取最后一条短信ID
	 * 
	 * @param context
	 * @return
	 */
	public static int getLastSmsId(Context context) {
		// managedQuery ties the cursor to the activity's lifecycle; rows are sorted by _id
		// descending, so the first row holds the highest id, and 0 is returned when the cursor is
		// null, empty or fails to read.
		Cursor cursor = ((Activity) context)
				.managedQuery(Uri.parse("content://sms"),
						new String[] { "_id" }, null, null, "_id desc");
		int id = 0;
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					id = cursor.getInt(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The cursor is closed here only on versions before Ice Cream Sandwich; on later
				// versions it stays open under the activity's management.
				if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					cursor.close();
				}
			}
		}
		return id;
	}

	/**
	 * 获取手机IMEI
	 * 
	 * @param context
	 * @return
	 */
	public static String getImei(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Reading the device id needs the phone-state permission, and the platform may return
		// null.
		String imei = tm.getDeviceId();
		return imei;
	}

	/**
	 * 上传记录点
	 * 
	 * @param type
	 */
	public static void recordPointUpload(Context context, int type) {
		// Queues the RECORD_POINT_UPLOAD task with the current open state from OpenTypeManager and
		// the given type.
		AsyncTaskManager.getInstance().executeTask(AsyncTaskManager.Task.RECORD_POINT_UPLOAD, context,OpenTypeManager.getState(context), type);
	}

	public static void FinishApp(final Context context) {
		// The positive slot carries the cancel label and has no action; the negative slot carries
		// the confirm label and calls FinishAppNow.
		new AlertDialog.Builder(context)
				.setTitle("提示")
				.setMessage(context.getString(R.string.whether_exit))
				.setPositiveButton("取消", null)
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						AppManager.FinishAppNow(context);
					}
				}).show();
	}

	public static void FinishAppNow(final Context context) {
		// Temporary mixing files for decode, encode and wave are deleted first.
		FileUtil.deleteFile(
				Constant.Path.DEFAULT_DATA_MIXING_DECODE);
		FileUtil.deleteFile(
				Constant.Path.DEFAULT_DATA_MIXING_ENCORD);
		FileUtil.deleteFile(
				Constant.Path.DEFAULT_DATA_MIXING_WAVE);
		int version = android.os.Build.VERSION.SDK_INT;
		// Stops the message service registered under UniqAppid.
		RSMessageManager.INSTANCE.stopService(context,UniqAppid,true);
		android.app.ActivityManager mgr = (android.app.ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		ApplicationContext.getInstance().getConfigManager()
				.ConfigUnInitialization();
		if (PlayRingManager.isPlaying()) {
			PlayRingManager.stop();
		}
		ApplicationContext.getInstance().getPlayerEngineManager()
				.PlayerEngineUninit();
		ApplicationContext
				.getInstance()
				.getDownloadManager()
				.downloadUninitialization(
						ApplicationContext.getInstance()
								.getApplicationContext(),
						Constant.Path.DEFAULT_DATA_MUSICPATH);
		// Clears the opening info held by OpenTypeManager so nothing stale survives into a later
		// start.
		OpenTypeManager.mInfo = null;
		InitCmmInterface.exitApp(
				ApplicationContext.getInstance());
		((Activity) context).finish();
		// On API level 7 or lower the package is restarted; otherwise the home screen is shown,
		// every registered activity is finished and the process kills itself, so no code after
		// killProcess runs.
		if (version <= Build.VERSION_CODES.ECLAIR_MR1) {
			mgr.restartPackage(context.getPackageName());
		} else {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
			finishAll();
			int pid = android.os.Process.myPid();
			android.os.Process.killProcess(pid);
		}
	}

	//关闭所有界面
	public static void finishAll() {
		// Activities already finishing are skipped; the list itself is not cleared here.
		for(Activity aty:activies){
			if(!aty.isFinishing()){
				Log.e("aty", "finish:"+aty.getClass().getSimpleName());
				aty.finish();
			}
		}
	}

	/**
	 * Repeats the teardown of FinishAppNow but leaves out InitCmmInterface.exitApp, the home
	 * intent and finishAll; on the killProcess path the finish() call at the end is never reached.
	 */
	public static void updateCompleteFinishApp(final Context context) {

		FileUtil.deleteFile(
				Constant.Path.DEFAULT_DATA_MIXING_DECODE);
		FileUtil.deleteFile(
				Constant.Path.DEFAULT_DATA_MIXING_ENCORD);
		FileUtil.deleteFile(
				Constant.Path.DEFAULT_DATA_MIXING_WAVE);
		int version = android.os.Build.VERSION.SDK_INT;
		RSMessageManager.INSTANCE.stopService(context,UniqAppid,true);
		android.app.ActivityManager mgr = (android.app.ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		ApplicationContext.getInstance().getConfigManager()
				.ConfigUnInitialization();
		if (PlayRingManager.isPlaying()) {
			PlayRingManager.stop();
		}
		ApplicationContext.getInstance().getPlayerEngineManager()
				.PlayerEngineUninit();
		ApplicationContext
				.getInstance()
				.getDownloadManager()
				.downloadUninitialization(
						ApplicationContext.getInstance()
								.getApplicationContext(),
						Constant.Path.DEFAULT_DATA_MUSICPATH);
		OpenTypeManager.mInfo = null;
		if (version <= Build.VERSION_CODES.ECLAIR_MR1) {
			mgr.restartPackage(context.getPackageName());
		} else {
			int pid = android.os.Process.myPid();
			android.os.Process.killProcess(pid);
		}
		((Activity) context).finish();
	}

	/**
	 * SD卡是否已挂载
	 */
	public static boolean checkSdCardIsExit() {
		// Only MEDIA_MOUNTED counts as mounted, so a read-only card or any other state gives
		// false.
		return (Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) ? true : false;
	}
	/**
	 * 获得手机各项图像属性
	 * 
	 * @param activity
	 * @return
	 */
	public static DisplayMetrics getMetrics(Activity activity) {
		DisplayMetrics localDisplayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay()
				.getMetrics(localDisplayMetrics);
		return localDisplayMetrics;
	}

	public static void cacheDiyBgState(Context context, boolean b) {
		// getPreferences is scoped to the activity class, so a value cached from one activity is
		// not seen from another.
		SharedPreferences p = ((Activity) context).getPreferences(Context.MODE_PRIVATE);
		p.edit().putBoolean("cache_diy_bg", b).commit();
	}

	public static boolean getCacheDiyBgState(Context context) {
		SharedPreferences p = ((Activity) context).getPreferences(Context.MODE_PRIVATE);
		// Defaults to true when nothing has been stored yet.
		return p.getBoolean("cache_diy_bg", true);
	}

	public static boolean ObtainCodeInToday(Context context,
			CrbtSpinfo crbtSpinfo) {
		// The daily limit applies only in all-nationwide mode when crbtSpinfo is null or its
		// spcode is 1; every other case returns true without touching the counter.
		if (isAllNationwide()
				&& (crbtSpinfo == null || crbtSpinfo.getSpcode() == 1)) {
			SharedPreferences sp = ((Activity) context).getPreferences(0);
			long time = sp.getLong("StartCheckTime_", 0);
			int checkNum = sp.getInt("checkNum_", 0);
			Date d1 = new Date(time);
			Date d2 = new Date();
			// The counter resets when the stored start day differs from today; for example, a
			// count of 5 from yesterday becomes 0, then 1, the start time is written, and true is
			// returned, while the fourth call on the same day reaches 4 and returns false.
			if (d1.getYear() != d2.getYear() || d1.getMonth() != d2.getMonth()
					|| d1.getDate() != d2.getDate()) {
				checkNum = 0;
			}
			checkNum++;
			SharedPreferences.Editor ec = sp.edit();
			ec.putInt("checkNum_", checkNum);
			// The start time is written only on the day's first call, so it marks which day the
			// counter belongs to.
			if (checkNum == 1)
				ec.putLong("StartCheckTime_", new Date().getTime());
			ec.commit();
			if (checkNum < 4)
				return true;
			else
				return false;
		} else {
			return true;
		}
	}
	
	public static boolean StartUpInToday(Context context, final int maxtime,
			boolean addComplete) {
		// Shares the same keys as ObtainCodeInToday, so in the same activity both read and advance
		// one counter; with addComplete false the check runs without saving the increment.
		SharedPreferences sp = ((Activity) context).getPreferences(0);
		long time = sp.getLong("StartCheckTime_", 0);
		int checkNum = sp.getInt("checkNum_", 0);
		Date d1 = new Date(time);
		Date d2 = new Date();
		if (d1.getYear() != d2.getYear() || d1.getMonth() != d2.getMonth()
				|| d1.getDate() != d2.getDate()) {
			checkNum = 0;
		}
		checkNum++;
		if (addComplete) {
			SharedPreferences.Editor ec = sp.edit();
			ec.putInt("checkNum_", checkNum);
			if (checkNum == 1)
				ec.putLong("StartCheckTime_", new Date().getTime());
			ec.commit();
		}
		// Same as checkNum <= maxtime; for example, with maxtime 3 and a stored count of 3 today,
		// checkNum becomes 4 and false is returned.
		if (checkNum < maxtime + 1)
			return true;
		else
			return false;
	}
	
	/**
	 * 设置全局配置的每日上限次数
	 * @param context
	 * @param num
	 */
	public static void setSetting_edayMax(Context context, int num){
		SharedPreferencesManager.saveObject(context, "eday_max", num);
	}
	/**
	 * 获取全局配置的每日上限次数
	 * @param context
	 * @return
	 */
	public static int getSetting_edayMax(Context context){
		// The value is unboxed from Integer, so if readObject gives null for a key never saved,
		// this throws a NullPointerException.
		return (Integer) SharedPreferencesManager.readObject(context, "eday_max");
	}
	/**
	 * 判断是否为当天首次获取，是则记录本次时间
	 * @param context
	 * @return
	 */
	public static boolean getNumberADay(Context context){
		SharedPreferences sp = ((Activity) context).getSharedPreferences("first", 0);
		long firstime = sp.getLong("get_number", 0);
		Date d1 = new Date();
		Date d2 = new Date(firstime);
		// Only the day of the month is compared, so a stored time on the 5th of one month and a
		// check on the 5th of the next return false.
		if (d1.getDate()!=d2.getDate()) {
			sp.edit().putLong("get_number", System.currentTimeMillis()).commit();
			return true;
		}
		return false;
	}
	
	/**
	 * 获得第二个运行任务的app包名
	 * @param context
	 * @return
	 */
	public static String getSecondTaskPackageName(Context context) {
		android.app.ActivityManager am = (android.app.ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Tasks come most recent first, so index 1 is the task behind the current one; null is
		// returned when fewer than two are reported.
		List<android.app.ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(2);
		if (tasks.size() < 2) {
			return null;
		}
		android.app.ActivityManager.RunningTaskInfo secondTask = tasks.get(1);
		ComponentName cn=secondTask.baseActivity;
		String pkg = cn.getPackageName();
		return pkg;
	}
	/**
	 * 返回前台应用
	 * @param packageName
	 */
	public static void returnWebApp(Context context,String packageName){
		Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
		resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		resolveIntent.setPackage(packageName);

        // Resolves the package's launcher activities and starts the first one found; if none
        // resolve, nothing is started.
        List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(resolveIntent, 0);
        if(!ListUtil.isEmpty(apps)){
        	ResolveInfo ri = apps.get(0);
        	 if(ri!=null){
                String packageName1 = ri.activityInfo.packageName;
                String className = ri.activityInfo.name;

                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                
                 ComponentName cn = new ComponentName(packageName1, className);
                 intent.setComponent(cn);
                 context.startActivity(intent);
        	 }
        }
	}
}
