/*
 * Shows the payment chooser for the current order and sends a tap on the wx or zfb option to the
 * matching pay flow. The order comes from ConnectSDK through initData. Each flow posts the order
 * fields to the pay server. It then does one of two things: it hands the returned data to a native
 * pay SDK, or it opens WebReActivity with a pay URL under request code 123. The game learns the
 * outcome through SDK.onResult: 10 for success, 11 for failure and 33 for cancel. That call comes
 * from the tap handlers, from payFailDeal, or from the delayed order query that onActivityResult
 * starts. PayResultEvent posts on the EventBus only show a toast and close the dialog. The static
 * flags Constants.PAYDIALOGSHOWING and Constants.ISPAYCALLBACK are set here for code outside this
 * class.
 */
package com.yx.gamesdk.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yx.alipay.MobileSecurePayer;
import com.yx.gamesdk.activity.WebReActivity;
import com.yx.gamesdk.base.CommonUtils;
import com.yx.gamesdk.net.http.CallBackAdapter;
import com.yx.gamesdk.net.http.SDKHttpUtils;
import com.yx.gamesdk.net.model.AliPayParams;
import com.yx.gamesdk.net.model.CommenHttpResult;
import com.yx.gamesdk.net.model.WXOfficPay;
import com.yx.gamesdk.net.model.WftPayBean;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.net.utilss.MD5;
import com.yx.gamesdk.pay.AliWebPayDecorator;
import com.yx.gamesdk.pay.PayCallback;
import com.yx.gamesdk.pay.PayType;
import com.yx.gamesdk.pay.WebPayUrlBean;
import com.yx.gamesdk.statistics.util.ToastUtils;
import com.yx.gamesdk.utils.Constants;
import com.yx.gamesdk.utils.Utils;
import com.yx.gamesdk.widget.LoadingDialog;
import com.yx.gather.PayParams;
import com.yx.gather.SDK;
import com.yx.gather.connect.ConnectSDK;
import com.yx.logreport.LogReportUtils;
import com.yx.mobile.eventbus.PayResultEvent;
import com.yx.mobile.eventbus.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

public class PayDialog extends BaseDialogFragment implements View.OnClickListener {
    private LinearLayout yx_ll_wxpay;
    private LinearLayout yx_ll_zfbpay;
    private LinearLayout yx_ll_yhkpay;
    /**
     * Holds the last option tapped in onClick: "wx", "zfb" or "yhk".
     */
    private String payChannel = "";
    private ImageView yx_iv_pay_notify;
    private LinearLayout yx_ll_notify;
    private TextView yx_tv_notify_paomadeng;
    private AnimationDrawable mFrameAnim;

    /**
     * Created on the first return from a pay page and then reused, so each later return schedules
     * another query on the same Timer thread.
     */
    private Timer timer;

    @Override
    public String getLayoutId() {
        // Channel id "2" picks the alternate layout name; every other id, "1" included, gets the
        // default one.
        return (BaseInfo.gChannelId.equals("2") ? "yx_dialog_pay_qudao" : "yx_dialog_pay");
    }

    /**
     * The order being paid, loaded by initData before any view reads it. webWxPay replaces its
     * order id with the server's, so getOrderResult later asks about that id.
     */
    private PayParams mPayParams;
    private ImageView yx_iv_close_dia;
    private TextView yx_tv_game_name;
    private TextView yx_tv_price;
    private TextView yx_tv_game_hint;
    private TextView yx_tv_service_name;

    @Override
    public void initView(View view) {
        // Clears the shared pay-callback flag each time the dialog builds its views.
        Constants.ISPAYCALLBACK=false;
        // Back counts as a user cancel: the game gets 33 before the dialog closes. The menu key is
        // consumed with no action. Any other key returns false and is handled as usual.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    Log.i("yx", "onkeydown");
                    SDK.getInstance().onResult(33, "pay cancel");
                    dismiss();
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_MENU) {
                    return true;
                }
                return false;
            }
        });
        // Registered here and unregistered in onDestroyView, so PayResultEvent posts reach
        // onEventMainThread only while the views exist.
        EventBus.getDefault().register(PayDialog.this);
        // With outside taps disabled, back and the close icon are the user's ways out, and both
        // report 33.
        getDialog().setCanceledOnTouchOutside(false);
        // Must run before the text setters below, which dereference mPayParams.
        initData();
        yx_ll_notify = (LinearLayout) view.findViewById(Utils.addRInfo("id", "yx_ll_notify"));
        // INVISIBLE rather than GONE keeps the notice's space reserved in the layout.
        yx_ll_notify.setVisibility(View.INVISIBLE);
        yx_tv_notify_paomadeng = (TextView) view.findViewById(Utils.addRInfo("id", "yx_tv_notify"));
        yx_iv_pay_notify = (ImageView) view.findViewById(Utils.addRInfo("id", "yx_iv_pay_notify"));
        // The cast requires the drawable to be an AnimationDrawable; any other drawable type
        // throws ClassCastException here.
        mFrameAnim = (AnimationDrawable) getResources().getDrawable(Utils.addRInfo("drawable", "yx_pay_notify_anim"));

        yx_iv_close_dia = (ImageView) view.findViewById(Utils.addRInfo("id", "yx_iv_close_dia"));
        yx_iv_close_dia.setOnClickListener(this);
        yx_tv_service_name = (TextView) view.findViewById(Utils.addRInfo("id", "yx_tv_service_name"));
        yx_tv_service_name.setOnClickListener(this);
        yx_tv_game_name = (TextView) view.findViewById(Utils.addRInfo("id", "yx_tv_game_name"));
        yx_tv_price = (TextView) view.findViewById(Utils.addRInfo("id", "yx_tv_price"));
        yx_tv_game_hint = (TextView) view.findViewById(Utils.addRInfo("id", "yx_tv_game_hint"));
        yx_ll_wxpay = (LinearLayout) view.findViewById(Utils.addRInfo("id", "yx_ll_wxpay"));
        yx_ll_wxpay.setOnClickListener(this);
        yx_ll_zfbpay = (LinearLayout) view.findViewById(Utils.addRInfo("id", "yx_ll_zfbpay"));
        yx_ll_zfbpay.setOnClickListener(this);
        yx_ll_yhkpay = (LinearLayout) view.findViewById(Utils.addRInfo("id", "yx_ll_yhkpay"));
        yx_ll_yhkpay.setOnClickListener(this);
        // The price is placed between the two label parts, so a price of 6 reads 金额：6元.
        yx_tv_price.setText("金额：" + mPayParams.getPrice() + "元");
        yx_tv_service_name.setText("【" + mPayParams.getServerName() + "】- ");
        yx_tv_game_hint.setText(mPayParams.getProductDesc());
        yx_tv_game_name.setText(mPayParams.getRoleName());
        yx_ll_yhkpay.setVisibility(View.GONE);//主动屏蔽银行卡
        // Reports the order to the log module once per view creation, before any pay option is
        // tapped.
        LogReportUtils.getDefault().getOrederReport(mPayParams, getActivity());

    }

    @Override
    public void onStart() {
        super.onStart();
        // Sizes the window from the shorter screen side. On a 1920x1080 landscape screen, the
        // height 1080 gives 864 px wide by 918 px tall. In portrait the width plays that role.
        DisplayMetrics display = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(display);
        // Skips sizing when the dialog or its window is absent.
        if (getDialog() != null && getDialog().getWindow() != null)
            if (display.widthPixels > display.heightPixels) {
                getDialog().getWindow().setLayout((int) (display.heightPixels * 0.8), (int) (display.heightPixels * 0.85));
            } else {
                getDialog().getWindow().setLayout((int) (display.widthPixels * 0.8), (int) (display.widthPixels * 0.85));
            }
    }

    /**
     * @des 初始化数据
     */
    private void initData() {
        mPayParams = ConnectSDK.getInstance().getPayParams();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clears the showing flag after every dismiss, whichever path closed the dialog.
        Constants.PAYDIALOGSHOWING = false;
    }

    @Override
    public void onClick(View view) {
        // Any tap sets the flag, even close, whose dismiss clears it again at once.
        Constants.PAYDIALOGSHOWING = true;
        if (view == yx_iv_close_dia) {
            // Close dismisses first and then reports 33 as a cancel.
            dismiss();
            SDK.getInstance().onResult(33, "pay cancel");
        }
        if (view == yx_ll_wxpay) {
            payChannel = "wx";
            weChatPay();
        }
        if (view == yx_ll_zfbpay) {
            payChannel = "zfb";
            alipay();
        }
        if (view == yx_ll_yhkpay) {
            payChannel = "yhk";
        }
    }


    private void weChatPay() {
        // Looks for the wx app's package first; without it no request is sent and only a toast
        // appears.
        if (!CommonUtils.isAppInstalled(getActivity(), "com.tencent.mm")) {
            ToastUtils.toastShow(getActivity(), "您的手机没有安装微信");
            return;
        }
        // Only channel "1" without the H5PAY metadata flag asks the server which wx route to use.
        // Every other case goes straight to the wap flow.
        if (BaseInfo.gChannelId.equals("1") && !CommonUtils.getBooleanFromMateData(getActivity(), BaseInfo.H5PAY)) {
            SDKHttpUtils.getInstance().post()
                    .url("http://api.example/sdk/p_change.php")
                    .addDo("wx_switch")
                    .isShowprogressDia(true, getActivity())
                    .addParams("json", "1")
                    .build()
                    .execute(new CallBackAdapter<PayType>(PayType.class) {
                        @Override
                        protected void onNext(PayType result) {

                            // An empty pay_do is only logged; no flow starts and no result is
                            // sent.
                            if (TextUtils.isEmpty(result.getPay_do())) {
                                Log.e("ys", "get do way fail");
                            } else {
                                Log.i("yx", "微信支付方式：" + result.getPay_do());
                                // Maps the server's pay_do to a flow. "wft_sdk", "wx_wap" and
                                // "wx_sdk" each start one. "ipn_sdk" or any other value returns
                                // with no further action.
                                if (result.getPay_do().equals("ipn_sdk")) {
                                    return;
                                } else if (result.getPay_do().equals("wft_sdk")) {
                                    wftWXPay();
                                    return;
                                } else if (result.getPay_do().equals("wx_wap")) {
                                    webWxPay();
                                } else if (result.getPay_do().equals("wx_sdk")) {
                                    wxOffiPay();

                                }
                            }
                        }

                        @Override
                        protected void onError(int code, String message) {
                            // A network or server error ends the attempt with result 11 through
                            // payFailDeal.
                            payFailDeal(message);
                        }

                    });
        } else {
            webWxPay();
        }
    }

    private void webWxPay() {
        // Posts the full order to create a wap order, with op empty and time as the current epoch
        // millis. The response carries the server's order id in getOi and the page URL in getData.
        SDKHttpUtils.getInstance().postBASE_PAY_URL()
                .addDo("wx_wap")
                .addParams("op", "")
                .addParams("gmi", BaseInfo.gAppId)
                .addParams("oiM", "" + mPayParams.getPrice())
                .addParams("uri", "" + SDK.getInstance().getSDKUser().getUserID())
                .addParams("urN", SDK.getInstance().getSDKUser().getUsername())
                .addParams("oi", mPayParams.getOrderID())
                .addParams("time", "" + System.currentTimeMillis())
                .addParams("os", "android")
                .addParams("rli", mPayParams.getRoleId())
                .addParams("rlN", mPayParams.getRoleName())
                .addParams("srvri", mPayParams.getServerId())
                .addParams("srvrN", mPayParams.getServerName())
                .addParams("ext", mPayParams.getExtension())
                .addParams("prdti", mPayParams.getProductId())
                .addParams("prdtN", mPayParams.getProductName())
                .addParams("prdtD", mPayParams.getProductDesc())
                .addParams("lyi", BaseInfo.gChannelId)
                .addParams("lyUri", "" + SDK.getInstance().getSDKUser().getThirdUserID())
                .addParams("ratio", "" + CommonUtils.getIntFromMateData(getActivity(), "YX_RATIO"))
                .isShowprogressDia(true, getActivity())
                .build()
                .execute(new CallBackAdapter<WebPayUrlBean>(WebPayUrlBean.class) {
                    @Override
                    protected void onNext(WebPayUrlBean result) {
                        // Adopts the server's order id so that getOrderResult queries the order
                        // just created.
                        mPayParams.setOrderID(result.getOi());
                        Intent webpayIntent = new Intent(getActivity(), WebReActivity.class);
                        webpayIntent.putExtra("bg", "wei");
                        webpayIntent.putExtra("pay_url", result.getData());
                        // Request code 123 sends the return through onActivityResult, which starts
                        // the result query. That method does not check the request code.
                        startActivityForResult(webpayIntent, 123);
                    }

                    @Override
                    protected void onError(int code, String message) {
                        payFailDeal(message);
                    }
                });
    }

    private void wxOffiPay() {
        // Asks the server for a signed prepay order and copies its fields into a PayReq sent
        // through IWXAPI.
        SDKHttpUtils.getInstance().postBASE_PAY_URL()
                .addDo("wx_sdk")
                .addParams("op", "")
                .addParams("os", "android")
                .addParams("gmi", BaseInfo.gAppId)
                .addParams("oiM", "" + mPayParams.getPrice())
                .addParams("uri", "" + SDK.getInstance().getSDKUser().getUserID())
                .addParams("urN", SDK.getInstance().getSDKUser().getUsername())
                .addParams("rli", mPayParams.getRoleId())
                .addParams("rlN", mPayParams.getRoleName())
                .addParams("srvri", mPayParams.getServerId())
                .addParams("srvrN", mPayParams.getServerName())
                .addParams("ext", mPayParams.getExtension())
                .addParams("prdti", mPayParams.getProductId())
                .addParams("prdtN", mPayParams.getProductName())
                .addParams("prdtD", mPayParams.getProductDesc())
                .addParams("lyi", BaseInfo.gChannelId)
                .addParams("lyUri", "" + SDK.getInstance().getSDKUser().getThirdUserID())
                .addParams("ratio", "" + CommonUtils.getIntFromMateData(getActivity(), "YX_RATIO"))
                .isShowprogressDia(true, getActivity())
                .build()
                .execute(new CallBackAdapter<WXOfficPay>(WXOfficPay.class) {
                    @Override
                    protected void onNext(WXOfficPay result) {
                        WXOfficPay.WXPayParams params = result.getData();
                        Log.e("yx", "params : " + params);
                        // The returned app id is stored in BaseInfo and registered with the API
                        // before sendReq, because the request is built against it.
                        BaseInfo.gWXAppId = params.getAppid();
                        IWXAPI msgApi = WXAPIFactory.createWXAPI(getActivity(), null);
                        msgApi.registerApp(params.getAppid());
                        PayReq request = new PayReq();
                        request.appId = params.getAppid();
                        request.partnerId = params.getMch_id();
                        request.prepayId = params.getPrepay_id();
                        request.nonceStr = params.getNonce_str();
                        request.timeStamp = params.getTimestamp();
                        request.packageValue = params.getPackagestr();
                        request.sign = params.getSign();
                        msgApi.sendReq(request);
                        // No result code is reported here; the dialog closes once the request is
                        // handed to the wx app.
                        dismiss();
                    }

                    @Override
                    protected void onError(int code, String message) {
                        payFailDeal(message);
                    }
                });
    }

    private void wftWXPay() {
        long mills = System.currentTimeMillis();
        // The sign is the MD5 of gAppKey followed by the decimal mills, so key "k" at mills 123
        // hashes the string "k123".
        String sign = MD5.getMD5String(BaseInfo.gAppKey + mills);
        SDKHttpUtils.getInstance().postBASE_PAY_URL()
                .addDo("wft_sdk")
                .addParams("op", "")
                .addParams("time", "" + System.currentTimeMillis())
                .addParams("os", "android")
                .addParams("gmi", BaseInfo.gAppId)
                .addParams("oiM", "" + mPayParams.getPrice())
                .addParams("uri", "" + SDK.getInstance().getSDKUser().getUserID())
                .addParams("urN", SDK.getInstance().getSDKUser().getUsername())
                .addParams("rli", mPayParams.getRoleId())
                .addParams("rlN", mPayParams.getRoleName())
                .addParams("srvri", mPayParams.getServerId())
                .addParams("srvrN", mPayParams.getServerName())
                .addParams("ext", mPayParams.getExtension())
                .addParams("prdti", mPayParams.getProductId())
                .addParams("prdtN", mPayParams.getProductName())
                .addParams("prdtD", mPayParams.getProductDesc())
                .addParams("lyi", BaseInfo.gChannelId)
                .addParams("lyUri", "" + SDK.getInstance().getSDKUser().getThirdUserID())
                .addParams("ratio", "" + CommonUtils.getIntFromMateData(getActivity(), "YX_RATIO"))
                .addParams("sign", sign)
                .isShowprogressDia(true, getActivity())
                .build()
                .execute(new CallBackAdapter<WftPayBean>(WftPayBean.class) {
                    @Override
                    protected void onNext(WftPayBean result) {
                    }

                    @Override
                    protected void onError(int code, String message) {
                        payFailDeal(message);
                    }
                });
    }

    /**
     * @des 支付失败的公共处理，主要会关闭弹窗，和loading
     * @ps 不管支付宝，微信，还是h5 只要失败，都走这个
     */
    private void payFailDeal(String message) {
        LoadingDialog.cancelDialogForLoading();
        ToastUtils.toastShow(PayDialog.this.getActivity(), message);
        // Every failure path reports 11 to the game here, after the message toast and before the
        // dialog closes.
        SDK.getInstance().onResult(11, "pay fail");
        dismiss();
    }

    /**
     * 网页支付（H5 方式）的回调：拿到的支付页 intent 与 webWxPay 一样以 123 打开，返回后查询订单
     */
    private PayCallback webPayCallback = new PayCallback() {
        @Override
        public void payGetOrderInfoFailCallback(String errorMessage) {
            // A failure to fetch order info ends like a network error: toast, 11, then close.
            payFailDeal(errorMessage);
        }

        @Override
        public void paySDKFail(String errorMessage) {
            // These SDK-level callbacks only report a code; unlike payGetOrderInfoFailCallback,
            // they leave the dialog open.
            SDK.getInstance().onResult(11, "pay fail");
        }

        @Override
        public void paySDKSuccess(String orderInfo) {
            SDK.getInstance().onResult(10, "pay success");
        }

        @Override
        public void paySDKCanecl(String orderInfo) {
            SDK.getInstance().onResult(33, "pay cancel");
        }

        @Override
        public void payWebGetDataCallback(Intent intent) {
            // Uses the same request code as webWxPay, so the return also leads to getOrderResult.
            startActivityForResult(intent, 123);
        }
    };

    private void alipay() {
        // Any channel other than "1", or channel "1" with H5PAY set, pays through the web
        // decorator. Only channel "1" without H5PAY uses the native route below.
        if (!BaseInfo.gChannelId.equals("1") || CommonUtils.getBooleanFromMateData(getActivity(), BaseInfo.H5PAY)) {
            new AliWebPayDecorator(webPayCallback).pay(getActivity(), mPayParams);
            return;
        }

        long mills = System.currentTimeMillis();
        // Same sign scheme as wftWXPay: MD5 of gAppKey plus mills.
        String sign = MD5.getMD5String(BaseInfo.gAppKey + mills);
        SDKHttpUtils.getInstance().postBASE_PAY_URL()
                .addDo("ali_sdk")
                .addParams("op", "")
                .addParams("time", "" + System.currentTimeMillis())
                .addParams("os", "android")
                .addParams("gmi", BaseInfo.gAppId)
                .addParams("oiM", "" + mPayParams.getPrice())
                .addParams("uri", "" + SDK.getInstance().getSDKUser().getUserID())
                .addParams("urN", SDK.getInstance().getSDKUser().getUsername())
                .addParams("rli", mPayParams.getRoleId())
                .addParams("rlN", mPayParams.getRoleName())
                .addParams("srvri", mPayParams.getServerId())
                .addParams("srvrN", mPayParams.getServerName())
                .addParams("ext", mPayParams.getExtension())
                .addParams("prdti", mPayParams.getProductId())
                .addParams("prdtN", mPayParams.getProductName())
                .addParams("prdtD", mPayParams.getProductDesc())
                .addParams("lyi", BaseInfo.gChannelId)
                .addParams("lyUri", "" + SDK.getInstance().getSDKUser().getThirdUserID())
                .addParams("ratio", "" + CommonUtils.getIntFromMateData(getActivity(), "YX_RATIO"))
                .addParams("sign", sign)
                .isShowprogressDia(true, getActivity())
                .build()
                .execute(new CallBackAdapter<AliPayParams>(AliPayParams.class) {
                    @Override
                    protected void onNext(AliPayParams result) {
                        LoadingDialog.cancelDialogForLoading();
                        // Locks on the shared BaseInfo.gContext, so this start runs exclusively
                        // against other code that synchronizes on it. A null gContext throws
                        // NullPointerException here.
                        synchronized (BaseInfo.gContext) {
                            MobileSecurePayer msp = new MobileSecurePayer();
                            msp.pay(result.getData(), getActivity());
                            // Runs inside the lock, so the dialog closes only after msp.pay
                            // returns.
                            dismiss();
                        }
                    }


                    @Override
                    protected void onError(int code, String message) {
                        LoadingDialog.cancelDialogForLoading();
                        payFailDeal(message);
                    }
                });
    }

    /**
     * 充值信息
     *
     * @param event
     */
    public void onEventMainThread(PayResultEvent event) {
        Log.i("yx", "onEventMainThread - PayResultEvent=" + event.getPayCode());
        String tip = "";
        if (event.getPayCode() == 10) {
            tip = "支付成功";
            dismiss();
        } else if (event.getPayCode() == 11) {
            tip = "支付失败";
        } else if (event.getPayCode() == 33) {
            tip = "支付取消";
        }
        if (event.getPayCode() == 10033) {
            tip = event.getMsg();
        }
        ToastUtils.toastShow(getActivity(), tip);
        dismiss();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.e("yx", "onActivityResult pay");
        LoadingDialog.showDialogForLoading(PayDialog.this.getActivity(), "支付结果查询中", true);
        // One Timer is kept and reused. Each return schedules getOrderResult 1000 ms later on the
        // timer's own thread, so the query starts off the main thread.
        if (timer == null)
            timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                getOrderResult();
            }
        }, 1000/*延迟*/);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in initView, ending event delivery once the dialog's views are
        // gone.
        EventBus.getDefault().unregister(PayDialog.this);
        Constants.PAYDIALOGSHOWING = false;
    }

    /**
     * @des 查询订单支付结果
     */
    private void getOrderResult() {
        // Queries the order id now held in mPayParams. The sign is the MD5 of gAppKey plus the
        // same mills sent as time.
        long mills = System.currentTimeMillis();
        SDKHttpUtils.getInstance().post()
                .url("http://api.example/sdk/pm.php")
                .addDo("Payquery")
                .addParams("time", "" + mills)
                .addParams("gmi", BaseInfo.gAppId)
                .addParams("oi", mPayParams.getOrderID())
                .addParams("sign", MD5.getMD5String(BaseInfo.gAppKey + mills))
                .build()
                .execute(new CallBackAdapter<CommenHttpResult>(CommenHttpResult.class) {
                    @Override
                    protected void onNext(CommenHttpResult result) {
                        // Any response that reaches onNext reports 10 to the game and shows the
                        // server's message.
                        LoadingDialog.cancelDialogForLoading();
                        ToastUtils.toastShow(PayDialog.this.getActivity(), result.getMsg());
                        SDK.getInstance().onResult(10, "pay success");
                        dismiss();
                    }

                    @Override
                    protected void onError(int code, String message) {
                        // An error reports 11 and closes the dialog through payFailDeal.
                        payFailDeal(message);
                    }
                });
    }
}
