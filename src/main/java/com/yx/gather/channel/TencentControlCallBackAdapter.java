/*
 * Implements all four TencentControlCallBack methods with empty bodies, so a subclass, such as the
 * one TencentControl builds, overrides only the calls it needs.
 */
package com.yx.gather.channel;

import android.app.Activity;
import android.content.Intent;

public class TencentControlCallBackAdapter implements TencentControlCallBack {
    @Override
    public void doWXLogin(Activity activity) {

    }

    @Override
    public void toGetWXOpenid(String wxOpenid) {

    }

    @Override
    public void initQqAndQxLogin(Activity activity) {

    }

    @Override
    public void onQQActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
