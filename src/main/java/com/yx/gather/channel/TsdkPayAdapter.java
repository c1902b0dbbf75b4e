/*
 * Pay plugin that hands each PayParams to Tsdk's paySDK, which calls Tsdk.pay; the constructor
 * only logs, and isSupportMethod answers true for any name.
 */
package com.yx.gather.channel;

import android.app.Activity;
import android.util.Log;

import com.yx.gather.Pay;
import com.yx.gather.PayParams;
import com.yx.gather.Tsdk;

public class TsdkPayAdapter implements Pay {

    public TsdkPayAdapter(Activity activity) {
        Log.d("yx", "class b");


    }

    @Override
    public void pay(PayParams data) {
        Tsdk.getInstance().paySDK(data);
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return true;
    }
}
