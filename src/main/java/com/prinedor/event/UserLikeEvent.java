package com.prinedor.event;

/**
 * 用户收藏变化事件
 */
public class UserLikeEvent {
}
