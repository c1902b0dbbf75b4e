/*
 * Pairs an integer tag with a listener so both can be stored or passed as one value.
 */
package com.yx.gamesdk.widget;

/**
 * 回调
 */
public class Callback {
    public int mTag;
    public CallbackListener<?> mCallbackListener;

    public Callback(int tag, CallbackListener<?> callback) {
        this.mTag = tag;
        this.mCallbackListener = callback;
    }
}
