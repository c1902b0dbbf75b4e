/*
 * Connects the game's channel layer to QuickSDK. init forwards Activity lifecycle callbacks from
 * SDK to QuickSDK's Sdk object, registers result notifiers and then starts QuickSDK init. The
 * other overrides turn game calls into QuickSDK login, payment, logout, exit and role reports.
 * Results come back through the notifiers, which report numeric codes to SDK.onResult or, for
 * login, pass a JSON string to ConnectSDK. The inherited state and loginAfterInit fields link the
 * init notifier to SdkChannelBase.loginSDK, so a login asked for early runs once init succeeds.
 */
package com.yx.gather;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gather.channel.SdkChannelBase;
import com.yx.gather.connect.ConnectSDK;

import org.json.JSONObject;

/**
 * activity comes from SdkChannelBase's instance initializer, which reads
 * SDK.getInstance().getContext() when the single instance is first built, so SDK must already hold
 * its activity before the first getInstance call.
 */
public class Tsdk extends SdkChannelBase {
    private static Tsdk mInstance = null;

    private Tsdk() {
    }

    public static Tsdk getInstance() {
        if (mInstance == null) {
            mInstance = new Tsdk();
        }
        return mInstance;
    }

    @Override
    public void getParams(SDKParams params) {
        Log.e("yx", "T sdk getParams");
    }

    @Override
    public void init() {
        Log.e("yx", "T sdk init");
        // Each lifecycle callback SDK delivers goes to the matching QuickSDK Sdk method;
        // QuickSDK's onNewIntent takes only the intent.
        SDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onStart(Activity activity) {
                Log.e("yx", "onStart");
                Sdk.getInstance().onStart(activity);
            }

            @Override
            public void onRestart(Activity activity) {
                Log.e("yx", "onRestart");
                Sdk.getInstance().onRestart(activity);
            }

            @Override
            public void onPause(Activity activity) {
                Log.e("yx", "onPause");
                Sdk.getInstance().onPause(activity);
            }

            @Override
            public void onResume(Activity activity) {
                Log.e("yx", "onResume");
                Sdk.getInstance().onResume(activity);
            }

            @Override
            public void onStop(Activity activity) {
                Sdk.getInstance().onStop(activity);
            }

            @Override
            public void onDestroy(Activity activity) {
                Sdk.getInstance().onDestroy(activity);
            }

            @Override
            public void onNewIntent(Activity activity, Intent intent) {
                Sdk.getInstance().onNewIntent(intent);
            }

            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                Sdk.getInstance().onActivityResult(activity, requestCode, resultCode, data);

            }

        });

        //2.初始化
        Sdk.getInstance().onCreate(activity);

        //3.设置回调监听
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {

            @Override
            public void onSuccess() {
                Log.e("yx", "quick init succ");
                // Makes isInited() true. If this callback arrives after initSDK's own check, that
                // check found the state not yet inited, so this branch runs the pending login
                // instead.
                state = SDKState.StateInited;
                if (loginAfterInit) {
                    loginSDK();
                }
                SDK.getInstance().onResult(1, "init success");
            }

            @Override
            public void onFailed(String message, String trace) {
                // Failure only logs: the state is unchanged, any pending login stays flagged, and
                // SDK gets no result.
                Log.e("yx", "init fail:" + message + "," + trace);
            }
        });
        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo user) {
                String uid = user.getUID();
                String token = user.getToken();
                Log.e("yx", "login suc :" + uid);

                // Login finishes only when ConnectSDK receives the uid and token as JSON; no
                // SDK.onResult is sent, and failed or cancelled logins are dropped.
                String extLoginStr = getExtLoginStr(uid, token);

                ConnectSDK.getInstance().getExtLogin(activity, extLoginStr);
            }

            @Override
            public void onFailed(String message, String trace) {
            }

            @Override
            public void onCancel() {

            }

        });
        QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {

            @Override
            public void onSuccess() {
                SDK.getInstance().onResult(8, "logout success");
            }

            @Override
            public void onFailed(String message, String trace) {


            }

        });
        QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {

            @Override
            public void onSuccess(UserInfo user) {
                // A switch of account reports the same code 8 and text as a logout, and the new
                // user's uid and token are not passed on.
                SDK.getInstance().onResult(8, "logout success");
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFailed(String message, String trace) {


            }
        });
        QuickSDK.getInstance().setPayNotifier(new PayNotifier() {

            @Override
            public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                // Pay outcomes map to code 10 for success, 11 for failure and 33 for cancel; order
                // ids and messages are not forwarded.
                SDK.getInstance().onResult(10, "pay suc");
            }

            @Override
            public void onFailed(String cpOrderID, String message, String trace) {
                SDK.getInstance().onResult(11, "pay fail");
            }

            @Override
            public void onCancel(String cpOrderID) {
                SDK.getInstance().onResult(33, "pay cancel");
            }

        });
        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {

            @Override
            public void onFailed(String errMsg, String extraMsg) {
            }

            @Override
            public void onSuccess() {
                // A confirmed exit finishes the activity and then ends the whole process with
                // status 0; a failed exit does nothing.
                activity.finish();
                System.exit(0);

            }
        });
        // Runs last, so all the notifiers above are registered before QuickSDK init starts.
        Sdk.getInstance().init(activity, "YOUR_PRODUCT_CODE", "YOUR_PRODUCT_KEY");
    }

    /**
     * For uid u1 and token t1 the result holds openid u1, access_token t1 and platflag from
     * BaseInfo.gChannelId. With org.json a null value removes its key, and after an exception the
     * partly filled object is still returned.
     */
    private String getExtLoginStr(String uid, String token) {

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("openid", uid);

            jsonObject.put("access_token", token);

            jsonObject.put("platflag", BaseInfo.gChannelId);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public void login() {
        // Reached through SdkChannelBase.loginSDK only once state is inited; the outcome arrives
        // in the LoginNotifier.
        com.quicksdk.User.getInstance().login(activity);
    }

    @Override
    public void pay(PayParams params) {
        // Role level becomes its string form, so 12 is sent as "12"; VIP level, balance and party
        // name are sent empty.
        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        gameRoleInfo.setServerID(params.getServerId());
        gameRoleInfo.setServerName(params.getServerName());
        gameRoleInfo.setGameRoleName(params.getRoleName());
        gameRoleInfo.setGameRoleID(params.getRoleId());
        gameRoleInfo.setGameUserLevel(params.getRoleLevel() + "");
        gameRoleInfo.setVipLevel("");
        gameRoleInfo.setGameBalance("");
        gameRoleInfo.setPartyName("");
        // 创建订单的方法
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setCpOrderID(params.getOrderID());// 设置游戏订单号，方便匹配
        orderInfo.setGoodsName(params.getProductName());
        // Count takes the coin number and amount takes the price, while the goods id is fixed at 1
        // for every order.
        orderInfo.setCount(params.getCoinNum());
        orderInfo.setAmount(params.getPrice());
        orderInfo.setGoodsID("1");
        orderInfo.setExtrasParams(params.getExtension());

        Payment.getInstance().pay(activity, orderInfo, gameRoleInfo);

    }


    @Override
    public void logout() {
        com.quicksdk.User.getInstance().logout(activity);
    }

    @Override
    public void exit() {
        // Only starts QuickSDK's exit; the process ends in ExitNotifier.onSuccess.
        Sdk.getInstance().exit(activity);
    }

    public void submitExtraData(UserExtraData extraData) {
        GameRoleInfo info = new GameRoleInfo();
        info.setServerID(extraData.getServerID());
        info.setServerName(extraData.getServerName());

        info.setGameRoleName(extraData.getRoleName());
        info.setGameRoleID(extraData.getRoleID());

        info.setGameBalance("");

        info.setVipLevel("1");
        info.setGameUserLevel(extraData.getRoleLevel());
        info.setPartyName("");
        info.setRoleCreateTime(extraData.getRoleCreateTime() + "");
        info.setPartyId("1100");
        info.setGameRoleGender("");
        info.setGameRolePower("1");
        info.setPartyRoleId("1");
        info.setPartyRoleName("");
        info.setProfessionId("1");
        info.setProfession("1");
        info.setFriendlist("1");

        // Only data types 2, 3 and 4 are sent: type 2 passes true as the last argument, 3 and 4
        // pass false, and any other type builds the info but sends nothing.
        if (extraData.getDataType() == 3) {
            com.quicksdk.User.getInstance().setGameRoleInfo(activity, info,
                    false);
        } else if (extraData.getDataType() == 4) {
            com.quicksdk.User.getInstance().setGameRoleInfo(activity, info,
                    false);
        } else if (extraData.getDataType() == 2) {
            com.quicksdk.User.getInstance().setGameRoleInfo(activity, info,
                    true);
        }
    }

}
