package com.yx.mobile.eventbus.event;

/**
 * The SDK's event bus, handed on to greenrobot EventBus 2.4: subscribers are public methods named
 * onEvent(X) (posting thread) or onEventMainThread(X) (main thread), found by name.
 */
public class EventBus extends de.greenrobot.event.EventBus {

    /**
     * volatile lets the double-checked lock in getDefault hand other threads a fully built bus.
     */
    private static volatile EventBus instance;

    public static EventBus getDefault() {
        if (instance == null) {
            synchronized (EventBus.class) {
                if (instance == null) {
                    instance = new EventBus();
                }
            }
        }
        return instance;
    }
}
