package com.prinedor.event;

/**
 * 铃声名称事件
 */
public class RingEvent {
    private String name;

    public RingEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
