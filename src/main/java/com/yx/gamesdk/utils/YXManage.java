/*
 * Lazily created single instance whose activateGame runs Util.activate on a new background thread
 * and returns at once, without waiting for or reporting the result.
 */
package com.yx.gamesdk.utils;

import android.app.Activity;

import com.yx.gamesdk.statistics.util.Util;

public class YXManage {

    private static YXManage mInstance;

    public static YXManage getInstance() {
        if (mInstance == null) {
            mInstance = new YXManage();
        }
        return mInstance;
    }

    /**
     * 首次启动激活上报。Util.activate 在当前线程联网，所以放到子线程里执行。
     */
    public void activateGame(final Activity activity) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Util.activate(activity);
            }
        }).start();
    }
}
