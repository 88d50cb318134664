package com.torvira.control;

/**
 * RemoteImageView 保存的翻页监听(RemoteImageView 只保存它)
 */
public interface OnPageChangeingListener {
}
