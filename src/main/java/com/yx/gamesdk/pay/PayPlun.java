/*
 * Base payment strategy whose methods all do nothing; subclasses such as the web-pay classes
 * override pay.
 */
package com.yx.gamesdk.pay;

import android.app.Activity;

import com.yx.gather.PayParams;

public class PayPlun {
    public void pay(Activity activity, PayParams params) {

    }

    public void payFailCallback(String msg) {

    }


    public void getWxPayType(Activity activity, BaseCallback callback) {

    }

}
