/*
 * Installs crash handling: when any thread dies from an uncaught exception, a toast is shown, a
 * report is written to log.txt under Constant.Path.DEFAULT_DATE_EXCEPTION, and
 * AppManager.FinishAppNow is called. The single CatchExceptionHandler keeps the first Context it
 * receives in a static field, and every later step reads that field.
 */
package com.ixvitro.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.prinedor.R;
import com.ixvitro.manager.AppManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.util.Date;

public class CatchExceptionUtil {
	/**
	 * Replaces the process-wide default handler without chaining to the previous one, so only
	 * crashes after this call are reported.
	 */
	public static void catchException(Context context) {
		Thread.setDefaultUncaughtExceptionHandler(CatchExceptionHandler
				.getInstance(context));
	}

	static class CatchExceptionHandler implements Thread.UncaughtExceptionHandler {
		private static CatchExceptionHandler mHandler;
		static Context mContext;

		private CatchExceptionHandler() {

		}

		public static synchronized CatchExceptionHandler getInstance(
				Context context) {
			if (mHandler == null) {
				mHandler = new CatchExceptionHandler();
				// Only the first call stores its context and later ones are ignored; the stored
				// object stays referenced for the life of the process.
				mContext = context;
			}
			return mHandler;
		}

		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			// Toast needs a Looper, so show it from its own thread
			new Thread() {
				@Override
				public void run() {
					// prepare gives this thread a message queue for the toast, and loop never
					// returns.
					Looper.prepare();
					AppManager.makeText(mContext, R.string.app_exception);
					Looper.loop();
				}
			}.start();

			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}
			try {
				String errorInfo = getErrorInfo(ex);
				StringBuffer sb = new StringBuffer();
				sb.append(DateFormat.format("yyyy-MM-dd HH:mm:ss",
						new Date()).toString());
				sb.append("\n");
				sb.append(getVersionInfo());
				sb.append("\n");
				sb.append("MODEL=" + Build.MODEL);
				sb.append("\n");
				sb.append(getMobileInfo());
				sb.append("\n");
				sb.append(errorInfo);
				sb.append("\n");
				// Drops the first line and the final newline, so the search below starts at the
				// stack frames.
				errorInfo = errorInfo.substring(errorInfo.indexOf("\n"),
						errorInfo.length() - 1);
				int offset = 0;
				String strLine = "";
				StringBuffer printStrBuffer = new StringBuffer();
				// collect the stack trace lines that belong to this app's package
				while (strLine != null) {
					// Each match is cut at the next newline, where the next search resumes; "\tat
					// com.a.B.c(B.java:9)\n" with package com.a gives "com.a.B.c(B.java:9)".
					int index = errorInfo.indexOf(mContext.getPackageName(),
							offset);
					if (index != -1) {
						offset = errorInfo.indexOf("\n", index);
						if (offset == -1) {
							offset = errorInfo.length();
						}
						strLine = errorInfo.substring(index, offset);
						if (!TextUtils.isEmpty(strLine)) {
							printStrBuffer.append(strLine);
							printStrBuffer.append("\n");
						}
					} else {
						strLine = null;
					}
				}
				File folder = new File(Constant.Path.DEFAULT_DATE_EXCEPTION);
				if (!folder.exists()) {
					folder.mkdirs();
				}
				File file = new File(Constant.Path.DEFAULT_DATE_EXCEPTION
						+ "/log.txt");
				if (!file.exists()) {
					file.createNewFile();
				}
				// There is no append flag, so each crash overwrites the previous report.
				FileOutputStream fos = new FileOutputStream(file);
				fos.write(sb.toString().getBytes());
				fos.close();
				// Rethrown so that the catch runs after success or failure alike, which makes
				// FinishAppNow the one exit path.
				throw new Exception(ex);
			} catch (Exception e) {
				e.printStackTrace();
				AppManager.FinishAppNow(mContext);
			}
		}

		private String getErrorInfo(Throwable ex) {
			Writer writer = new StringWriter();
			PrintWriter pw = new PrintWriter(writer);
			ex.printStackTrace(pw);
			pw.close();
			String error = writer.toString();
			return error;
		}

		private String getMobileInfo() {
			StringBuffer sb = new StringBuffer();
			try {
				// Writes one NAME=value line per static Build field; an exception stops the loop
				// but keeps the lines gathered so far.
				Field[] fields = Build.class.getDeclaredFields();
				for (Field field : fields) {
					field.setAccessible(true);
					String name = field.getName();
					String value = String.valueOf(field.get(null));
					sb.append(name + "=" + value);
					sb.append("\n");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return sb.toString();
		}

		private String getVersionInfo() {
			try {
				PackageManager pm = mContext.getPackageManager();
				PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(),
						0);
				// A failed lookup falls back to a fixed text, and a null versionName reaches the
				// report as "null".
				return pi.versionName;
			} catch (Exception e) {
				e.printStackTrace();
				return "版本号未知";
			}
		}
	}
}
