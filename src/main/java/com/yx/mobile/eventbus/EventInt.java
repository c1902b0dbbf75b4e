/*
 * Immutable: the position is fixed when the event is built and only read after.
 */
package com.yx.mobile.eventbus;

/**
 * 年或月列表中被点击的位置
 */
public class EventInt {
    private int position;

    public EventInt(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
