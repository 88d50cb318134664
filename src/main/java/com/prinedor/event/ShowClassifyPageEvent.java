package com.prinedor.event;

/**
 * 请求显示分类页的事件
 */
public class ShowClassifyPageEvent {
}
