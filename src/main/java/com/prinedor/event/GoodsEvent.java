package com.prinedor.event;

/**
 * 选中商品事件，pos为商品id
 */
public class GoodsEvent {
    private String pos;

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }
}
