package com.torvira.control.listener;

/**
 * 广告事件监听(广告布局只保存并传递它)
 */
public interface AdListener {
}
