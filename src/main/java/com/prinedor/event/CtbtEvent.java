package com.prinedor.event;

/**
 * 彩铃删除后发出的事件（发送的是类对象本身）
 */
public class CtbtEvent {
}
