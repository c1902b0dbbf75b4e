/*
 * Runs login through the WeChat Open SDK. initQqAndQxLogin creates and registers the static IWXAPI
 * and logs the QQ app id, and doWXLogin sends a SendAuth request. Because api is static, one
 * registration serves every caller; the openid, QQ login and QQ activity-result methods have empty
 * bodies.
 */
package com.yx.gather.channel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yx.gamesdk.base.CommonUtils;
import com.yx.gamesdk.net.status.BaseInfo;

@SuppressLint("NewApi")
public class TencentLoginControl implements TencentControlCallBack {
    public static IWXAPI api;

    private static TencentLoginControl mInstance = null;

    public static TencentLoginControl getInstance() {
        if (mInstance == null) {
            mInstance = new TencentLoginControl();
        }

        return mInstance;
    }

    @Override
    public void toGetWXOpenid(String wxOpenid) {
    }

    @Override
    public void initQqAndQxLogin(final Activity activity) {

        regToWX(activity);

        getQQInstance(activity);
    }

    private void regToWX(Activity activity) {
        String appId = CommonUtils.getStringFromMateData(activity, "YX_WXAPPID");
        api = WXAPIFactory.createWXAPI(activity, BaseInfo.gWXAppId, true);

        // 将该app注册到微信
        api.registerApp(appId);
    }

    @Override
    public void doWXLogin(Activity activity) {

        final SendAuth.Req req = new SendAuth.Req();
        // Asks WeChat for the user-info scope; the state string goes out with the request.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        // Registers on demand when initQqAndQxLogin has not run, since api starts null.
        if (api == null) {
            regToWX(activity);
        }
        api.sendReq(req);
    }


    public void doQQLogin(Activity activity) {
    }

    private void getQQInstance(Activity activity) {
        Log.i("qqlogin", "getQQInstance  qqappid : " + BaseInfo.gQQAppId);
    }

    @Override
    public void onQQActivityResult(int requestCode, int resultCode, Intent data) {
    }

}
