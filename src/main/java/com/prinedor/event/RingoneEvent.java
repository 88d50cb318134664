package com.prinedor.event;

/**
 * 当前铃声名称事件
 */
public class RingoneEvent {
    private String name;

    public String getName() {
        return name;
    }
}
