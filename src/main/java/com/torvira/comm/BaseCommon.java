package com.torvira.comm;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.prinedor.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 公共方法：版本号、圆角图、MD5、每日一次的动作
 */
public enum BaseCommon {
	INSTANCE;

	private static final String PREFS_TODAY = "do_action_in_today";

	public String getVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * 把图片的四角切成半径 roundPx 的圆角
	 */
	public Drawable getRoundCornerBitmap(Bitmap bitmap, float roundPx) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), roundPx,
				roundPx, paint);
		return new BitmapDrawable(output);
	}

	public static String toMd5(byte[] bytes) {
		return CommonUtils.toMd5(bytes);
	}

	/**
	 * 同一个 key 每天只答 true 一次：当天第一次调用记下日期并返回 true，之后返回 false
	 */
	public boolean DoActionInToday(Activity activity, String key) {
		SharedPreferences sp = activity.getSharedPreferences(PREFS_TODAY, Context.MODE_PRIVATE);
		String today = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
		if (today.equals(sp.getString(key, null))) {
			return false;
		}
		sp.edit().putString(key, today).apply();
		return true;
	}
}
