/*
 * Holds one shared TencentControlCallBack, reached as getInstance().tencentCallBack, whose four
 * methods only log their names. Objects built with the public constructor get their own callback,
 * and the public field can be replaced by callers.
 */
package com.yx.gather.channel;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class TencentControl {

    private static TencentControl instance;

    public TencentControlCallBack tencentCallBack;

    public static TencentControl getInstance() {

        // Creates the instance on first use and returns that same one afterwards.
        if (instance == null) {

            instance = new TencentControl();
        }
        return instance;
    }

    public TencentControl() {
        tencentCallBack = new TencentControlCallBackAdapter() {

            @Override
            public void toGetWXOpenid(String wxOpenid) {

                Log.i("yx", "toGetWXOpenid");

            }

            @Override
            public void onQQActivityResult(int requestCode, int resultCode, Intent data) {

                Log.i("yx", "onQQActivityResult");
            }

            @Override
            public void initQqAndQxLogin(Activity activity) {

                Log.i("yx", "initQqAndQxLogin");
            }

            @Override
            public void doWXLogin(Activity activity) {
                Log.i("yx", "doWXLogin");
            }
        };
    }
}
