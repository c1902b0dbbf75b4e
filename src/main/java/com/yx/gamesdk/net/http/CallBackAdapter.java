/*
 * Lets a caller override only the callbacks it cares about.
 */
package com.yx.gamesdk.net.http;

import android.util.Log;

/**
 * Callback 的默认实现：onNext 不做处理，onError 只打印日志
 */
public class CallBackAdapter<T> extends Callback<T> {

    public CallBackAdapter(Class<T> clazz) {
        super(clazz);
    }

    @Override
    protected void onNext(T t) {
    }

    @Override
    protected void onError(int code, String msg) {
        // Logs as code:msg; nothing is shown to the user.
        Log.i("yx", code + ":" + msg);
    }
}
