/*
 * Collects an Activity and dialog options; build() passes them to a new X5Init.
 */
package com.melvobex.x5webview;

import android.app.Activity;

public class X5InitBuilder {

    public boolean isShowDialog;
    public String dialogMsg;
    public Activity mActivity;

    public X5InitBuilder(Activity activity) {
        mActivity = activity;
    }

    public X5InitBuilder isShowDialog(boolean isShowDialog) {

        this.isShowDialog = isShowDialog;
        return this;
    }

    /**
     * Replaces the Activity given to the constructor as well as storing the message.
     */
    public X5InitBuilder showDialogMsg(Activity activity, String msg) {

        mActivity = activity;
        dialogMsg = msg;
        return this;
    }

    public X5InitBuilder addParams() {

        return this;
    }

    public X5Init build() {
        return new X5Init(this);
    }


}
