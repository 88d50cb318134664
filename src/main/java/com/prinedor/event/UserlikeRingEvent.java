package com.prinedor.event;

/**
 * 单曲收藏变化事件（EventBus）
 */
public class UserlikeRingEvent {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
