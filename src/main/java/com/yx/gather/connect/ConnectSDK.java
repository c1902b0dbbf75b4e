/*
 * Connects a game to one of two login and payment routes: the platform's own screens
 * (LoginControl, ControlCenter) or a channel plugin (UserPlugin, PayPlugin). initSDK loads
 * manifest metadata into BaseInfo, registers mSDKListener with SDK and asks the server which login
 * platform the channel uses. That answer (mLoginPlatformFlag) and whether the channel id is "1"
 * (isOfficeWeb) then decide how login, pay, exit and logout are handled. Both routes report back
 * as integer codes through SDK.onResult, and mSDKListener turns those codes into SDKCallBack calls
 * for the game. The flags isGetLoginType, isLoginAfter and isGetOreder are shared by the async
 * callbacks: they hold a login until the platform type arrives and stop duplicate order requests.
 */
package com.yx.gather.connect;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.yx.gamesdk.LoginControl;
import com.yx.gamesdk.base.CommonUtils;
import com.yx.gamesdk.floatView.FloatView;
import com.yx.gamesdk.net.http.CallBackAdapter;
import com.yx.gamesdk.net.http.Callback;
import com.yx.gamesdk.net.http.SDKHttpUtils;
import com.yx.gamesdk.net.model.ChackAccountUpgradeBean;
import com.yx.gamesdk.net.model.GetOrderResult;
import com.yx.gamesdk.net.model.LoginReturn;
import com.yx.gamesdk.net.model.WxPlatform;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.statistics.util.ToastUtils;
import com.yx.gamesdk.utils.Constants;
import com.yx.gamesdk.utils.IsFastClickUtils;
import com.yx.gamesdk.utils.SPUtils;
import com.yx.gamesdk.utils.YXManage;
import com.yx.gamesdk.widget.ControlCenter;
import com.yx.gamesdk.widget.LoadingDialog;
import com.yx.gather.PayParams;
import com.yx.gather.SDK;
import com.yx.gather.SDKCallBack;
import com.yx.gather.SDKListener;
import com.yx.gather.SDKUser;
import com.yx.gather.plugin.PayPlugin;
import com.yx.gather.plugin.UserPlugin;
import com.yx.logreport.LogReportUtils;
import com.yx.mobile.eventbus.PayResultEvent;
import com.yx.mobile.eventbus.event.EventBus;

/**
 * Singleton facade for the game; the instance is created on the first getInstance call and reused
 * after that.
 */
public class ConnectSDK {
    private final String TAG = "" + getClass().toString();

    private static ConnectSDK mInstance;

    private final int mMaxPrice = 10000;

    /**
     * The game's result receiver. It is static and is assigned in initSDK, so every SDKListener
     * callback needs initSDK to have run first.
     */
    private static SDKCallBack mSDKCallBack;

    /**
     * Compared against the platform string returned by the login-type lookup: "0" selects the
     * channel plugin and "1" the platform's own screens.
     */
    private final String THIRDPLATFORM = "0";
    private final String YXPLATFORM = "1";

    /**
     * Starts as the third-party value, so before the lookup succeeds, exit and logout go through
     * the plugin unless the channel id is "1".
     */
    private String mLoginPlatformFlag = THIRDPLATFORM;

    /**
     * The last PayParams passed to sdkPay. getThirdOrder reads it, the code 10 pay report uses it,
     * and getPayParams returns it.
     */
    private PayParams mPayParams;

    /**
     * True while a channel order request is in flight; both getThirdOrder callbacks reset it, so
     * the next sdkPay can request again.
     */
    private boolean isGetOreder = false;

    /**
     * Set only by a successful login-type lookup and cleared on error, so sdkLogin repeats the
     * lookup until one succeeds.
     */
    private boolean isGetLoginType = false;

    /**
     * Records a login that was requested before the platform type was known; the lookup's success
     * handler replays it once and then clears it.
     */
    private boolean isLoginAfter = false;

    /**
     * Central dispatcher for result codes sent through SDK.onResult by this class, LoginControl,
     * ControlCenter or the plugins. Codes not listed here are ignored.
     */
    private SDKListener mSDKListener = new SDKListener() {
        @Override
        public void onResult(int code, String message) {
            Log.i("yx", "code : " + code + ",message : " + message);
            // On channel "1", a pay code that arrives while Constants.ISPAYCALLBACK is already
            // true is dropped before it reaches the game.
            if (isTanwanPayCallBack(code)) {
                Log.e("yx", "pay not callback,return");
                return;
            }
            switch (code) {
                case 1:
                    mSDKCallBack.onInitResult(code);
                    break;
                // Exit confirmed: if the YX_ISGAMEEXIT metadata flag is true, the game receives
                // onExitResult(true) and runs its own exit; otherwise this class shows its own
                // confirm dialog.
                case 34:
                    try {
                        if (CommonUtils.getBooleanFromMateData(SDK.getInstance().getContext(), "YX_ISGAMEEXIT")) {
                            mSDKCallBack.onExitResult(true);
                        } else {
                            exitGame();
                        }
                        LogReportUtils.getDefault().onExitResult();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("yx", "退出异常");
                    }
                    break;
                // Pay results: 10 success, 11 failure, 33 cancel (the mapping payActivityResult
                // uses). Only a success is reported to LogReportUtils together with mPayParams.
                case 10:
                case 11:
                case 33:
                    if (code == 10) {
                        Log.e("yx", "jrtt pay suc");
                        LogReportUtils.getDefault().onPayReport(mPayParams, null, true);
                    }
                    // Marks that a pay result has been delivered, which is what
                    // isTanwanPayCallBack checks on channel "1".
                    Constants.ISPAYCALLBACK = true;
                    mSDKCallBack.onPayResult(code);
                    break;
                // Logout: clears the stored auto-login flag, removes the floating view and blanks
                // the current user before telling the game.
                case 8:
                    if (BaseInfo.gContext != null) {
                        SPUtils.put(BaseInfo.gContext, "isautologin", false);
                    }
                    FloatView.getInstance().onDestroyFloatView();
                    setUserInfoNull();
                    mSDKCallBack.onLogoutResult(code);
                    break;
                // Code 37 goes to the game's logout callback without clearing any local state.
                case 37:
                    mSDKCallBack.onLogoutResult(code);
                    break;
                default:
                    break;
            }
        }
    };

    public static ConnectSDK getInstance() {
        if (mInstance == null) {
            mInstance = new ConnectSDK();
        }

        return mInstance;
    }

    /**
     * Returns true only for codes 10, 11 or 33 on channel "1" while Constants.ISPAYCALLBACK is
     * true. For example, channel "1", code 33 and a flag of true gives true; channel "5" always
     * gives false.
     */
    private boolean isTanwanPayCallBack(int code) {
        if (isOfficeWeb() && (code == 10 || code == 33 || code == 11)) {
            return Constants.ISPAYCALLBACK == true;
        }
        return false;
    }

    /**
     * Order matters: setAppInfo fills BaseInfo.gChannelId and gContext, which the following steps
     * read. gSessionObj is nulled inside setAppInfo and then replaced here with an empty
     * LoginReturn. The init result (code 1) is only sent later, from the getLoginType success
     * handler.
     */
    public void initSDK(final Activity activity, SDKCallBack sdkCallBack) {
        setAppInfo(activity);
        String channelID = BaseInfo.gChannelId;
        Log.e("yx", "BaseInfo.gChannelId ： " + channelID);
        mSDKCallBack = sdkCallBack;
        SDK.getInstance().setSDKListener(mSDKListener);
        SDK.getInstance().init(activity);
        BaseInfo.gSessionObj = new LoginReturn();
        LogReportUtils.getDefault().initLogReport(activity);
        getLoginType(activity);
    }

    /**
     * 检查账号升级
     */
    protected void chackAccountUpgrade() {
        // Sends the current SDK user's token and uid to the accountUp action, so a user must be
        // set by a login first. The returned state is stored in BaseInfo.isHaveAccountUpgrade;
        // errors are ignored.
        SDKHttpUtils.getInstance().postBASE_URL().addDo("accountUp")
                .addParams("type", "1")
                .addParams("phpsessid", SDK.getInstance().getSDKUser().getToken())
                .addParams("uid", "" + SDK.getInstance().getSDKUser().getUserID())
                .build()
                .execute(new Callback<ChackAccountUpgradeBean>(ChackAccountUpgradeBean.class) {
                    @Override
                    protected void onNext(ChackAccountUpgradeBean chackAccountUpgradeBean) {
                        BaseInfo.isHaveAccountUpgrade = chackAccountUpgradeBean.getState();
                    }

                    @Override
                    protected void onError(int code, String message) {

                    }
                });
    }

    /**
     * Copies manifest metadata into the BaseInfo globals that the rest of the class reads, then
     * calls YXManage.activateGame.
     */
    private void setAppInfo(final Activity activity) {
        int appId = CommonUtils.getIntFromMateData(activity, "YX_GAME_ID");
        String appKey = CommonUtils.getStringFromMateData(activity, "YX_APP_KEY");
        Log.e("qt", "channelid : " + CommonUtils.getIntFromMateData(activity, "YX_CHANNELID"));
        BaseInfo.gAppId = "" + appId;
        BaseInfo.gAppKey = appKey;
        BaseInfo.gContext = activity;
        BaseInfo.gWXAppId = CommonUtils.getStringFromMateData(activity, "YX_WXAPPID");
        BaseInfo.gQQAppId = CommonUtils.getStringFromMateData(activity, "YX_QQAPPID");
        // An absent or zero YX_CHANNELID becomes "1". For example, metadata 0 gives gChannelId
        // "1", so isOfficeWeb returns true; metadata 7 gives "7".
        BaseInfo.gChannelId = (CommonUtils.getIntFromMateData(activity, "YX_CHANNELID") == 0 ? 1 : CommonUtils.getIntFromMateData(activity, "YX_CHANNELID")) + "";
        BaseInfo.gSessionObj = null;
        YXManage.getInstance().activateGame(activity);
        // An app id of 0 or an empty app key opens a dialog that cannot be cancelled. Its only
        // button finishes the activity and ends the process with System.exit(0).
        if (appId == 0 || TextUtils.isEmpty(appKey)) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("ERROR : 参数不全");
            builder.setMessage("appid : " + appId + "\nappkey : " + appKey);
            builder.setCancelable(false);
            builder.setNeutralButton("退出游戏", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    activity.finish();
                    System.exit(0);
                }
            });
            builder.show();
        } else {
            Log.i("yx", "appid : " + appId + "\n" + "appkey : ***");
        }

    }

    /**
     * Asks the server which login platform this channel uses. On success it stores the answer,
     * sends init success when the platform's own route applies, and runs any login that was
     * waiting.
     */
    private void getLoginType(final Activity activity) {
        SDKHttpUtils.getInstance().post().url("http://sdk-api.example/sdk/state.php").addDo("login")
                .addParams("json", "1")
                .addParams("platform", BaseInfo.gChannelId)
                .build()
                .execute(new CallBackAdapter<WxPlatform>(WxPlatform.class) {
                    @Override
                    protected void onNext(WxPlatform platform) {
                        isGetLoginType = true;
                        mLoginPlatformFlag = platform.getPlatform();
                        Log.i("yx", "mLoginPlatformFlag is " + mLoginPlatformFlag);
                        // For a third-party platform on a channel other than "1", no init result
                        // is sent from here.
                        if (mLoginPlatformFlag.equals(YXPLATFORM) || isOfficeWeb()) {
                            SDK.getInstance().onResult(1, "init success");
                            Log.i("yx", "mLoginPlatformFlag is  YX_PLATFORM");
                        } else {
                            Log.i("yx", "mLoginPlatformFlag is  T_PLATFORM");
                        }
                        if (isLoginAfter) {
                            sdkLogin(activity);
                            isLoginAfter = false;
                        }
                    }

                    @Override
                    protected void onError(int code, String message) {
                        // Shows the server message. isLoginAfter is left as it was, so a login
                        // that was waiting still waits for a later successful lookup.
                        isGetLoginType = false;
                        ToastUtils.toastShow(activity, message);
                    }
                });
    }

    /**
     * When the platform type is not yet known, the call is turned into a lookup and the login runs
     * from its success handler. Calls within 500 ms of each other are dropped.
     */
    public void sdkLogin(final Activity activity) {
        if (!isGetLoginType) {
            isLoginAfter = true;
            getLoginType(activity);
            return;
        }
        if (IsFastClickUtils.isFastClick(500L)) {
            Log.e("yx", "onclick to fast");
            return;
        }
        // Own route: the YX_ISTENCENT metadata flag picks tencentLogin with command "3", otherwise
        // the standard login with command "1". Any other case goes to the channel plugin.
        if (isOfficeWeb() || mLoginPlatformFlag.equals(YXPLATFORM)) {
            Log.i("yx", "is tencent : " + CommonUtils.getBooleanFromMateData(activity, "YX_ISTENCENT"));
            if (CommonUtils.getBooleanFromMateData(activity, "YX_ISTENCENT")) {
                TencentLogin(activity, "3");
            } else {
                officeWebLogin(activity, "1");
            }
        } else {
            UserPlugin.getInstance().login();
        }
    }

    private void officeWebLogin(Activity activity, String cmd) {
        LoginControl.getInstance().login(activity, cmd);
    }

    private void TencentLogin(Activity activity, String cmd) {
        LoginControl.getInstance().tencentLogin(activity, cmd);
    }

    private void qudaoLogin(Activity activity) {
        LoginControl.getInstance().qudao_login(activity, BaseInfo.gChannelId);
    }

    /**
     * Builds the SDKUser from BaseInfo.gSessionObj, which the login flow must have filled first.
     * Integer.valueOf throws NumberFormatException if the uid is not numeric.
     */
    public void yxOnAuthResult() {
        final SDKUser user = new SDKUser();
        user.setThirdUsername(BaseInfo.gSessionObj.getUname());
        user.setUsername(BaseInfo.gSessionObj.getUname());
        user.setThirdUserID(BaseInfo.gSessionObj.getUid());
        user.setUserID(Integer.valueOf(BaseInfo.gSessionObj.getUid()));
        user.setToken(BaseInfo.gSessionObj.getSessionid());

        SDK.getInstance().setUser(user);

        if (mSDKCallBack != null) {
            mSDKCallBack.onLoginResult(user);
        }
    }

    /**
     * Exchanges an extension string with the server for an SDKUser, which becomes the current user
     * and is passed to the game. onErrorData is overridden with an empty body.
     */
    public void getExtLogin(final Activity activity, String extension) {
        SDKHttpUtils.getInstance().post().url("http://sdk-api.example/sdk/index.php").addDo("extLogin")
                .addParams("extension", extension)
                .build()
                .execute(new CallBackAdapter<SDKUser>(SDKUser.class) {
                    @Override
                    protected void onNext(SDKUser user) {
                        SDK.getInstance().setUser(user);

                        if (mSDKCallBack != null) {
                            mSDKCallBack.onLoginResult(user);
                        }
                    }

                    @Override
                    protected void onError(int code, String message) {
                        ToastUtils.toastShow(activity, message);
                    }

                    @Override
                    public void onErrorData(int code, String message, String data, String extra) {
                    }
                });
    }

    /**
     * mPayParams is stored before the route is chosen, because getThirdOrder and the code 10
     * report read it. Taps closer than 500 ms apart are dropped.
     */
    public void sdkPay(Activity activity, PayParams payParams) {
        if (IsFastClickUtils.isFastClick(500L)) {
            Log.e("yx", "onclick to fast");
            return;
        }
        Log.e("yx", "金额 ： " + payParams.getPrice());
        mPayParams = payParams;

        // Channel "1" opens the platform pay screen directly. Other channels first need a server
        // order id, and a second request while one is pending is refused with a toast.
        if (isOfficeWeb()) {
            ControlCenter.getInstance().pay(activity);
        } else {
            if (!isGetOreder) {
                isGetOreder = true;
                getThirdOrder(activity, payParams);
            } else {
                ToastUtils.toastShow(activity, "订单获取中，请勿重复下单");
            }
        }
    }

    /**
     * Sends the order, user, role, server and product fields from mPayParams (the same object as
     * params when called from sdkPay), plus the YX_RATIO metadata.
     */
    private void getThirdOrder(final Activity activity, final PayParams params) {
        SDKHttpUtils.getInstance().post().url("http://sdk-api.example/sdk/pm.php").addDo("lyOrder")
                .addParams("op", "lyOrder")
                .addParams("gmi", BaseInfo.gAppId)
                .addParams("oiM", "" + mPayParams.getPrice())
                .addParams("uri", "" + SDK.getInstance().getSDKUser().getUserID())
                .addParams("urN", SDK.getInstance().getSDKUser().getUsername())
                .addParams("oi", mPayParams.getOrderID())
                .addParams("time", System.currentTimeMillis() + "")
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
                .addParams("ratio", "" + CommonUtils.getIntFromMateData(activity, "YX_RATIO"))
                .build()
                .execute(new CallBackAdapter<GetOrderResult>(GetOrderResult.class) {
                    @Override
                    protected void onNext(GetOrderResult orderResult) {
                        isGetOreder = false;
                        // On success the server's order id replaces the game's order id in params
                        // before PayPlugin pays. If data is null, only the server message is
                        // shown.
                        if (orderResult.getData() != null) {
                            params.setOrderID(orderResult.getData().getOrderid());
                            PayPlugin.getInstance().pay(params);
                        } else {
                            ToastUtils.toastShow(activity, orderResult.getMsg());
                        }
                    }

                    @Override
                    protected void onError(int code, String message) {
                        isGetOreder = false;
                        ToastUtils.toastShow(activity, message);
                    }
                });
    }


    /**
     * Chooses the pay screen from a platform answer: "1" gives newPay, any other value gives pay.
     */
    private void yxPay(Activity activity, WxPlatform platform) {
        if (platform.getPlatform().equals("1")) {
            ControlCenter.getInstance().newPay(activity);
        } else {
            ControlCenter.getInstance().pay(activity);
        }
    }

    /**
     * The exit is confirmed locally (code 34) on channel "1" or when the platform is not "0"; on
     * channel "1" isSupportExit returns false, so the first clause reduces to isOfficeWeb().
     * Example: channel "5" with platform "0" uses the plugin exit.
     */
    public void sdkExit(Activity activity) {
        Log.i("yx", "exit");
        if ((isOfficeWeb() && !isSupportExit()) || !mLoginPlatformFlag.equals(THIRDPLATFORM)) {
            Log.i("yx", "onResultExit");
            SDK.getInstance().onResult(34, "exit success");
        } else {
            Log.i("yx", "isSupportExit");
            UserPlugin.getInstance().exit();
        }
    }

    public void sdkLogout(Activity activity) {
        Log.i("yx", "logout");
        // Own-route logout calls the unlogin action. The loading dialog is shown only when the
        // network is available, and an error only cancels the dialog.
        if (isOfficeWeb() || !mLoginPlatformFlag.equals(THIRDPLATFORM)) {
            Log.i("yx", "logout game inner");
            if (CommonUtils.isNetWorkAvailable(activity)) {
                LoadingDialog.showDialogForLoading(activity, "正在注销", true);
            }
            SDKHttpUtils.getInstance().postBASE_URL().addDo("unlogin")
                    .build()
                    .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                        @Override
                        protected void onNext(LoginReturn loginReturn) {
                            // Sending code 8 makes mSDKListener blank the user and notify the
                            // game; setUserInfoNull then blanks it again.
                            SDK.getInstance().onResult(8, "logout success");
                            setUserInfoNull();
                        }

                        @Override
                        protected void onError(int code, String message) {
                            LoadingDialog.cancelDialogForLoading();
                        }
                    });
        } else {
            UserPlugin.getInstance().logout();
        }
    }

    /**
     * Always false on channel "1"; otherwise it asks the channel plugin whether it supports
     * "exit".
     */
    private boolean isSupportExit() {
        if (!isOfficeWeb()) {
            return UserPlugin.getInstance().isSupport("exit");
        } else {
            return false;
        }
    }

    /**
     * Keeps the same SDKUser object and resets its fields: strings become empty and the user id
     * becomes 0.
     */
    private void setUserInfoNull() {
        if (SDK.getInstance().getSDKUser() != null) {
            SDK.getInstance().getSDKUser().setExtension("");
            SDK.getInstance().getSDKUser().setThirdUserID("");
            SDK.getInstance().getSDKUser().setThirdUsername("");
            SDK.getInstance().getSDKUser().setToken("");
            SDK.getInstance().getSDKUser().setUserID(0);
            SDK.getInstance().getSDKUser().setUsername("");
        }
    }

    /**
     * Acts only while the pay dialog is showing, on channel "1", with a non-null intent; in every
     * other case it returns after logging.
     */
    private void payActivityResult(int requestCode, int resultCode, Intent data) {

        Log.e("yx", "requestCode : " + requestCode);
        Log.e("yx", "resultCode : " + resultCode);
        if (!Constants.PAYDIALOGSHOWING) {
            return;
        }

        if (!BaseInfo.gChannelId.equals("1")) {
            return;
        }
        if (data == null) {
            Log.i("yx", "data == null");
            return;
        }

        String payMessage = "";
        // The result is read from the "resultCode" extra, falling back to "pay_result" when that
        // is empty.
        String respCode = data.getStringExtra("resultCode");
        Log.i("yx", "requestCode : " + requestCode);
        Log.i("yx", "resultCode : " + resultCode);
        Log.i("yx", "respCode : " + respCode);
        if (TextUtils.isEmpty(respCode)) {
            respCode = data.getStringExtra("pay_result");
        }
        // Mapping: "success" in any case gives 10; empty, "NOTPAY" or "cancel" gives 33; "fail"
        // gives 11. Any other text, for example "PROCESSING", gives 10033 with an empty message
        // and no onResult call.
        int payResultCode = 33;
        if (!TextUtils.isEmpty(respCode) && respCode.equalsIgnoreCase("success")) {
            payMessage = "支付成功";
            SDK.getInstance().onResult(10, "pay success");
            payResultCode = 10;
        } else if (TextUtils.isEmpty(respCode) || respCode.equals("NOTPAY") || (!TextUtils.isEmpty(respCode) && respCode.equalsIgnoreCase("cancel"))) {
            // 支付取消
            SDK.getInstance().onResult(33, "pay cancel");
            payMessage = "支付取消";
            payResultCode = 33;
        } else if (!TextUtils.isEmpty(respCode) && respCode.equalsIgnoreCase("fail")) {
            SDK.getInstance().onResult(11, "pay fail");
            payMessage = "支付失败";
            payResultCode = 11;
        } else {
            payResultCode = 10033;
        }

        // The event is posted for every outcome, including 10033.
        PayResultEvent mPayResultEvent = new PayResultEvent(payResultCode, payMessage);
        EventBus.getDefault().post(mPayResultEvent);
    }

    /**
     * Dereferences BaseInfo.gChannelId, so setAppInfo (through initSDK) must have run before this
     * is called.
     */
    public boolean isOfficeWeb() {
        Log.e("yx", "channelid : " + BaseInfo.gChannelId);
        return BaseInfo.gChannelId.equals("1");
    }

    /**
     * Pay results are handled before the intent is passed on to SDK.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        payActivityResult(requestCode, resultCode, data);
        SDK.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * Lifecycle hooks forward to SDK. All except onStart and onRequestPermissionsResult also
     * notify LogReportUtils.
     */
    public void onStart(Activity activity) {
        SDK.getInstance().onStart(activity);
    }

    public void onPause(Activity activity) {
        SDK.getInstance().onPause(activity);
        LogReportUtils.getDefault().onPauseReport(activity);
    }

    public void onResume(Activity activity) {
        SDK.getInstance().onResume(activity);
        LogReportUtils.getDefault().onResumeReport(activity);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        SDK.getInstance().onNewIntent(activity, intent);
        LogReportUtils.getDefault().onNewIntentReport(intent);
    }

    public void onStop(Activity activity) {
        SDK.getInstance().onStop(activity);
        LogReportUtils.getDefault().onStopReport();
    }

    public void onDestroy(Activity activity) {
        SDK.getInstance().onDestroy(activity);
        LogReportUtils.getDefault().onDestroyReport();
    }

    public void onRestart(Activity activity) {
        SDK.getInstance().onRestart(activity);
        LogReportUtils.getDefault().onRestartReport();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        SDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Uses SDK's context as the dialog owner. The positive button, labelled as a cancel, has an
     * empty handler and just closes the dialog; the neutral button finishes the activity and ends
     * the process.
     */
    private void exitGame() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(SDK.getInstance().getContext());
        builder.setTitle("退出确认");
        builder.setMessage("确认退出游戏？");
        builder.setCancelable(true);
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setNeutralButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SDK.getInstance().getContext().finish();
                System.exit(0);
            }
        });
        builder.show();
    }

    /**
     * Returns null until sdkPay has been called.
     */
    public PayParams getPayParams() {
        return mPayParams;
    }

    public boolean isNewsResultOn = false;
    public boolean isToLogin = false;
}
