/*
 * Four login callbacks, for WX login, receipt of a WX openid, QQ and Qx setup, and QQ activity
 * results, that controllers such as TencentLoginControl implement.
 */
package com.yx.gather.channel;

import android.app.Activity;
import android.content.Intent;

public interface TencentControlCallBack {


    public void doWXLogin(Activity activity);

    public void toGetWXOpenid(String wxOpenid);

    public void initQqAndQxLogin(Activity activity);

    public void onQQActivityResult(int requestCode, int resultCode, Intent data);
}
