/*
 * Asks the SDK pay server for an Alipay web payment page and returns an Intent that opens it. pay
 * sends the order, price, user and channel fields through SDKHttpUtils and shows a progress dialog
 * on the activity. On success the reply's data field becomes the "pay_url" extra of an Intent for
 * WebReActivity, tagged "alipay" under "bg". The Intent goes to the PayCallback and is not started
 * here; failures are passed on as the order-info failure message.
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

public class AliWebPayDecorator extends PayPlun {
    /**
     * Receives every outcome of pay; set once by the constructor.
     */
    PayCallback payCallback;

    public AliWebPayDecorator(PayCallback payCallback) {
        this.payCallback = payCallback;
    }

    @Override
    public void pay(final Activity activity, PayParams params) {
        Log.i("xinxin","AliWebPayDecorator");
        // "w_ym" is sent both through addDo and as the "op" parameter. The current SDK user's id
        // and name are read here, so a user must be set before paying.
        SDKHttpUtils.getInstance().postBASE_PAY_URL().addDo("w_ym")
                .addParams("op", "w_ym")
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
                        redirectIntent.putExtra("bg", "alipay");
                        redirectIntent.putExtra("pay_url", urlBean.getData());
                        // The caller decides whether and how to start this Intent.
                        payCallback.payWebGetDataCallback(redirectIntent);
                    }

                    @Override
                    protected void onError(int errorCode, String msg) {
                        // Only the message is forwarded; errorCode is dropped.
                        payCallback.payGetOrderInfoFailCallback(msg);
                    }

                });
    }

}
