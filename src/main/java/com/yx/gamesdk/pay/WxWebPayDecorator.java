/*
 * Asks the SDK pay server for a WeChat web payment page and returns an Intent that opens it. pay
 * sends the order, price, user and channel fields through SDKHttpUtils and shows a progress dialog
 * on the activity. On success the reply's data field becomes the "pay_url" extra of an Intent for
 * WebReActivity, tagged "wei" under "bg". The Intent goes to the PayCallback unstarted, and
 * failures go to payGetOrderInfoFailCallback.
 */
package com.yx.gamesdk.pay;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.yx.gamesdk.activity.WebReActivity;
import com.yx.gamesdk.base.CommonUtils;
import com.yx.gamesdk.net.http.CallBackAdapter;
import com.yx.gamesdk.net.http.SDKHttpUtils;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gather.PayParams;
import com.yx.gather.SDK;

public class WxWebPayDecorator extends PayPlun {
    PayCallback payCallback;

    public WxWebPayDecorator(PayCallback payCallback) {
        this.payCallback = payCallback;
    }


    @Override
    public void pay(final Activity activity, PayParams params) {
        Log.i("xinxin","WxWebPayDecorator");
        // Unlike the Alipay path, addDo is not called; only the "op" parameter "w_htm" selects the
        // request. The current SDK user must be set, since its id and name are read.
        SDKHttpUtils.getInstance().postBASE_PAY_URL()
                .addParams("op", "w_htm")
                .addParams("gmi", BaseInfo.gAppId)
                .addParams("agi", CommonUtils.getAgentId(activity))
                .addParams("sti", CommonUtils.getSiteId(activity))
                .addParams("oiM", "" + params.getPrice())
                .addParams("uri", "" + SDK.getInstance().getSDKUser().getUserID())
                .addParams("urN", SDK.getInstance().getSDKUser().getUsername())
                .addParams("oi", params.getOrderID())
                .isShowprogressDia(true, activity)
                .build()
                .execute(new CallBackAdapter<WebPayUrlBean>(WebPayUrlBean.class) {
                    @Override
                    protected void onNext(WebPayUrlBean urlBean) {
                        Intent redirectIntent = new Intent(activity, WebReActivity.class);
                        // Only this "bg" value differs from the Alipay Intent.
                        redirectIntent.putExtra("bg", "wei");
                        redirectIntent.putExtra("pay_url", urlBean.getData());
                        payCallback.payWebGetDataCallback(redirectIntent);
                    }

                    @Override
                    protected void onError(int errorCode, String msg) {
                        // The error code is dropped and only the message is forwarded.
                        payCallback.payGetOrderInfoFailCallback(msg);
                    }

                });
    }


}
