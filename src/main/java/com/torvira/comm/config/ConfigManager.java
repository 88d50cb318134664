package com.torvira.comm.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.torvira.comm.bean.AppConfig;

import java.util.Date;

/**
 * 配置保存在 SharedPreferences：创建时读出上次的启动/退出时间，以当前时间为本次启动时间
 */
public class ConfigManager implements ConfigInterface {
	private static final String PREFS = "torvira_config";
	private static final String KEY_START = "start_time";
	private static final String KEY_END = "end_time";

	private final SharedPreferences mPrefs;
	private final AppConfig mConfig;

	public ConfigManager(Context context) {
		mPrefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		mConfig = new AppConfig(new Date(), readDate(KEY_START), readDate(KEY_END));
	}

	private Date readDate(String key) {
		long time = mPrefs.getLong(key, 0);
		return time == 0 ? null : new Date(time);
	}

	@Override
	public AppConfig getConfig() {
		return mConfig;
	}

	@Override
	public void ConfigUnInitialization() {
		SharedPreferences.Editor editor = mPrefs.edit();
		Date start = mConfig.getStartTime();
		if (start != null) {
			editor.putLong(KEY_START, start.getTime());
		}
		editor.putLong(KEY_END, System.currentTimeMillis());
		editor.commit();
	}
}
