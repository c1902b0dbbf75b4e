/*
 * Immutable. The read state is kept as a String, not a boolean.
 */
package com.yx.mobile.eventbus;

/**
 * 公告已读状态变化，用于刷新红点
 */
public class RedPointShowEvent {
    private String read;

    public RedPointShowEvent(String read) {
        this.read = read;
    }

    public String getRead() {
        return read;
    }
}
