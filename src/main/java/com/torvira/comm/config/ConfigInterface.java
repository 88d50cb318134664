package com.torvira.comm.config;

import com.torvira.comm.bean.AppConfig;

/**
 * 配置管理：ApplicationContext.getConfigManager() 的类型
 */
public interface ConfigInterface {

	AppConfig getConfig();

	/**
	 * 退出时调用：记下本次的启动与退出时间
	 */
	void ConfigUnInitialization();
}
