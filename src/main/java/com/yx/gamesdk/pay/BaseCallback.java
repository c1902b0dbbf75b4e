/*
 * Two-outcome listener: a success message, or a failure code with a message.
 */
package com.yx.gamesdk.pay;

public abstract class BaseCallback {


    public abstract void onSuccess(String msg);


    public abstract void onFail(int errorCode, String msg);
}
